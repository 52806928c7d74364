/*
 * Tabbed screen holding two `SizeFragment` pages in a `ViewPager2`, with a top-bar back button
 * that pops this fragment. The argument from `newInstance` chooses which tab opens first. The
 * nested adapter maps page positions to pages, and `TabLayoutMediator` labels and syncs the tabs.
 * `SIGN` and `ID` double as page positions, so their values must stay 0 and 1.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SizeListFragment extends BaseFragment {
    /**
     * These equal the page indices; they are passed both to `setCurrentItem` and to
     * `createFragment`.
     */
    public static final int SIGN = 0;
    public static final int ID = 1;

    private static final String ARG_PARAMS = "arg_params";

    private int arg = SIGN;
    QMUITopBarLayout mTopBar;
    TabLayout mTabLayout;
    ViewPager2 mViewPager;

    public static SizeListFragment newInstance(int param) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PARAMS, param);
        SizeListFragment fragment = new SizeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_size_list, null);
        initViews(view);
        // Views must be found before the top bar and the pager are configured.
        initTopBar();
        initTabAndPage();
        return view;
    }

    private void initViews(View view) {
        mTopBar = view.findViewById(R.id.size_list_topbar);
        mTabLayout = view.findViewById(R.id.size_list_tab_layout);
        mViewPager = view.findViewById(R.id.size_list_view_pager);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SizeListFragment.this.popBackStack();
                    }
                });
    }

    private void initTabAndPage() {
        // Built from this fragment, so pages use its child fragment manager and lifecycle.
        SizeListFragmentAdapter adapter = new SizeListFragmentAdapter(this);
        // The adapter must be set before `setCurrentItem` and before `attach`;
        // `TabLayoutMediator.attach` throws if the pager has no adapter.
        mViewPager.setAdapter(adapter);
        Bundle bundle = SizeListFragment.this.getArguments();
        if (bundle != null) {
            arg = bundle.getInt(ARG_PARAMS, SIGN);
        }
        // No animation, so an `ID` argument (1) opens directly on the second tab without scrolling
        // past the first.
        mViewPager.setCurrentItem(arg, false);
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            // Only positions 0 and 1 get text, matching the two pages.
            if (position == 0) {
                tab.setText(R.string.tabSegment_item_1_title);
            } else if (position == 1) {
                tab.setText(R.string.tabSegment_item_2_title);
            }
        }).attach();
    }

    /**
     * Private `FragmentStateAdapter` for `ViewPager2`; inside this file its name hides the
     * top-level class of the same name in the package.
     */
    private static class SizeListFragmentAdapter extends FragmentStateAdapter {
        private static final int NUM_PAGES = 2;

        public SizeListFragmentAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Only position `ID` gives the ID list; every other position, such as 0, gives the
            // visa list.
            if (position == ID) {
                return SizeFragment.newInstance(ID);
            }
            return SizeFragment.newInstance(SIGN);


        }

        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }

}
