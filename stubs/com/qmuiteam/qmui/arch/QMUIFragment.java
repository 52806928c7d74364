package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for QMUI's arch module (QMUIFragment), which no registry here serves: an androidx
 * Fragment with only the members this app calls. Fragments are shown in the host
 * QMUIFragmentActivity's container and stacked on its back stack.
 */
public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    /** Where a drag back starts, in pixels; dragging is not offered by this stand-in. */
    protected int backViewInitOffset() {
        return 0;
    }

    protected boolean canDragBack() {
        return true;
    }

    /** Shows fragment in the host's container, on the back stack. */
    public void startFragment(QMUIFragment fragment) {
        QMUIFragmentActivity host = (QMUIFragmentActivity) requireActivity();
        host.getSupportFragmentManager().beginTransaction()
                .replace(host.getContextViewId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /** Goes back one fragment; with only the first fragment left, finishes the activity. */
    protected void popBackStack() {
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }
}
