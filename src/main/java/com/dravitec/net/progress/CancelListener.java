package com.dravitec.net.progress;

/**
 * 类描述：取消请求的监听
 */

public interface CancelListener {

    /**
     * 取消
     */
    void cancel();
}
