/*
 * Covers the print-shop list, the news and tips lists, and the WebPage screen they lead to. Lists
 * are read through list, which drains the looper first so the adapter has bound its rows. Dialog
 * choices are made by tapDialogAction, which finds a view by its text in the latest dialog. The
 * DebuggingWebView shadow records the value the app passes to setWebContentsDebuggingEnabled, so
 * the test can check that debugging was switched off.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbero.yyc.model.ShopItem;
import com.belbero.yyc.v2.NewsAct;
import com.belbero.yyc.v2.ShopListActivity;
import com.belbero.yyc.v2.SkillAct;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** Print shops, news and tips lists, and the web page they open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopNewsWebTest.DebuggingWebView.class)
public class ShopNewsWebTest {

    /** Remembers the app's remote-debugging switch for WebViews. */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Boolean rather than boolean, so null means the app never called the switch.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    private static RecyclerView list(android.app.Activity activity, int id) {
        idle();
        return activity.findViewById(id);
    }

    private static void tapDialogAction(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Searches by shown text, since the buttons are not looked up by id; get(0) throws when no
        // view carries the label.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void shopTapConfirmsThenOpensItsLinkOrTellsToInstallTaobao() {
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        RecyclerView shops = list(activity, R.id.rv_list);
        assertEquals(ShopItem.getAllItem().size(), shops.getAdapter().getItemCount());
        View first = shops.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(ShopItem.getAllItem().get(0).name, ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        first.performClick();
        tapDialogAction("确定");
        // After 确定 the app starts a VIEW intent whose data is the shop's path.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ShopItem.getAllItem().get(0).path, view.getDataString());

        // checkActivities(true) makes starting an intent that no activity resolves fail, so the
        // same tap now ends in the install message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        first.performClick();
        tapDialogAction("确定");
        assertEquals("需要安装淘宝App", toastText());
    }

    @Test
    public void newsRowOpensWebPageWhichLoadsGoesBackAndCloses() throws Exception {
        // recreate builds the activity a second time, and the next check makes sure only one
        // fragment is left afterwards.
        NewsAct news = Robolectric.buildActivity(NewsAct.class).setup().recreate().get();
        idle();
        assertEquals(1, news.getSupportFragmentManager().getFragments().size());
        RecyclerView rows = list(news, R.id.news_list);
        assertEquals(13, rows.getAdapter().getItemCount());
        // The link row 1 opens is taken from the WebPage.LINK extra of the started Intent.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(WebPage.class);
        String link = intent.getStringExtra(WebPage.LINK);
        assertTrue(link.startsWith("https://"));

        WebPage page = Robolectric.buildActivity(WebPage.class, intent).setup().get();
        assertEquals(Boolean.FALSE, DebuggingWebView.enabled);
        QMUIWebView web = page.findViewById(R.id.web);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(link, shadowWeb.getLastLoadedUrl());
        // The shadow WebView loads nothing, so the page-finished callback is invoked by hand; the
        // loading layout hides through the looper, hence await.
        shadowWeb.getWebViewClient().onPageFinished(web, link);
        await(() -> page.findViewById(R.id.loading_layout).getVisibility() == View.GONE);

        // With history, back steps the WebView back and keeps the screen; without history, the
        // same button finishes it.
        shadowWeb.setCanGoBack(true);
        page.findViewById(R.id.back).performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowWeb.setCanGoBack(false);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());

        SkillAct skills = Robolectric.buildActivity(SkillAct.class).setup().get();
        assertEquals(12, list(skills, R.id.news_list).getAdapter().getItemCount());
    }
}
