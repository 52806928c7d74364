/*
 * Static helpers that look up an installed package through PackageManager and read its label,
 * icon, version name or version code. Each helper first rejects a blank package name. It then
 * catches NameNotFoundException, prints it and returns the same fallback it uses for a blank name:
 * "" for the name and version name, null for the icon, and -1 for the code. A null PackageInfo
 * gives null for the name and version name rather than "".
 */
package com.belbero.yyc.v2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUtil {

    /**
     * Counts null, zero-length and all-whitespace strings (for example " \t") as blank. A single
     * non-whitespace character makes it return false.
     */
    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getAppName(Context context, String packageName) {
        if (isSpace(packageName)) return "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Flags of 0 ask for no optional data, which is enough because only base fields are
            // read here.
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if (isSpace(packageName)) return null;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppVersionName(final Context context, final String packageName) {
        if (isSpace(packageName)) return "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static int getAppVersionCode(final Context context, final String packageName) {
        if (isSpace(packageName)) return -1;
        try {
            // Unlike the other three helpers, this one uses the given context's PackageManager
            // rather than the application context's.
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
