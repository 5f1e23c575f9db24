// Part of the server stand-in (see StubServer): the endpoints of theory question bank and mock exams.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Map;

final class Questions {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private Questions() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data();
        JsonObject bank = data.getAsJsonObject("questionBank");
        // The bank's update time is that of its newest question.
        server.on("question/api/queryQuestionLastUpdateNew", p -> {
            String latest = "";
            for (JsonElement q : bank.getAsJsonArray("questions")) {
                String time = q.getAsJsonObject().get("updatedTime").getAsString();
                if (time.compareTo(latest) > 0) latest = time;
            }
            JsonObject update = new JsonObject();
            update.addProperty("updatedTime", latest);
            update.add("isForceUpdate", bank.get("isForceUpdate"));
            return StubServer.ok(update);
        });
        // Questions changed after lastUpdateTime (server format, or epoch milliseconds).
        server.on("question/api/queryQuestionList", p -> {
            String since = normalize(p.get("lastUpdateTime"));
            JsonArray changed = new JsonArray();
            for (JsonElement q : bank.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("updatedTime").getAsString().compareTo(since) > 0) changed.add(q);
            }
            return StubServer.ok(changed);
        });
        // Video permission by the trainee's registration (Classes): 623 with a fee paid, 622 none paid yet, 612 not registered.
        server.on("register/api/queryRegistrationByTraineeV5", p -> {
            JsonObject registration = Classes.registrationOf(data, server.user(p));
            if (registration == null) return StubServer.ok(new JsonPrimitive(612));
            for (JsonElement fee : data.getAsJsonArray("paidFees")) {
                if (fee.getAsJsonObject().get("registrationId").getAsInt() == registration.get("id").getAsInt()) return StubServer.ok(new JsonPrimitive(623));
            }
            return StubServer.ok(new JsonPrimitive(622));
        });
        // Called once per ten answers: the trainee earns the question points.
        server.on("trainee/api/traineeDoQuestion", p -> {
            int points = data.get("questionPoints").getAsInt();
            Orders.addPoints(data, server.user(p), points, "做题");
            return StubServer.ok(new JsonPrimitive(points));
        });
        server.on("traineeScores/api/insertTraineeScoresV3", p -> insertScore(server, p));
    }

    /**
     * Stores the mock-exam score; the ranking counts the better scores of the subject (higher, or
     * equal in less time), and a passing score earns the exam points.
     */
    private static JsonObject insertScore(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        JsonObject data = server.data();
        int score = Integer.parseInt(p.get("scores"));
        int time = Integer.parseInt(p.get("examinationTime"));
        String subjectId = p.get("subjectId");
        JsonArray scores = data.getAsJsonArray("traineeScores");
        int ranking = 1;
        for (JsonElement e : scores) {
            JsonObject other = e.getAsJsonObject();
            if (!other.get("subjectId").getAsString().equals(subjectId)) continue;
            int otherScore = other.get("scores").getAsInt();
            if (otherScore > score || otherScore == score && other.get("examinationTime").getAsInt() < time) ranking++;
        }
        JsonObject entry = new JsonObject();
        entry.add("tel", user.get("tel"));
        entry.addProperty("scores", score);
        entry.addProperty("subjectId", subjectId);
        entry.addProperty("examinationTime", time);
        entry.addProperty("createdTime", p.get("createdTime"));
        scores.add(entry);
        JsonElement pass = data.getAsJsonObject("examPassScores").get(subjectId);
        int point = pass != null && score >= pass.getAsInt() ? data.get("examPassPoints").getAsInt() : 0;
        Orders.addPoints(data, user, point, "模拟考试");
        JsonObject result = new JsonObject();
        result.addProperty("ranking", ranking);
        result.addProperty("point", point);
        return StubServer.ok(result);
    }

    private static String normalize(String time) {
        if (time == null || time.isEmpty()) return "";
        if (time.chars().allMatch(Character::isDigit)) {
            return new SimpleDateFormat(TIME_PATTERN).format(new java.util.Date(Long.parseLong(time)));
        }
        return time;
    }
}
