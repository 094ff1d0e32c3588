/*
 * Drives the video joiner screen with real clips made by ffmpeg. The screen is launched through
 * its own start method with two paths, and the media library is made to report each input's size.
 * Each video view's prepared callback is fired by hand, the range thumbs are dragged and save is
 * pressed. A successful join is checked with ffprobe for the output's frame size and length. A
 * failed save must show the failure toast and leave the movies folder empty.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.prepare;
import static com.ba.yi.shipin.TestSupport.slide;
import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import com.ba.yi.shipin.activity.function.JoinerActivity;

import han.ju.shiping.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinerTest {

  /**
   * Every test writes into the same cache folder under the same names; ffmpeg's -y overwrites any
   * earlier clip.
   */
  private final File dir = App.getContext().getCacheDir();

  /** Opens the joiner as the home screen does, the device's media library reporting the sizes given. */
  private JoinerActivity open(File first, File second, String... sizes) {
    File[] files = {first, second};
    // Sizes come as width,height pairs in file order. With only ("320", "240") the second file
    // gets no size metadata at all, and an odd trailing value is dropped by the integer division.
    for (int i = 0; i < sizes.length / 2; i++) {
      ShadowMediaMetadataRetriever.addMetadata(files[i].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, sizes[2 * i]);
      ShadowMediaMetadataRetriever.addMetadata(files[i].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, sizes[2 * i + 1]);
    }
    ArrayList<String> paths = new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()));
    // The screen is built from the very intent that start() sends, so the test depends on the real
    // extra keys rather than copying them.
    return TestSupport.launch(JoinerActivity.class, home -> JoinerActivity.start(home, paths, "视频拼接"));
  }

  /**
   * The first clip lasts 3 s, the second 4 s. The first thumb moves from the start to 1.5 s, and
   * the second from the end back to 2.5 s. The kept 1.5 s plus 2.5 s should give 4.0 s, within
   * 0.25 s. The output should take 640x480, the larger of the two frame sizes.
   */
  @Test public void joinsTheTwoRangesAtTheTallerSize() throws Exception {
    File small = TestSupport.video(dir, "small.mp4", "testsrc=size=320x240:rate=25", 3, true);
    File large = TestSupport.video(dir, "large.mp4", "testsrc=size=640x480:rate=25", 4, true);
    JoinerActivity activity = open(small, large, "320", "240", "640", "480");
    prepare(activity.findViewById(R.id.video_view1), small, 320, 240);
    prepare(activity.findViewById(R.id.video_view2), large, 640, 480);
    slide(activity.findViewById(R.id.video_seek_bar1), 0, 1.5f / 3);
    slide(activity.findViewById(R.id.video_seek_bar2), 1, 2.5f / 4);
    File joined = TestSupport.save(activity);
    assertEquals("640,480", TestSupport.size(joined));
    assertEquals(4.0, TestSupport.seconds(joined), 0.25);
  }

  /**
   * The size metadata claims the text file is a 640x480 video, so the save can only fail when the
   * file is actually read.
   */
  @Test public void aSecondInputThatIsNoVideoLeavesNothingBehind() throws Exception {
    assertSaveFails("320", "240", "640", "480");
  }

  /**
   * This time the second input has no width or height to read at all.
   */
  @Test public void aSecondInputWithNoSizeToReadFailsTheSave() throws Exception {
    assertSaveFails("320", "240");
  }

  /**
   * Only the first view gets its prepared callback; the second input is never prepared.
   */
  private void assertSaveFails(String... sizes) throws Exception {
    File small = TestSupport.video(dir, "small.mp4", "testsrc=size=320x240:rate=25", 3, true);
    File notVideo = new File(dir, "notes.mp4");
    Files.write(notVideo.toPath(), "not a video".getBytes());
    JoinerActivity activity = open(small, notVideo, sizes);
    prepare(activity.findViewById(R.id.video_view1), small, 320, 240);
    TestSupport.pressSave(activity);
    // The result toast is polled for, idling the main looper each time for up to two minutes,
    // since it may come after processing ends.
    TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
    assertEquals("处理失败，可能格式不支持或已处理过！", ShadowToast.getTextOfLatestToast());
    // An empty movies folder shows that no partial output survives the failure.
    assertEquals(0, TestSupport.files(new File(App.getContext().getMoviesPath())).size());
  }
}
