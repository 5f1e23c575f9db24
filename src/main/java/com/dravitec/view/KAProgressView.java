/*
 * Implements a ProgressDialog with a custom layout whose "mouse" view spins continuously while the
 * dialog is visible. onCreate builds the rotation and finds the view, show() attaches the rotation
 * after the dialog appears, and dismiss() stops it and closes the dialog, falling back to cancel()
 * if closing throws.
 */
package com.dravitec.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dravitec.R;

public class KAProgressView extends ProgressDialog {
    Animation operatingAnim;
    View mouse;


    public KAProgressView(Context context) {
        super(context, R.style.ka_progress_view);
    }

    private void init() {
        // Rotating from 360 to 0 degrees around the view's centre turns it counter-clockwise, one
        // full turn per 1500 ms, repeated forever at constant speed because of the linear
        // interpolator.
        operatingAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setDuration(1500);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // This is null if the layout has no view with this id, which the null check in dismiss
        // covers.
        mouse = findViewById(R.id.mouse);
    }

    @Override
    public void dismiss() {
        // The animation is stopped first; the null checks allow dismiss before onCreate has run.
        if (operatingAnim != null) {
            operatingAnim.reset();
        }
        if (mouse != null) {
            mouse.clearAnimation();
        }
        try {
            // Only a showing dialog is dismissed, and if that throws, cancel() is tried instead.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_progress_view);
        init();
    }

    @Override
    public void show() {
        try {
            // On the first call, super.show() runs onCreate and therefore init(), so mouse and
            // operatingAnim exist on the next line; setAnimation starts the rotation when the view
            // is next drawn.
            super.show();
            mouse.setAnimation(operatingAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
