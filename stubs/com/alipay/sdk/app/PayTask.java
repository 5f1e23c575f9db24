// Stand-in for the Alipay SDK's PayTask (the Alipay SDK is not served here, and Alipay is a billing
// service that can't be reached): every payment ends as cancelled by the user (resultStatus 6001).
// Only a test's own call may make it answer paid, by setting resultStatus to "9000"; a paid trade is then
// noticed to the order's notify_url (out_trade_no, total_amount, trade_status), as Alipay's server does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** The status the next payments end with; "6001" = cancelled by the user. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Result as the SDK's string: resultStatus={…};memo={…};result={…} */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    /** Result as the SDK's map with the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        if ("9000".equals(status)) notifyPaid(orderInfo);
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            String biz = params.get("biz_content");
            String body = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(field(biz, "out_trade_no"), "UTF-8")
                    + "&total_amount=" + field(biz, "total_amount");
            HttpURLConnection connection = (HttpURLConnection) new URL(params.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            // the merchant server not taking the notice does not change the payment's result
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
