/*
 * Binds a list of `SizeItem` into `size_item_layout` rows, each showing a title and a size. The
 * list is kept by reference, so any change to it needs the matching notify call before the rows
 * update. Each holder looks up its two text views once, and every bind only sets their text.
 */
package com.belbero.yyc.v2.fragment.fav;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belbero.yyc.R;

import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.VH> {


    private List<SizeItem> sizeItemList;

    public SizeAdapter(List<SizeItem> sizeItemList) {
        this.sizeItemList = sizeItemList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_item_layout, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SizeItem item = sizeItemList.get(position);
        holder.title.setText(item.title);
        holder.size.setText(item.size);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so `onBindViewHolder` is never reached with it.
        return sizeItemList == null ? 0 : sizeItemList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView title;
        TextView size;

        /**
         * The lookups happen once per holder, not on every bind.
         */
        VH(View v) {
            super(v);

            title = v.findViewById(R.id.size_item_title);
            size = v.findViewById(R.id.size_item_size);
        }
    }

}
