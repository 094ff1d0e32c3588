// Stand-in for the video-editing library's listener (not served by any registry).
package d;

/**
 * a: progress from 0 to 1; b: failed; c: done. Called on the worker thread.
 */
public interface e_2 {
  void a(float progress);

  void b();

  void c();
}
