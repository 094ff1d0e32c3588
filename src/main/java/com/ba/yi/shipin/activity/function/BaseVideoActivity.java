/*
 * Gives every video tool screen the same base. The source path or paths come in through intent
 * extras and are stored before the layout is built. Subclasses check them with isVideoPathValid,
 * play them through playVideo, and hand the save callback from createSaveListener to the
 * processing call. The top bar's right button calls the subclass's saveVideo.
 */
package com.ba.yi.shipin.activity.function;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.ba.yi.shipin.ad.BaseAdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import d.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the video tools. The "videoPath" (or "videoPaths") and "title" extras are read before
 * initView runs; the top bar's save button calls saveVideo.
 */
public abstract class BaseVideoActivity extends BaseAdActivity {

  protected String videoPath;
  protected ArrayList<String> videoPaths;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Both extras are read before super.onCreate. BaseLayoutActivity.onCreate calls initView,
    // which already needs these fields.
    videoPath = getIntent().getStringExtra("videoPath");
    // This is null when the extra is absent, as for single-video tools.
    videoPaths = getIntent().getStringArrayListExtra("videoPaths");
    super.onCreate(savedInstanceState);
  }

  protected abstract void saveVideo();

  protected void initTopBar(QMUITopBarLayout topBar) {
    topBar.setTitle(getIntent().getStringExtra("title"));
    topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    // generateViewId supplies an id that cannot clash with any id in the layout.
    topBar.addRightTextButton("保存", View.generateViewId()).setOnClickListener(v -> saveVideo());
  }

  protected boolean isVideoPathValid() {
    // A non-null videoPaths wins, and videoPath is then ignored. With one path, a null videoPath
    // makes the check fail. An empty videoPaths list passes, because the loop never runs.
    List<String> paths = videoPaths != null ? videoPaths : Collections.singletonList(videoPath);
    for (String path : paths) {
      // A missing path or a directory fails, since isFile is false for both.
      if (path == null || !new File(path).isFile()) {
        return false;
      }
    }
    return true;
  }

  protected void playVideo(VideoView videoView, String path) {
    videoView.setVideoPath(path);
    videoView.start();
  }

  protected void showLoading() {
    showLoading("处理中...");
  }

  /**
   * Success scans the new file, toasts and closes the screen; failure deletes what was written.
   * Both run on the UI thread.
   */
  protected e_2 createSaveListener(final String output) {
    return new e_2() {
      // Progress is not shown. The dialog from showLoading keeps its fixed message.
      @Override public void a(float progress) {
      }

      @Override public void b() {
        runOnUiThread(() -> {
          hideLoading();
          // The partly written output is removed, so a failed run leaves no file in the output
          // folder.
          MediaUtils.deleteFile(context, output);
          Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
        });
      }

      @Override public void c() {
        runOnUiThread(() -> {
          hideLoading();
          // The saved file is scanned before finish() so that it appears in the media store.
          MediaUtils.scanMediaFile(context, output);
          Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show();
          finish();
        });
      }
    };
  }
}
