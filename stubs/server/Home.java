// Part of the server stand-in (see StubServer): the Study tab's recommended students, and the
// student list with its class and progress filters. Its coaches and fields are in Coaches.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Home {
    private Home() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data();
        server.on("trainee/api/queryShowTraineeApi", p -> StubServer.ok(students(data, p.get("cityId"), null, null, null)));
        server.on("classmanager/api/queryClassListV3Api", p -> {
            JsonArray classes = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("classes")) {
                if (c.getAsJsonObject().getAsJsonObject("city").get("name").getAsString().equals(p.get("cityName"))) classes.add(c);
            }
            return StubServer.ok(classes);
        });
        server.on("trainee/api/queryTraineeListApi", p -> {
            server.user(p);
            JsonArray all = students(data, p.get("cityId"), p.get("classId"), p.get("bigProgress"), p.get("tel"));
            int size = Integer.parseInt(p.getOrDefault("page.pageSize", "10"));
            int from = (Integer.parseInt(p.getOrDefault("page.pageNo", "1")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) page.add(all.get(i));
            return StubServer.ok(page);
        });
    }

    /**
     * The trainees of the city, each with the class of the enrolment under their phone number and
     * their stage from their training progress: the one their last finished node leads to (1 subject
     * one … 5 licence taken). Null filters don't filter; the keyword matches a phone number or a name.
     */
    private static JsonArray students(JsonObject data, String cityId, String classId, String stage, String keyword) {
        JsonArray result = new JsonArray();
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (!user.get("cityId").getAsString().equals(cityId)) continue;
            JsonObject student = new JsonObject();
            student.add("id", user.get("id"));
            student.add("realName", user.get("realName"));
            student.add("gender", user.get("gender"));
            if (user.has("imageUrl")) student.add("imageUrl", user.get("imageUrl"));
            for (JsonElement r : data.getAsJsonArray("registrations")) {
                JsonObject registration = r.getAsJsonObject();
                if (!registration.get("tel").getAsString().equals(user.get("tel").getAsString())) continue;
                student.add("classId", registration.get("classId"));
                student.add("className", registration.get("className"));
                student.addProperty("learnDay", Classes.daysSince(registration.get("createdTime").getAsString()));
            }
            student.addProperty("bigProgress", stage(data, user.get("id").getAsInt()));
            if (classId != null && !(student.has("classId") && student.get("classId").getAsString().equals(classId))) continue;
            if (stage != null && !student.get("bigProgress").getAsString().equals(stage)) continue;
            JsonElement name = user.get("realName"); // a new account has none yet
            if (keyword != null && !user.get("tel").getAsString().contains(keyword)
                    && !(name != null && name.isJsonPrimitive() && name.getAsString().contains(keyword))) continue;
            result.add(student);
        }
        return result;
    }

    private static int stage(JsonObject data, int traineeId) {
        int stage = 1;
        for (JsonElement e : data.getAsJsonArray("trainingProgress")) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("traineeId").getAsInt() != traineeId) continue;
            if (node.get("finishFlag").getAsInt() == 1) stage = Math.max(stage, node.get("progress").getAsInt());
        }
        return Math.min(stage, 5);
    }
}
