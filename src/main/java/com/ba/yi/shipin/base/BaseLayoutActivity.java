package com.ba.yi.shipin.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout from getLayoutId, binds the hand-written *_ViewBinding classes, then calls
 * initView.
 */
public abstract class BaseLayoutActivity extends AppCompatActivity {

  protected Context context;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    initView();
  }

  protected abstract int getLayoutId();

  protected abstract void initView();
}
