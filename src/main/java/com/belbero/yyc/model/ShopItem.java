/*
 * Lists the fixed print shops the app offers. Each has a display name, a drawable resource id for
 * its picture, and a search link the app opens.
 */
package com.belbero.yyc.model;

import com.belbero.yyc.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A print shop: its name, its picture and the Taobao link it opens.
 */
public class ShopItem {
    /**
     * The list is built once and wrapped as unmodifiable, so every caller of getAllItem shares the
     * same four objects, and adding or removing items throws UnsupportedOperationException.
     */
    private static final List<ShopItem> ALL = Collections.unmodifiableList(Arrays.asList(
            new ShopItem("证件照冲印", R.drawable.shop_1, "taobao://s.taobao.com/search?q=%E8%AF%81%E4%BB%B6%E7%85%A7%E5%86%B2%E5%8D%B0"),
            new ShopItem("照片冲印", R.drawable.shop_2, "taobao://s.taobao.com/search?q=%E7%85%A7%E7%89%87%E5%86%B2%E5%8D%B0"),
            new ShopItem("相纸打印", R.drawable.shop_3, "taobao://s.taobao.com/search?q=%E7%9B%B8%E7%BA%B8%E6%89%93%E5%8D%B0"),
            new ShopItem("证件照排版打印", R.drawable.shop_4, "taobao://s.taobao.com/search?q=%E8%AF%81%E4%BB%B6%E7%85%A7%E6%89%93%E5%8D%B0")));

    public String name;
    public int icon;
    public String path;

    public ShopItem(String name, int icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }

    public static List<ShopItem> getAllItem() {
        return ALL;
    }
}
