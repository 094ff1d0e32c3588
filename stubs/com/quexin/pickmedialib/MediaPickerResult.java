// Stand-in for the media picker library (not served by any registry): what came back.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class MediaPickerResult {
  private final int requestCode;
  private final boolean picked;
  private final ArrayList<MediaModel> resultData;

  MediaPickerResult(MediaPickerParameter parameter, boolean ok, ArrayList<MediaModel> resultData) {
    this.requestCode = parameter.requestCode;
    this.picked = ok && resultData.size() >= parameter.min && resultData.size() <= parameter.max;
    this.resultData = resultData;
  }

  public boolean isPicked() {
    return picked;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public ArrayList<MediaModel> getResultData() {
    return resultData;
  }
}
