/*
 * Turns an EditText into a six-digit PIN entry. The constructor allows only numeric password input
 * of at most six characters, hides the cursor and adds a TextWatcher that passes the full text to
 * the listener after each edit. onDraw replaces normal text drawing with one outlined rectangle
 * split into six cells, with a filled dot in each of the first N cells, where N is the current
 * text length.
 */
package com.dravitec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit password field drawn as a row of six boxes with a dot for each digit typed. The
 * listener hears the whole password after every change, including clearPassword().
 */
public class PasswordInputView extends EditText {

    public interface OnPasswordChangedListener {
        void onChanged(String password);
    }

    private static final int PASSWORD_LENGTH = 6;

    private OnPasswordChangedListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one pixel per density unit, so the border is 1dp wide.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#BBBBBB"));
        dotPaint.setColor(Color.parseColor("#323232"));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters, so the dots fit the six boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is reported while no listener has been set.
                if (listener != null) {
                    listener.onChanged(s.toString());
                }
            }
        });
    }

    public void setListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the field.
     */
    public void clearPassword() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed text itself is never drawn, only the boxes and dots.
        float half = borderPaint.getStrokeWidth() / 2;
        // Example: at density 2, half is 1, so a view 302 px wide has boxes (302 − 2) / 6 = 50 px
        // wide.
        float boxWidth = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        float height = getHeight();
        // Moving the rectangle in by half the stroke keeps the whole border line inside the view.
        rect.set(half, half, getWidth() - half, height - half);
        canvas.drawRect(rect, borderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = half + i * boxWidth;
            canvas.drawLine(x, half, x, height - half, borderPaint);
        }
        // Example: 50 px boxes in a view 60 px tall give dots with a radius of 6.25 px.
        float radius = Math.min(boxWidth, height) / 8;
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            // Box i runs from half + i·boxWidth to half + (i+1)·boxWidth, so each dot sits at the
            // centre of its box.
            canvas.drawCircle(half + (i + 0.5f) * boxWidth, height / 2, radius, dotPaint);
        }
    }
}
