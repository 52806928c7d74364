/*
 * Robolectric test that FavFragment's visa and ID entries open SizeListFragment on the matching
 * pager page, with the expected rows. open hosts FavFragment through HomeFragment in the R.id.zjz
 * container, clicks one entry and returns the list of the page it shows. assertRow checks a single
 * row's title and size text.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belbero.yyc.v2.MainActivity;
import com.belbero.yyc.v2.fragment.FavFragment;
import com.belbero.yyc.v2.fragment.HomeFragment;
import com.belbero.yyc.v2.fragment.fav.SizeFragment;
import com.belbero.yyc.v2.fragment.fav.SizeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FavFragment, an other-version screen, opens the size lists when hosted. */
@RunWith(RobolectricTestRunner.class)
public class FavFragmentTest {

    /** Hosts FavFragment over the home screen, taps an entry and returns the list page it shows. */
    private static RecyclerView open(int entry, int page) {
        MainActivity activity = startApp();
        FavFragment fav = new FavFragment();
        ((HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.zjz)).startFragment(fav);
        idle();
        fav.requireView().findViewById(entry).performClick();
        idle();
        Fragment lists = activity.getSupportFragmentManager().findFragmentById(R.id.zjz);
        assertTrue(lists instanceof SizeListFragment);
        // The pager's current item must equal the expected page: 0 for visas, 1 for ID photos.
        assertEquals(page, ((ViewPager2) lists.requireView().findViewById(R.id.size_list_view_pager)).getCurrentItem());
        for (Fragment f : lists.getChildFragmentManager().getFragments()) {
            // Other pages of the pager may exist as child fragments too. Matching arg_params and
            // requiring a resumed fragment picks the page actually shown.
            if (f instanceof SizeFragment && f.getArguments().getInt("arg_params") == page && f.isResumed()) {
                return f.requireView().findViewById(R.id.size_recycler_view);
            }
        }
        // Reached when no resumed SizeFragment has that page number.
        throw new AssertionError("no size page " + page);
    }

    private static void assertRow(RecyclerView rows, int position, String title, String size) {
        // Scrolling first makes the row bound, since findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        rows.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        assertEquals(title, ((TextView) row.itemView.findViewById(R.id.size_item_title)).getText().toString());
        assertEquals(size, ((TextView) row.itemView.findViewById(R.id.size_item_size)).getText().toString());
    }

    @Test
    public void visaAndIdEntriesShowTheirPairedSizes() {
        RecyclerView visas = open(R.id.fav_visa_photos_reference, 0);
        // 30 visa rows, checked at the first index (0) and the last (29).
        assertEquals(30, visas.getAdapter().getItemCount());
        assertRow(visas, 0, "美国签证", "35*45mm");
        assertRow(visas, 29, "加拿大签证", "50*70mm");

        RecyclerView ids = open(R.id.fav_id_photos_reference, 1);
        // 18 ID-photo rows, checked at indexes 0 and 17.
        assertEquals(18, ids.getAdapter().getItemCount());
        assertRow(ids, 0, "二代身份证", "26*32mm");
        assertRow(ids, 17, "健康证", "25*35mm");
    }
}
