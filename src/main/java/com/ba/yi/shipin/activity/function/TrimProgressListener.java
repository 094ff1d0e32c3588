/*
 * Receives the calls for range 1's output. Progress is printed; failure and success move to the UI
 * thread as TrimFailure, or as TrimSuccess, which goes on to range 2.
 */
package com.ba.yi.shipin.activity.function;

import d.e_2;

public final class TrimProgressListener implements e_2 {
    final TrimStarter starter;

    TrimProgressListener(TrimStarter starter) {
        this.starter = starter;
    }

    // 进度
    @Override
    public void a(  float progress) {
        System.out.println("progress: " + progress);
    }

    // 失败
    @Override
    public void b() {
        starter.task.activity.runOnUiThread( new TrimFailure(this));

    }

    // 成功
    @Override
    public void c() {
        starter.task.activity.runOnUiThread( new TrimSuccess(this));
    }
}
