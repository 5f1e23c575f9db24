// Part of the server stand-in (see StubServer): the endpoints of driving-log community.
// Logs, comments, likes and the messages they leave for a log's author live in the state under
// drivingLogs, drivingLogComments, drivingLogLikes and drivingLogMessages (seed-logs.json);
// photos go through the core upload endpoint (StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Logs {

    /** Points a trainee gets for a log of his own, once per log. */
    private static final int LOG_POINTS = 5;

    private Logs() {
    }

    static void register(StubServer server) {
        server.on("drivingLog/api/selectDrivingLog", p -> StubServer.ok(select(server, p)));
        server.on("drivingLog/api/insertDrivingLog", p -> StubServer.ok(insert(server, p)));
        server.on("trainee/api/traineeTrainingLog", p -> StubServer.ok(reward(server, p)));
        server.on("drivingLog/api/insertDrivingLogLike", p -> StubServer.ok(like(server, p)));
        server.on("drivingLog/api/selectDrivingLogComment", p -> StubServer.ok(comments(server, p)));
        server.on("drivingLog/api/insertDrivingLogComment", p -> StubServer.ok(comment(server, p)));
        server.on("drivingLog/api/selectDrivingLogMessageList", p -> StubServer.ok(messages(server, p)));
    }

    private static JsonArray array(StubServer server, String key) {
        if (!server.data().has(key)) server.data().add(key, new JsonArray());
        return server.data().getAsJsonArray(key);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int nextId(JsonArray items) {
        int id = 0;
        for (JsonElement item : items) id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
        return id + 1;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The trainee behind the token, or null for a request without one. */
    private static JsonObject viewer(StubServer server, Map<String, String> p) throws StubServer.Failure {
        return p.get("access_token") == null ? null : server.user(p);
    }

    private static JsonObject findLog(StubServer server, int id) {
        for (JsonElement log : array(server, "drivingLogs")) {
            if (log.getAsJsonObject().get("id").getAsInt() == id) return log.getAsJsonObject();
        }
        return null;
    }

    private static boolean liked(StubServer server, int logId, int userId) {
        return likeOf(server, logId, userId) != null;
    }

    private static JsonElement likeOf(StubServer server, int logId, int userId) {
        for (JsonElement like : array(server, "drivingLogLikes")) {
            JsonObject l = like.getAsJsonObject();
            if (l.get("logId").getAsInt() == logId && l.get("userId").getAsInt() == userId) return like;
        }
        return null;
    }

    private static List<JsonObject> commentsOf(StubServer server, int logId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement comment : array(server, "drivingLogComments")) {
            if (comment.getAsJsonObject().get("commentLogId").getAsInt() == logId) list.add(comment.getAsJsonObject());
        }
        return list;
    }

    /** A log as the app reads it (TrainLogEntity), with counts and the viewer's like/comment marks. */
    private static JsonObject view(StubServer server, JsonObject log, JsonObject viewer) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : log.entrySet()) out.add(field.getKey(), field.getValue());
        int id = log.get("id").getAsInt();
        int likes = 0;
        for (JsonElement like : array(server, "drivingLogLikes")) {
            if (like.getAsJsonObject().get("logId").getAsInt() == id) likes++;
        }
        List<JsonObject> comments = commentsOf(server, id);
        boolean commented = false;
        for (JsonObject c : comments) {
            commented |= viewer != null && c.get("commentUserId").getAsInt() == viewer.get("id").getAsInt();
        }
        out.addProperty("likes", likes);
        out.addProperty("comments", comments.size());
        out.addProperty("isLike", viewer != null && liked(server, id, viewer.get("id").getAsInt()) ? "yes" : "no");
        out.addProperty("isComment", commented ? "yes" : "no");
        return out;
    }

    /** One page, newest first, of the items that pass; pages are 1-based. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> p, String timeKey) {
        items.sort((a, b) -> {
            int byTime = b.get(timeKey).getAsString().compareTo(a.get(timeKey).getAsString());
            return byTime != 0 ? byTime : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        int size = intParam(p, "page.pageSize", 10);
        int from = (intParam(p, "page.pageNo", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < items.size() && i < from + size; i++) out.add(items.get(i));
        return out;
    }

    /** GET with id: that one log; POST: a page of logs by author, class and type. */
    private static JsonArray select(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject viewer = viewer(server, p);
        if (p.containsKey("id")) {
            JsonArray out = new JsonArray();
            JsonObject log = findLog(server, intParam(p, "id", 0));
            if (log != null) out.add(view(server, log, viewer));
            return out;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(server, "drivingLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (p.containsKey("userId") && log.get("userId").getAsInt() != intParam(p, "userId", 0)) continue;
            if (p.containsKey("classId") && (!log.has("classId") || log.get("classId").getAsInt() != intParam(p, "classId", 0))) continue;
            if (p.containsKey("logType") && log.get("logType").getAsInt() != intParam(p, "logType", 0)) continue;
            items.add(view(server, log, viewer));
        }
        return page(items, p, "createdTime");
    }

    /** Stores the trainee's new log and answers its id. */
    private static JsonPrimitive insert(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        JsonArray logs = array(server, "drivingLogs");
        JsonObject log = new JsonObject();
        int id = nextId(logs);
        log.addProperty("id", id);
        log.addProperty("userId", user.get("id").getAsInt());
        log.addProperty("realName", user.has("realName") ? user.get("realName").getAsString() : "");
        if (user.has("imageUrl")) log.add("avatar", user.get("imageUrl"));
        if (user.has("classId")) log.add("classId", user.get("classId"));
        if (user.has("className")) log.add("className", user.get("className"));
        log.addProperty("content", p.getOrDefault("content", ""));
        log.addProperty("logType", intParam(p, "logType", 1));
        log.addProperty("logImgStr", p.getOrDefault("drivingLogImgStrList", ""));
        log.addProperty("createdTime", now());
        log.addProperty("enabledFlag", 1);
        log.addProperty("views", 0);
        log.addProperty("trainingDays", 0);
        logs.add(log);
        return new JsonPrimitive(id);
    }

    /** Points for writing a log: once per log, only to its author; answers the points given. */
    private static JsonPrimitive reward(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        JsonObject log = findLog(server, intParam(p, "logId", 0));
        if (log == null || log.get("userId").getAsInt() != user.get("id").getAsInt() || log.has("rewarded")) {
            return new JsonPrimitive(0);
        }
        log.addProperty("rewarded", true);
        Orders.addPoints(server.data(), user, LOG_POINTS, "写日志");
        return new JsonPrimitive(LOG_POINTS);
    }

    /** isLike "yes" takes the trainee's like back, anything else likes once; answers the new count. */
    private static JsonPrimitive like(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        int userId = user.get("id").getAsInt();
        JsonObject log = findLog(server, intParam(p, "logId", 0));
        if (log == null) throw new StubServer.Failure(404);
        int logId = log.get("id").getAsInt();
        JsonElement existing = likeOf(server, logId, userId);
        if ("yes".equals(p.get("isLike"))) {
            if (existing != null) array(server, "drivingLogLikes").remove(existing);
        } else if (existing == null) {
            JsonObject like = new JsonObject();
            like.addProperty("logId", logId);
            like.addProperty("userId", userId);
            array(server, "drivingLogLikes").add(like);
            message(server, log.get("userId").getAsInt(), log, user, 2, null);
        }
        return new JsonPrimitive(view(server, log, user).get("likes").getAsInt());
    }

    private static JsonArray comments(StubServer server, Map<String, String> p) {
        return page(commentsOf(server, intParam(p, "commentLogId", 0)), p, "commentTime");
    }

    /** Stores a comment (or a reply to parentCommentUserId) and answers the log's comment count. */
    private static JsonPrimitive comment(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        JsonObject log = findLog(server, intParam(p, "commentLogId", 0));
        if (log == null) throw new StubServer.Failure(404);
        JsonArray all = array(server, "drivingLogComments");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId(all));
        comment.addProperty("commentLogId", log.get("id").getAsInt());
        comment.addProperty("commentContent", p.getOrDefault("commentContent", ""));
        comment.addProperty("commentUserId", user.get("id").getAsInt());
        comment.addProperty("commentUserName", user.has("userName") ? user.get("userName").getAsString() : "");
        comment.addProperty("realName", user.has("realName") ? user.get("realName").getAsString() : "");
        if (user.has("imageUrl")) comment.add("avatar", user.get("imageUrl"));
        int parent = intParam(p, "parentCommentUserId", 0);
        if (parent > 0) {
            comment.addProperty("parentCommentUserId", parent);
            comment.addProperty("parentCommentUserName", p.getOrDefault("parentCommentUserName", ""));
        }
        comment.addProperty("commentTime", now());
        comment.addProperty("enabledFlag", 1);
        all.add(comment);
        String text = comment.get("commentContent").getAsString();
        int owner = log.get("userId").getAsInt();
        message(server, owner, log, user, 1, text);
        if (parent > 0 && parent != owner) message(server, parent, log, user, 1, text);
        return new JsonPrimitive(commentsOf(server, log.get("id").getAsInt()).size());
    }

    /** Leaves a message (1 comment, 2 like) for a trainee about a log, unless he is the actor. */
    private static void message(StubServer server, int to, JsonObject log, JsonObject actor, int type, String text) {
        if (to == actor.get("id").getAsInt()) return;
        JsonArray all = array(server, "drivingLogMessages");
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId(all));
        message.addProperty("toUserId", to);
        message.addProperty("read", false);
        message.addProperty("createdTime", now());
        message.addProperty("logId", log.get("id").getAsInt());
        String images = log.has("logImgStr") ? log.get("logImgStr").getAsString() : "";
        if (!images.isEmpty()) message.addProperty("logImgUrl", images.split(",")[0]);
        message.addProperty("userId", actor.get("id").getAsInt());
        message.addProperty("userName", actor.has("realName") ? actor.get("realName").getAsString() : "");
        if (actor.has("imageUrl")) message.add("avatar", actor.get("imageUrl"));
        message.addProperty("messageType", type);
        if (text != null) message.addProperty("commentContent", text);
        all.add(message);
    }

    /** The trainee's messages page by page, with the count not yet seen; the page sent counts as seen. */
    private static JsonObject messages(StubServer server, Map<String, String> p) throws StubServer.Failure {
        int userId = server.user(p).get("id").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        int unread = 0;
        for (JsonElement e : array(server, "drivingLogMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("toUserId").getAsInt() != userId) continue;
            mine.add(m);
            if (!m.get("read").getAsBoolean()) unread++;
        }
        JsonArray list = page(mine, p, "createdTime");
        for (JsonElement m : list) m.getAsJsonObject().addProperty("read", true);
        JsonObject out = new JsonObject();
        out.addProperty("messageCount", unread);
        out.add("messageList", list);
        return out;
    }

    /** The content of the first part of a multipart body: after its headers, up to the next boundary. */
    private static byte[] firstPart(byte[] body, byte[] boundary) {
        int start = indexOf(body, boundary, 0);
        if (start < 0) return null;
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headersEnd < 0) return null;
        int from = headersEnd + 4;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), from);
        if (end < 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, from, end - from);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
