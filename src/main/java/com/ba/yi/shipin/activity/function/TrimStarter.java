/*
 * Runs on the UI thread, posted by TrimTask; it passes range 1's clip, its output path and a new
 * TrimProgressListener to c.b.
 */
package com.ba.yi.shipin.activity.function;

import d.c;
import d.d_2;

// 裁剪-2
 final  class TrimStarter  implements Runnable {
   final TrimTask task;
   final d_2 clip;
   final String outputPath;

    TrimStarter( TrimTask  task,  d_2  clip, String outputPath){
        this.task = task;
        this.clip = clip;
        this.outputPath = outputPath;
      }

   @Override
   public final void run() {
      c.b(this.clip, new c.e_2(this.outputPath), new TrimProgressListener(this));
   }
}
