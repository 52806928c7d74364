/*
 * Hosts the app's QMUI fragment screen, which starts on HomeFragment. On each creation it
 * initializes the Umeng analytics SDK and asks the ad SDK to show an interstitial ad.
 */
package com.belbero.yyc.v2;

import android.os.Bundle;

import com.belbero.yyc.R;
import com.belbero.yyc.ad.AdSdk;
import com.belbero.yyc.v2.base.BaseFragmentActivity;
import com.belbero.yyc.v2.fragment.HomeFragment;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.umeng.commonsdk.UMConfigure;

/**
 * The annotation picks HomeFragment as the first fragment the QMUI fragment activity shows.
 */
@DefaultFirstFragment(HomeFragment.class)
public class MainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below runs again whenever the activity is recreated, for example after a
        // rotation, so the ad request repeats too.
        super.onCreate(savedInstanceState);

        //umeng
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "huawei免费证件照相", 1, null);
        
        // 显示插屏广告
        AdSdk.getInstance().showNewInter(this);
    }
    
    private void showInterstitialAdWhenExit() {
    }

    @Override
    public void onBackPressed() {
        // 调用父类方法完成正常的返回操作
        super.onBackPressed();
    }

    @Override
    public int getContextViewId() {
        // QMUI places its fragments in the view with this id.
        return R.id.zjz;
    }
}
