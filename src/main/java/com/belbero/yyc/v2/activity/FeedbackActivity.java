/*
 * Shows a feedback form with a text field, a QQ field and a submit button under a toolbar whose
 * back arrow closes the screen. Submitting checks that both trimmed fields have text, then shows a
 * success toast and clears the form; if either field is empty it only shows a hint toast.
 */
package com.belbero.yyc.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.belbero.yyc.R;
import com.belbero.yyc.v2.util.ToastUtil;

public class FeedbackActivity extends AppCompatActivity {
    private EditText feedbackEditText;
    private EditText feedbackQQEditText;
    private Button mSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initViews must run before initFeedback, because the click listener is set on
        // mSubmitButton, which initViews looks up.
        initViews();
        initTopBar();
        initFeedback();
    }

    private void initViews() {
        feedbackEditText = findViewById(R.id.feedback_edit_feedback);
        feedbackQQEditText = findViewById(R.id.feedback_edit_qq);
        mSubmitButton = findViewById(R.id.feedback_btn_submit);
    }

    private void initTopBar() {
        MaterialToolbar toolbar = findViewById(R.id.feedback_topbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.feedback));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initFeedback() {
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        String feedback = feedbackEditText.getText().toString().trim();
        String qq = feedbackQQEditText.getText().toString().trim();

        // Trimming first means a field holding only spaces counts as empty, so both fields need
        // real text to pass.
        if(feedback.isEmpty() || qq.isEmpty()) {
            ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.submit_tips));
            return;
        }

        ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.submit_success));
        // Clearing both fields after the success toast leaves the form ready for a new entry.
        feedbackEditText.setText("");
        feedbackQQEditText.setText("");
    }
}
