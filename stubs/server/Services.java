// Part of the server stand-in (see StubServer): the endpoints of car services and sharing.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * State (keys of seed-services.json): "drivingServices" (the offers, ServiceBean fields),
 * "serviceOrders" (service orders, ServiceOrderInfoBean/ServerOrderEntity fields; status 0 unpaid,
 * 1 paid — the pay endpoints set it), "shareProfits" (referral rows, ProfitListBean fields plus the
 * inviter's "inviterId"), "shareDays" (trainee id → day of the last rewarded share).
 */
final class Services {

    /** Points for the first share of a day. */
    static final int SHARE_POINTS = 5;

    private Services() {
    }

    static void register(StubServer server) {
        server.on("drivingSer/api/queryDrivingSerList", p -> StubServer.ok(services(server, p.get("serviceType"))));
        server.on("drivingSerOrder/api/insertDrivingSerOrderApi", p -> insertOrder(server, p));
        server.on("drivingSerOrder/api/queryDrivingSerOrderList", p -> listOrders(server, p));
        server.on("drivingSerOrder/api/queryDrivingSerOrderApi", p -> StubServer.ok(order(server, p)));
        server.on("shareRebate/api/rqCode", p -> shareUrl(server, p));
        server.raw("shareRebate/api/qrImage", "image/png", p -> qrImage(server, p.get("code")));
        server.raw("h5/share/register.html", "text/html; charset=utf-8", p -> invitePage(p.get("promotionCode")));
        server.on("shareRebate/api/queryProfitList", p -> profits(server, p));
        server.on("trainee/api/traineeShareApp", p -> shareReward(server, p));
    }

    private static JsonArray list(StubServer server, String key) {
        if (!server.data().has(key)) server.data().add(key, new JsonArray());
        return server.data().getAsJsonArray(key);
    }

    private static int intOf(Map<String, String> p, String key, int missing) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? missing : Integer.parseInt(value);
    }

    private static JsonArray services(StubServer server, String serviceType) {
        JsonArray result = new JsonArray();
        for (JsonElement service : list(server, "drivingServices")) {
            if (service.getAsJsonObject().get("serviceType").getAsString().equals(serviceType)) result.add(service);
        }
        return result;
    }

    private static JsonObject service(StubServer server, int id) {
        for (JsonElement service : list(server, "drivingServices")) {
            if (service.getAsJsonObject().get("id").getAsInt() == id) return service.getAsJsonObject();
        }
        return null;
    }

    /** A new unpaid order of the trainee; its id is the answer (the app pays it by that id). */
    private static JsonObject insertOrder(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        JsonArray orders = list(server, "serviceOrders");
        int id = 1;
        for (JsonElement order : orders) id = Math.max(id, order.getAsJsonObject().get("id").getAsInt() + 1);
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "FW" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + id);
        order.addProperty("traineeId", user.get("id").getAsInt());
        order.addProperty("createdBy", user.get("id").getAsInt());
        order.addProperty("createdTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("enabledFlag", 1);
        order.addProperty("status", 0);
        order.addProperty("serviceStatus", 0);
        order.addProperty("serviceType", intOf(p, "serviceType", 0));
        order.addProperty("drivingSerId", intOf(p, "drivingSerId", 0));
        for (String key : new String[]{"realName", "drivingLisence", "tel", "livingAddress", "detailAddress",
                "remarkInfo", "licensePlateNum", "engineNum"}) {
            if (p.get(key) != null) order.addProperty(key, p.get(key));
        }
        int counts = intOf(p, "counts", 1);
        order.addProperty("counts", counts);
        order.addProperty("price", Double.parseDouble(p.getOrDefault("price", "0")));
        order.addProperty("amount", Double.parseDouble(p.getOrDefault("amount", "0")));
        // the offer of that type: its time and place go on the order, the booking takes its places
        JsonArray offers = services(server, order.get("serviceType").getAsString());
        if (offers.size() > 0) {
            JsonObject offer = offers.get(0).getAsJsonObject();
            for (String key : new String[]{"startTime", "endTime", "servicePlace"}) {
                if (offer.has(key)) {
                    order.addProperty("ser" + Character.toUpperCase(key.charAt(0)) + key.substring(1), offer.get(key).getAsString());
                }
            }
            offer.addProperty("serviceCount", offer.get("serviceCount").getAsInt() + counts);
        }
        orders.add(order);
        return StubServer.ok(new JsonPrimitive(String.valueOf(id)));
    }

    /** The trainee's orders, newest first, a page at a time. */
    private static JsonObject listOrders(StubServer server, Map<String, String> p) throws StubServer.Failure {
        int traineeId = server.user(p).get("id").getAsInt();
        int pageNo = intOf(p, "page.pageNo", 1);
        int pageSize = intOf(p, "page.pageSize", 10);
        JsonArray mine = new JsonArray();
        JsonArray orders = list(server, "serviceOrders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("traineeId").getAsInt() == traineeId) mine.add(order);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) page.add(mine.get(i));
        return StubServer.ok(page);
    }

    /** One of the trainee's orders by id; no data when it is not theirs. */
    private static JsonElement order(StubServer server, Map<String, String> p) throws StubServer.Failure {
        int traineeId = server.user(p).get("id").getAsInt();
        for (JsonElement order : list(server, "serviceOrders")) {
            JsonObject o = order.getAsJsonObject();
            if (o.get("id").getAsString().equals(p.get("id")) && o.get("traineeId").getAsInt() == traineeId) return o;
        }
        return JsonNull.INSTANCE;
    }

    private static String inviteUrl(StubServer server, String promotionCode) {
        return server.url() + "h5/share/register.html?promotionCode=" + promotionCode;
    }

    /** The trainee's invite link, its QR image and the most a referral earns. */
    private static JsonObject shareUrl(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        String code = user.get("promotionCode").getAsString();
        JsonObject share = new JsonObject();
        share.addProperty("innerUrl", inviteUrl(server, code));
        share.addProperty("qrPath", server.url() + "shareRebate/api/qrImage?code=" + code);
        share.addProperty("maxProfit", server.data().has("shareMaxProfit") ? server.data().get("shareMaxProfit").getAsFloat() : 0f);
        return StubServer.ok(share);
    }

    /** A PNG QR code of the invite link of the trainee with that promotion code. */
    private static byte[] qrImage(StubServer server, String code) throws StubServer.Failure {
        if (code == null) throw new StubServer.Failure(404);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(inviteUrl(server, code), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new StubServer.Failure(500);
        }
    }

    private static byte[] invitePage(String promotionCode) {
        return ("<html><body><h3>邀请你一起学车</h3><p>注册时填写优惠码：" + promotionCode + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The trainee's referrals: paid-in-full rows count as received, refunded ones as nothing, the rest as pending. */
    private static JsonObject profits(StubServer server, Map<String, String> p) throws StubServer.Failure {
        int traineeId = server.user(p).get("id").getAsInt();
        JsonArray rows = new JsonArray();
        double have = 0, wait = 0;
        for (JsonElement row : list(server, "shareProfits")) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("inviterId").getAsInt() != traineeId) continue;
            rows.add(r);
            String status = r.get("status").getAsString();
            if ("已付全款".equals(status)) have += r.get("income").getAsDouble();
            else if (!"已退款".equals(status)) wait += r.get("income").getAsDouble();
        }
        JsonObject profit = new JsonObject();
        profit.addProperty("havaProfit", have);
        profit.addProperty("waitProfit", wait);
        profit.addProperty("acquireProfit", have + wait);
        profit.addProperty("inviteeCount", rows.size());
        profit.add("profitList", rows);
        return StubServer.ok(profit);
    }

    /** The first share of a day earns points (added to the trainee's points); the answer is the points earned. */
    private static JsonObject shareReward(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        if (!server.data().has("shareDays")) server.data().add("shareDays", new JsonObject());
        JsonObject days = server.data().getAsJsonObject("shareDays");
        String id = user.get("id").getAsString();
        String today = LocalDate.now().toString();
        int points = 0;
        if (!days.has(id) || !today.equals(days.get(id).getAsString())) {
            days.addProperty(id, today);
            points = SHARE_POINTS;
            Orders.addPoints(server.data(), user, points, "分享");
        }
        return StubServer.ok(new JsonPrimitive(points));
    }
}
