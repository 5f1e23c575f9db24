/*
 * Places an installment order with a payment service: createInstallmentOrder converts the fee to
 * fen, signs the fixed and caller-given parameters through buildSign and signWithKey, posts them
 * as JSON through ApiClient, and on a zero result code opens WebViewFQLActivity with the returned
 * data. buildSign repeats the constant field values that createInstallmentOrder sends, so the two
 * must be changed together or the signature no longer matches the request. urlEncode is shared by
 * both the request body and the signed string.
 */
package com.dravitec.pay.installment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dravitec.activity.WebViewFQLActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.net.ApiException;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.Md5Util;
import com.dravitec.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FqlPayHelper {
    /**
     * 分期款下单
     * @param orderId  商户订单号
     * @param notifyUrl 异步回调地址
     * @param orderDesc 订单标题
     */
    public static void createInstallmentOrder(final Context context, double orderFee, final String orderId, final String notifyUrl, final String orderDesc) {
        // Rounding before the cast avoids floating-point loss: 19.99 * 100 is 1998.9999999999998,
        // which a plain cast would truncate to 1998, while Math.round gives 1999.
        int amount = (int) Math.round(orderFee * 100);// 订单金额，单位分
        String partner_id = "YOUR_PARTNER_ID";// 合作伙伴ID
        String client_ip = "127.0.0.1";// 客户IP
        String payment_type = "2";// 支付方式
        String out_trade_no = orderId; // 商户订单号
        String currency_type = "1";// 币种
        String c_merch_id = "1";// 渠道ID
        // The signature covers the same values put below; subject and notify_url are URL-encoded
        // both here and in the JSON so the signed and sent forms agree.
        String signStr = buildSign(out_trade_no, amount, orderDesc, notifyUrl);
        JSONObject resultObj = new JSONObject();
        try {
// 组装入参
            resultObj.put("sign",signStr);
            resultObj.put("payment_type",payment_type);
            resultObj.put("currency_type",currency_type);
            resultObj.put("c_merch_id",c_merch_id);
            resultObj.put("client_ip",client_ip);
            resultObj.put("subject",urlEncode(orderDesc));
            resultObj.put("notify_url",urlEncode(notifyUrl));
            resultObj.put("partner_id",partner_id);
            resultObj.put("out_trade_no",out_trade_no);
            resultObj.put("amount",amount+"");
        } catch (Exception e) {
            // A failed put is only logged, and the request is still sent with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(new ResultListener<OrderResult>() {
            @Override
            public void onNext(OrderResult result) {
                // Code 0 is the only success case; the returned data goes to the web view activity
                // wrapped in an AdEntity under the "ad" extra.
                if(result.getCode()==0){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ad",new AdEntity(result.getData(),"分期乐支付"));
                    Intent intent = new Intent(context,WebViewFQLActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    Log.e("FqlUtil", result.toString());
                    ToastUtils.showLoadingToast(context,"系统故障，生成订单失败！");
                }
            }

            @Override
            public void onError(ApiException ex) {
                ex.printStackTrace();
                ToastUtils.showLoadingToast(context,"系统故障，生成订单失败，请稍后再试！");
            }
        },context);
        ApiClient.getInstance().submitPayJson(subscriber,resultObj);

    }
    public static class OrderResult{
        private int code;
        private String data;
        private String info;

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        @Override
        public String toString() {
            // With empty data the text is the code and info, e.g. code 3 and info "x" gives
            // result:3,res_infox; otherwise it is success: followed by the data.
            return TextUtils.isEmpty(data)?"result:"+code+",res_info"+info:"success:"+data;
        }
    }

    public static String urlEncode(String str){
        String result = "";
        try {
            result = URLEncoder.encode(str,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns an empty string if UTF-8 is reported unsupported.
        return result;
    }

    /**
     * 拼接参与签名的参数并生成签名
     */
    public static String buildSign(String orderId, int amount, String subject, String notifyUrl){
// 参与签名的参数
        String arrStr = "amount=" + urlEncode("" + amount) + "&c_merch_id=" +urlEncode("1") +"&client_ip=" +urlEncode("127.0.0.1") +"&currency_type=" + urlEncode("1") +"&notify_url=" + urlEncode(notifyUrl)+"&out_trade_no=" + urlEncode(orderId)+ "&partner_id=" + urlEncode("YOUR_PARTNER_ID")+"&payment_type=" +urlEncode("2")+"&subject="+urlEncode(subject);
        // The pairs above are joined in ascending key order, and their constants must equal those
        // sent by createInstallmentOrder or the signature will not match.
        String signStr = null;
        Log.i("beforSignStr", arrStr);
        signStr = signWithKey(arrStr);
        Log.i("signStr", signStr);
        return signStr;
    }

    public static String signWithKey(String arrStr){
        String result = null;
        String key = "YOUR_FQL_KEY";
        // The secret is appended as a final key pair after the signed pairs, and the lowercase MD5
        // hex of the whole string is the signature; the log replaces the key with asterisks.
        arrStr += "&" + "key=" + key;
        Log.i("beforeMd5Str", arrStr.replace(key, "***"));
        result = Md5Util.md5(arrStr).toLowerCase();
        return result;
    }

}
