/*
 * Requests a WeChat Pay prepay order off the UI thread and then hands the resulting payment
 * request to the WeChat app. onPreExecute shows a progress dialog; doInBackground calls
 * requestPrepay, which builds signed XML with genProductArgs, posts it to the unified order
 * endpoint and parses the XML reply into a map; onPostExecute passes that map to
 * handlePrepayResult, which dismisses the dialog and, only when a prepay_id is present, stores the
 * map in prepayResult and calls buildPayRequest. buildPayRequest fills and signs the shared payReq
 * field before registerApp sends it, and debugLog collects the sign strings and prepay_id along
 * the way.
 */
package com.dravitec.pay.wechat;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.dravitec.util.LogUtil;
import com.dravitec.util.Md5Util;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付获取预支付订单信息
 */
public class WechatPrepayTask extends AsyncTask<Void, Void, Map<String, String>> {
    private Context context;
    private String outTradeNo;// 商户订单号
    private double totalFee;// 订单总金额
    private ProgressDialog progressDialog;
    private String notifyUrl;
    private String body;

    // 微信API
    final com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    com.tencent.mm.opensdk.modelpay.PayReq payReq;

    /**
     * Set by handlePrepayResult and read by buildPayRequest, which fails with a
     * NullPointerException if it is still null.
     */
    Map<String, String> prepayResult;

    /**
     * Accumulates the signed string, the client sign and the prepay_id for inspection as the task
     * runs.
     */
    StringBuffer debugLog;

    public WechatPrepayTask(double totalFee,Context context, String outTradeNo,
                            String notifyUrl, String body) {
        this.context = context;
        this.outTradeNo = outTradeNo;
        wxApi = WXAPIFactory.createWXAPI(context, null);
        payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
        debugLog = new StringBuffer();
        this.notifyUrl = notifyUrl;
        this.totalFee = totalFee;
        this.body = body;
    }

