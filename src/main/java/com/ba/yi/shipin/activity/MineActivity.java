/*
 * "Mine" page whose back arrow finishes it. Three rows are routed by viewClick: policy opens
 * PrivacyActivity with type 1, the user agreement; layoutPrivacy opens type 0, the privacy policy;
 * feedback starts FeedbackActivity.
 */
package com.ba.yi.shipin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ba.yi.shipin.base.BaseLayoutActivity;

import han.ju.shiping.R;

public class MineActivity extends BaseLayoutActivity {

    @BindView(R.id.back) ImageView back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        back.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * MineActivity_ViewBinding wires the three row ids to this method.
     */
    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.policy:
                PrivacyActivity.start(this, 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(this, 0);
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }
}
