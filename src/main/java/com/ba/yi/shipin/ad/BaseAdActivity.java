package com.ba.yi.shipin.ad;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;

import com.ba.yi.shipin.base.BaseLayoutActivity;

/**
 * The ad network is not part of this build (see AppConstants): showAd goes straight on to
 * onFirstShow and banners stay hidden. Also holds the loading dialog.
 */
public abstract class BaseAdActivity extends BaseLayoutActivity {

  private ProgressDialog loadingDialog;

  protected void showAd() {
    onFirstShow();
  }

  protected void onFirstShow() {
  }

  protected void showBanner(ViewGroup container) {
    if (AppConstants.adDisabled) {
      container.setVisibility(View.GONE);
    }
  }

  protected void showLoading(String message) {
    if (loadingDialog == null) {
      loadingDialog = new ProgressDialog(this);
      loadingDialog.setCancelable(false);
    }
    loadingDialog.setMessage(message);
    loadingDialog.show();
  }

  public void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
}
