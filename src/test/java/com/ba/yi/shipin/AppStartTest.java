/*
 * Robolectric tests that start the app the way the launcher does. They check that the home screen
 * lists the articles and shows each tool entry. launch() is shared with ArticleTest.
 */
package com.ba.yi.shipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.yi.shipin.util.DataModelRepository;

import han.ju.shiping.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  /** Starts the launcher activity as Android does: App first, then the manifest's launcher intent. */
  static MainActivity launch() throws Exception {
    // Robolectric must have created the manifest's App class, since App.getContext() is used next.
    assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    // The launcher intent comes from the manifest, so the test follows whatever activity the
    // manifest marks as the launcher.
    Intent launcher = App.getContext().getPackageManager().getLaunchIntentForPackage("han.ju.shiping");
    // asSubclass fails if the launcher activity is not a MainActivity.
    Class<? extends MainActivity> activity =
        Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
    // setup() runs create, start and resume, so initView and the first layout have run by the time
    // the activity returns.
    return Robolectric.buildActivity(activity, launcher).setup().get();
  }

  @Test public void launcherShowsArticlesAndTools() throws Exception {
    MainActivity activity = launch();
    RecyclerView list = activity.findViewById(R.id.list1);
    // The home list holds exactly 20 cards.
    assertEquals(20, list.getAdapter().getItemCount());
    TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
    // The first card shows item 60 of the article list.
    assertEquals(DataModelRepository.getDataList().get(60).getTitle(), first.getText().toString());
    // Each tool entry must be visible on screen and have a non-empty label.
    for (int id : new int[] {R.id.iv_local, R.id.iv_cicun, R.id.iv_time, R.id.iv_speed, R.id.iv_pinjie, R.id.mine}) {
      TextView tool = activity.findViewById(id);
      assertTrue(tool.isShown() && tool.getText().length() > 0);
    }
  }
}
