package com.dravitec.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Ring chart: each PieData is an arc whose sweep is its share of the sum of all values, drawn
 * clockwise from 12 o'clock in list order; the name is written in the middle, one line per
 * "\n". Nothing is drawn for the arcs while the values sum to 0.
 */
public class PieChart extends View {

    /**
     * The list is kept as given and re-summed on every draw, so changes to it show after the next
     * invalidate().
     */
    private List<PieData> datas;
    private String name;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#323232"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setDatas(List<PieData> datas) {
        this.datas = datas;
        invalidate();
    }

    public void setName(String name) {
        this.name = name;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        float size = Math.min(width, height);
        // The ring is a sixth of the chart's size thick.
        float ringWidth = size / 6f;
        // The stroke is centred on the oval, so the radius leaves half a ring on each side. For
        // example, size 600 gives ring 100 and radius 250, so the outer edge sits at 300, the half
        // size.
        float radius = (size - ringWidth) / 2f;

        float total = 0;
        if (datas != null) {
            for (PieData data : datas) {
                total += data.getValue();
            }
        }
        // Requiring total > 0 also keeps the sweep division below from dividing by zero.
        if (total > 0) {
            arcPaint.setStrokeWidth(ringWidth);
            oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // -90 degrees is 12 o'clock, and positive sweeps run clockwise.
            float startAngle = -90f;
            for (PieData data : datas) {
                // For example, values 1 and 3 give sweeps of 90 and 270 degrees, which together
                // close the ring.
                float sweep = data.getValue() / total * 360f;
                arcPaint.setColor(data.getColor());
                canvas.drawArc(oval, startAngle, sweep, false, arcPaint);
                startAngle += sweep;
            }
        }

        if (name != null) {
            // split drops trailing empty strings, so a trailing "\n" adds no blank line.
            String[] lines = name.split("\n");
            float lineHeight = textPaint.getFontSpacing();
            // Baseline of the first line, so the block of lines is centred vertically.
            float y = centerY - lineHeight * (lines.length - 1) / 2f
                    - (textPaint.ascent() + textPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, centerX, y, textPaint);
                y += lineHeight;
            }
        }
    }
}
