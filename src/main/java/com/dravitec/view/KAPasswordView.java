/*
 * Implements a bottom-anchored, full-width dialog around a PasswordInputView for entering a
 * six-character password. The dialog listens to the input's changes and passes the password to its
 * IPasswordDialogListener once six characters are entered. The close button dismisses the dialog,
 * and the forget button only notifies the listener. clear() resets the input so the caller can ask
 * again after a rejected password.
 */
package com.dravitec.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dravitec.R;

public class KAPasswordView extends AlertDialog implements View.OnClickListener, PasswordInputView.OnPasswordChangedListener {

    PasswordInputView passwordInputView;

    /**
     * Views are looked up in onCreate, so passwordInputView stays null until the dialog is first
     * shown.
     */
    public KAPasswordView(Context context) {
        super(context, R.style.action_sheet);
    }

    public KAPasswordView(Context context, int themeResId) {
        super(context, R.style.action_sheet);
    }

    private void initView() {
        passwordInputView = (PasswordInputView) findViewById(R.id.password_input_view);
        // The dialog registers itself so that onChanged receives every edit made to the password.
        passwordInputView.setListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.dialog_forget).setOnClickListener(this);
        // Focus on the input, together with the always-visible soft input mode set in onCreate,
        // brings up the keyboard when the dialog opens.
        passwordInputView.requestFocus();
    }

    public void clear() {
        // The null check covers a clear() call made before onCreate has found the view.
        if (passwordInputView != null) {
            passwordInputView.clearPassword();
        }
    }

    public interface IPasswordDialogListener {
        void OnPasswordInputOver(String password);

        void OnPasswordForget();
    }

    @Override
    public void onChanged(String password) {
        // Fires whenever an edit leaves exactly six characters, and shorter input is ignored; the
        // dialog does not close itself, so the listener decides what happens next.
        if (password.length() == 6) {
            if (listener != null) {
                listener.OnPasswordInputOver(password);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // Dismiss only runs while the dialog is showing.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.dialog_forget:
                if (listener != null) {
                    listener.OnPasswordForget();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_dialog_password);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must come after setContentView, otherwise findViewById returns null.
        initView();
    }

    /**
     * The listener may be null; both callbacks check it before calling.
     */
    IPasswordDialogListener listener;

    public void setListener(IPasswordDialogListener listener) {
        this.listener = listener;
    }
}
