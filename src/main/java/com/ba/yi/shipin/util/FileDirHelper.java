package com.ba.yi.shipin.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileDirHelper {

  private static long lastTime;

  public static void createDir(String path) {
    File dir = new File(path);
    if (!dir.isDirectory()) {
      dir.mkdirs();
    }
  }

  /**
   * A timestamp down to the millisecond; two calls in the same millisecond get different names.
   */
  public static synchronized String createFileName() {
    long time = Math.max(System.currentTimeMillis(), lastTime + 1);
    lastTime = time;
    return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date(time));
  }
}
