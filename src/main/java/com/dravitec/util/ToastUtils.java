/*
 * Shows short toasts, centred on screen, with custom views. Two loading variants wrap the text,
 * taken from a string resource or a literal, in a padded white label over a semi-transparent
 * background. The icon variant inflates a layout that holds an image and a text.
 */
package com.dravitec.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.R;

/**
 * Silences lint's check for toasts that are created without show; each method here calls show
 * after setting its view.
 */
@SuppressLint("ShowToast")
public class ToastUtils {

    public static void showLoadingToast(Context context, int msgId) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.dialog_loading_bg);
        // An alpha of 200 out of 255 leaves the background about 78 percent opaque.
        linearLayout.getBackground().setAlpha(200);
        TextView txt = new TextView(context);
        txt.setText(context.getString(msgId));
        txt.setTextColor(Color.WHITE);
        int padding = DensityUtil.dip2px(context, 10);
        txt.setPadding(padding, padding, padding, padding);
        // makeText only provides the toast object; setView below replaces its default view, so the
        // text on screen is the one in txt.
        final Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        linearLayout.addView(txt);
        toast.setView(linearLayout);
        toast.show();
    }

    public static void showLoadingToast(Context context, String message) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.dialog_loading_bg);
        linearLayout.getBackground().setAlpha(200);
        TextView txt = new TextView(context);
        txt.setText(message);
        txt.setTextColor(Color.WHITE);
        int padding = DensityUtil.dip2px(context, 10);
        txt.setPadding(padding, padding, padding, padding);
        // As above, the message given to makeText is not what is displayed; txt carries it.
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        linearLayout.addView(txt);
        toast.setView(linearLayout);
        toast.show();
    }

    public static void showIconToast(Context context, String message, int resId) {
        Toast toast = new Toast(context);

        // The layout must contain views with the ids imageView and textView, because both are used
        // without null checks.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        ImageView imageView = (ImageView) toastRoot.findViewById(R.id.imageView);
        TextView textView = (TextView) toastRoot.findViewById(R.id.textView);
        imageView.setImageResource(resId);

        textView.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }
}
