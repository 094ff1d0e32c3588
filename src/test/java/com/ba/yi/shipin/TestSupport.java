package com.ba.yi.shipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
}
