/*
 * Adds a horizontal progress bar as a child of the WebView and drives it from its own
 * WebChromeClient. Page load progress fills the bar, and the bar hides when loading reaches 100.
 */
package com.ba.yi.shipin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

  private final ProgressBar progressBar;

  public ProgressWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The horizontal style makes the bar determinate, running from 0 to 100, which matches the
    // progress values the WebChromeClient reports.
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    // 3 dp converted to pixels. With density 2.0, this gives a 6 px high bar.
    int height = (int) (3 * context.getResources().getDisplayMetrics().density);
    progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    addView(progressBar);
    // If a caller later sets its own WebChromeClient, it replaces this one and the bar stops
    // updating.
    setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
      }
    });
  }
}
