/*
 * Draws a round progress ring: a light gray circle, a green arc going clockwise from the top that
 * covers progress / max of the circle, and the whole percentage as text in the middle. setMax and
 * setProgress store the value and post a redraw, which can be requested from any thread.
 */
package com.dravitec.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上按 progress / max 画出绿色圆弧，中间显示百分比
 */
public class MyRoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public MyRoundProgressBar(Context context) {
        this(context, null);
    }

    public MyRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All sizes come from the width alone: width 120 gives stroke 10, radius 50 and centre 60,
        // so the ring's centre line sits one stroke in from the edge.
        float stroke = getWidth() / 12f;
        float radius = getWidth() / 2f - stroke;
        float center = getWidth() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(center, center, radius, paint);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        paint.setColor(Color.rgb(0x3c, 0xb0, 0x34));
        // Sweep is in degrees from -90, the top: progress 25 of 100 sweeps 90. A max of zero or
        // less draws no arc instead of dividing by it.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Whole percent, rounded down, so 2 of 3 shows 66%.
        int percent = max > 0 ? progress * 100 / max : 0;
        // The baseline is lowered by a sixth of the radius to bring the text near the vertical
        // centre.
        canvas.drawText(percent + "%", center, center + radius / 6, paint);
    }
}
