package com.belbero.yyc.v2.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * One Toast is shared, so a new message replaces the text of the existing one. It is made on
     * the application context, so it keeps no activity alive.
     */
    private static Toast sToast;

    /**
     * 显示土司
     *
     * @param activity
     * @param message
     */
    public static void showToast(Activity activity, String message) {
        if (sToast == null) {
            sToast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
        }

        // Calls from a thread not named "main" are posted to the UI thread through the given
        // activity.
        if ("main".equals(Thread.currentThread().getName())) {
            sToast.show();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sToast.show();
                }
            });
        }
    }

}
