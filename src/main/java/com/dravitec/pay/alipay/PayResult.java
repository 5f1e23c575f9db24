/*
 * Holds the three fields of an Alipay result. They come either directly from the SDK's map or, for
 * the string form, from parse, which splits the text on semicolons. A getter returns null for any
 * field the input lacked.
 */
package com.dravitec.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 9000 成功，8000 确认中，其它为失败（6001 用户取消）
 */
public class PayResult {
    private String raw;
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * @param rawResult 支付宝返回的 Map（resultStatus、result、memo）
     */
    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /**
     * @param rawResult 支付宝返回的字符串 resultStatus={…};memo={…};result={…}，须再调用 parse()
     */
    public PayResult(String rawResult) {
        // The text is only stored here; the fields stay null until parse runs.
        raw = rawResult;
    }

    /**
     * 解析字符串形式的结果
     */
    public void parse() {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            // resultStatus must be tested before result, because a part beginning resultStatus
            // also starts with result and would otherwise be stored as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the key's "={" and the last "}", so memo={ok} gives ok. Each part
        // is expected in key={value} form.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
