/*
 * ButterKnife binding for MineActivity. It fills back and attaches debouncing listeners that send
 * feedback, policy and layoutPrivacy clicks to target.viewClick. A missing id makes
 * findRequiredView throw, and unbind does nothing.
 */
package com.ba.yi.shipin.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import han.ju.shiping.R;

public class MineActivity_ViewBinding implements Unbinder {
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    View view;
    // The same listener type is reused per row, so rapid repeat taps reach viewClick once.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override public void unbind() {
  }
}
