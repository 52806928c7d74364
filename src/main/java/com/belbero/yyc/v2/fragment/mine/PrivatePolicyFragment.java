/*
 * The privacy policy screen as a fragment. onCreateView inflates the layout, binds the QMUI top
 * bar and the web view, adds a back button that pops this fragment, and then loads
 * UrlConst.getAppPrivacy() into the web view. Binding runs first because the next two steps read
 * the fields.
 */
package com.belbero.yyc.v2.fragment.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;

import com.belbero.yyc.R;
import com.belbero.yyc.UrlConst;
import com.belbero.yyc.v2.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

public class PrivatePolicyFragment extends BaseFragment {

    QMUITopBarLayout mTopBar;
    QMUIWebView mWeb;

    @Override
    protected View onCreateView() {
        View layoutItem = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.fragment_private_policy, null);
        initViews(layoutItem);
        initTopBar();
        initWeb();
        return layoutItem;
    }

    private void initViews(View layoutItem) {
        mTopBar = layoutItem.findViewById(R.id.pp_topbar);
        mWeb = layoutItem.findViewById(R.id.pp_web);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivatePolicyFragment.this.popBackStack();
            }
        });
        mTopBar.setTitle(getResources().getString(R.string.private_policy));
    }

    private void initWeb() {
        // Settings and clients are applied before loadUrl so they take effect for the first page.
        // This is the same web view setup the activity screen uses.
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setWebViewClient(new QMUIWebViewClient(true, true));
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.loadUrl(UrlConst.getAppPrivacy());
    }
}
