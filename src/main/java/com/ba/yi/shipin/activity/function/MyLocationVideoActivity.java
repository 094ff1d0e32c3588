/*
 * Lists the files the video tools saved in App.getMoviesPath(), newest first, and plays a file in
 * the screen's VideoView when its row is tapped. The list is built once in initView, so it only
 * refreshes when the screen is recreated.
 */
package com.ba.yi.shipin.activity.function;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.ba.yi.shipin.App;
import com.ba.yi.shipin.base.BaseLayoutActivity;

import han.ju.shiping.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My videos: the files the tools saved in App.getMoviesPath(), newest first; a tap plays one.
 */
public class MyLocationVideoActivity extends BaseLayoutActivity {

  @Override protected int getLayoutId() {
    return R.layout.activity_my_video;
  }

  @Override protected void initView() {
    // The filter drops subfolders. listFiles returns null if the folder is missing or unreadable,
    // and that case becomes an empty list.
    File[] files = new File(App.getContext().getMoviesPath()).listFiles(File::isFile);
    List<File> videos = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
    // Sorted newest first: a file modified at 2000 ms comes before one at 1000 ms.
    videos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    List<String> names = new ArrayList<>();
    for (File video : videos) {
      names.add(video.getName());
    }
    ListView listView = findViewById(R.id.list_videos);
    VideoView videoView = findViewById(R.id.video_view);
    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    // position indexes videos directly, because names was built from videos in the same order.
    listView.setOnItemClickListener((parent, view, position, id) -> {
      videoView.setVideoPath(videos.get(position).getAbsolutePath());
      videoView.start();
    });
  }
}
