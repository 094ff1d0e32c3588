/*
 * Feedback screen: submit shows a thank-you toast and finishes, and the back image finishes. Views
 * are found through findViewByIdCached, which memoises findViewById per id.
 */
package com.ba.yi.shipin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ba.yi.shipin.ViewIds;
import com.ba.yi.shipin.base.BaseLayoutActivity;

import han.ju.shiping.R;

import java.util.HashMap;

public final class FeedbackActivity extends BaseLayoutActivity {

  private HashMap<Integer, View> viewCache;

  @Override protected void initView() {
    ((Button)findViewByIdCached(ViewIds.submit)).setOnClickListener(v -> {
     Toast.makeText(this,"谢谢您的宝贵意见~",Toast.LENGTH_LONG).show();
     finish();
    });
    ((ImageView)findViewByIdCached(ViewIds.back)).setOnClickListener(v -> finish());
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  /**
   * A found view is stored per id, but a null result is looked up again on the next call.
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
}
