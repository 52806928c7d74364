/*
 * Feeds a two-page pager with SinglePicFragment pages, both built from the same picture path and
 * size and titled 单张 and 多张.
 */
package com.belbero.yyc;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belbero.yyc.model.PicSize;

/**
 * SavePicActivity's pages: the single picture, then the sheet of eight.
 */
public class PicPreviewFragmentAdapter extends FragmentPagerAdapter {
    private final PicSize picSize;
    private final String path;

    public PicPreviewFragmentAdapter(FragmentManager fm, PicSize picSize, String path) {
        // Only the visible page is resumed; the other page stays at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.picSize = picSize;
        this.path = path;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from 1, so position 0 passes 1 and position 1 passes 2.
        return SinglePicFragment.newInstance(position + 1, path, picSize);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "单张" : "多张";
    }
}
