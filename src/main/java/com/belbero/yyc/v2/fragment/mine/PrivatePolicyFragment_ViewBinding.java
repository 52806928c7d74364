/*
 * Binds a PrivatePolicyFragment's top bar and web view by id, and clears both fields when unbind
 * runs for the first and only time.
 */
package com.belbero.yyc.v2.fragment.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public class PrivatePolicyFragment_ViewBinding implements Unbinder {

  private PrivatePolicyFragment target;

  public PrivatePolicyFragment_ViewBinding(PrivatePolicyFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.pp_topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // Fails if pp_web is missing or is not a QMUIWebView.
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.pp_web, "field 'mWeb'", QMUIWebView.class);
  }

  @Override
  public void unbind() {
    PrivatePolicyFragment target = this.target;
    // Once unbound, this binding cannot be reused; any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mWeb = null;
  }
}
