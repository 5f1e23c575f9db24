package com.dravitec.net.callback;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

import com.dravitec.net.ApiException;
import com.dravitec.util.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 类描述：订阅者，弹出Toast错误信息(网络错误信息无法精确)
 */

public abstract class ToastErrorSubscriber<T> extends Subscriber<T> {

    //上下文,用于弹出Toast
    private Context context;


    public ToastErrorSubscriber(Context context) {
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
    public final void onError(Throwable e) {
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
        // A timeout or refused connection can produce two toasts here: the network hint and then
        // showError's own.
        showError(apiException);
    }

    /**
     * 显示访问错误
     */
    public void showError(ApiException apiException){
        // ApiException carries only its code, so getMessage() is null: there is no text to toast,
        // and an empty toast would only stand in front of the screen's own message.
        if (apiException.getMessage() != null) {
            ToastUtils.showLoadingToast(context,apiException.getMessage());
        }
    }
}
