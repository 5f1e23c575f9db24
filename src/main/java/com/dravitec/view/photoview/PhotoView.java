/*
 * Shows a drawable that can be pinched between 1x and 3x and, once zoomed, dragged and flung.
 * Three matrices work together: baseMatrix fits the drawable into the view, suppMatrix holds the
 * gesture zoom and pan, and drawMatrix is their product handed to the ImageView. Touches go to the
 * inner DragScaleDetector, which calls back onScale, onDrag and onFling. Every change to
 * suppMatrix ends in applyMatrix, which pulls the image back to the view edges before showing it.
 * A new drawable clears the gesture transform, and a size change recomputes the fit.
 */
package com.dravitec.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.dravitec.view.photoview.gestures.GestureDetector;
import com.dravitec.view.photoview.gestures.OnGestureListener;

/**
 * 可缩放的图片：双指缩放（1 到 3 倍），放大后可拖动和甩动。图片先按 FIT_CENTER 摆好，
 * 手势的缩放与平移叠加在它上面，并且不会把图片拖出边界。
 */
public class PhotoView extends ImageView implements OnGestureListener {

    private static final float MAX_SCALE = 3.0f;

    /** 图片按 FIT_CENTER 放进控件的矩阵 */
    private final Matrix baseMatrix = new Matrix();
    /** 手势叠加的缩放与平移 */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDisplayRect and applyMatrix to hold the base transform followed
     * by the gesture transform.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Buffer for reading suppMatrix entries, so getScale allocates nothing per call.
     */
    private final float[] values = new float[9];

    private final GestureDetector detector;
    private final OverScroller scroller;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to the superclass directly, because this class's own setScaleType ignores every
        // call.
        super.setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        detector = new DragScaleDetector(context);
        detector.setOnGestureListener(this);
    }

    /**
     * 手势缩放靠 MATRIX 实现，这里只接受 FIT_CENTER 作为初始摆放方式
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call setImageDrawable, for example for a src attribute,
        // before this class's field initializers have run, so the matrices may still be null here.
        if (suppMatrix == null) {
            return;
        }
        // A new image starts back at 1x with no pan.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** 当前缩放倍数（1 为原始的 FIT_CENTER） */
    public float getScale() {
        suppMatrix.getValues(values);
        // Only the x scale is read; onScale always applies equal x and y factors, and translations
        // leave this entry unchanged.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops a running fling so the new gesture starts from where the image currently is.
            scroller.forceFinished(true);
            // The parent is kept out of the gesture by default, and the check below hands it back
            // when the image is not zoomed.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        detector.onTouchEvent(event);
        // 未放大时把横向滑动交还给外层的 ViewPager
        if (!detector.isScaling() && getScale() <= 1.0f) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The fling's allowed range keeps the edges covered: a rect from -200 to 900 in a 600-wide
        // view allows x offsets from 600 - 900 = -300 up to 200.
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // 平移量的可用范围：图片边缘不离开控件边缘
        scroller.fling(0, 0, Math.round(velocityX), Math.round(velocityY),
                Math.round(Math.min(0, getWidth() - rect.right)), Math.round(Math.max(0, -rect.left)),
                Math.round(Math.min(0, getHeight() - rect.bottom)), Math.round(Math.max(0, -rect.top)));
        // The fling starts at 0,0, so each frame adds only the change in scroller position since
        // the previous frame; the runnable reposts itself until the scroller finishes or a new
        // touch stops it.
        postOnAnimation(new Runnable() {
            int lastX = 0;
            int lastY = 0;

            @Override
            public void run() {
                if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                    return;
                }
                suppMatrix.postTranslate(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
                lastX = scroller.getCurrX();
                lastY = scroller.getCurrY();
                applyMatrix();
                postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The product is clamped rather than the factor: at scale 2.5 a pinch factor of 1.5 gives
        // target 3, so the factor actually applied is 1.2.
        float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        // Scaling around the focus point keeps the pinched spot under the fingers, and applyMatrix
        // then undoes any shift past the edges.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or intrinsic dimensions, baseMatrix stays the
        // identity.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Fits the drawable into a rectangle the size of the padded area, keeping its aspect
            // ratio and centring it.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // Maps the drawable's intrinsic bounds through the base and gesture transforms to find
        // where it appears on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** 把平移收回边界内（比控件小的一边居中），然后显示 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The corrections are added to suppMatrix itself, so the clamped pan carries into the
            // next gesture.
            float dx = clampShift(rect.left, rect.right, getWidth());
            float dy = clampShift(rect.top, rect.bottom, getHeight());
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float clampShift(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // Content no longer than the view is centred: length 400 in a 600 view starting at 50
            // shifts by (600 - 400) / 2 - 50 = 50.
            return (size - length) / 2 - start;
        }
        // Longer content may not show a gap: a start edge at 30 moves back by 30, and an end edge
        // short of the view is pushed out to meet it.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * 手势识别：双指缩放交给 ScaleGestureDetector，单指移动超过触摸阈值后算拖动，抬起时按速度算甩动
     */
    private static class DragScaleDetector implements GestureDetector {

        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minFlingVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private boolean dragging;
        private float lastX;
        private float lastY;

        DragScaleDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Degenerate factors are skipped so the matrix is never scaled by NaN or
                    // infinity.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            // 多指时以各指的平均位置作为拖动点，避免抬起一指时图片跳动
            float x = 0;
            float y = 0;
            int count = ev.getPointerCount();
            boolean pointerUp = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
            // On ACTION_POINTER_UP the lifting pointer is still part of the event, so it is left
            // out of the sum and the divisor below is reduced by one.
            int skipIndex = pointerUp ? ev.getActionIndex() : -1;
            for (int i = 0; i < count; i++) {
                if (i == skipIndex) {
                    continue;
                }
                x += ev.getX(i);
                y += ev.getY(i);
            }
            int div = pointerUp ? count - 1 : count;
            x /= div;
            y /= div;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // The anchor is reset whenever the pointer count changes, so the jump in the
                    // average position is not taken as a drag.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        // Until dragging starts the anchor stays where the gesture or the last
                        // pointer change began, so movement is measured from there and small
                        // jitter never counts.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        // During a pinch, moves still advance the anchor and feed the velocity
                        // tracker but are not turned into drags.
                        if (!isScaling()) {
                            listener.onDrag(dx, dy);
                        }
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // Velocity is in pixels per second, and a fling needs either axis to reach
                        // the system minimum.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity();
                        float vy = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, vx, vy);
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_UP falls through to here, so both up and cancel end the drag and
                    // return the tracker to its pool.
                    dragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }
    }
}
