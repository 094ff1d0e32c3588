/*
 * Runs the speed, mute and reverse screens on 3 s source videos and checks the saved files with a
 * probe. Each test first shows that saving without a change only shows a message and writes
 * nothing. It then makes a change, saves, and checks duration, audio streams, size or frame
 * colour.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.assertNothingSaved;
import static com.ba.yi.shipin.TestSupport.open;
import static com.ba.yi.shipin.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ba.yi.shipin.activity.function.InvertedActivity;
import com.ba.yi.shipin.activity.function.MuteActivity;
import com.ba.yi.shipin.activity.function.SlowFastActivity;
import com.jaygoo.widget.RangeSeekBar;

import han.ju.shiping.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

  private final File dir = App.getContext().getCacheDir();

  /** A picked file whose name has a space in it. */
  private File video(String source) throws Exception {
    // Every source file here has a space in its name, so paths with spaces go through each tool.
    return TestSupport.video(dir, "source clip.mp4", source, 3, true);
  }

  @Test public void speedStep83MakesItThreeTimesFaster() throws Exception {
    File video = video("testsrc=size=320x240:rate=25");
    // Saving with the speed untouched only shows the given message.
    assertNothingSaved(TestSupport.launch(SlowFastActivity.class,
        home -> SlowFastActivity.launch(home, video.getPath(), "视频变速")), "未修改，无需保存！");
    SlowFastActivity activity = open(SlowFastActivity.class, video, "视频变速");
    RangeSeekBar bar = activity.findViewById(R.id.range_seek_bar);
    // Drags the thumb from the middle of the bar to 80% of its width. The test name ties this step
    // to 3x speed, turning 3 s into 1 s.
    TestSupport.drag(bar, bar.getWidth() / 2f, bar.getWidth() * 0.8f);
    File saved = save(activity);
    assertEquals(1.0, TestSupport.seconds(saved), 0.15);
    // The audio stream is also about 1 s long, so sound is sped up along with the picture.
    assertEquals(1.0, Double.parseDouble(TestSupport.probe(saved, "stream=duration", "a")), 0.15);
  }

  @Test public void muteSavesACopyWithoutSound() throws Exception {
    File video = video("testsrc=size=320x240:rate=25");
    assertNothingSaved(open(MuteActivity.class, video, "静音"), "未修改，无需保存！");
    MuteActivity activity = open(MuteActivity.class, video, "静音");
    MediaPlayer player = TestSupport.player(video, 320, 240);
    // Fires onPrepared by hand with a real player, so the screen gets a MediaPlayer to mute.
    shadowOf((android.widget.VideoView) activity.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
    ImageView mute = activity.findViewById(R.id.ib_mute);
    mute.performClick();
    // The button switches to the muted icon.
    assertEquals(R.mipmap.ic_mute_c, shadowOf(mute.getDrawable()).getCreatedFromResId());
    // The preview is silenced by setting the volume to 0.
    assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    File saved = save(activity);
    // Probing the audio streams returns nothing, which means the copy has no audio track.
    assertEquals("", TestSupport.probe(saved, "stream=index", "a"));
    // Muting keeps the frame size unchanged.
    assertEquals("320,240", TestSupport.size(saved));
  }

  @Test public void reverseVideoOnlyStartsWithTheLastFrame() throws Exception {
    // 1.5 s of red followed by 1.5 s of blue.
    File video = video("color=red:size=160x120:duration=1.5[a];color=blue:size=160x120:duration=1.5[b];[a][b]concat[out0]");
    InvertedActivity activity = open(InvertedActivity.class, video, "倒放");
    ((CheckBox) activity.findViewById(R.id.cb_inverted_audio)).setChecked(false);
    ((CheckBox) activity.findViewById(R.id.cb_inverted_video)).setChecked(false);
    // With both boxes unchecked, save refuses with the given message.
    assertNothingSaved(activity, "至少有一个视频或音频倒放！");
    ((CheckBox) activity.findViewById(R.id.cb_inverted_video)).setChecked(true);
    // With only video reversed, frame 0 of the output must be blue: high blue and low red. Frame 0
    // of the source is red.
    int[] first = TestSupport.color(save(activity), 0, "null");
    assertTrue(first[2] > 200 && first[0] < 60);
  }
}
