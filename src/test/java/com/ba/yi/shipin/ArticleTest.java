/*
 * Opens an article from the home list and checks what the detail screen loads into its WebView.
 * Image tags are rewritten to full width, and style attributes and links are removed. The loading
 * dialog must be closed, back must finish the screen, and the next card must open the next
 * article.
 */
package com.ba.yi.shipin;

import static com.ba.yi.shipin.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.yi.shipin.activity.ArticleDetailActivity;
import com.ba.yi.shipin.entity.DataModel;
import com.ba.yi.shipin.util.DataModelRepository;

import han.ju.shiping.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

  /**
   * Clicks the card at the given position, runs pending tasks, and returns the intent it started.
   */
  private static Intent tap(MainActivity main, int position) {
    RecyclerView list = main.findViewById(R.id.list1);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    idle();
    return shadowOf(main).getNextStartedActivity();
  }

  @Test public void tappedCardOpensItsArticleWithRewrittenHtml() throws Exception {
    MainActivity main = AppStartTest.launch();
    Intent intent = tap(main, 0);
    assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
    // The article travels as a Serializable extra named "model".
    DataModel model = (DataModel) intent.getSerializableExtra("model");
    DataModel expected = DataModelRepository.getDataList().get(60);
    assertEquals(expected.getTitle(), model.getTitle());
    // The chosen article must contain both images and links, or the rewrite checks below would
    // pass trivially.
    assertTrue(expected.getContent().contains("<img") && expected.getContent().contains("href"));

    ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    assertEquals(expected.getTitle(), TestSupport.title(detail.findViewById(R.id.topbar)));
    ShadowWebView web = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView));
    // Polls because the HTML is loaded into the WebView after setup returns.
    TestSupport.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
    String html = web.getLastLoadDataWithBaseURL().data;
    // Image sizes are replaced with full width and automatic height.
    assertTrue(html.contains("width=\"100%\" height=\"auto\""));
    // No style attribute and no href may remain anywhere in the loaded HTML.
    assertFalse(html.contains("style=") || html.contains("href"));
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    // A ProgressDialog was shown during loading and has been dismissed by now.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    // The QMUI back button added to the top bar finishes the screen.
    detail.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
    assertTrue(detail.isFinishing());
    Intent second = tap(main, 1);
    // Card 1 maps to item 61, so cards follow the article list one for one from item 60.
    assertEquals(DataModelRepository.getDataList().get(61).getTitle(),
        ((DataModel) second.getSerializableExtra("model")).getTitle());
  }
}
