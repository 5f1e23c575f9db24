/*
 * Read-only response wrapper: T is chosen per request, and nothing here sets the fields.
 */
package com.dravitec.net;

/**
 * 类描述：服务器返回的统一格式：错误码、数据，登录时还有 token
 */
public class HttpResult<T> {
    private int code;
    private T data;
    private String token;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
