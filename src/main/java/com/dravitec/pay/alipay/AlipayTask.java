/*
 * Builds an app payment order string from the amount, subject, trade number and notify address. It
 * then runs the Alipay SDK on a new thread and posts the SDK's result map to the caller's handler.
 * pay builds the string on the calling thread and hands it to the worker, while buildOrderInfo
 * sorts and URL-encodes the parameters. The receiver can wrap msg.obj in PayResult.
 */
package com.dravitec.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付：拼装订单信息，在子线程调起支付宝，结果以 what=1、obj=结果Map 发给 handler
 */
public class AlipayTask {

    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";

    /**
     * @param amount     支付金额（元）
     * @param handler    接收支付结果
     * @param activity   调起支付的页面
     * @param notifyUrl  服务器异步通知地址
     * @param subject    商品名称
     * @param outTradeNo 商户交易号
     */
    public static void pay(double amount, final Handler handler, final Activity activity, String notifyUrl, String subject, String outTradeNo) {
        final String orderInfo = buildOrderInfo(amount, notifyUrl, subject, outTradeNo);
        new Thread() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why it runs on this
                // thread instead of the caller's. true asks the SDK to show its loading view.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The message is handled on the handler's own looper thread, not on this worker.
                handler.sendMessage(msg);
            }
        }.start();
    }

    private static String buildOrderInfo(double amount, String notifyUrl, String subject, String outTradeNo) {
        // A TreeMap keeps keys in alphabetical order, so the pairs are always joined as app_id,
        // biz_content, charset, method, notify_url, timestamp, version.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", APP_ID);
        // Locale.US keeps a dot as the decimal separator and %.2f gives two decimals, so 12.5
        // becomes 12.50 and 3 becomes 3.00.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + String.format(Locale.US, "%.2f", amount) + "\",\"subject\":\"" + subject + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        // The timestamp uses the device's default time zone; the locale affects only formatting
        // symbols.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Values are URL-encoded as UTF-8 but keys are not, so the quotes inside
                // biz_content become %22.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
