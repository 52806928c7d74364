package com.belbero.yyc.v2.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.activity.FeedbackActivity;
import com.belbero.yyc.v2.base.BaseFragment;
import com.belbero.yyc.v2.fragment.mine.AboutUsActivity;
import com.belbero.yyc.v2.fragment.mine.PrivatePolicyActivity;
import com.belbero.yyc.v2.util.ToastUtil;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

/**
 * Shows the Mine tab's list: about, privacy and feedback open their own activities, while update
 * and clear only show a toast. The fragment is the listener for all five rows and dispatches on
 * the tapped view's id; the app name text is set in code.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{
    @Override
    protected View onCreateView() {
        QMUIWindowInsetLayout mContainer = (QMUIWindowInsetLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_mine, null);
        initViews(mContainer);
        return mContainer;
    }

    private void initViews(View view) {
        view.findViewById(R.id.item_about).setOnClickListener(this);
        view.findViewById(R.id.item_privacy).setOnClickListener(this);
        view.findViewById(R.id.item_feedback).setOnClickListener(this);
        view.findViewById(R.id.item_clear).setOnClickListener(this);
        view.findViewById(R.id.item_update).setOnClickListener(this);

        // 设置应用名称
        TextView version = view.findViewById(R.id.tv_app_name);
        // The name is a fixed string rather than a string resource, so it stays the same whatever
        // the device language.
        version.setText("免费证件照相");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_about) {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        } else  if (v.getId() == R.id.item_privacy) {
            startActivity(new Intent(getActivity(), PrivatePolicyActivity.class));
        } else  if (v.getId() == R.id.item_feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else  if(v.getId()  == R.id.item_update) {
            // Neither the update row nor the clear row does more than show its toast string.
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.last_version));
        } else  if(v.getId()  == R.id.item_clear) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.clear_history));
        }
    }
}
