/*
 * Shows the privacy policy page in a web view inside a standalone activity. The toolbar becomes
 * the action bar, with a back arrow that closes the activity. The web view is then configured and
 * pointed at the address from UrlConst.getAppPrivacy().
 */
package com.belbero.yyc.v2.fragment.mine;

import android.os.Bundle;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.belbero.yyc.R;
import com.belbero.yyc.UrlConst;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

public class PrivatePolicyActivity extends AppCompatActivity {
    private QMUIWebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        initViews();
        initTopBar();
        initWeb();
    }

    private void initViews() {
        mWeb = findViewById(R.id.pp_web);
    }

    private void initTopBar() {
        MaterialToolbar topBar = findViewById(R.id.pp_topbar);
        setSupportActionBar(topBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.private_policy));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        topBar.setNavigationOnClickListener(v -> finish());
    }

    private void initWeb() {
        // JavaScript is turned on and both clients are attached before loadUrl, so the first page
        // load already runs with this setup.
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setWebViewClient(new QMUIWebViewClient(true, true));
        // A plain WebChromeClient gives the page's JavaScript dialogs and progress events a
        // handler.
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.loadUrl(UrlConst.getAppPrivacy());
    }
}
