/*
 * Draws white circles that drift down the view and wrap back to the top. A repeating ValueAnimator
 * is used only as a frame tick. On each tick, the wall-clock time since the last tick becomes a
 * downward step for every flake, and then the view redraws. setFlakes creates the flakes, resume
 * starts the motion and pause stops it.
 */
package com.dravitec.view.kaflake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飘落的雪花（签到成功时的动画）：setFlakes 设定数量，resume 开始飘落，pause 停下
 */
public class FlakeView extends View {
    private final List<float[]> flakes = new ArrayList<>(); // x, y（宽高的比例）, 速度（高度/秒）, 半径
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private long lastFrame;

    public FlakeView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        // The one-second cycle repeats forever. Only its update ticks are used, not the animated
        // value.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // The first tick after resume has lastFrame 0, so it moves nothing instead of
                // jumping by the whole time since the epoch.
                float seconds = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
                lastFrame = now;
                for (float[] flake : flakes) {
                    // Example: a speed of 0.5 over a 16 ms frame moves the flake 0.008 of the
                    // height.
                    flake[1] += flake[2] * seconds;
                    if (flake[1] > 1) {
                        // A wrapped flake starts again at the top with the same x and speed.
                        flake[1] = 0;
                    }
                }
                invalidate();
            }
        });
    }

    public void setFlakes(int count) {
        flakes.clear();
        for (int i = 0; i < count; i++) {
            // Speeds fall between 0.3 and 0.8 view heights per second, and radii are whole pixels
            // from 4 to 11.
            flakes.add(new float[]{random.nextFloat(), random.nextFloat(), 0.3f + random.nextFloat() * 0.5f,
                    4 + random.nextInt(8)});
        }
    }

    public void resume() {
        lastFrame = 0;
        animator.start();
    }

    public void pause() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] flake : flakes) {
            canvas.drawCircle(flake[0] * getWidth(), flake[1] * getHeight(), flake[3], paint);
        }
    }
}
