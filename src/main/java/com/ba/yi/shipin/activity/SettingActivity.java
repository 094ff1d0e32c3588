/*
 * Settings screen driven entirely by viewClick: back finishes it, layoutPrivacy opens
 * PrivacyActivity with type 0, the privacy policy, and feedback starts FeedbackActivity.
 */
package com.ba.yi.shipin.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.ba.yi.shipin.base.BaseLayoutActivity;

import han.ju.shiping.R;

public class SettingActivity extends BaseLayoutActivity {


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_setting_ui;
  }

  /**
   * Empty, because every action here comes from clicks routed to viewClick.
   */
  @Override
  protected void initView() {

  }

  @OnClick
  public void viewClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.layoutPrivacy:
        PrivacyActivity.start(context, 0);
        break;
      case R.id.feedback:
        startActivity(new Intent(context, FeedbackActivity.class));
        break;
    }
  }
}
