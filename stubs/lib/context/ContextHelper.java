// Stand-in for a helper library (not served by any registry) that keeps the application context.
package lib.context;

import android.content.Context;

public class ContextHelper {
  private static Context context;

  public static void attach(Context context) {
    ContextHelper.context = context;
  }
}
