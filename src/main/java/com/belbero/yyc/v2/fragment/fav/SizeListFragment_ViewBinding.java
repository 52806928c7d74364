package com.belbero.yyc.v2.fragment.fav;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SizeListFragment_ViewBinding implements Unbinder {
  private SizeListFragment target;

  /**
   * All three views must exist in source with the declared types or construction throws; fields
   * assigned before the failing lookup stay set.
   */
  public SizeListFragment_ViewBinding(SizeListFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.size_list_topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.size_list_tab_segment, "field 'mTabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.size_list_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SizeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the top bar, tabs and pager be collected with the fragment's
    // view.
    target.mTopBar = null;
    target.mTabSegment = null;
    target.viewPager = null;
  }
}
