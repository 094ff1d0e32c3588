// Stand-in for the media picker library (not served by any registry): what to pick.
package com.quexin.pickmedialib;

public class MediaPickerParameter {
  String type = "*/*";
  int requestCode;
  int min = 1;
  int max = 1;

  public void video() {
    type = "video/*";
  }

  public void requestCode(int requestCode) {
    this.requestCode = requestCode;
  }

  public void min(int min) {
    this.min = min;
  }

  public void max(int max) {
    this.max = max;
  }
}
