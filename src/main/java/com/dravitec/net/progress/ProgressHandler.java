/*
 * Handler that opens and closes a KAProgressView in response to SHOW_PROGRESS and DISMISS_PROGRESS
 * messages. Subscribers post these messages, and the messages run on the Looper thread the handler
 * was bound to when it was built. At most one view is held at a time, and a user cancel of the
 * dialog is forwarded to the CancelListener given in the constructor.
 */
package com.dravitec.net.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dravitec.view.KAProgressView;

/**
 * 类描述：接收加载框的显示消息
 */

public class ProgressHandler extends Handler {

    private Context context;

    //视图
    private KAProgressView progressView;
    //回调
    private CancelListener listener;
    private boolean cancelable;


    public static final int SHOW_PROGRESS = 1;
    public static final int DISMISS_PROGRESS = 2;


    public ProgressHandler(Context context, CancelListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS:
                showProgress();
                break;
            case DISMISS_PROGRESS:
                dismissProgress();
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载进度条
     */
    private void showProgress() {
        // A second show request while a view already exists does nothing, so repeated onStart
        // calls never stack dialogs.
        if (progressView == null) {
            progressView = new KAProgressView(context);
            progressView.setCancelable(cancelable);
            if (cancelable) {
                progressView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    //监听取消
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // This callback is only registered when cancelable is true, so a
                        // non-cancelable dialog never calls the listener.
                        listener.cancel();
                    }
                });
            }
            if (!progressView.isShowing()) {
                progressView.show();
            }
        }
    }

    /**
     * 隐藏加载进度条
     */
    private void dismissProgress() {
        if (progressView != null) {
            progressView.dismiss();
            // Clearing the reference lets the next show request build a fresh dialog.
            progressView = null;
        }
    }

}
