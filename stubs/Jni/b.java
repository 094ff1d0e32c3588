// Stand-in for the video-editing library's native helper (not served by any registry), read by
// Debian's ffprobe.
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class b {

  /** The file's duration in ms, or 0 when ffprobe can't read it. */
  public static long a(String path) {
    try {
      Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
          "-of", "csv=p=0", path).redirectErrorStream(true).start();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        String line = reader.readLine();
        process.waitFor();
        return Math.round(Double.parseDouble(line.trim()) * 1000);
      }
    } catch (Exception e) {
      return 0;
    }
  }
}
