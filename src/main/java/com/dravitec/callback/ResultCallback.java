package com.dravitec.callback;

/**
 * Generic result callback: a code, a message and an untyped payload the caller must cast.
 */
public interface ResultCallback{

    void onResult(int code, String msg, Object obj);
}
