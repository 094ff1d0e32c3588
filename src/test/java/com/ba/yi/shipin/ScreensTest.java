/*
 * Clicks through the mine, settings, privacy, feedback and about screens built by Robolectric. It
 * checks which screen each entry starts and with what "type" extra. For the privacy screen it
 * checks which asset page each type loads and the script it runs once the page has loaded. It also
 * checks the feedback toast and the about screen's title and version.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ba.yi.shipin.activity.AboutUsActivity;
import com.ba.yi.shipin.activity.FeedbackActivity;
import com.ba.yi.shipin.activity.MineActivity;
import com.ba.yi.shipin.activity.PrivacyActivity;
import com.ba.yi.shipin.activity.SettingActivity;

import han.ju.shiping.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  /** Clicks a view and returns the screen it started, with its "type" extra when it has one. */
  private static String clickOpens(Activity activity, int id) {
    // The looper is idled after the click so any start that was posted is recorded before it is
    // read.
    activity.findViewById(id).performClick();
    idle();
    Intent started = shadowOf(activity).getNextStartedActivity();
    // A missing "type" extra shows as -1, so "FeedbackActivity-1" means no type was sent. The
    // expected values show the full class name.
    return started.getComponent().getShortClassName() + started.getIntExtra("type", -1);
  }

  @Test public void mineEntries() {
    MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
    // The policy entry asks for type 1 and the privacy entry for type 0; both open the same
    // screen.
    assertEquals("com.ba.yi.shipin.activity.PrivacyActivity1", clickOpens(mine, R.id.policy));
    assertEquals("com.ba.yi.shipin.activity.PrivacyActivity0", clickOpens(mine, R.id.layoutPrivacy));
    assertEquals("com.ba.yi.shipin.activity.FeedbackActivity-1", clickOpens(mine, R.id.feedback));
    mine.findViewById(R.id.back).performClick();
    assertTrue(mine.isFinishing());
  }

  @Test public void settingsEntries() {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    assertEquals("com.ba.yi.shipin.activity.PrivacyActivity0", clickOpens(settings, R.id.layoutPrivacy));
    assertEquals("com.ba.yi.shipin.activity.FeedbackActivity-1", clickOpens(settings, R.id.feedback));
    settings.findViewById(R.id.back).performClick();
    idle();
    assertTrue(settings.isFinishing());
  }

  @Test public void privacyTypesLoadTheirPageAndFillIt() throws Exception {
    // Each row holds the type, the expected title and the asset. Type 5 is expected to show the
    // same user agreement as type 1.
    String[][] pages = {{"0", "隐私政策", "privacy_policy.html"}, {"1", "用户协议", "user_agreement.html"},
        {"5", "用户协议", "user_agreement.html"}, {"2", "购买须知", "vip.html"}};
    for (String[] page : pages) {
      Intent intent = new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", Integer.parseInt(page[0]));
      PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
      assertEquals(page[1], TestSupport.title(activity.findViewById(R.id.topBar)));
      WebView web = activity.findViewById(R.id.webView);
      ShadowWebView shadow = shadowOf(web);
      assertEquals("file:///android_asset/" + page[2], shadow.getLastLoadedUrl());
      // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand to
      // reach the script call.
      shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
      assertEquals("setQQ('contact@mail.example')", shadow.getLastEvaluatedJavascript());
      try (InputStream in = activity.getAssets().open(page[2])) {
        // The \A delimiter makes the scanner return the whole stream as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // Each asset must define every function the page may be asked to run, not only the one
        // called here.
        for (String function : new String[] {"setCompany", "textModify", "setQQ"}) {
          assertTrue(html.contains("function " + function + "("));
        }
      }
    }
  }

  /**
   * Submitting feedback should show the thanks toast and close the screen, whatever was typed,
   * since nothing is filled in here.
   */
  @Test public void feedbackAndAbout() {
    FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    feedback.findViewById(R.id.submit).performClick();
    assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
    assertTrue(feedback.isFinishing());

    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    assertEquals("关于我们", TestSupport.title(about.findViewById(R.id.topBar)));
    assertEquals("V1.2", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
    // The about screen closes through the QMUI top bar's own back item, not through a view in the
    // app's layout.
    about.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
    assertTrue(about.isFinishing());
  }
}
