// Stand-in for the LitePal database library (not served by any registry). The app keeps no
// tables, so initialising only keeps the context.
package org.litepal;

import android.content.Context;

public class LitePal {
  private static Context context;

  public static void initialize(Context context) {
    LitePal.context = context.getApplicationContext();
  }
}
