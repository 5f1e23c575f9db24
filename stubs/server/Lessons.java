// Part of the server stand-in (see StubServer): the endpoints of video lessons, training progress and exam booking.
// State (seed-lessons.json): videoTutorials (with each file's length in bytes), drivingTips pages,
// videoWatchPoints, trainingProgress and testItemProgress rows per traineeId, examReservation
// (notice, dates with free places), examBookings (traineeId -> booked date) and trainingProgressNodes
// (the progress rows a registration starts with).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Lessons {

    private static final Pattern VIDEO_FILE = Pattern.compile("video/(\\d+)\\.mp4");
    private static final Pattern VIDEO_PAGE = Pattern.compile("vedioTutorial/(\\d+)/vedioDetailForMobile");
    private static final Pattern TIPS_PAGE = Pattern.compile("drivingTips/jiashijz0(\\d+)\\.html");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private Lessons() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data();
        server.on("vedioTutorial/api/queryVedioTutorialList", p -> StubServer.ok(videoList(server, p.get("subjectId"))));
        server.on("trainee/api/traineeWatchVideo", p -> {
            JsonObject user = server.user(p);
            int points = data.get("videoWatchPoints").getAsInt();
            Orders.addPoints(data, user, points, "观看视频");
            return StubServer.ok(new JsonPrimitive(points));
        });
        server.on("trainingProgress/api/queryTrainingProgressListV3",
                p -> StubServer.ok(rows("trainingProgress", server.user(p).get("id").getAsInt(), data)));
        server.on("trainingProgress/api/queryTrainingProgressListByIdV3",
                p -> StubServer.ok(rows("trainingProgress", Integer.parseInt(p.get("trainId")), data)));
        server.on("trainingProgress/api/traineeProgressNodeJump", p -> jumpProgressNode(server, p));
        server.on("testItemProgress/api/queryTestItemProgressListAll", p -> {
            JsonArray items = new JsonArray();
            for (JsonElement row : rows("testItemProgress", server.user(p).get("id").getAsInt(), data)) {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                    if (field.getKey().equals("videoId")) {
                        item.add("vedioTutorial", video(server, field.getValue().getAsInt()));
                    } else {
                        item.add(field.getKey(), field.getValue());
                    }
                }
                items.add(item);
            }
            // 515: no test item yet (the screen shows its empty state)
            if (items.size() == 0) throw new StubServer.Failure(515);
            return StubServer.ok(items);
        });
        server.on("examReservation/api/reservationInfo", p -> {
            String id = server.user(p).get("id").getAsString();
            JsonObject info = new JsonObject();
            JsonObject bookings = data.getAsJsonObject("examBookings");
            info.addProperty("status", bookings.has(id) ? 1 : 0);
            info.addProperty("content", bookings.has(id) ? "您已预约考试，考试时间：" + bookings.get(id).getAsString()
                    : data.getAsJsonObject("examReservation").get("notice").getAsString());
            return StubServer.ok(info);
        });
        server.on("examReservation/api/confirmReservation", p -> {
            String id = server.user(p).get("id").getAsString();
            JsonObject bookings = data.getAsJsonObject("examBookings");
            if (!bookings.has(id)) {
                JsonObject slot = null;
                for (JsonElement s : data.getAsJsonObject("examReservation").getAsJsonArray("slots")) {
                    if (slot == null && s.getAsJsonObject().get("free").getAsInt() > 0) slot = s.getAsJsonObject();
                }
                // 516: no exam date has a free place
                if (slot == null) throw new StubServer.Failure(516);
                slot.addProperty("free", slot.get("free").getAsInt() - 1);
                bookings.addProperty(id, slot.get("date").getAsString());
            }
            return StubServer.ok(bookings.get(id));
        });
        server.onRaw("video/", (exchange, path, p) -> sendVideo(server, exchange, path));
        server.onRaw("vedioTutorial/", (exchange, path, p) -> {
            Matcher m = VIDEO_PAGE.matcher(path);
            JsonObject video = m.matches() ? find(data.getAsJsonArray("videoTutorials"), Integer.parseInt(m.group(1))) : null;
            sendPage(exchange, video == null ? null : video.get("title").getAsString(),
                    video == null ? null : video.get("intro").getAsString());
        });
        server.onRaw("drivingTips/jiashijz", (exchange, path, p) -> {
            Matcher m = TIPS_PAGE.matcher(path);
            JsonObject tips = data.getAsJsonObject("drivingTips");
            JsonObject page = m.matches() && tips.has(m.group(1)) ? tips.getAsJsonObject(m.group(1)) : null;
            sendPage(exchange, page == null ? null : page.get("title").getAsString(),
                    page == null ? null : page.get("text").getAsString());
        });
        server.onRaw("drivingTips/bookExam.html", (exchange, path, p) -> sendPage(exchange, "考试预约须知",
                data.getAsJsonObject("examReservation").get("notice").getAsString()));
    }

    /** A registration starts the trainee's training progress: a row per node of trainingProgressNodes, its time once done. */
    static void startProgress(JsonObject data, int traineeId, String time) {
        JsonArray progress = data.getAsJsonArray("trainingProgress");
        int id = 0;
        for (JsonElement row : progress) id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        for (JsonElement e : data.getAsJsonArray("trainingProgressNodes")) {
            JsonObject node = new JsonParser().parse(e.toString()).getAsJsonObject();
            node.addProperty("traineeId", traineeId);
            node.addProperty("id", ++id);
            node.addProperty("createdTime", node.get("finishFlag").getAsInt() == 1 ? time : null);
            progress.add(node);
        }
    }

    /** The rows of a per-trainee table that belong to one trainee (the stored objects themselves). */
    private static JsonArray rows(String table, int traineeId, JsonObject data) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("traineeId").getAsInt() == traineeId) rows.add(row);
        }
        return rows;
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** A video as the app reads it (VideoEntity), its file served by this stand-in. */
    private static JsonObject video(StubServer server, int id) {
        JsonObject stored = find(server.data().getAsJsonArray("videoTutorials"), id);
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.addProperty("title", stored.get("title").getAsString());
        video.add("imageURL", stored.get("imageURL"));
        video.addProperty("vedioURL", server.url() + "video/" + id + ".mp4");
        return video;
    }

    private static JsonArray videoList(StubServer server, String subjectId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("videoTutorials")) {
            if (e.getAsJsonObject().get("subjectId").getAsString().equals(subjectId)) {
                list.add(video(server, e.getAsJsonObject().get("id").getAsInt()));
            }
        }
        return list;
    }

    /**
     * The trainee reports an exam of a stage (id = progress node): value 1 passed, -1 failed; the
     * node is finished or not and shows the report (content) as its status.
     */
    private static JsonObject jumpProgressNode(StubServer server, Map<String, String> p) throws StubServer.Failure {
        int traineeId = server.user(p).get("id").getAsInt();
        int nodeId = Integer.parseInt(p.get("id"));
        for (JsonElement e : rows("trainingProgress", traineeId, server.data())) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("progressNodeId").getAsInt() == nodeId) {
                boolean passed = "1".equals(p.get("value"));
                node.addProperty("finishFlag", passed ? 1 : 0);
                node.addProperty("status", p.get("content"));
                node.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return StubServer.ok(new JsonPrimitive(p.get("content")));
            }
        }
        // 517: the trainee has no such stage
        throw new StubServer.Failure(517);
    }

    /** Byte i of video id's file; the same every time, so a resumed download fits the first part. */
    static byte videoByte(int id, long i) {
        return (byte) (i * 31 + id);
    }

    /** The video file, from the requested offset ("Range: bytes=N-") to its end. */
    private static void sendVideo(StubServer server, HttpExchange exchange, String path) throws IOException {
        Matcher m = VIDEO_FILE.matcher(path);
        JsonObject video = m.matches() ? find(server.data().getAsJsonArray("videoTutorials"), Integer.parseInt(m.group(1))) : null;
        if (video == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int id = video.get("id").getAsInt();
        long length = video.get("length").getAsLong();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : RANGE.matcher(range);
        if (r != null && r.matches()) from = Math.min(Long.parseLong(r.group(1)), length);
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        if (r != null && r.matches()) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        // 0 would mean "chunked" to HttpServer; -1 is an empty body
        exchange.sendResponseHeaders(r != null && r.matches() ? 206 : 200, length == from ? -1 : length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[8192];
            for (long i = from; i < length; ) {
                int n = (int) Math.min(buffer.length, length - i);
                for (int k = 0; k < n; k++) buffer[k] = videoByte(id, i + k);
                out.write(buffer, 0, n);
                i += n;
            }
        }
    }

    private static void sendPage(HttpExchange exchange, String title, String text) throws IOException {
        String html = title == null ? "<html><body>页面不存在</body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(title == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
