package com.belbero.yyc;

/**
 * Pages the app shows.
 */
public class UrlConst {
    public static String getAppPrivacy() {
        return "file:///android_asset/privacy.html";
    }
}
