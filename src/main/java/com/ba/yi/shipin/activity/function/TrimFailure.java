/*
 * Runs on the UI thread when range 1 fails. Only the first output path has been chosen at this
 * point, so it is the only file deleted before the failure toast.
 */
package com.ba.yi.shipin.activity.function;

import android.widget.Toast;

import com.quexin.pickmedialib.MediaUtils;

 // 裁剪失败
// 删除临时文件
// 提示处理失败
final class TrimFailure implements Runnable {

    final TrimProgressListener listener;

    TrimFailure(TrimProgressListener  listener){
        this.listener = listener;
    }

    @Override
    public final void run(){
        listener.starter.task.activity.hideLoading();
        MediaUtils.deleteFile(listener.starter.task.activity, listener.starter.outputPath);
        Toast.makeText(listener.starter.task.activity, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
    }

}
