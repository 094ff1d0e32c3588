/*
 * Runs on the UI thread after range 2 succeeds and starts the join, with the first range's file
 * before the second's.
 */
package com.ba.yi.shipin.activity.function;

final class SingleCutSuccess implements  java.lang.Runnable {
    final SingleCutCallback  callback;
    SingleCutSuccess(SingleCutCallback  callback){
        this.callback = callback;
      }

   @Override
   public final void run() {
      JoinerActivity.mergeVideosOf(this.callback.activity, this.callback.firstPath, this.callback.secondPath);
   }
}
