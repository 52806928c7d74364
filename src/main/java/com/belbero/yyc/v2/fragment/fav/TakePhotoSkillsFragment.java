/*
 * Shows a static HTML page from the app's assets in a `QMUIWebView` below a top bar. The bar's
 * title comes from a string resource, and its back button pops this fragment off the back stack.
 * `onCreateView` finds the views first, then configures the bar, then loads the page, because the
 * later steps use the fields filled by `initViews`.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public class TakePhotoSkillsFragment extends BaseFragment {
    QMUITopBarLayout mTopBar;
    QMUIWebView mWeb;

    @NonNull
    @Override
    protected View onCreateView() {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_take_photo_skills, null);
        initViews(view);
        initTopBar();
        initWeb();
        return view;
    }

    private void initViews(View view) {
        mTopBar = view.findViewById(R.id.tps_topbar);
        mWeb = view.findViewById(R.id.tps_web);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TakePhotoSkillsFragment.this.popBackStack();
                    }
                });
        // `getResources` needs an attached fragment; this runs during `onCreateView`, so it is
        // attached.
        mTopBar.setTitle(getResources().getString(R.string.take_photo_skills));
    }

    private void initWeb() {
        mWeb.loadUrl("file:///android_asset/tps.html");
    }
}
