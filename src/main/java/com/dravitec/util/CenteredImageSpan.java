/*
 * Draws an ImageSpan's image so its vertical middle lines up with the middle of the text's
 * ascent-to-descent band, not with the baseline. Only draw is overridden, so the span's size still
 * comes from ImageSpan.
 */
package com.dravitec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的 ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    /**
     * 图片中线对齐文字 ascent 与 descent 的中线
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so with y=100, ascent=-30 and descent=10 the text middle is
        // 100-10=90. A 40px-tall image (bounds bottom 40) then starts at 90-20=70.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
