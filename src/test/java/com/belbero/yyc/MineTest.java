/*
 * Drives the 我的 tab and the feedback screen as a user would. The first test clicks each mine item
 * in turn. For items that start an activity, it takes the started Intent from the application's
 * queue with nextStarted and builds that activity from it, so the new screen gets the extras the
 * app sent. Items that only answer with a toast are checked through ShadowToast. The second test
 * checks that a submission is refused while the QQ field is blank and that both fields are cleared
 * once it goes through.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbero.yyc.v2.MainActivity;
import com.belbero.yyc.v2.activity.FeedbackActivity;
import com.belbero.yyc.v2.fragment.mine.AboutUsActivity;
import com.belbero.yyc.v2.fragment.mine.PrivatePolicyActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the 我的 tab opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void eachItemOpensItsScreenOrToast() {
        MainActivity home = startApp();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the tab takes effect on the main looper, so the mine items are not in the view
        // tree until the looper is drained.
        idle();

        home.findViewById(R.id.item_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(AboutUsActivity.class)).setup().get();
        // The about screen shows the version label followed by 1.0.0, so a change to either the
        // label or the version text breaks this check.
        assertEquals(home.getString(R.string.version) + "1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.app_icon)).getDrawable());

        home.findViewById(R.id.item_privacy).performClick();
        PrivatePolicyActivity privacy = Robolectric.buildActivity(PrivatePolicyActivity.class, nextStarted(PrivatePolicyActivity.class)).setup().get();
        assertEquals(UrlConst.getAppPrivacy(), shadowOf(privacy.<android.webkit.WebView>findViewById(R.id.pp_web)).getLastLoadedUrl());

        home.findViewById(R.id.item_feedback).performClick();
        // Only checks that feedback is started; the feedback screen itself is covered by the next
        // test.
        nextStarted(FeedbackActivity.class);

        home.findViewById(R.id.item_clear).performClick();
        assertEquals(home.getString(R.string.clear_history), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.item_update).performClick();
        assertEquals(home.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsBothFieldsAndClearsThemOnSuccess() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.feedback_edit_feedback);
        EditText qq = activity.findViewById(R.id.feedback_edit_qq);

        text.setText("拍照很好用");
        // A QQ field holding only spaces counts as empty: the submit is refused and the feedback
        // text is kept.
        qq.setText("   ");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        assertEquals(activity.getString(R.string.submit_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("拍照很好用", text.getText().toString());

        qq.setText("123456");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        assertEquals(activity.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        assertEquals("", qq.getText().toString());
    }
}
