/*
 * Checkout subclass that allows only balance payment; online routes are blocked, success events
 * are ignored, and onPaySuccess does nothing.
 */
package com.dravitec.pay;

/**
 * 支付流程页
 */

public class QJTrainPayActivity extends QJBasePayActivity {


    @Override
    void onPaySuccess() {

    }

    @Override
    boolean canPayByOnline() {
        return false;
    }

    @Override
    boolean canPayByBalance() {
        return true;
    }

    @Override
    boolean canHandlePaySuccess() {
        return false;
    }
}
