/*
 * The about screen as a fragment, drawn under a QMUI top bar instead of an action bar.
 * onCreateView inflates the layout and binds the views into fields, then adds a back button that
 * pops this fragment. Last, it fills in the icon and version text. The binding step must run first
 * because the other two steps read those fields.
 */
package com.belbero.yyc.v2.fragment.mine;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;
import com.belbero.yyc.v2.util.AppUtil;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutUsFragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;
    private ImageView mAppIcon;
    private TextView mVersionTextView;
    private String version;

    @Override
    protected View onCreateView() {
        // With a null parent, the root element's layout_ attributes are not applied during
        // inflation.
        View layoutItem = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.fragment_about_us, null);
        initViews(layoutItem);
        initTopBar();
        setupAppInfo();
        return layoutItem;
    }

    private void initViews(View layoutItem) {
        mTopBar = layoutItem.findViewById(R.id.about_us_topbar);
        mAppIcon = layoutItem.findViewById(R.id.app_icon);
        mVersionTextView = layoutItem.findViewById(R.id.version);
        version = getString(R.string.version);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsFragment.this.popBackStack();
            }
        });
        mTopBar.setTitle(getResources().getString(R.string.about_us));
    }

    private void setupAppInfo() {
        Activity activity = getActivity();
        // With no attached activity the icon step is skipped and the image keeps whatever the
        // layout gave it. The version text is still filled in through getContext().
        if (activity != null) {
            // 获取应用图标
            Drawable appIcon = AppUtil.getAppIcon(activity, activity.getPackageName());
            if (appIcon != null) {
                mAppIcon.setImageDrawable(appIcon);
            } else {
                // 如果获取失败，设置默认图标
                mAppIcon.setImageResource(R.mipmap.ic_logo);
            }
        }

        // 设置版本信息
        mVersionTextView.setText(String.format("%s%s", version,
                QMUIPackageHelper.getAppVersion(getContext())));
    }
}
