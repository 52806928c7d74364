/*
 * Shows one photo size as a vertical tile with its name, pixel size and usage line. The
 * constructor builds the tile's look and finds the three text views once. setItemData fills them
 * and makes a tap open a dialog with two choices: item 0 calls the album listener and item 1 calls
 * the camera listener.
 */
package com.belbero.yyc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbero.yyc.R;
import com.belbero.yyc.model.PicSize;

/**
 * A photo size as a tile: name, pixel size and use. Tapping it offers the album or the camera.
 */
public class HomeItemView extends LinearLayout {
    private final TextView title;
    private final TextView size;
    private final TextView desc;

    public HomeItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.home_item_margin);
        // The padding is twice the home_item_margin dimension on every side.
        setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        setBackgroundColor(ContextCompat.getColor(context, R.color.item_bg));
        // This inflate form attaches view_home_item's views to this layout, so the findViewById
        // calls below find them.
        inflate(context, R.layout.view_home_item, this);
        title = findViewById(R.id.item_title);
        size = findViewById(R.id.item_size);
        desc = findViewById(R.id.item_desc);
    }

    public void setItemData(PicSize picSize, DialogInterface.OnClickListener albumListener,
                            DialogInterface.OnClickListener cameraListener) {
        title.setText(picSize.title);
        // For example, 295 and 413 show as "295×413px".
        size.setText(picSize.width + "×" + picSize.height + "px");
        desc.setText(picSize.desc);
        // The order of the choices sets which: 0 is album and 1 is camera.
        CharSequence[] choices = {getContext().getString(R.string.album), getContext().getString(R.string.camera)};
        // Each call replaces the tile's click listener, and each tap builds a new dialog. Index 0
        // goes to albumListener and any other index to cameraListener, which gets the dialog and
        // that index.
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setTitle(picSize.title)
                .setItems(choices, (dialog, which) ->
                        (which == 0 ? albumListener : cameraListener).onClick(dialog, which))
                .show());
    }
}
