/*
 * Fragment screen that opens on ShopFragment and places its fragments in the R.id.shop container.
 */
package com.belbero.yyc.v2;

import com.belbero.yyc.R;
import com.belbero.yyc.v2.base.BaseFragmentActivity;
import com.belbero.yyc.v2.fragment.ShopFragment;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;

@DefaultFirstFragment(ShopFragment.class)
public class ShopListActivity extends BaseFragmentActivity {

    @Override
    public int getContextViewId() {
        return R.id.shop;
    }
}
