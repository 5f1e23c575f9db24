package com.dravitec.callback;

/**
 * Generic result callback: a code, a message and an untyped payload the caller must cast.
 */
public interface ResultCallback{

    void onResult(int code, String msg, Object obj);

    /**
     * A list row was clicked: its position, its label and the item; handled as onResult.
     */
    default void onItemClick(int position, String label, Object item) {
        onResult(position, label, item);
    }
}
