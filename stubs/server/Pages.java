// Part of the server stand-in (see StubServer): the plain HTML pages that the app opens in its
// web views, and the app package that the update check offers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Pages {
    /** Path prefix → page title. */
    private static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("/drivingTips/trainingField", "训练场介绍");
        TITLES.put("/trafficSigns/", "交通标志");
        TITLES.put("/classmanager/api/queryClassListH5", "班级详情");
        TITLES.put("/goodsOrderMobile/", "商城订单");
        TITLES.put("/h5/shopping/", "积分商城");
        TITLES.put("/h5/service/", "在线咨询");
        TITLES.put("/h5/ads/", "活动");
        TITLES.put("/h5/qjxiazai/", "下载驾校学员");
        TITLES.put("/h5/shareprofitdetail/", "分享收益说明");
        TITLES.put("/h5/superScholarRankingList/", "学霸排行榜");
    }

    /** A small package file offered by the update check. */
    static final byte[] PACKAGE = "stand-in package".getBytes(StandardCharsets.UTF_8);

    private Pages() {
    }

    static void register(HttpServer http) {
        for (String prefix : TITLES.keySet()) {
            http.createContext(prefix, Pages::page);
        }
        // The body is sent with the Android package type, but it is a short UTF-8 text rather than
        // the ZIP archive that a real Android package is, so it cannot be installed as one.
        http.createContext("/app/", exchange -> send(exchange, "application/vnd.android.package-archive", PACKAGE));
    }

    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = null;
        for (Map.Entry<String, String> entry : TITLES.entrySet()) {
            if (path.startsWith(entry.getKey())) title = entry.getValue();
        }
        if (title == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
        send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
