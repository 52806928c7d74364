/*
 * Binds a TakePhotoSkillsFragment's top bar and web view from an inflated layout, then clears both
 * fields on unbind.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public class TakePhotoSkillsFragment_ViewBinding implements Unbinder {

  private TakePhotoSkillsFragment target;

  public TakePhotoSkillsFragment_ViewBinding(TakePhotoSkillsFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.tps_topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // Lookup fails if tps_web is absent or is not a QMUIWebView.
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.tps_web, "field 'mWeb'", QMUIWebView.class);
  }

  @Override
  public void unbind() {
    TakePhotoSkillsFragment target = this.target;
    // Throws on any call after the first, because the binding's target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mWeb = null;
  }
}
