/*
 * Draws a string wrapped to nearly the screen width in 18dp text, in a fixed colour over a filled
 * background. setText stores the text and requests layout. onMeasure sets the width to the screen
 * width minus 30 px, splits the text into lineTexts through autoSplit and sizes the height from
 * the slot count. onDraw then draws each non-empty line, so text must be set before the first
 * measure.
 */
package com.dravitec.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.dravitec.R;

import java.util.Arrays;

@SuppressLint("DrawAllocation")
public class InnerView extends View {
    private String txt; // 需要绘制的文字
    private String[] lineTexts; // 每行所需要输出到屏幕的数据
    private int width;
    /**
     * Computed in onMeasure from the line slot count.
     */
    private int heigth;
    private Paint mPaint = new Paint();

    public InnerView(Context context) {
        super(context, null);
        setWillNotDraw(false);
        init();
    }

    public InnerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        init();
    }

    public InnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        init();
    }


    /**
     * 功能描述：将所需要绘制的文字按照既定的宽度分隔成行文字
     *
     * @param txtStr 需要绘制的文字
     * @param paint  设置绘制文字的Paint
     */

    private void autoSplit(String txtStr, Paint paint) {
        int i = 1; // 当前行的结束位置
        int count = 0; // 用于统计共包含的行数
        int length = txtStr.length();
        float all_w = paint.measureText(txtStr); // 全部文字所占的宽度
        if (all_w <= width) {
            lineTexts = new String[1];
            lineTexts[0] = txtStr;
        }
        // Slot count is ceil(total / width) + 1, e.g. 250 px at width 100 gives 4. Unused slots
        // stay null and onDraw skips them; lines that fall short of the width can need more, and
        // the array then grows by one slot per extra line.
        lineTexts = new String[(int) Math.ceil(all_w / width) + 1];
        float single_w = 0.0F; // 单个字所占的宽度
        int start = 0;
        // Walks one character at a time. Before index i, a line is cut when the width of
        // start..i-1 plus the width of the character at i would exceed width. With width 100 and
        // 30 px characters, i=2 gives 60+30 and no cut, and i=3 gives 90+30=120, which cuts off a
        // three-character line.
        while (start < length) {
            // Once i reaches the end, single_w keeps the last character's width.
            if (i < length) {
                single_w = paint.measureText(txtStr, i, i + 1);
            }
            if (paint.measureText(txtStr, start, i) + single_w > width) {
                // 如果当前所需要显示的宽度大于预定的宽度则进行分割
                if (count == lineTexts.length - 1) {
                    lineTexts = Arrays.copyOf(lineTexts, lineTexts.length + 1);
                }
                lineTexts[count++] = (String) txtStr.subSequence(start, i);
                start = i;
            }
            // Whatever is left from start to the end becomes the final line.
            if (i == length) {
                lineTexts[count] = (String) txtStr.subSequence(start, i);
                break;
            }
            i++;
        }
    }

    // 绘制的初始化
    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(getContext().getResources().getColor(R.color.color_3876C1));
        mPaint.setStyle(Paint.Style.STROKE);
        // Converts 18dp to pixels for the current display.
        this.mPaint.setTextSize(getRawSize(TypedValue.COMPLEX_UNIT_DIP, 18));
    }

    /**
     * Falls back to system resources when no context is available.
     */
    public float getRawSize(int unit, float size) {
        Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();

        } else {
            r = c.getResources();
        }
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getContext().getResources().getColor(R.color.color_3EC381));

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The first baseline sits one text height down, and each drawn line adds leading plus
        // height.
        float off = textHeight;
        for (String str : this.lineTexts) {
            // Skips the null slots left over in lineTexts.
            if (!TextUtils.isEmpty(str)) {
                canvas.drawText(str, 0, off, this.mPaint);
                off += (fm.leading + textHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, 5, 10, 5, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The context must be an Activity, because the screen size comes from its window manager.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The width ignores the measure specs and always follows the screen width.
        this.width = metric.widthPixels - 30;
        // txt must be set by setText before measuring.
        autoSplit(this.txt, this.mPaint);

        // If the last slot holds text, the height is (slots + 1) × text height + 5; otherwise it
        // is slots × text height + 10. For example, three slots at 24 px with the last filled
        // gives 4 × 24 + 5 = 101.
        if (!TextUtils.isEmpty(this.lineTexts[this.lineTexts.length - 1])) {
            heigth = (int) ((this.lineTexts.length + 1) * (this.mPaint.getFontMetrics().descent - this.mPaint.getFontMetrics().ascent)) + 5;
        } else {
            heigth = (int) ((this.lineTexts.length) * (this.mPaint.getFontMetrics().descent - this.mPaint.getFontMetrics().ascent)) + 10;
        }
        setMeasuredDimension(width, heigth);
    }

    // 设置控件显示的数据

    public void setText(CharSequence sequence) {
        // sequence must be non-null.
        this.txt = sequence.toString();
        // the lines are split in onMeasure
        requestLayout();
        invalidate();
    }
}
