package com.ba.yi.shipin.activity.function;

import d.e_2;

/**
 * Callbacks for the second video's output. firstPath is the first output and secondPath the
 * second; both are intermediate files, and their work is posted to the UI thread.
 */
public final class SingleCutCallback implements e_2 {
    final JoinerActivity activity;
    final String firstPath;
    final String secondPath;

    SingleCutCallback(JoinerActivity activity, String firstPath, String secondPath) {
        this.activity = activity;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
    }

    // 进度
    @Override
    public void a(  float progress) {
        System.out.println("progress: " + progress);
    }

    // 失败
    @Override
    public void b() {
        activity.runOnUiThread( new SingleCutFailure(this));

    }

    // 成功
    @Override
    public void c() {
        activity.runOnUiThread( new SingleCutSuccess(this));
    }
}
