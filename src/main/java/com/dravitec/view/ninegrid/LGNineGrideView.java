/*
 * Shows up to nine images, given as URL strings, as square cells in rows of three with a 4 dp gap
 * between them. setImageDatas rebuilds the children on each call and hides the whole view for a
 * null or empty list. onMeasure then derives each cell and the view's height from the child count,
 * and onLayout places the children using the same cell formula on the laid-out width. Clicks are
 * passed on with the image's index in the list.
 */
package com.dravitec.view.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravitec.util.DensityUtil;
import com.dravitec.util.ImageLoader;

import java.util.List;

/**
 * 九宫格图片：最多 9 张，每行 3 张的正方形格子；没有图片时不占位置（GONE）
 */
public class LGNineGrideView extends FrameLayout {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * @param position 图片在列表中的下标
         */
        void onClickItem(int position, View view);
    }

    public LGNineGrideView(Context context) {
        this(context, null);
    }

    public LGNineGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DensityUtil.dp2px(context, 4);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置图片地址，多于 9 张只显示前 9 张
     */
    public void setImageDatas(List<String> urls) {
        // Old images are removed first, so each call replaces the grid rather than adding to it.
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Stops at the ninth URL, and any later entries are ignored.
        for (int i = 0; i < urls.size() && i < MAX_COUNT; i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(position, v);
                    }
                }
            });
            addView(image);
            ImageLoader.load(image, urls.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cell side comes from the offered width: with width 310 and gap 8, cell is (310 - 16)
        // / 3 = 98, and integer division may leave a pixel or two unused on the right.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        int count = getChildCount();
        // This is the ceiling of count / 3: 4 images give 2 rows and 9 give 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Height is the rows of cells plus the gaps between rows, so 2 rows of 98 with gap 8 give
        // 204, and no children give 0; the height spec is not consulted.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cell = (right - left - gap * (COLUMNS - 1)) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            // Column comes from i % 3 and row from i / 3, so the fifth image (i = 4) sits in
            // column 1, row 1.
            int x = (i % COLUMNS) * (cell + gap);
            int y = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
