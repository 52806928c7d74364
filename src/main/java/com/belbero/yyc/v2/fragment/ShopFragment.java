/*
 * Shows a two-column grid of shop entries taken from `ShopItem.getAllItem()`. Tapping an entry
 * opens a confirmation dialog, and confirming fires a VIEW intent at that entry's `path`.
 * `onViewCreated` connects the grid to `ShopAdapter` and then changes the screen depending on its
 * host. Inside `ShopListActivity` it sets a title, hides `inner_view` and adds a back button; in
 * any other host it shows `inner_view`. The adapter reads the static list again on every count and
 * bind call, so both calls must see the same list.
 */
package com.belbero.yyc.v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belbero.yyc.R;
import com.belbero.yyc.model.ShopItem;
import com.belbero.yyc.v2.ShopListActivity;
import com.belbero.yyc.v2.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ShopFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected View onCreateView() {
        // The layout is inflated with a null parent, so the root's XML layout parameters are not
        // resolved against a container; `BaseFragment` receives the bare view.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_shop, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        QMUITopBarLayout topbar = view.findViewById(R.id.mine_topbar);
        View innerView = view.findViewById(R.id.inner_view);
        RecyclerView shopList = view.findViewById(R.id.rv_list);

        // Two columns, so each entry takes half the width and consecutive positions fill a row
        // left to right.
        shopList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        shopList.setAdapter(new ShopAdapter(getActivity()));

        // The host activity decides the screen's appearance: a stand-alone shop list gets its own
        // title bar with a back button, while other hosts keep `inner_view` visible.
        if (getActivity() instanceof ShopListActivity) {
            topbar.setTitle("打印店");
            innerView.setVisibility(View.GONE);
            topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back is delegated to the host activity rather than to a fragment back stack.
                    getActivity().onBackPressed();
                }
            });
        } else {
            innerView.setVisibility(View.VISIBLE);

        }
    }

    public static class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopHolder> {

        private Context context;

        public ShopAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
            return new ShopHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShopHolder holder, int position) {
            // The position indexes straight into the list returned by `getAllItem()`, so that list
            // must keep the same size and order as when `getItemCount` was read.
            holder.initView(ShopItem.getAllItem().get(position));
        }

        @Override
        public int getItemCount() {
            return ShopItem.getAllItem().size();
        }

        public static class ShopHolder extends RecyclerView.ViewHolder {
            private View itemView;
            FrameLayout adLayout;

            public ShopHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
            }

            /**
             * Called on every bind, so the views are looked up again and the click listener is
             * replaced each time; a recycled row therefore always acts on its latest item.
             */
            public void initView(ShopItem shopItem) {
                TextView text = itemView.findViewById(R.id.tv_name);
                text.setText(shopItem.name);

                ImageView shopImg = itemView.findViewById(R.id.iv_shop);
                // Glide ties the request to the `ImageView`, decodes the icon as a bitmap and
                // rounds its corners with a 6-pixel radius.
                Glide.with(shopImg).asBitmap()
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                        .load(shopItem.icon)
                        .into(shopImg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the confirm action leaves the app; cancel just closes the dialog.
                        new QMUIDialog.MessageDialogBuilder(view.getContext())
                                .setMessage("是否打开外部应用淘宝？")
                                .addAction(new QMUIDialogAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }))
                                .addAction(new QMUIDialogAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // The dialog is dismissed before the launch, so it is
                                        // closed whether or not the launch succeeds.
                                        dialog.dismiss();
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            // The item's `path` is parsed as given, with no scheme
                                            // check, and becomes the data of the VIEW intent.
                                            intent.setData(Uri.parse(shopItem.path));
                                            itemView.getContext().startActivity(intent);
                                        } catch (Exception e) {
                                            // Any exception from building or starting the intent
                                            // ends here, including `ActivityNotFoundException`
                                            // when no app can handle the URI.
                                            Toast.makeText(itemView.getContext(), "需要安装淘宝App", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }))
                                .create().show();
                    }
                });
            }
        }
    }

}
