/*
 * Unchecked exception that carries only an integer error code; no message text is passed to the
 * parent, so getMessage() returns null.
 */
package com.dravitec.net;

/**
 * 类描述：带错误码的请求异常
 */

public class ApiException extends RuntimeException {
    private int code = 0;

    public ApiException(int code) {
        this.code = code;
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        return code;
    }
}
