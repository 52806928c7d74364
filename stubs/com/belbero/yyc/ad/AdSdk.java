package com.belbero.yyc.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Plain stand-in for the ad SDK the app shows its ads through: it shows no ad, and ads are
 * reported off.
 */
public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void showNewInter(Activity activity) {
    }

    public void showInterAd(Activity activity) {
    }

    public void showReward(Activity activity) {
    }

    public void showBanner(Activity activity, ViewGroup container) {
    }

    public boolean isAdOpen() {
        return false;
    }
}
