/*
 * Runs an order's payment countdown. start asks DateUtil how long is left of the 15 minutes after
 * createTime, and reports a timeout at once when nothing is left. Otherwise it runs an Android
 * CountDownTimer that gives the listener a "mm:ss" string each second and reports the timeout at
 * the end. The listener must be set before start, because start calls it directly. cancel stops
 * the running timer, and a later start recomputes the time left from createTime.
 */
package com.dravitec.util;

import android.os.CountDownTimer;

/**
 * 订单支付倒计时：订单创建后 15 分钟内可支付，每秒把剩余时间（"mm:ss"）交给监听者，到时通知超时。
 * 须在主线程 start。
 */
public class CountdownTimer {

    /** 可支付时长（分钟） */
    private static final int PAY_MINUTES = 15;

    /**
     * Server-format creation time, parsed again on each start, so a value that doesn't match the
     * format makes start throw IllegalArgumentException.
     */
    private final String createTime;
    private CountdownListener listener;
    /**
     * The running Android timer, or null before the first start and after cancel.
     */
    private CountDownTimer timer;

    /**
     * @param createTime 订单创建时间，服务器格式 "yyyy-MM-dd HH:mm:ss"
     */
    public CountdownTimer(String createTime) {
        this.createTime = createTime;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 已超时则直接通知超时，否则通知开始并每秒更新剩余时间
     */
    public void start() {
        long remaining = DateUtil.remainingMillis(createTime, PAY_MINUTES);
        if (remaining <= 0) {
            listener.onPayTimeout();
            return;
        }
        listener.onCountdownStart();
        // Stops any earlier timer first, so repeated start calls never leave two timers ticking
        // the same listener.
        cancel();
        // Ticks every 1000 ms over the remaining time. With 300500 ms left, the first tick shows
        // "05:00" because formatMinutes drops the partial second.
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.updateCountdown(DateUtil.formatMinutes(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                listener.onPayTimeout();
            }
        }.start();
    }

    /**
     * 停止倒计时，离开页面时调用；重新 start 会按创建时间重新计算剩余时间
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountdownListener {
        void onCountdownStart();

        /**
         * @param min 剩余时间 "mm:ss"
         */
        void updateCountdown(String min);

        void onPayTimeout();
    }
}
