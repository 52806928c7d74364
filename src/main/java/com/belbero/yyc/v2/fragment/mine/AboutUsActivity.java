/*
 * Shows an about screen as a standalone activity with a toolbar, the app icon and a version line.
 * onCreate binds the views and reads the version prefix first, because setupAppInfo uses both
 * after the toolbar is set up.
 */
package com.belbero.yyc.v2.fragment.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.belbero.yyc.R;
import com.belbero.yyc.v2.util.AppUtil;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

public class AboutUsActivity extends AppCompatActivity {
    private String version;
    private ImageView mAppIcon;
    private TextView mVersionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        initTopBar();
        setupAppInfo();
    }

    private void initViews() {
        mAppIcon = findViewById(R.id.app_icon);
        mVersionTextView = findViewById(R.id.version);
        version = getString(R.string.version);
    }

    private void initTopBar() {
        MaterialToolbar topBar = findViewById(R.id.about_us_topbar);
        setSupportActionBar(topBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.about_us));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The back arrow closes this activity instead of going through the action bar's options
        // menu.
        topBar.setNavigationOnClickListener(v -> finish());
    }

    private void setupAppInfo() {
        Drawable appIcon =
                AppUtil.getAppIcon(this, getPackageName());
        // A null icon, returned for a blank or unknown package name, falls back to the bundled
        // logo.
        if (appIcon != null) {
            mAppIcon.setImageDrawable(appIcon);
        } else {
            mAppIcon.setImageResource(R.mipmap.ic_logo);
        }
        // "%s%s" adds no separator, so a prefix of "Version " and an app version of "1.2" show
        // "Version 1.2". Any space must be in the string resource.
        mVersionTextView.setText(String.format("%s%s",
                version, QMUIPackageHelper.getAppVersion(this)));
    }
}
