package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;

/**
 * Stand-in for QMUI's arch module (QMUIFragmentActivity), which no registry here serves: its
 * content is a container with the id getContextViewId() names, and on first create it shows the
 * fragment that the class's {@link DefaultFirstFragment} names.
 */
public abstract class QMUIFragmentActivity extends AppCompatActivity {

    public abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
        DefaultFirstFragment first = getClass().getAnnotation(DefaultFirstFragment.class);
        if (savedInstanceState == null && first != null) {
            try {
                getSupportFragmentManager().beginTransaction()
                        .add(getContextViewId(), first.value().getDeclaredConstructor().newInstance(),
                                first.value().getSimpleName())
                        .commit();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create " + first.value(), e);
            }
        }
    }
}
