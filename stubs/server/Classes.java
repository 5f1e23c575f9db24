// Part of the server stand-in (see StubServer): the endpoints of driving-school classes and enrolment.
// State (seed-classes.json): "classes" (ClassEntity fields; mortgageList holds the instalments),
// "partners" (promotion code, partner type 2 company / 3 school, classIds), "classDiscounts"
// (class id -> discount for paying every instalment at once), "registrations" (SignUpInfoEntity
// fields), "paidFees" (PaidFeeInfo fields), "progressNodes" (answers to pushed progress steps),
// "uploads" (uploaded photos).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class Classes {

    private static final int PAGE_SIZE = 10;
    private static final String PAID_FEES = "register/api/queryPaidFeeOfRegistration/";

    private Classes() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data();
        for (String list : new String[]{"classes", "partners", "registrations", "paidFees", "progressNodes", "uploads"}) {
            if (!data.has(list)) data.add(list, new JsonArray());
        }
        if (!data.has("classDiscounts")) data.add("classDiscounts", new JsonObject());

        server.on("classmanager/api/queryClassListByType", p -> StubServer.ok(classList(data, p)));
        server.on("classmanager/api/queryClassByIdAPI", p -> StubServer.ok(withCount(data, findClass(data, intParam(p, "id")))));
        server.on("classmanager/api/registerDetailForMore", p -> StubServer.ok(signList(data, intParam(p, "Id"), intParam(p, "page.pageNo"))));
        server.on("register/api/trainRegisterWithPromotion", p -> StubServer.ok(signUp(server, p)));
        server.on("register/api/queryRegistrationByTrainee", p -> {
            JsonObject registration = registrationOf(data, server.user(p));
            return StubServer.ok(registration == null ? JsonNull.INSTANCE : registration);
        });
        server.on("classmanager/api/queryMortgageListForTrain", p -> {
            server.user(p);
            return StubServer.ok(mortgages(data, intParam(p, "classId")));
        });
        for (JsonElement registration : data.getAsJsonArray("registrations")) {
            onPaidFees(server, registration.getAsJsonObject().get("id").getAsInt());
        }
        server.on("trainingProgress/api/handleProgressNode", p -> StubServer.ok(progressNode(server, p)));
    }

    private static int intParam(Map<String, String> p, String name) throws StubServer.Failure {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(1);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JsonObject findClass(JsonObject data, int id) throws StubServer.Failure {
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        }
        throw new StubServer.Failure(404);
    }

    /** A copy of the class whose traineeCount is the number of its registrations. */
    private static JsonObject withCount(JsonObject data, JsonObject cls) {
        int count = 0;
        for (JsonElement r : data.getAsJsonArray("registrations")) {
            if (r.getAsJsonObject().get("classId").getAsInt() == cls.get("id").getAsInt()) count++;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : cls.entrySet()) copy.add(field.getKey(), field.getValue());
        copy.addProperty("traineeCount", count);
        return copy;
    }

    /**
     * Type 1 (or none): the plain classes of the city. Types 2 and 3: the classes of the partner
     * whose code is given; an unknown code is 124.
     */
    private static JsonArray classList(JsonObject data, Map<String, String> p) throws StubServer.Failure {
        int type = p.get("type") == null ? 1 : intParam(p, "type");
        JsonArray result = new JsonArray();
        if (type == 1) {
            for (JsonElement c : data.getAsJsonArray("classes")) {
                JsonObject cls = c.getAsJsonObject();
                if (cls.get("type").getAsInt() == 1
                        && cls.getAsJsonObject("city").get("name").getAsString().equals(p.get("cityName"))) {
                    result.add(withCount(data, cls));
                }
            }
            return result;
        }
        JsonObject partner = partner(data, p.get("promotionCode"), type);
        if (partner == null) throw new StubServer.Failure(124);
        for (JsonElement id : partner.getAsJsonArray("classIds")) {
            result.add(withCount(data, findClass(data, id.getAsInt())));
        }
        return result;
    }

    private static JsonObject partner(JsonObject data, String code, Integer type) {
        for (JsonElement e : data.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject();
            if (partner.get("code").getAsString().equalsIgnoreCase(String.valueOf(code))
                    && (type == null || partner.get("type").getAsInt() == type)) {
                return partner;
            }
        }
        return null;
    }

    /** Everyone signed up to a class, newest first, one page of 10 (pages start at 1). */
    private static JsonArray signList(JsonObject data, int classId, int page) throws StubServer.Failure {
        JsonObject cls = findClass(data, classId);
        JsonArray all = new JsonArray();
        JsonArray registrations = data.getAsJsonArray("registrations");
        for (int i = registrations.size() - 1; i >= 0; i--) {
            JsonObject r = registrations.get(i).getAsJsonObject();
            if (r.get("classId").getAsInt() != classId) continue;
            JsonObject sign = new JsonObject();
            sign.addProperty("id", r.get("id").getAsInt());
            sign.addProperty("realName", r.get("realName").getAsString());
            if (r.has("lifePhotoURL")) sign.add("imageUrl", r.get("lifePhotoURL"));
            sign.addProperty("learnDay", daysSince(r.get("createdTime").getAsString()));
            sign.addProperty("classId", classId);
            sign.add("className", cls.get("name"));
            all.add(sign);
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    static int daysSince(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return (int) ((System.currentTimeMillis() - date.getTime()) / (24L * 3600 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    static JsonObject registrationOf(JsonObject data, JsonObject user) {
        for (JsonElement r : data.getAsJsonArray("registrations")) {
            if (r.getAsJsonObject().get("tel").getAsString().equals(user.get("tel").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Enrols the trainee with the form's tel in a class: 102 when the tel, 142 when the ID number
     * already has an enrolment; with a promotion code, 127 for the trainee's own code and 124 for a
     * code that is no partner's code for this class.
     */
    private static JsonObject signUp(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject data = server.data();
        JsonObject cls = findClass(data, intParam(p, "classId"));
        String tel = p.get("tel");
        String identity = p.get("identity");
        JsonArray registrations = data.getAsJsonArray("registrations");
        for (JsonElement e : registrations) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("tel").getAsString().equals(tel)) throw new StubServer.Failure(102);
            if (r.get("identity").getAsString().equalsIgnoreCase(identity)) throw new StubServer.Failure(142);
        }
        JsonObject user = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("tel").getAsString().equals(tel)) user = e.getAsJsonObject();
        }
        String code = p.get("promotionCode");
        if (code != null && !code.isEmpty()) {
            if (user != null && user.has("promotionCode") && code.equalsIgnoreCase(user.get("promotionCode").getAsString())) {
                throw new StubServer.Failure(127);
            }
            JsonObject partner = partner(data, code, null);
            boolean forClass = false;
            if (partner != null) {
                for (JsonElement id : partner.getAsJsonArray("classIds")) {
                    forClass |= id.getAsInt() == cls.get("id").getAsInt();
                }
            }
            if (!forClass) throw new StubServer.Failure(124);
        }
        int id = 1;
        for (JsonElement e : registrations) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.add("classId", cls.get("id"));
        r.add("className", cls.get("name"));
        r.add("amount", cls.get("amount"));
        r.add("type", cls.get("type"));
        r.addProperty("status", 0);
        r.addProperty("realName", p.get("realName"));
        r.addProperty("identity", identity);
        r.addProperty("tel", tel);
        r.addProperty("gender", "1".equals(p.get("gender")) ? 1 : 2);
        r.addProperty("licenseType", intParam(p, "drivingLicenseType"));
        r.addProperty("sfzzmurl", p.get("sfzzmurl"));
        r.addProperty("sfzfmurl", p.get("sfzfmurl"));
        r.addProperty("desiredTrainProvice", intParam(p, "desiredTrainProvice"));
        r.addProperty("desiredTrainCity", intParam(p, "desiredTrainCity"));
        r.addProperty("desiredTrainDistrict", p.get("desiredTrainDistrict") == null ? 0 : intParam(p, "desiredTrainDistrict"));
        r.addProperty("desiredTrainPlace", p.get("desiredTrainPlace"));
        r.addProperty("orderNo", "BM" + System.currentTimeMillis());
        r.addProperty("createdTime", now());
        registrations.add(r);
        if (user != null) user.add("classId", cls.get("id"));
        if (user != null) Lessons.startProgress(data, user.get("id").getAsInt(), r.get("createdTime").getAsString());
        onPaidFees(server, id);
        return r;
    }

    /** The instalments of a class and its discount for paying them all at once. */
    private static JsonObject mortgages(JsonObject data, int classId) throws StubServer.Failure {
        JsonObject cls = findClass(data, classId);
        JsonObject result = new JsonObject();
        JsonObject discounts = data.getAsJsonObject("classDiscounts");
        result.addProperty("classDiscount", discounts.has(String.valueOf(classId)) ? discounts.get(String.valueOf(classId)).getAsDouble() : 0);
        result.add("mortgageList", cls.has("mortgageList") ? cls.get("mortgageList") : new JsonArray());
        return result;
    }

    /** The fees paid on one registration (the path carries its id); only its trainee may ask. */
    private static void onPaidFees(StubServer server, int registrationId) {
        server.on(PAID_FEES + registrationId, p -> {
            JsonObject user = server.user(p);
            JsonObject registration = registrationOf(server.data(), user);
            if (registration == null || registration.get("id").getAsInt() != registrationId) {
                throw new StubServer.Failure(101);
            }
            JsonArray fees = new JsonArray();
            for (JsonElement fee : server.data().getAsJsonArray("paidFees")) {
                if (fee.getAsJsonObject().get("registrationId").getAsInt() == registrationId) fees.add(fee);
            }
            return StubServer.ok(fees);
        });
    }

    /** Records the trainee's answer to a pushed progress step (id = the step, value 1 can / -1 cannot). */
    private static JsonPrimitive progressNode(StubServer server, Map<String, String> p) throws StubServer.Failure {
        JsonObject user = server.user(p);
        JsonArray nodes = server.data().getAsJsonArray("progressNodes");
        JsonObject node = new JsonObject();
        node.addProperty("id", nodes.size() + 1);
        node.add("traineeId", user.get("id"));
        node.addProperty("progressId", intParam(p, "id"));
        node.addProperty("value", intParam(p, "value"));
        node.addProperty("progressName", p.get("progressName"));
        node.addProperty("createdTime", now());
        nodes.add(node);
        return new JsonPrimitive(nodes.size());
    }
}
