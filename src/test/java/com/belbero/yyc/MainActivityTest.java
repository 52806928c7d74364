/*
 * Starts the main screen through TestSupport and checks what a new user sees. The home fragment
 * sits in the zjz container, there are two tabs labelled 首页 and 我的, and the visaPhotoreference
 * entry is shown. It then selects the second tab and checks that the about item becomes visible.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.idle;
import static com.belbero.yyc.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbero.yyc.v2.MainActivity;
import com.belbero.yyc.v2.fragment.HomeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeTabsAndMineItems() {
        MainActivity activity = startApp();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.zjz) instanceof HomeFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(1).getText().toString());
        assertTrue(activity.findViewById(R.id.visaPhotoreference).isShown());

        tabs.getTabAt(1).select();
        // Tab selection swaps fragments through the main looper, so the looper is drained before
        // the mine items are looked up.
        idle();
        assertTrue(activity.findViewById(R.id.item_about).isShown());
    }
}
