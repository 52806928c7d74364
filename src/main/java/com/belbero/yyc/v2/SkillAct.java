package com.belbero.yyc.v2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.fragment.SkillFragment;

public class SkillAct extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Reuses the act_news layout and its fm_container. commit() attaches SkillFragment after
        // onCreate returns; a recreated activity gets it back from the saved state.
        if (savedInstanceState == null) {
            transaction.add(R.id.fm_container, new SkillFragment()).commit();
        }
    }
}
