// Stand-in for a helper library's settings switch (not served by any registry).
package lib.config;

public class SettingsConfig {
  private static boolean enabled;

  public static void setEnabled(boolean enabled) {
    SettingsConfig.enabled = enabled;
  }
}
