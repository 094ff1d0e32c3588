/*
 * Ends a failed join on the UI thread: hides the loading view, deletes both intermediate files
 * through the activity's bridge, and shows a failure toast.
 */
package com.ba.yi.shipin.activity.function;

import android.widget.Toast;

//合并失败
final class MergeFailure implements Runnable {
    final MergeCallback callback;

    MergeFailure(MergeCallback  callback){
        this.callback = callback;
        }

    @Override
    public final void run() {
        this.callback.activity.hideLoading();
        JoinerActivity.deleteTempFilesOf(this.callback.activity, this.callback.firstPath, this.callback.secondPath);
        Toast.makeText(this.callback.activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }

}
