/*
 * Receives progress, failure and success calls for the join started in mergeVideos. Progress is
 * only printed; failure and success are posted to the UI thread as MergeFailure or MergeSuccess,
 * which read the three stored paths.
 */
package com.ba.yi.shipin.activity.function;

import d.e_2;

    // 开始合并
public final class MergeCallback implements e_2 {
    final JoinerActivity activity;
    final String firstPath;

    final String secondPath;
    final String outputPath;

    MergeCallback(JoinerActivity activity, String firstPath, String secondPath, String outputPath) {
        this.activity = activity;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
        this.outputPath = outputPath;
    }

    // 进度
    @Override
    public void a(  float progress) {
        System.out.println("progress: " + progress);
    }

    // 失败
    @Override
    public void b() {
        activity.runOnUiThread( new MergeFailure(this));
    }

    // 成功
    @Override
    public void c() {
        activity.runOnUiThread( new MergeSuccess(this));

    }
}
