package com.belbero.yyc.v2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.fragment.NewsFragment;

public class NewsAct extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.fm_container for the add below.
        setContentView(R.layout.act_news);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // commit() is asynchronous, so NewsFragment is attached only after onCreate has returned.
        // A recreated activity gets its NewsFragment back from the saved state.
        if (savedInstanceState == null) {
            transaction.add(R.id.fm_container, new NewsFragment()).commit();
        }
    }
}
