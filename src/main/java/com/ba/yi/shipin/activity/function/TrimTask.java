package com.ba.yi.shipin.activity.function;

import com.ba.yi.shipin.App;
import com.ba.yi.shipin.util.FileDirHelper;

import d.d_2;

import java.io.IOException;

    // 裁剪-1
final class TrimTask  implements Runnable {
   final JoinerActivity  activity;

      TrimTask( JoinerActivity  activity){
        this.activity = activity;
      }

   /**
    * Runs off the UI thread. It reads output sizes first so mergeVideos has them, then uses range
    * 1 and posts the rest to the UI thread. A size that can't be read fails the save.
    */
   @Override
   public final void run() {
      String outputPath = App.getContext().getMoviesPath() + "/vid_" + FileDirHelper.createFileName() + ".mp4";
      try {
         JoinerActivity.readVideoSizesOf(this.activity);
      } catch (IOException | RuntimeException e) {
         this.activity.createSaveListener(outputPath).b();
         return;
      }
      d_2 clip = new d_2(this.activity.videoPaths.get(0));
      clip.a(JoinerActivity.getCutStart1(this.activity), JoinerActivity.getCutEnd1(this.activity) - JoinerActivity.getCutStart1(this.activity));
      this.activity.runOnUiThread(new TrimStarter(this, clip, outputPath));
   }
}
