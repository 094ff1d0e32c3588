package com.ba.yi.shipin.ad;

/**
 * Stand-in settings for the ad network, which this build does not include: ads are off.
 */
public class AppConstants {
  public static final String umengAppKey = "";
  public static final boolean adDisabled = true;
}
