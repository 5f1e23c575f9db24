/*
 * A popup that cannot take focus or touches and holds one ImageView. It plays a short
 * float-up-and-fade animation over an anchor view. setImage picks the picture. Each show() puts
 * the popup centred just above the anchor, starts an 800 ms combined translate and fade on the
 * image, and closes the popup when the animation ends.
 */
package com.dravitec.view.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dravitec.util.DensityUtil;

/**
 * 点赞的 "+1" 动画：在控件上方弹出图标，向上飘起并淡出后自动消失
 */
public class GoodView extends PopupWindow {

    private static final int DURATION = 800;

    private final Context context;
    private final ImageView imageView;

    public GoodView(Context context) {
        super(context);
        this.context = context;
        imageView = new ImageView(context);
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // Because the popup is neither focusable nor touchable, touches and keys go to the window
        // beneath it.
        setTouchable(false);
    }

    /**
     * 弹出的图标
     */
    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * 在 view 上方播放一次动画；上一次还没播完时先关掉它
     */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        }
        // The image is measured without limits so that its size is known before the popup is
        // placed.
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (view.getWidth() - imageView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so this value moves it up by the
        // anchor's height plus the image's height. Example: a 100 × 100 px anchor and a 40 × 40 px
        // image give xOff 30 and yOff −140.
        int yOff = -view.getHeight() - imageView.getMeasuredHeight();
        showAsDropDown(view, xOff, yOff);

        AnimationSet animation = new AnimationSet(true);
        // The image rises 40dp in total while it fades from opaque to transparent.
        animation.addAnimation(new TranslateAnimation(0, 0, 0, -DensityUtil.dp2px(context, 40)));
        animation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The dismiss is posted rather than run inside the callback, so it happens after
                // the current animation callback returns.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        imageView.startAnimation(animation);
    }
}
