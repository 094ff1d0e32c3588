/*
 * Hooks the back, privacy and feedback views of the settings layout to one shared click handler,
 * SettingActivity.viewClick, which gets the tapped view.
 */
package com.ba.yi.shipin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import han.ju.shiping.R;

/**
 * Routes back, layoutPrivacy and feedback to viewClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    int[] ids = {R.id.back, R.id.layoutPrivacy, R.id.feedback};
    for (int id : ids) {
      // findRequiredView fails at bind time if any of the three ids is missing from the layout.
      // The description string goes into that error message.
      View view = Utils.findRequiredView(source, id, "method 'viewClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewClick(p0);
        }
      });
    }
  }

  /**
   * No view is kept in a field, so there is nothing to release.
   */
  @Override public void unbind() {
  }
}
