/*
 * Binds a RecyclerView from the layout to a SizeFragment field and clears it on unbind.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;

public class SizeFragment_ViewBinding implements Unbinder {
  private SizeFragment target;

  public SizeFragment_ViewBinding(SizeFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.size_recycler_view, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SizeFragment target = this.target;
    // A repeated unbind throws, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
