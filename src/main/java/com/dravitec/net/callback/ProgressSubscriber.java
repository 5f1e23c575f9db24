/*
 * Deprecated subscriber that hands results and errors to a ResultListener while showing a loading
 * dialog through a ProgressHandler. onStart posts a show message, and onCompleted or onError posts
 * a dismiss message. Errors are turned into ApiException first: an ApiException passes through
 * unchanged, a timeout or connection failure toasts a network-check message and becomes code 1000,
 * and anything else silently becomes code 1000. Both listener calls are skipped when the listener
 * is null.
 */
package com.dravitec.net.callback;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

import com.dravitec.net.ApiException;
import com.dravitec.net.progress.CancelListener;
import com.dravitec.net.progress.ProgressHandler;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 类描述：弃用，一个Subscriber订阅者，网络请求&显示/隐藏加载框
 */

@Deprecated
public class ProgressSubscriber<T> extends Subscriber<T> implements CancelListener {

    private ResultListener listener;

    //上下文,用于弹出Toast
    private Context context;

    //用于显示和隐藏加载框
    private ProgressHandler progressHandler;


    public ProgressSubscriber(ResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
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
            // Nulling the handler keeps the dismiss message from being sent twice when both
            // onError and onCompleted run, and it stops later show requests.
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

    /**
     * 错误
     */
    @Override
    public void onError(Throwable e) {
        // Example trace: a SocketTimeoutException shows the toast and the listener receives
        // ApiException(1000), while an ApiException with code 5 reaches the listener as the same
        // object.
        ApiException apiException = null;
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "请检查您的网络状态", Toast.LENGTH_SHORT).show();
            apiException = new ApiException(1000);
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "请检查您的网络状态", Toast.LENGTH_SHORT).show();
            apiException = new ApiException(1000);
        } else {
            apiException = new ApiException(1000);
        }
        if (listener != null) {
            listener.onError(apiException);
        }
        // The dismiss is posted after the listener returns, so the dialog is still up while the
        // listener handles the error.
        dismissProgress();
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void cancel() {

    }
}