    /**
     * get Timestamp
     *
     * @return Timestamp
     */
    private long getTimestamp() {
        // Unix seconds, not milliseconds; buildPayRequest sends it as the timeStamp string.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成MD5签名
     *
     * @param values ContentValues
     * @return 小写的MD5签名
     */
    private String md5SignLower(ContentValues values) {
        // Keys are sorted by natural String order and written as key=value&, then key= and the API
        // key are appended; for example appid=A and body=B give appid=A&body=B&key=... The MD5 hex
        // is returned without changing its case.
        StringBuilder sb = new StringBuilder();
        //排序key_array
        Set<String> sortedKeySet = new TreeSet<String>();
        sortedKeySet.addAll(values.keySet());
        for (String sortedKey : sortedKeySet) {
            Object value = values.get(sortedKey);
            sb.append(sortedKey);
            sb.append('=');
            sb.append(value);
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");
        String jsonStr = sb.toString();
        debugLog.append("sign str\n" + jsonStr + "\n\n");
        byte[] bytes = jsonStr.getBytes();
        String md5Sign = Md5Util.md5Hex(bytes);
        LogUtil.error("orion",md5Sign);
        return md5Sign;
    }

    private String md5SignUpper(ContentValues values) {
        StringBuilder sb = new StringBuilder();
        //排序key_array
        Set<String> sortedKeySet = new TreeSet<String>();
        sortedKeySet.addAll(values.keySet());
        for (String sortedKey : sortedKeySet) {
            Object value = values.get(sortedKey);
            sb.append(sortedKey);
            sb.append('=');
            sb.append(value);
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");
        String jsonStr = sb.toString();
        byte[] bytes = jsonStr.getBytes();
        String md5Sign = Md5Util.md5Hex(bytes);
        // Same sort and key suffix as md5SignLower, but the hex digest is upper-cased; this
        // variant signs the unified order request.
        String md5Sign_uppercase = md5Sign.toUpperCase();
        LogUtil.error("orion",md5Sign_uppercase);
        return md5Sign_uppercase;
    }

    private String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5 hex of a random int from 0 to 9999.
        return Md5Util.md5Hex(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private String toXml(ContentValues params) {
        String prepayXml = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("<xml>");
            Set<String> sortedKeySet = new TreeSet<String>();
            sortedKeySet.addAll(params.keySet());
            for (String sortedKey : sortedKeySet) {
                Object value = params.get(sortedKey);
                // Each value is wrapped in CDATA so characters such as < or & in the body need no
                // escaping; elements follow sorted key order.
                sb.append("<"+sortedKey+"><![CDATA[");
                sb.append(value);
                sb.append("]]></"+sortedKey+">");
            }
            sb.append("</xml>");
            prepayXml = sb.toString();
            LogUtil.error("orion",prepayXml);
        } catch (Exception e) {

        }
        return prepayXml;
    }


    private void registerApp() {
        // 将该app注册到微信，并发送支付请求
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }

    /**
     * pay protocol get product arguments
     */
    private String genProductArgs() {

        StringBuffer xml = new StringBuffer();
        String argXml = null;
        try {
            String nonceStr = genNonceStr();

            xml.append("</xml>");
            ContentValues params = new ContentValues(8);
            params.put("appid", "YOUR_WECHAT_APP_ID");
            params.put("body", body);
            params.put("mch_id", "YOUR_MCH_ID");// 商户号
            params.put("nonce_str", nonceStr);// 随机字符串
            params.put("notify_url", notifyUrl);// 通知地址
            params.put("out_trade_no", outTradeNo);
            params.put("spbill_create_ip", "127.0.0.1");
            // Total in fen, rounded first, so 0.1 * 100 = 10.000000000000002 becomes 10.
            params.put("total_fee", ((int)Math.round(totalFee*100))+"");
            params.put("trade_type", "APP");
            // The argument is evaluated before put, so the signature covers the nine fields above
            // but not sign itself.
            params.put("sign", md5SignUpper(params));
            argXml = toXml(params);
            LogUtil.info("微信",argXml);
            return argXml;

        } catch (Exception e) {
            LogUtil.error("=======tag======", "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        return requestPrepay(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
       handlePrepayResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before the request starts and dismissed in handlePrepayResult.
        progressDialog = ProgressDialog.show(context, "提示", "正在生成预支付订单...");
    }

    /**
     * 解析返回来的xml文件
     *
     * @param content xml
     * @return Map String
     */
    public Map<String, String> parseXml(String content) {

        Map<String, String> xml;
        try {
             xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();//产生第一个事件
            // Every START_TAG except the root xml stores its text under the tag name; nextText
            // throws on an element with child tags, which ends parsing with a null result, as does
            // any other parse error.
            while (event != XmlPullParser.END_DOCUMENT) {

                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(name)) {
                            xml.put(name, parser.nextText());
                        }
                        break;
                }

                event = parser.next();
            }

        } catch (Exception e) {
            LogUtil.error("orion", e.toString());
            return null;
        }

        return xml;
    }

    protected Map<String, String> requestPrepay(Void... params) {
        String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
        String entity = genProductArgs();
        LogUtil.error("orion", entity);
        byte[] buf = WechatHttpUtil.httpPost(url, entity);

        // A missing response is turned into an empty string so parseXml still runs on a non-null
        // input.
        if (buf == null) {
            buf =new String().getBytes();
        }

        String content = new String(buf);
        LogUtil.error("orion", content);
        Map<String, String> xml = null;
        xml = parseXml(content);
        return xml;
    }


    public void buildPayRequest() {
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_MCH_ID";
        payReq.prepayId = prepayResult.get("prepay_id");
        payReq.packageValue = "prepay_id=" + prepayResult.get("prepay_id");
        payReq.nonceStr = genNonceStr();
        payReq.timeStamp = String.valueOf(getTimestamp());
        ContentValues signParams = new  ContentValues(6);
        signParams.put("appid", payReq.appId);
        // ContentValues.put replaces an existing key, so the repeated appid leaves six signed
        // entries, all taken from the payReq fields already set.
        signParams.put("appid",payReq.appId);
        signParams.put("noncestr",payReq.nonceStr);
        signParams.put("package",payReq.packageValue);
        signParams.put("partnerid",payReq.partnerId);
        signParams.put("prepayid",payReq.prepayId);
        signParams.put("timestamp",payReq.timeStamp);
        // The client sign uses md5SignLower over these lowercase names, unlike the unified order
        // request, which used md5SignUpper.
        payReq.sign = md5SignLower(signParams);

        debugLog.append("sign\n" + payReq.sign + "\n\n");
        // payReq must be fully signed before this call because registerApp sends it to WeChat
        // right after registering the app id.
        registerApp();
        LogUtil.error("orion", signParams.toString());
    }

    protected void handlePrepayResult(Map<String, String> result) {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        // A null map from a parse failure or a reply without prepay_id is only logged; no payment
        // request is built.
        if (result == null || result.get("prepay_id") == null) {
            LogUtil.error("orion", "prepay failed: " + result);
            return;
        }
        debugLog.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
        prepayResult = result;
       buildPayRequest();
    }

}
