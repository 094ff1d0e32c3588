package com.ba.yi.shipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ba.yi.shipin.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.time.Duration;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Runs the main looper while waiting, and makes and reads real videos with ffmpeg. */
public final class TestSupport {

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end; ) {
      idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(50);
    }
    fail("timed out");
  }

  /** ffmpeg with the given arguments; returns its standard output. */
  public static byte[] ffmpeg(String tool, String... args) throws Exception {
    List<String> command = new ArrayList<>(Arrays.asList(tool, "-v", "error"));
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = process.getInputStream()) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    }
    assertEquals(0, process.waitFor());
    return out.toByteArray();
  }

  /** A video from lavfi sources: e.g. "testsrc=size=320x240:duration=3", with a tone when sound. */
  public static File video(File dir, String name, String source, double seconds, boolean sound) throws Exception {
    File file = new File(dir, name);
    List<String> args = new ArrayList<>(Arrays.asList("-y", "-f", "lavfi", "-i", source));
    if (sound) {
      args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
    }
    args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", file.getAbsolutePath()));
    ffmpeg("ffmpeg", args.toArray(new String[0]));
    return file;
  }

  /** One ffprobe value, e.g. probe(file, "format=duration") or probe(file, "stream=width,height", "v"). */
  public static String probe(File file, String entries, String... streams) throws Exception {
    List<String> args = new ArrayList<>();
    if (streams.length > 0) {
      args.addAll(Arrays.asList("-select_streams", streams[0]));
    }
    args.addAll(Arrays.asList("-show_entries", entries, "-of", "csv=p=0", file.getAbsolutePath()));
    return new String(ffmpeg("ffprobe", args.toArray(new String[0]))).trim();
  }

  /** The RGB of one frame region (ffmpeg video filter ending in a 1x1 scale), at the given second. */
  public static int[] color(File file, double at, String region) throws Exception {
    byte[] rgb = ffmpeg("ffmpeg", "-ss", String.valueOf(at), "-i", file.getAbsolutePath(), "-vf", region + ",scale=1:1",
        "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    return new int[] {rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
  }

  /** Presses the top bar's save button. */
  public static void pressSave(Activity activity) {
    View button = find(activity.getWindow().getDecorView(), "保存");
    button.performClick();
  }

  static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static String title(QMUITopBarLayout topBar) {
    return topBar.getTopBar().getTitle().toString();
  }

  /** Files directly in a folder. */
  public static List<File> files(File dir) {
    File[] files = dir.listFiles(File::isFile);
    return files == null ? new ArrayList<>() : Arrays.asList(files);
  }

  /** A media player prepared for the file as the device's decoder would report it. */
  public static MediaPlayer player(File file, int width, int height) throws Exception {
    int millis = (int) (Double.parseDouble(probe(file, "format=duration")) * 1000);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new MediaInfo(millis, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      ReflectionHelpers.setField(shadow, "videoWidth", width);
      ReflectionHelpers.setField(shadow, "videoHeight", height);
    });
    MediaPlayer player = new MediaPlayer();
    player.setDataSource(file.getAbsolutePath());
    player.prepare();
    return player;
  }

  /** Fires the video view's prepared listener as the device does once the file is open. */
  public static void prepare(VideoView view, File file, int width, int height) throws Exception {
    shadowOf(view).getOnPreparedListener().onPrepared(player(file, width, height));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** Presses save, waits for the screen to close and returns the one new file in the movies folder. */
  public static File save(Activity activity) throws Exception {
    pressSave(activity);
    waitUntil(activity::isFinishing);
    assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
    List<File> saved = files(new File(App.getContext().getMoviesPath()));
    assertEquals(1, saved.size());
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.get(0).getAbsolutePath()));
    return saved.get(0);
  }

  /** Drags a view horizontally from one x to another. */
  public static void drag(View view, float from, float to) {
    long now = SystemClock.uptimeMillis();
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, y, 0));
  }

  public static double seconds(File file) throws Exception {
    return Double.parseDouble(probe(file, "format=duration"));
  }

  public static String size(File file) throws Exception {
    return probe(file, "stream=width,height", "v");
  }

  /** Starts an editor the way the home screen does, through its launch method. */
  public static <T extends Activity> T launch(Class<T> editor, Consumer<Context> launch) {
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    launch.accept(home);
    return Robolectric.buildActivity(editor, shadowOf(home).getNextStartedActivity()).setup().get();
  }

  /** Opens an editor with the "videoPath" and "title" extras. */
  public static <T extends Activity> T open(Class<T> editor, File video, String title) {
    Intent intent = new Intent(App.getContext(), editor).putExtra("videoPath", video.getPath()).putExtra("title", title);
    return Robolectric.buildActivity(editor, intent).setup().get();
  }

  /** Presses save on an unchanged screen: the toast says so and nothing is written. */
  public static void assertNothingSaved(Activity activity, String toast) {
    pressSave(activity);
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
    assertEquals(0, files(new File(App.getContext().getMoviesPath())).size());
  }

  /** Drags a range bar's thumb from one fraction of the video to another. */
  public static void slide(VideoSliceSeekBar bar, float from, float to) {
    float radius = 10 * bar.getResources().getDisplayMetrics().density;
    float track = bar.getWidth() - 2 * radius;
    drag(bar, radius + track * from, radius + track * to);
  }
}
