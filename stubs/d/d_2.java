// Stand-in for the video-editing library's video (not served by any registry): the edits that
// d.c.b hands to Debian's ffmpeg.
package d;

public class d_2 {
  final String path;
  int start = -1;
  int length;
  int cropWidth = -1;
  int cropHeight;
  int cropX;
  int cropY;
  int degrees;
  boolean flip;

  public d_2(String path) {
    this.path = path;
  }

  /** Clip: start and length in seconds. */
  public void a(int start, int length) {
    this.start = start;
    this.length = length;
  }

  /** Crop window in video pixels. */
  public void b(float width, float height, float x, float y) {
    cropWidth = Math.round(width);
    cropHeight = Math.round(height);
    cropX = Math.round(x);
    cropY = Math.round(y);
  }

  /** Turns the picture counter-clockwise by degrees (0, 90, 180, 270) and flips it left to right. */
  public void j(int degrees, boolean flip) {
    this.degrees = degrees;
    this.flip = flip;
  }
}
