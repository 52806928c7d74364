/*
 * Binds a SizeListFragment's top bar, tab layout and ViewPager2 to views found by id in source.
 * The bindings stay until unbind clears them. Construction fails if any id is missing.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SizeListFragment_ViewBinding implements Unbinder {
  private SizeListFragment target;

  public SizeListFragment_ViewBinding(SizeListFragment target, View source) {
    this.target = target;

    // Views are looked up in source, not in the fragment itself, so source must be the inflated
    // layout that holds these ids.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.size_list_topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.size_list_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.size_list_view_pager, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    SizeListFragment target = this.target;
    // The null check makes unbind single-use: the first call keeps target locally, nulls
    // this.target, then clears the three fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
