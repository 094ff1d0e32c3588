// Stand-in for the media picker library (not served by any registry): one picked file.
package com.quexin.pickmedialib;

public class MediaModel {
  private final String path;

  public MediaModel(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
