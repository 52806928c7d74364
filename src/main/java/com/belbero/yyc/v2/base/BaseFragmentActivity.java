/*
 * Common QMUIFragmentActivity base for the app's fragment-hosting activities.
 */
package com.belbero.yyc.v2.base;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {
}
