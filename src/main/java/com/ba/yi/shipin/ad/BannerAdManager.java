package com.ba.yi.shipin.ad;

import android.app.Activity;

/**
 * Stand-in for the ad network's banner manager, which this build does not include. It keeps its
 * settings and shows nothing.
 */
public class BannerAdManager {
  private static final BannerAdManager instance = new BannerAdManager();
  private Activity activity;
  private boolean autoShow;

  public static BannerAdManager getInstance() {
    return instance;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public void setAutoShow(boolean autoShow) {
    this.autoShow = autoShow;
  }
}
