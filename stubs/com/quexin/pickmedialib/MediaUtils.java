// Stand-in for the media picker library's helpers (not served by any registry).
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Locale;

public class MediaUtils {

  /** ms as mm:ss. */
  public static String formatTime(int millis) {
    int seconds = millis / 1000;
    return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
  }

  /** The label followed by end - start seconds as mm:ss. */
  public static String formatCutDuration(String label, int end, int start) {
    return label + formatTime((end - start) * 1000);
  }

  public static void deleteFile(Context context, String path) {
    new File(path).delete();
  }

  public static void scanMediaFile(Context context, String path) {
    MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
  }
}
