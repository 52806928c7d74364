/*
 * Shows one page of the size tables, choosing the visa list or the ID list from a fragment
 * argument. `newInstance` stores that choice in the arguments bundle so it survives when the
 * framework re-creates the fragment. `onCreateView` must run `initViews` before `initList`,
 * because `initList` uses `mList`.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SizeFragment extends BaseFragment {

    public static final int SIGN = 0;
    public static final int ID = 1;

    private static final String ARG_PARAMS = "arg_params";

    /**
     * Used when no arguments bundle is present, which shows the visa list.
     */
    private int arg = SIGN;

    RecyclerView mList;
    private SizeAdapter adapter;


    public static SizeFragment newInstance(int param) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PARAMS, param);
        SizeFragment fragment = new SizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_size, null);
        initViews(view);
        initList();
        return view;
    }

    private void initViews(View view) {
        mList = view.findViewById(R.id.size_recycler_view);
    }

    private void initList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only `SIGN` selects the visa list; any other value, including an unknown one such as
            // 5, falls through to the ID list.
            arg = bundle.getInt(ARG_PARAMS, SIGN);
        }

        // The generated items are copied into a fresh list, which the adapter then keeps.
        List<SizeItem> items = new ArrayList<>();
        if (arg == SIGN) {
            items.addAll(Data.genSigns());
        } else {
            items.addAll(Data.genIDs());
        }

        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SizeAdapter(items);
        mList.setAdapter(adapter);

    }

}
