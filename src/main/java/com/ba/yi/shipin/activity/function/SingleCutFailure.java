/*
 * Runs on the UI thread when range 2 fails; it deletes both intermediates, including the first
 * range's file already produced, and hides the loading view before the toast.
 */
package com.ba.yi.shipin.activity.function;

import android.widget.Toast;

// 裁剪失败, 删除拼接文件
// 提示处理失败
final class SingleCutFailure implements Runnable {

    final SingleCutCallback callback;

    SingleCutFailure(SingleCutCallback  callback){
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.hideLoading();
        JoinerActivity.deleteTempFilesOf(callback.activity, callback.firstPath, callback.secondPath);
        Toast.makeText(callback.activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }

}
