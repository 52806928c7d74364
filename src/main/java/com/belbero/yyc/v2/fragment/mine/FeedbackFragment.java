/*
 * A feedback form with a message box, a QQ box and a submit button, under a QMUI top bar whose
 * back button pops this fragment. Each submit click checks that both boxes hold text after
 * trimming. Failing input gets a hint toast and is left in place. Passing input gets a success
 * toast, and then both boxes are cleared.
 */
package com.belbero.yyc.v2.fragment.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;
import com.belbero.yyc.v2.util.ToastUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackFragment extends BaseFragment {
    /**
     * These package-private fields are set once in initViews, which must run before initTopBar and
     * initFeedback read them.
     */
    QMUITopBarLayout mTopBar;
    EditText feedbackEditText;
    EditText feedbackQQEditText;
    Button mSubmitButton;

    @Override
    protected View onCreateView() {
        View layoutItem = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.fragment_feedback, null);
        initViews(layoutItem);
        initTopBar();
        initFeedback();
        return layoutItem;
    }

    private void initViews(View layoutItem) {
        mTopBar = layoutItem.findViewById(R.id.feedback_topbar);
        feedbackEditText = layoutItem.findViewById(R.id.feedback_edit_feedback);
        feedbackQQEditText = layoutItem.findViewById(R.id.feedback_edit_qq);
        mSubmitButton = layoutItem.findViewById(R.id.feedback_btn_submit);
    }


    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackFragment.this.popBackStack();
            }
        });
        mTopBar.setTitle(getResources().getString(R.string.feedback));
    }

    private void initFeedback() {
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        // Trimming makes whitespace-only input count as empty. A message of "  hi " with a QQ of "
        // " trims the QQ to nothing, so the hint toast shows and the typed text stays.
        String feedbackText = feedbackEditText.getText().toString().trim();
        String feedbackQQ = feedbackQQEditText.getText().toString().trim();

        if (feedbackText.isEmpty() || feedbackQQ.isEmpty()) {
            ToastUtil.showToast(getActivity(), getResources().
                    getString(R.string.submit_tips));
            return;
        }

        ToastUtil.showToast(getActivity(), getResources().
                getString(R.string.submit_success));
        // Both boxes are cleared only on this path, after the success toast, so the form is ready
        // for another entry.
        feedbackEditText.setText("");
        feedbackQQEditText.setText("");
    }
}
