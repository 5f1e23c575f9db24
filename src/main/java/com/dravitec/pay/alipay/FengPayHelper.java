/*
 * Passes every argument unchanged to AlipayTask.pay, so the order string, worker thread and
 * handler message are identical.
 */
package com.dravitec.pay.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * 支付页（QJBasePayActivity）的支付宝支付，与 AlipayTask 相同
 */
public class FengPayHelper {

    public static void pay(double amount, Handler handler, Activity activity, String notifyUrl, String subject, String outTradeNo) {
        AlipayTask.pay(amount, handler, activity, notifyUrl, subject, outTradeNo);
    }
}
