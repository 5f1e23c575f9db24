// Part of the server stand-in (see StubServer): the endpoints of account, profile, messages and push.
// Login, SMS codes, registration, trainee info and the image upload are in StubServer's core.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

final class Accounts {

    /** Points a daily check-in earns. */
    private static final int SIGN_POINTS = 5;

    private Accounts() {
    }

    static void register(StubServer server) {
        // Profile edit: the fields the profile screens send (the others stay as they are).
        server.on("trainee/api/updateTrainInfo", p -> {
            JsonObject user = server.user(p);
            for (String field : new String[]{"realName", "personSign", "imageUrl"}) {
                if (p.containsKey(field)) user.addProperty(field, p.get(field));
            }
            if (p.containsKey("gender")) user.addProperty("gender", Integer.parseInt(p.get("gender")));
            return StubServer.ok(new JsonPrimitive(1));
        });

        // Daily check-in: points once a day (point 0 = already checked in today), days in a row.
        server.on("trainee/api/traineeDailySign", p -> {
            JsonObject user = server.user(p);
            LocalDate today = LocalDate.now();
            String last = user.has("lastSignDate") ? user.get("lastSignDate").getAsString() : null;
            JsonObject result = new JsonObject();
            if (today.toString().equals(last)) {
                result.addProperty("point", 0);
            } else {
                int days = today.minusDays(1).toString().equals(last) ? user.get("signDays").getAsInt() + 1 : 1;
                user.addProperty("lastSignDate", today.toString());
                user.addProperty("signDays", days);
                Orders.addPoints(server.data(), user, SIGN_POINTS, "每日签到"); // listed in the points history
                result.addProperty("point", SIGN_POINTS);
            }
            result.addProperty("signupDateAmount", user.has("signDays") ? user.get("signDays").getAsInt() : 0);
            return StubServer.ok(result);
        });

        // Feedback: stored with the trainee and its type; answers the number stored.
        server.on("feedBack/api/insertFeedBack", p -> {
            JsonObject user = server.user(p);
            JsonArray feedbacks = server.data().getAsJsonArray("feedbacks");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("traineeId", user.get("id").getAsInt());
            feedback.addProperty("content", p.get("content"));
            feedback.addProperty("feedbackType", Integer.parseInt(p.get("feedbackType")));
            feedbacks.add(feedback);
            return StubServer.ok(new JsonPrimitive(feedbacks.size()));
        });

        // About ▸ 新手教程
        server.page("drivingTips/HowToUse.html", "<html><head><meta charset=\"utf-8\"><title>新手教程</title></head><body>"
                + "<h3>新手教程</h3><p>1. 在“我的”页登录或注册。</p><p>2. 在首页选择城市和班级报名。</p>"
                + "<p>3. 报名后预约练车、查看学车进度。</p></body></html>");
    }
}
