/*
 * Passes the first range's output path on to cutSecondVideo, so later steps can join it or delete
 * it.
 */
package com.ba.yi.shipin.activity.function;

    // 裁剪-1后继续裁剪视频2
final class TrimSuccess  implements Runnable {

    final TrimProgressListener listener;

    TrimSuccess(TrimProgressListener  listener){
        this.listener = listener;
    }

    @Override
    public final void run(){
        JoinerActivity.cutSecondVideoOf(listener.starter.task.activity, listener.starter.outputPath);
    }

}
