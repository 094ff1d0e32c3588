/*
 * Finishes a successful join on the UI thread and keeps only the joined output: the two
 * intermediates are deleted, the output path is scanned, and a toast confirms the save.
 */
package com.ba.yi.shipin.activity.function;

import android.widget.Toast;

import com.quexin.pickmedialib.MediaUtils;

final class MergeSuccess  implements Runnable {
    final MergeCallback  callback;

    MergeSuccess(MergeCallback  callback){
        this.callback = callback;
      }

   @Override
   public final void run() {
     // 合并成功, 关闭进度框
        this.callback.activity.hideLoading();
     // 删除拼接文件
        JoinerActivity.deleteTempFilesOf(this.callback.activity, this.callback.firstPath, this.callback.secondPath);
     //放置多媒体库
        MediaUtils.scanMediaFile(this.callback.activity, this.callback.outputPath);
        Toast.makeText(JoinerActivity.getHostContext( this.callback.activity), "保存成功~", Toast.LENGTH_SHORT).show();
        // Finishing comes last and ends the whole save chain.
        this.callback.activity.finish();
      }
   }
