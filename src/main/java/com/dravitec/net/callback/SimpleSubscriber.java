/*
 * Deprecated subscriber that passes each result to a ResultListener, with no loading dialog and
 * nothing done on start or completion. Errors are mapped to ApiException: an ApiException passes
 * through, a timeout or connection failure toasts a network-check message and becomes code 1000,
 * and any other throwable becomes code 1000 without a toast.
 */
package com.dravitec.net.callback;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

import com.dravitec.net.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 类描述：弃用，一个Subscriber订阅者，把网络请求结果交给回调
 */

@Deprecated
public class SimpleSubscriber<T> extends Subscriber<T> {

    private ResultListener listener;

    //上下文,用于弹出Toast
    private Context context;


    public SimpleSubscriber(ResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * 网络访问结束
     */
    @Override
    public void onCompleted() {
    }

    /**
     * 错误
     */
    @Override
    public void onError(Throwable e) {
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
        // A null listener makes errors vanish; apart from the toast for network failures, nothing
        // else reports them.
        if (listener != null) {
            listener.onError(apiException);
        }
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onStart() {
    }
}
