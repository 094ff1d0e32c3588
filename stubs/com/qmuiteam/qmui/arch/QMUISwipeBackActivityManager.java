// Stand-in for QMUI's arch module (not served by any registry). No screen here swipes back, so
// it only keeps the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
  private static Application application;

  public static void init(Application application) {
    QMUISwipeBackActivityManager.application = application;
  }
}
