// Stand-in for the video-editing library's editor (not served by any registry). Each call runs
// Debian's ffmpeg as a process on a worker thread and reports to the listener from there.
package d;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c {

  public enum f_2 {
    ALL
  }

  /** The output file, with the frame size that a join scales to. */
  public static class e_2 {
    final String path;
    int width;
    int height;

    public e_2(String path) {
      this.path = path;
    }

    public void h(int width) {
      this.width = width;
    }

    public void g(int height) {
      this.height = height;
    }
  }

  /** Clips, crops, turns and flips one video as its d_2 says. */
  public static void b(d_2 video, e_2 out, d.e_2 listener) {
    List<String> args = new ArrayList<>();
    if (video.start >= 0) {
      args.addAll(Arrays.asList("-ss", String.valueOf(video.start), "-t", String.valueOf(video.length)));
    }
    args.addAll(Arrays.asList("-i", video.path));
    List<String> filters = new ArrayList<>();
    if (video.cropWidth >= 0) {
      filters.add("crop=" + (video.cropWidth & ~1) + ":" + (video.cropHeight & ~1) + ":" + video.cropX + ":" + video.cropY);
    }
    int degrees = ((video.degrees % 360) + 360) % 360;
    if (degrees == 90) {
      filters.add("transpose=cclock");
    } else if (degrees == 180) {
      filters.add("hflip,vflip");
    } else if (degrees == 270) {
      filters.add("transpose=clock");
    }
    if (video.flip) {
      filters.add("hflip");
    }
    if (!filters.isEmpty()) {
      args.addAll(Arrays.asList("-vf", String.join(",", filters)));
    }
    args.add(out.path);
    run(args, video.start >= 0 ? video.length * 1000L : Jni.b.a(video.path), listener);
  }

  /** Joins the videos in order at the output's size, each scaled to fit and padded. */
  public static void e(List<d_2> videos, e_2 out, d.e_2 listener) {
    List<String> args = new ArrayList<>();
    StringBuilder filter = new StringBuilder();
    StringBuilder concat = new StringBuilder();
    boolean anyAudio = false;
    boolean[] audio = new boolean[videos.size()];
    for (int i = 0; i < audio.length; i++) {
      audio[i] = hasAudio(videos.get(i).path);
      anyAudio |= audio[i];
    }
    long total = 0;
    for (int i = 0; i < videos.size(); i++) {
      String path = videos.get(i).path;
      long duration = Jni.b.a(path);
      total += duration;
      args.addAll(Arrays.asList("-i", path));
      filter.append(String.format("[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,"
          + "pad=%2$d:%3$d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p[v%1$d];", i, out.width, out.height));
      concat.append("[v").append(i).append(']');
      if (anyAudio) {
        filter.append(audio[i] ? "[" + i + ":a]" : "anullsrc=r=44100:cl=stereo,atrim=duration=" + duration / 1000.0 + ",")
            .append("aformat=sample_rates=44100:channel_layouts=stereo[a").append(i).append("];");
        concat.append("[a").append(i).append(']');
      }
    }
    filter.append(concat).append("concat=n=").append(videos.size()).append(":v=1:a=").append(anyAudio ? 1 : 0).append("[v]");
    args.addAll(Arrays.asList("-filter_complex", filter + (anyAudio ? "[a]" : ""), "-map", "[v]"));
    if (anyAudio) {
      args.addAll(Arrays.asList("-map", "[a]"));
    }
    args.add(out.path);
    run(args, total, listener);
  }

  /** Runs ffmpeg with the arguments given one by one (those after "ffmpeg", the output last). */
  public static void d(String[] command, long duration, d.e_2 listener) {
    run(Arrays.asList(command), duration, listener);
  }

  /** Changes the speed: over 1 is faster. Sound keeps its pitch (atempo, chained past 0.5..2). */
  public static void a(String input, String output, float times, f_2 mode, d.e_2 listener) {
    List<String> tempo = new ArrayList<>();
    double rest = times;
    for (; rest > 2; rest /= 2) {
      tempo.add("atempo=2");
    }
    for (; rest < 0.5; rest /= 0.5) {
      tempo.add("atempo=0.5");
    }
    tempo.add("atempo=" + rest);
    List<String> args = new ArrayList<>(Arrays.asList("-i", input, "-vf", "setpts=PTS/" + times));
    if (hasAudio(input)) {
      args.addAll(Arrays.asList("-af", String.join(",", tempo)));
    }
    args.add(output);
    run(args, (long) (Jni.b.a(input) / times), listener);
  }

  private static boolean hasAudio(String path) {
    try {
      Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a",
          "-show_entries", "stream=index", "-of", "csv=p=0", path).redirectErrorStream(true).start();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        String line = reader.readLine();
        return process.waitFor() == 0 && line != null && !line.trim().isEmpty();
      }
    } catch (Exception e) {
      return false;
    }
  }

  private static void run(List<String> args, long duration, d.e_2 listener) {
    String output = args.get(args.size() - 1);
    new Thread(() -> {
      boolean done = false;
      try {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error",
            "-progress", "pipe:1"));
        command.addAll(args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
          String line;
          while ((line = reader.readLine()) != null) {
            if (line.startsWith("out_time_us=") && duration > 0 && !line.endsWith("N/A")) {
              listener.a(Math.min(1f, Long.parseLong(line.substring(12)) / 1000f / duration));
            } else if (!line.contains("=")) {
              System.err.println("ffmpeg: " + line);
            }
          }
        }
        done = process.waitFor() == 0 && new File(output).length() > 0;
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (done) {
        listener.c();
      } else {
        listener.b();
      }
    }).start();
  }
}
