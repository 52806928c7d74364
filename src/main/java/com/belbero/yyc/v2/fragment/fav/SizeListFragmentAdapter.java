/*
 * `FragmentPagerAdapter` for a classic `ViewPager` with two `SizeFragment` pages: position 0 shows
 * the visa sizes and any other position shows the ID sizes.
 */
package com.belbero.yyc.v2.fragment.fav;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 尺寸
 */
public class SizeListFragmentAdapter extends FragmentPagerAdapter {

    public SizeListFragmentAdapter(FragmentManager fm) {
        // With this behavior only the visible page reaches RESUMED, while the other page stays at
        // most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return SizeFragment.newInstance(SizeFragment.SIGN);
        }

        // Any non-zero position, not only 1, gives the ID list.
        return SizeFragment.newInstance(SizeFragment.ID);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
