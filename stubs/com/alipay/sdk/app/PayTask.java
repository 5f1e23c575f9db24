// Stand-in for the Alipay SDK's PayTask (the Alipay SDK is not served here, and Alipay is a billing
// service that can't be reached): every payment ends as cancelled by the user (resultStatus 6001).
// Only a test's own call may make it answer paid, by setting resultStatus to "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status the next payments end with; "6001" = cancelled by the user. */
    public static volatile String resultStatus = "6001";

    /** The order string of the last payment asked for. */
    public static volatile String lastOrderInfo;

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
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
