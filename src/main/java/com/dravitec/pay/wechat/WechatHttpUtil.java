/*
 * Sends a UTF-8 XML body by HTTP POST and returns the raw response bytes. It returns null when the
 * status is not 200 or when any exception occurs, logging the cause in both cases. The finally
 * block disconnects the connection on every path.
 */
package com.dravitec.pay.wechat;

import com.dravitec.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信统一下单请求：POST 一段 XML，返回应答内容，失败返回 null
 */
public class WechatHttpUtil {

    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each wait at most 10 seconds; a timeout ends in the catch
            // block and yields null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(entity.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, even another 2xx code, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.error("WechatHttpUtil", "httpPost fail, code = " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The body is copied in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toByteArray();
        } catch (Exception e) {
            LogUtil.error("WechatHttpUtil", "httpPost exception, e = " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
