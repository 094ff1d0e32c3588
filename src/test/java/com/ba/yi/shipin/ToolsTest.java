/*
 * Drives the home screen's tool buttons. Each tap should open the system video picker, or the
 * all-files-access settings page while storage management is refused. The picked result is fed
 * back by hand, and the test checks which editor starts and with which path and title extras. The
 * joiner is expected to open for two picked videos and not for one. Saved videos should be listed
 * newest first, and the tapped one should play. The mine button should open its screen.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ba.yi.shipin.activity.MineActivity;
import com.ba.yi.shipin.activity.function.CropActivity;
import com.ba.yi.shipin.activity.function.CutActivity;
import com.ba.yi.shipin.activity.function.JoinerActivity;
import com.ba.yi.shipin.activity.function.MyLocationVideoActivity;
import com.ba.yi.shipin.activity.function.SlowFastActivity;

import han.ju.shiping.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

  private MainActivity main;

  @Before public void launch() throws Exception {
    main = AppStartTest.launch();
    // Storage management starts allowed, so taps go straight to the picker unless a test refuses
    // it.
    allowStorage(true);
  }

  /**
   * Adds an "sdcard" external folder and gives the shadow package manager the app's uid and
   * package. It then sets the MANAGE_EXTERNAL_STORAGE op for that pair to allowed or errored.
   */
  private void allowStorage(boolean allowed) {
    ShadowEnvironment.addExternalDir("sdcard");
    shadowOf(main.getPackageManager()).setPackagesForUid(main.getApplicationInfo().uid, main.getPackageName());
    shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        main.getApplicationInfo().uid, main.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
  }

  private IntentForResult tap(int id) {
    main.findViewById(id).performClick();
    idle();
    // This is null when the click started nothing for a result.
    IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
    // Clearing leftover starts means the next read sees only what the following click or result
    // starts.
    shadowOf(main).clearNextStartedActivities();
    return request;
  }

  /**
   * The first path always goes in the intent's data. For several paths a ClipData is added as
   * well, holding every path with the first repeated as its first item. The return value is the
   * next activity started, or null when the result starts nothing.
   */
  private Intent answer(IntentForResult request, String... paths) {
    Intent data = new Intent().setData(Uri.fromFile(new File(paths[0])));
    if (paths.length > 1) {
      ClipData clip = ClipData.newRawUri("videos", Uri.fromFile(new File(paths[0])));
      for (int i = 1; i < paths.length; i++) {
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
      }
      data.setClipData(clip);
    }
    shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, data);
    idle();
    return shadowOf(main).getNextStartedActivity();
  }

  @Test public void eachVideoToolOpensItsEditorWithThePickedVideo() {
    // Each row holds the button id, the editor class and the title that editor should get.
    Object[][] tools = {{R.id.iv_cicun, CropActivity.class, "视频剪辑"}, {R.id.iv_time, CutActivity.class, "时长裁剪"},
        {R.id.iv_speed, SlowFastActivity.class, "视频变速"}};
    for (Object[] tool : tools) {
      IntentForResult request = tap((int) tool[0]);
      assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
      assertEquals("video/*", request.intent.getType());
      // The path comes back as written because Uri.fromFile keeps an absolute path unchanged.
      Intent editor = answer(request, "/sdcard/a.mp4");
      assertEquals(((Class<?>) tool[1]).getName(), editor.getComponent().getClassName());
      assertEquals("/sdcard/a.mp4", editor.getStringExtra("videoPath"));
      assertEquals(tool[2], editor.getStringExtra("title"));
    }
  }

  @Test public void joinerOpensOnlyWithTwoVideos() {
    IntentForResult request = tap(R.id.iv_pinjie);
    assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    Intent joiner = answer(request, "/sdcard/a.mp4", "/sdcard/b.mp4");
    assertEquals(JoinerActivity.class.getName(), joiner.getComponent().getClassName());
    assertEquals(Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"), joiner.getStringArrayListExtra("videoPaths"));
    assertEquals("视频拼接", joiner.getStringExtra("title"));
    // A single pick from the joiner's picker is expected to start nothing.
    assertNull(answer(tap(R.id.iv_pinjie), "/sdcard/a.mp4"));
  }

  /**
   * Refused access first sends the user to the settings page, and a cancelled return while still
   * refused opens nothing.
   */
  @Test public void refusedStorageOpensNoPicker() {
    allowStorage(false);
    IntentForResult request = tap(R.id.iv_cicun);
    assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
    shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    idle();
    assertNull(shadowOf(main).getNextStartedActivityForResult());
    assertNull(shadowOf(main).getNextStartedActivity());

    // The result code is RESULT_CANCELED both times, yet once access is granted before returning
    // the picker opens. So the screen goes by the access check it makes on return, not by the
    // result code.
    request = tap(R.id.iv_cicun);
    allowStorage(true);
    shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    idle();
    assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
  }

  @Test public void myVideosListsSavedVideosNewestFirstAndPlaysTheTappedOne() throws Exception {
    File movies = new File(App.getContext().getMoviesPath());
    File older = new File(movies, "video_1.mp4");
    File newer = new File(movies, "video_2.mp4");
    // Empty files are enough, since only names and modified times are listed.
    assertTrue(older.createNewFile() && newer.createNewFile());
    older.setLastModified(1_000_000L);
    // The modified times of 1,000,000 ms and 2,000,000 ms make video_2.mp4 the newer, so it should
    // be row 0.
    newer.setLastModified(2_000_000L);
    main.findViewById(R.id.iv_local).performClick();
    idle();
    Intent intent = shadowOf(main).getNextStartedActivity();
    MyLocationVideoActivity videos = Robolectric.buildActivity(MyLocationVideoActivity.class, intent).setup().get();
    ListView list = videos.findViewById(R.id.list_videos);
    assertEquals(2, list.getCount());
    // Each row is expected to be a plain TextView showing the file name.
    assertEquals("video_2.mp4", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    // Tapping row 0 should play that row's file, the newer one, in the screen's video view.
    list.performItemClick(null, 0, 0);
    assertEquals(newer.getAbsolutePath(), shadowOf((VideoView) videos.findViewById(R.id.video_view)).getVideoPath());

    main.findViewById(R.id.mine).performClick();
    idle();
    assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}
