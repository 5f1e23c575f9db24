/*
 * Shows or hides the soft keyboard through InputMethodManager. Hiding needs only the window token
 * of any view in the window, while showing needs the target view to have focus first.
 */
package com.dravitec.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {

    /**
     * 隐藏该 Activity 窗口上的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // The decor view belongs to the activity's window, so its token works whichever view has
        // focus.
        hideKeyboard(activity, activity.getWindow().getDecorView());
    }

    /**
     * 隐藏 view 所在窗口上的软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 also hides a keyboard the user opened explicitly. A view that isn't attached has
        // no token, and then nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * show 为 true 时让 view 获得焦点并弹出软键盘，否则隐藏
     */
    public static void toggleKeyboard(boolean show, View view, Context context) {
        if (show) {
            // Focus comes first because showSoftInput acts on the view that currently has input
            // focus.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request the system may decline, for example when a hardware
            // keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            hideKeyboard(context, view);
        }
    }
}
