/*
 * WebView screen for three bundled asset pages, chosen by the Intent extra "type". Type 0 or no
 * extra shows the privacy policy, type 2 the purchase notice, and any other value the user
 * agreement. JavaScript is enabled so that, after a page finishes loading, three page functions
 * receive the company name, the app name and a contact string. Their results go to no-op
 * callbacks. Screens start it through the static start, which forwards to Companion.start; that
 * method ignores a null context.
 */
package com.ba.yi.shipin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ba.yi.shipin.ViewIds;
import com.ba.yi.shipin.base.BaseLayoutActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import han.ju.shiping.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PrivacyActivity extends BaseLayoutActivity {

  /**
   * Holds the start helper; the static start below forwards to it.
   */
  public static final Companion companion = new Companion();
  private HashMap<Integer, View> viewCache;

  public static final void start(Context context, int type) {
    companion.start(context, type);
  }

  /**
   * Same per-id memo as the other screens: found views are stored, and null results are looked up
   * again.
   */
  public View findViewByIdCached(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(viewId);
    if (view == null) {
      view = findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_privacy;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override protected void initView() {
    ((QMUITopBarLayout)findViewByIdCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> {
      finish();
    });
    // Defaults to 0 when the extra is absent, which selects the privacy policy.
    int type = getIntent().getIntExtra("type", 0);
    WebView webView = (WebView) findViewByIdCached(ViewIds.webView);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    ((WebView) findViewByIdCached(ViewIds.webView)).setWebViewClient(new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String str) {
            super.onPageFinished(view, str);
            ((WebView) findViewByIdCached(ViewIds.webView)).evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", CompanyScriptCallback.INSTANCE);
            ((WebView) findViewByIdCached(ViewIds.webView)).evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", AppNameScriptCallback.INSTANCE);
            ((WebView) findViewByIdCached(ViewIds.webView)).evaluateJavascript("setQQ('contact@mail.example')", QqScriptCallback.INSTANCE);
        }
    });
    // For example, type 1 fails both checks and loads user_agreement.html; type 2 passes the first
    // and loads vip.html.
    if (type != 0) {
      if (type != 2) {
        ((QMUITopBarLayout)findViewByIdCached(ViewIds.topBar)).setTitle("用户协议");
        ((WebView) findViewByIdCached(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
        return;
      }
      ((QMUITopBarLayout)findViewByIdCached(ViewIds.topBar)).setTitle("购买须知");
      ((WebView) findViewByIdCached(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
      return;
    }
    ((QMUITopBarLayout)findViewByIdCached(ViewIds.topBar)).setTitle("隐私政策");
    ((WebView) findViewByIdCached(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
  }

  public static final class Companion {
    private Companion() {
    }

    public final void start(Context context, int type) {
      // A null context returns without starting anything.
      if (context == null) {
        return;
      }
      // The ("type", type) pair becomes an Intent extra, which initView reads with getIntExtra.
      AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
    }
  }
}
