/*
 * Adds a loading dialog to the toast-based error subscriber: onStart posts a show message to a
 * ProgressHandler, and onCompleted or any error posts a dismiss message.
 * ToastErrorSubscriber.onError is final and ends in showError, so every error reaches the override
 * here, which hides the dialog before the parent's toast logic runs. Subclasses still supply
 * onNext.
 */
package com.dravitec.net.callback;

import android.content.Context;

import com.dravitec.net.ApiException;
import com.dravitec.net.progress.CancelListener;
import com.dravitec.net.progress.ProgressHandler;

/**
 * 类描述：订阅者，弹出Toast错误信息+显示/隐藏加载框
 */

public abstract class BaseProgressSubscriber<T> extends ToastErrorSubscriber<T> implements CancelListener{

    private Context context2;

    //用于显示和隐藏加载框
    private ProgressHandler progressHandler;

    public BaseProgressSubscriber(Context context) {
       super(context);
        context2 = context;
        //初始化监听
        progressHandler = new ProgressHandler(context, this, true);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(ProgressHandler.SHOW_PROGRESS).sendToTarget();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(ProgressHandler.DISMISS_PROGRESS).sendToTarget();
            // Dropping the handler means the dismiss message goes out at most once, and any later
            // showProgress call does nothing.
            progressHandler = null;
        }
    }

    /**
     * 网络访问结束
     */
    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void showError(ApiException apiException) {
        dismissProgress();
        super.showError(apiException);
    }
}
