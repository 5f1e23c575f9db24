package com.dravitec.net.callback;

import com.dravitec.net.ApiException;

/**
 * 类描述：弃用，此类为网络服务的回调接口
 */

@Deprecated
public interface ResultListener<T>{
    /**
     * 网络错误
     * @param e 错误对象
     */
    void onError(ApiException e);

    /**
     * 网络返回结果
     */
    void onNext(T t);
}
