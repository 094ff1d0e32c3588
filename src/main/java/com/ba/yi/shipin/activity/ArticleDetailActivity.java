/*
 * Shows one DataModel article passed in the Intent extra "model". The title goes to the top bar.
 * The HTML content is rewritten with Jsoup on a background thread, then loaded into the web view
 * from the main thread. A banner fills bannerView, and the back button finishes the activity.
 */
package com.ba.yi.shipin.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ba.yi.shipin.ad.BaseAdActivity;
import com.ba.yi.shipin.entity.DataModel;
import com.ba.yi.shipin.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import han.ju.shiping.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends BaseAdActivity {
  @BindView(R.id.webView)
  ProgressWebView webView;
  @BindView(R.id.topbar)
  QMUITopBarLayout topBar;
  @BindView(R.id.bannerView)
  ViewGroup bannerView;

  /**
   * The model travels as a Serializable extra under "model", the key initView reads back.
   */
  public static void start(Context context, DataModel dataModel) {
    Intent intent = new Intent(context, ArticleDetailActivity.class);
    intent.putExtra("model",dataModel);
    context.startActivity(intent);
  }

  private void loadArticleContent(final String content) {
    showLoading("加载中...");
    // Jsoup parsing runs off the main thread. The result returns through topBar.post, because
    // hideLoading and WebView calls must run on the UI thread.
    new Thread() {
      @Override
      public void run() {
        super.run();
        try {
          Document doc = Jsoup.parse(content);
          Elements images = doc.getElementsByTag("img");
          for (Element image : images) {
            // Dropping the inline style and setting width 100% and height auto lets each image
            // scale to the web view's width.
            image.removeAttr("style");
            image.attr("width", "100%").attr("height", "auto");
          }
          Elements links = doc.getElementsByTag("a");
          for (Element a : links) {
            // Without href the link text stays, but tapping it goes nowhere.
            a.removeAttr("href");
          }

          final String s = doc.toString();
          topBar.post(() -> {
            hideLoading();
            // A null base URL makes the page load with about:blank as its base.
            webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }


  @Override
  protected int getLayoutId() {
    return R.layout.web_ui;
  }

  @Override
  protected void initView() {
    topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    // The key must match the one used in start.
    final DataModel dataModel = (DataModel) getIntent().getSerializableExtra("model");
   topBar.setTitle(dataModel.getTitle());
    showBanner(bannerView);
    loadArticleContent(dataModel.getContent());
  }

  private void onBackClick(View view) {
    finish();
  }
}
