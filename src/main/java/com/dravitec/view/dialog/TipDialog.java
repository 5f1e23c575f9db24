/*
 * A two-button confirmation dialog whose message text comes from the constructor. Either button
 * first notifies the optional ITipDialogListener and then dismisses, and show() sets a window
 * animation before showing.
 */
package com.dravitec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitec.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    private String mContent = "";
    private TextView mTitle;
    private TextView mTvLeft = null;
    private TextView mTvRight = null;
    private ITipDialogListener mListener;
    private TextView mSLine = null;
    private TextView mTxtAgree;

    public TipDialog(Context context, String content) {
        super(context, R.style.CustomDialogStyle);
        mContent = content;
    }

    /**
     * Left and right behave the same apart from the listener method called; the dialog closes even
     * when no listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left:
                if (mListener != null) {
                    mListener.clickLeft();
                }
                dismiss();
                break;
            case R.id.dialog_right:
                if (mListener != null) {
                    mListener.clickRight();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * All views are looked up here, so the setters that use them without a null check (texts,
     * title, setShow) work only after the dialog has been shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_layout_tip_dialog);
        TextView mTxtMsg = (TextView) findViewById(R.id.dialog_tv);
        mTxtMsg.setText(mContent);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mTitle = (TextView) findViewById(R.id.dialog_hint);
        mTvLeft = (TextView) findViewById(R.id.dialog_left);
        mTvRight = (TextView) findViewById(R.id.dialog_right);
        mTxtAgree = (TextView) findViewById(R.id.dialog_agree);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

    }

    /**
     * The null checks make a call before onCreate do nothing rather than throw; the visibility is
     * not remembered for later.
     */
    public void setLeftButtonVisible(boolean visible) {
        if (mTvLeft != null) {
            mTvLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mSLine != null) {
            mSLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftText(String txt) {
        mTvLeft.setText(txt);
    }

    public void setListener(ITipDialogListener listener) {
        this.mListener = listener;
    }

    public void setRightButtonVisible(boolean visible) {
        if (mTvRight != null) {
            mTvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mSLine != null) {
            mSLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightText(String txt) {
        mTvRight.setText(txt);
    }

    /**
     * Reveals the dialog_agree view, which keeps whatever visibility its layout gives it until
     * this is called.
     */
    public void setShow() {
        mTxtAgree.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String txt) {
        this.mTitle.setText(txt);
    }

    public interface ITipDialogListener {
        public void clickLeft();

        public void clickRight();
    }

    @Override
    public void show() {
        // The animation is set on the window before super.show() so it applies to this showing.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        super.show();
    }
}
