/*
 * Runs the cut, crop, and crop-and-cut screens on generated videos and checks the saved files.
 * Each test builds a video, opens a tool, and feeds the video view the video's size. It then picks
 * a range or a 1:1 window, saves, and checks duration and size of the result. The last test checks
 * that a file that is not a video leaves the output folder empty.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.prepare;
import static com.ba.yi.shipin.TestSupport.save;
import static com.ba.yi.shipin.TestSupport.seconds;
import static com.ba.yi.shipin.TestSupport.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.yi.shipin.activity.function.CcActivity;
import com.ba.yi.shipin.activity.function.CropActivity;
import com.ba.yi.shipin.activity.function.CutActivity;
import com.ba.yi.shipin.view.VideoSliceSeekBar;

import han.ju.shiping.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropCutTest {

  /**
   * Source videos are written to the app's cache folder, apart from the output folder.
   */
  private final File dir = App.getContext().getCacheDir();

  /** Drags the left thumb to 1.5 s and the right one to 3.5 s of a 4 s video: whole seconds 1..3. */
  private void chooseRange(Activity activity) {
    VideoSliceSeekBar bar = activity.findViewById(R.id.video_seek_bar);
    // Thumb positions are given as fractions of the bar: 1.5 s of 4 s is 0.375 and 3.5 s of 4 s is
    // 0.875.
    TestSupport.slide(bar, 0, 1.5f / 4);
    TestSupport.slide(bar, 1, 3.5f / 4);
    // The label shows the span of the chosen range, 3 - 1 = 2 s.
    assertEquals("裁剪时长：00:02", ((TextView) activity.findViewById(R.id.tv_video_cutter_time)).getText().toString());
  }

  /** Picks the fixed 1:1 ratio in the list under the crop window. */
  private void chooseSquare(Activity activity) {
    RecyclerView ratios = activity.findViewById(R.id.recycler_crop);
    ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
    TestSupport.idle();
  }

  @Test public void cutKeepsTheChosenRange() throws Exception {
    // Generates a 4 s, 320x240 test pattern at 25 fps.
    File video = TestSupport.video(dir, "cut.mp4", "testsrc=size=320x240:rate=25", 4, true);
    // Starts the screen through CutActivity.launch from the home screen, as the app does.
    Activity activity = TestSupport.launch(CutActivity.class, home -> CutActivity.launch(home, video.getPath(), "时长裁剪"));
    // Passes the real frame size, because the screen needs the video's dimensions before the range
    // or crop can be chosen.
    prepare(activity.findViewById(R.id.video_view), video, 320, 240);
    chooseRange(activity);
    File saved = save(activity);
    // Output files are named video_*.mp4.
    assertTrue(saved.getName().matches("video_.*\\.mp4"));
    // 2 s, with 0.15 s of slack.
    assertEquals(2.0, seconds(saved), 0.15);
  }

  @Test public void cutWithTheRangeUntouchedKeepsTheWholeVideo() throws Exception {
    File video = TestSupport.video(dir, "cut.mp4", "testsrc=size=320x240:rate=25", 3, true);
    Activity activity = TestSupport.open(CutActivity.class, video, "时长裁剪");
    prepare(activity.findViewById(R.id.video_view), video, 320, 240);
    // With neither thumb moved, the range spans the whole 3 s video.
    assertEquals("裁剪时长：00:03", ((TextView) activity.findViewById(R.id.tv_video_cutter_time)).getText().toString());
    assertEquals(3.0, seconds(save(activity)), 0.15);
  }

  @Test public void cropKeepsTheChosenWindowOfTheWholeVideo() throws Exception {
    File video = TestSupport.video(dir, "crop.mp4", "testsrc=size=640x360:rate=25", 2, true);
    Activity activity = TestSupport.launch(CropActivity.class, home -> CropActivity.launch(home, video.getPath(), "视频剪辑"));
    prepare(activity.findViewById(R.id.video_view), video, 640, 360);
    chooseSquare(activity);
    File saved = save(activity);
    // The largest 1:1 window in a 640x360 frame is 360x360.
    assertEquals("360,360", size(saved));
    assertEquals(2.0, seconds(saved), 0.15);
  }

  @Test public void cropAndCutTogether() throws Exception {
    File video = TestSupport.video(dir, "cc.mp4", "testsrc=size=640x360:rate=25", 4, true);
    Activity activity = TestSupport.open(CcActivity.class, video, "裁剪");
    prepare(activity.findViewById(R.id.video_view), video, 640, 360);
    chooseRange(activity);
    chooseSquare(activity);
    File saved = save(activity);
    assertEquals("360,360", size(saved));
    // Cutting and cropping in one save gives both the 2 s span and the square size.
    assertEquals(2.0, seconds(saved), 0.15);
  }

  @Test public void aFileThatIsNoVideoLeavesNothingBehind() throws Exception {
    File notVideo = new File(dir, "notes.mp4");
    // A .mp4 name with text content, so processing fails.
    Files.write(notVideo.toPath(), "not a video".getBytes());
    Activity activity = TestSupport.launch(CutActivity.class, home -> CutActivity.launch(home, notVideo.getPath(), "时长裁剪"));
    // Only the save button is pressed here. The test then waits for the toast that the failure
    // path shows.
    TestSupport.pressSave(activity);
    TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
    // This is the message from the failure callback in BaseVideoActivity.createSaveListener.
    assertEquals("处理失败，可能格式不支持或已处理过！", ShadowToast.getTextOfLatestToast());
    // That callback deleted the partial output, so the movies folder holds no files.
    assertEquals(0, TestSupport.files(new File(App.getContext().getMoviesPath())).size());
  }
}
