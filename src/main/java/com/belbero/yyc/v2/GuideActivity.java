/*
 * Shows a how-to screen with a top bar and a photo button. The top bar's back button goes back.
 * The photo button opens SpecListActivity and closes this guide.
 */
package com.belbero.yyc.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belbero.yyc.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class GuideActivity extends AppCompatActivity {
    QMUITopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initTopBar();
        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuideActivity.this, SpecListActivity.class);
                startActivity(intent);
                // Finishing here takes the guide off the back stack, so going back from the size
                // list skips it.
                finish();
            }
        });
    }

    private void initTopBar() {
        topBar = findViewById(R.id.topbar);
        // addLeftBackImageButton returns the added button, so the click listener is set on it
        // directly.
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setTitle("制作教程");
    }
}
