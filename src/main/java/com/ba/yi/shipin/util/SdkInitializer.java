package com.ba.yi.shipin.util;

import android.app.Application;

/**
 * Starts the ad network's SDK. The ad network is not part of this build (AppConstants.adDisabled),
 * so there is nothing to start.
 */
public class SdkInitializer {

  public static void init(Application application) {
  }
}
