/*
 * Builds the home screen as a two-page ViewPager2 joined to a TabLayout: page 0 is PhotoFragment
 * and page 1 is MineFragment. TabLayoutMediator fills each tab's icon and text from two arrays
 * indexed by page position, and the pager ignores swipes, so only tab taps change pages. Dragging
 * back out of this fragment is turned off.
 */
package com.belbero.yyc.v2.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private GifImageView luckView;

    /**
     * tabIcons and tabTexts are indexed by page position, so each must hold at least NUM_PAGES
     * entries or the mediator's lookup goes out of bounds.
     */
    private final int[] tabIcons = {
            R.drawable.tab1,
            R.drawable.tab4
    };

    private final int[] tabTexts = {
            R.string.tab_home,
            R.string.tab_mine
    };

    @Override
    protected View onCreateView() {
        View mContainer = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_home, null);
        initViews(mContainer);
        // The adapter is set before initTabs because TabLayoutMediator.attach needs the pager to
        // already have an adapter.
        initPagers();
        initTabs();
        return mContainer;
    }

    private void initViews(View view) {
        mViewPager = view.findViewById(R.id.pager);
        mTabLayout = view.findViewById(R.id.tabs);
        luckView = view.findViewById(R.id.luck_view);
        mViewPager.setUserInputEnabled(false);
    }

    private void initTabs() {
        new TabLayoutMediator(mTabLayout, mViewPager,
                (tab, position) -> {
                    tab.setIcon(tabIcons[position]);
                    tab.setText(tabTexts[position]);
                }
        ).attach();
    }

    private void initPagers() {
        // The adapter is bound to the host activity rather than to this fragment.
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getActivity());
        mViewPager.setAdapter(homePagerAdapter);
    }

    @Override
    protected boolean canDragBack() {
        return false;
    }

    private static class HomePagerAdapter extends FragmentStateAdapter {
        private static final int NUM_PAGES = 2;

        public HomePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {

                case 1:
                    return new MineFragment();
                case 0:
                default:
                    return new PhotoFragment();
            }
        }

        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }
}
