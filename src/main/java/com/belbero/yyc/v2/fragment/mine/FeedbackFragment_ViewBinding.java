/*
 * Binds a FeedbackFragment's top bar, two text inputs and submit button from source by id, and
 * releases them on unbind. The constructor fails on the first missing or mistyped view, so each
 * listed id must exist in the layout. unbind works once per binding.
 */
package com.belbero.yyc.v2.fragment.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbero.yyc.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackFragment_ViewBinding implements Unbinder {

  private FeedbackFragment target;

  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.feedback_topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.feedbackEditText = Utils.findRequiredViewAsType(source, R.id.feedback_edit_feedback, "field 'feedbackEditText'", EditText.class);
    // Two separate EditText ids feed two fields, so swapping the ids would swap which input each
    // field reads.
    target.feedbackQQEditText = Utils.findRequiredViewAsType(source, R.id.feedback_edit_qq, "field 'feedbackQQEditText'", EditText.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.feedback_btn_submit, "field 'mSubmitButton'", Button.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second call reaches this check with this.target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.feedbackEditText = null;
    target.feedbackQQEditText = null;
    target.mSubmitButton = null;
  }
}
