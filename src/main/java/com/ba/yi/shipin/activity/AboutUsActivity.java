/*
 * About screen: sets the top bar title, adds a back button that calls onBackPressed, and fills the
 * version label with fixed text. Views are found through findViewByIdCached, which memoises
 * findViewById per id in a map created on first use.
 */
package com.ba.yi.shipin.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.ba.yi.shipin.ViewIds;
import com.ba.yi.shipin.base.BaseLayoutActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import han.ju.shiping.R;

import java.util.HashMap;

public final class AboutUsActivity extends BaseLayoutActivity {

  private HashMap<Integer, View> viewCache;

  @SuppressLint("SetTextI18n")
  @Override protected void initView() {
    ((QMUITopBarLayout)findViewByIdCached(ViewIds.topBar)).setTitle("关于我们");
    ((QMUITopBarLayout)findViewByIdCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> {
      onBackPressed();
    });
    TextView tvAppVersion = (TextView) findViewByIdCached(ViewIds.tvAppVersion);
    tvAppVersion.setText("V1.2");
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_about_us;
  }

  /**
   * The first lookup of an id calls findViewById and stores the result. A stored null reads back
   * as null, so a missing view is looked up again on every call.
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
