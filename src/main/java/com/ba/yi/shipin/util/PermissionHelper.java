/*
 * Asks for a set of permissions and calls back once all of them are held. isGranted checks first,
 * and the callback runs at once if nothing is missing. Otherwise ask launches one request: the
 * all-files settings screen on Android 11+, or the runtime permission dialog. When the answer
 * comes, recheck tests the whole set again. If anything is still denied, the callback is never
 * called.
 */
package com.ba.yi.shipin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Calls back at once when every permission is held; otherwise asks Android for them (all-files
 * access on Android 11+ through its settings screen) and calls back only once they are granted.
 */
public class PermissionHelper {

  /**
   * On Android 11+ this is checked with Environment.isExternalStorageManager. Below that, it is
   * checked as WRITE_EXTERNAL_STORAGE.
   */
  private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

  public interface PermissionCallback {
    void onGranted();
  }

  public static void request(Context context, PermissionCallback callback, String... permissions) {
    if (isGranted(context, permissions)) {
      callback.onGranted();
      return;
    }
    // The context must be a ComponentActivity, because the request goes through its
    // ActivityResultRegistry. Any other context throws ClassCastException here.
    ComponentActivity activity = (ComponentActivity) context;
    // The result of the request is ignored, and the actual grant state is queried again.
    Runnable recheck = () -> {
      if (isGranted(context, permissions)) {
        callback.onGranted();
      }
    };
    // When the all-files permission is in the list on Android 11+, only its settings screen is
    // opened. Other missing permissions in the same call are not requested, so recheck still fails
    // if one of them is denied.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && contains(permissions, MANAGE_STORAGE)) {
      ask(activity, new ActivityResultContracts.StartActivityForResult(), new Intent(
          Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.getPackageName())), recheck);
      return;
    }
    // The copy leaves the caller's array unchanged. Below Android 11 the all-files name is swapped
    // for WRITE_EXTERNAL_STORAGE, which the runtime dialog can grant.
    String[] asked = permissions.clone();
    for (int i = 0; i < asked.length; i++) {
      if (MANAGE_STORAGE.equals(asked[i])) {
        asked[i] = "android.permission.WRITE_EXTERNAL_STORAGE";
      }
    }
    ask(activity, new ActivityResultContracts.RequestMultiplePermissions(), asked, recheck);
  }

  /** Launches the request once and runs after when Android answers. */
  private static <I, O> void ask(ComponentActivity activity, ActivityResultContract<I, O> contract, I input,
      Runnable after) {
    // The one-element array lets the result lambda reach the launcher, which is assigned only
    // after register returns.
    ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
    // The registry is used directly, with a unique key from nanoTime. Unlike
    // registerForActivityResult, this works after the activity has started.
    launcher[0] = activity.getActivityResultRegistry().register("permission_" + System.nanoTime(), contract,
        result -> {
          // Each launcher is unregistered after its single answer, so repeated requests do not
          // pile up entries in the registry.
          launcher[0].unregister();
          after.run();
        });
    launcher[0].launch(input);
  }

  private static boolean isGranted(Context context, String... permissions) {
    for (String permission : permissions) {
      boolean granted;
      if (MANAGE_STORAGE.equals(permission)) {
        // Below Android 11 this recurses with WRITE_EXTERNAL_STORAGE, which takes the ordinary
        // checkSelfPermission branch.
        granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
            : isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
      } else {
        granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
      }
      if (!granted) {
        // One missing permission is enough to fail. An empty list counts as granted.
        return false;
      }
    }
    return true;
  }

  private static boolean contains(String[] permissions, String permission) {
    for (String p : permissions) {
      // A null entry in permissions would throw here.
      if (p.equals(permission)) {
        return true;
      }
    }
    return false;
  }
}
