/*
 * Checks the mirror and rotate editors on a 2-second clip whose left half is red and right half
 * blue. The clip is two 160x120 colour sources side by side, so it is 320x120. Each screen is
 * opened with the path extra and given a media player that reports 320x120. Its surface is then
 * handed over by calling the texture view's listener directly. Saved files are checked by probing
 * their size and sampling region colours with ffmpeg. The tests also check that the player is
 * released when the surface goes and that a new one plays when it returns.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.assertNothingSaved;
import static com.ba.yi.shipin.TestSupport.color;
import static com.ba.yi.shipin.TestSupport.open;
import static com.ba.yi.shipin.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;

import com.ba.yi.shipin.activity.function.MirrorActivity;
import com.ba.yi.shipin.activity.function.RotateActivity;

import han.ju.shiping.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MirrorRotateTest {

  /**
   * The clip is remade before each test under the same name.
   */
  private File video;

  /** Red left half, blue right half, wider than tall. */
  @Before public void makeVideo() throws Exception {
    video = TestSupport.video(App.getContext().getCacheDir(), "halves.mp4",
        "color=red:size=160x120:duration=2[l];color=blue:size=160x120:duration=2[r];[l][r]hstack[out0]", 2, true);
  }

  /** Opens the screen and hands it its surface, as the device does once the view is laid out. */
  private <T extends Activity> T openWithSurface(Class<T> screen) throws Exception {
    T activity = open(screen, video, "预览");
    // The create listener set here applies to every MediaPlayer made afterwards, including the one
    // the screen creates, so the screen sees 320x120.
    TestSupport.player(video, 320, 120);
    TextureView view = activity.findViewById(R.id.texture_view);
    // The width and height are whatever Robolectric laid the view out at; the SurfaceTexture is
    // only there to satisfy the callback.
    view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
    // Runs work the screen posted, so its player has started before the test goes on.
    TestSupport.idle();
    return activity;
  }

  private static boolean isRed(int[] rgb) {
    // A sample counts as red when its red channel is above 200 and its blue below 60; green is not
    // checked.
    return rgb[0] > 200 && rgb[2] < 60;
  }

  /**
   * One press of mirror on a fresh screen is expected to turn the flip off, so save reports no
   * change. A fresh screen saved untouched should write the flipped copy.
   */
  @Test public void mirrorSavesAFlippedCopyAndNothingWhenUnmirrored() throws Exception {
    MirrorActivity unmirrored = openWithSurface(MirrorActivity.class);
    unmirrored.findViewById(R.id.btn_mirror).performClick();
    assertNothingSaved(unmirrored, "未修改，无需保存！");

    File saved = save(openWithSurface(MirrorActivity.class));
    assertEquals("320,120", TestSupport.size(saved));
    // A horizontal flip moves the blue half to the left, so the left half sampled at 1 s must be
    // strongly blue and barely red.
    int[] left = color(saved, 1, "crop=iw/2:ih:0:0");
    assertTrue(left[2] > 200 && left[0] < 60);
  }

  /** Leaving pauses the preview and then the surface goes: the player is released, and back on the screen a new one plays. */
  @Test public void leavingReleasesThePlayerAndComingBackPlaysAgain() throws Exception {
    for (Class<? extends Activity> screen : Arrays.asList(MirrorActivity.class, RotateActivity.class)) {
      Activity activity = openWithSurface(screen);
      // The two screens keep their player under different field names, so it is read by
      // reflection.
      String field = screen == MirrorActivity.class ? "mediaPlayer" : "player";
      MediaPlayer player = ReflectionHelpers.getField(activity, field);
      TextureView view = activity.findViewById(R.id.texture_view);
      getInstrumentation().callActivityOnPause(activity);
      view.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
      // END is the shadow player's state after release().
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
      getInstrumentation().callActivityOnResume(activity);
      view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
      TestSupport.idle();
      // The field is read again because the screen is expected to hold a new, playing player.
      assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, field)).isPlaying());
    }
  }

  /**
   * One press of rotate should set the preview to 270 degrees, a quarter turn anticlockwise. The
   * saved frame then swaps to 120x320, and the red left half ends up at the bottom, which is the
   * region sampled.
   */
  @Test public void rotateSavesACopyTurnedAsThePreview() throws Exception {
    assertNothingSaved(openWithSurface(RotateActivity.class), "未操作，无需保存！");
    RotateActivity activity = openWithSurface(RotateActivity.class);
    activity.findViewById(R.id.btn_rotate).performClick();
    assertEquals(270f, activity.findViewById(R.id.texture_view).getRotation(), 0f);
    File saved = save(activity);
    assertEquals("120,320", TestSupport.size(saved));
    assertTrue(isRed(color(saved, 1, "crop=iw:ih/2:0:ih/2")));
  }
}
