// Part of the server stand-in (see StubServer): the endpoints of subjects, coaches, training fields, booking and check-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class Coaches {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Plan slot n (1..12) is the hour from 07:00+n to 08:00+n. */
    private static final int FIRST_HOUR = 8;
    private static final int PLAN_DAYS = 7;

    private Coaches() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data();
        // this area's own trainees (booking, check-in) and their coupons join the shared lists
        data.getAsJsonArray("users").addAll(data.getAsJsonArray("checkInTrainees"));
        data.getAsJsonArray("tickets").addAll(data.getAsJsonArray("checkInTickets"));
        server.on("subject/api/querySubjectListByCityId", p -> StubServer.ok(subjects(data, p.get("cityId"))));
        server.on("coach/api/queryCoachListApi",
                p -> StubServer.ok(cityCoaches(data, p.get("trainingFieldId"), p.get("tel"), p.get("cityId"), bookingClass(server, p))));
        server.on("coach/api/queryShowCoachListApi", p -> StubServer.ok(cityCoaches(data, null, null, p.get("cityId"), bookingClass(server, p))));
        server.on("coach/api/queryCoachByTelAndCode", p -> StubServer.ok(coaches(data, null, p.get("tel"))));
        server.on("coach/api/queryCoachDetail", p -> p.containsKey("rank") ? StubServer.ok(coachDetail(data, p)) : StubServer.ok(coach(data, num(p, "Id"))));
        server.on("coach/api/queryMyCoachForTrainee", p -> {
            JsonElement coachId = data.getAsJsonObject("fullTimeCoaches").get(server.user(p).get("id").getAsString());
            // no coach yet: an empty answer, which the screens show as not assigned
            return StubServer.ok(coachId == null ? JsonNull.INSTANCE : coach(data, coachId.getAsInt()));
        });
        server.on("trainingField/api/listTrainingField", p -> StubServer.ok(fields(data, p.get("cityId"))));
        server.on("trainingField/api/listTrainingFieldApi", p -> StubServer.ok(fieldsFrom(data, p)));
        server.on("trainingField/api/queryShowTrainingFieldApi", p -> StubServer.ok(fieldsFrom(data, p)));
        server.on("trainingField/api/queryCoachTrainingFields", p -> StubServer.ok(coachFields(data, num(p, "id"))));
        server.on("trainingField/api/getCoachByTrainingField",
                p -> StubServer.ok(fieldCoaches(data, p.get("trainingField"), num(p, "subjectId"), bookingClass(server, p))));
        server.on("reservation/api/queryingCoachTrainingPlanV4", p -> StubServer.ok(plans(data, num(p, "coachId"), num(p, "trainingFieldId"), num(p, "subjectId"))));
        server.on("drivingPrice/api/queryDrivingPrice", p -> StubServer.ok(price(data, num(p, "subjectId"))));
        server.on("reservation/api/validateTraineeOrCoachReservation", p -> {
            checkFree(data, server.user(p).get("id").getAsInt(), num(p, "coachId"), p.get("beginTimeStr"), p.get("endTimeStr"));
            return StubServer.ok(new JsonPrimitive(""));
        });
        server.on("reservation/api/insertReservationV3", p -> StubServer.ok(reserve(data, server.user(p), p)));
        server.on("reservation/api/queryHistorySignInCoach", p -> {
            JsonArray ids = data.getAsJsonObject("signInCoaches").getAsJsonArray(server.user(p).get("id").getAsString());
            JsonArray coaches = new JsonArray();
            if (ids != null) for (JsonElement id : ids) coaches.add(coach(data, id.getAsInt()));
            return StubServer.ok(coaches);
        });
        server.on("trainplan/api/queryIssuedPlansOfTraineeDetail", p -> StubServer.ok(releasedDetail(data, releasedPlan(data, server.user(p), p.get("Id")))));
        server.on("trainplan/api/deletePlanByTrainee", p -> {
            data.getAsJsonArray("releasedPlans").remove(releasedPlan(data, server.user(p), p.get("id")));
            return StubServer.ok(new JsonPrimitive("ok"));
        });
        server.on("trainingField/api/listTrainingFieldByTrainPlan", p -> {
            JsonArray fields = new JsonArray();
            for (JsonElement id : releasedPlan(data, server.user(p), p.get("trainPlanId")).getAsJsonArray("trainingFieldIds")) {
                fields.add(field(data, id.getAsInt()));
            }
            return StubServer.ok(fields);
        });
    }

    private static int num(Map<String, String> p, String key) throws StubServer.Failure {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(1000);
        }
    }

    private static JsonObject byId(JsonArray list, int id) throws StubServer.Failure {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new StubServer.Failure(1000);
    }

    /** A shallow copy, so that added answer fields stay out of the state. */
    private static JsonObject copy(JsonObject from) {
        JsonObject to = new JsonObject();
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue());
        return to;
    }

    private static JsonObject coach(JsonObject data, int id) throws StubServer.Failure {
        return byId(data.getAsJsonArray("coaches"), id);
    }

    /**
     * The coaches of a city (filtered as coaches() does), read as HomeCoachEntity: its city is the city's id, its
     * address the meeting point, its btnColor whether the trainee may book the coach.
     */
    private static JsonArray cityCoaches(JsonObject data, String fieldId, String tel, String cityId, String classId) throws StubServer.Failure {
        JsonArray list = new JsonArray();
        for (JsonElement e : coaches(data, fieldId, tel)) {
            JsonObject coach = bookable(e.getAsJsonObject(), classId);
            coach.add("city", coach.get("cityId"));
            coach.add("address", coach.get("rendezvous"));
            if (coach.get("cityId").getAsString().equals(cityId)) list.add(coach);
        }
        return list;
    }

    /** The coaches of a field who teach the subject, each with its btnColor. */
    private static JsonArray fieldCoaches(JsonObject data, String fieldId, int subjectId, String classId) throws StubServer.Failure {
        JsonArray list = new JsonArray();
        for (JsonElement subject : data.getAsJsonArray("subjects")) {
            if (subject.getAsJsonObject().get("id").getAsInt() != subjectId) continue;
            for (JsonElement e : coaches(data, fieldId, null)) {
                JsonObject coach = e.getAsJsonObject();
                if (coach.get("teachSubjects").getAsString().contains(subject.getAsJsonObject().get("name").getAsString())) {
                    list.add(bookable(coach, classId));
                }
            }
        }
        return list;
    }

    /**
     * The class whose coaches the request may book: the classId it sends, when the trainee it is sent for (if
     * any) is registered in that class (signing up sets the trainee's classId); with no classId, that trainee's class.
     */
    private static String bookingClass(StubServer server, Map<String, String> p) throws StubServer.Failure {
        String classId = p.get("classId");
        if (p.get("access_token") == null) return classId;
        JsonObject user = server.user(p);
        String own = user.has("classId") ? user.get("classId").getAsString() : null;
        return classId == null || classId.equals(own) ? own : null;
    }

    private static boolean teaches(JsonObject coach, String classId) {
        return classId != null && coach.getAsJsonArray("classIds").contains(new JsonPrimitive(Integer.parseInt(classId)));
    }

    /** A copy of the coach whose btnColor is 1 when it teaches the class, else 0 (not bookable). */
    private static JsonObject bookable(JsonObject coach, String classId) {
        JsonObject row = copy(coach);
        row.addProperty("btnColor", teaches(coach, classId) ? 1 : 0);
        return row;
    }

    /** The subjects (SubjectEntity) of a city of the city list, each priced as drivingPrices has it. */
    private static JsonArray subjects(JsonObject data, String cityId) {
        JsonArray list = new JsonArray();
        for (JsonElement city : data.getAsJsonArray("cityList")) {
            if (!city.getAsJsonObject().get("id").getAsString().equals(cityId)) continue;
            for (JsonElement e : data.getAsJsonArray("subjects")) {
                JsonObject subject = copy(e.getAsJsonObject());
                subject.add("cityId", city.getAsJsonObject().get("id"));
                for (JsonElement price : data.getAsJsonArray("drivingPrices")) {
                    if (price.getAsJsonObject().get("subjectId").equals(subject.get("id"))) subject.add("price", price.getAsJsonObject().get("price"));
                }
                list.add(subject);
            }
        }
        return list;
    }

    /**
     * The city's fields (those where a coach of the class teaches, when a class is given), each with its distance
     * in km from the given position when there is one.
     */
    private static JsonArray fieldsFrom(JsonObject data, Map<String, String> p) throws StubServer.Failure {
        JsonArray list = new JsonArray();
        for (JsonElement e : fields(data, p.get("cityId"))) {
            boolean taught = p.get("classId") == null;
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("coachIds")) taught |= teaches(coach(data, id.getAsInt()), p.get("classId"));
            if (taught) list.add(e);
        }
        if (p.get("latitude") != null && p.get("longitude") != null) {
            double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
            for (JsonElement e : list) {
                JsonObject field = e.getAsJsonObject();
                double km = km(lat, lng, field.get("latitude").getAsDouble(), field.get("longitude").getAsDouble());
                field.addProperty("kmStr", String.format(java.util.Locale.ROOT, "%.1f", km));
            }
        }
        return list;
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject field(JsonObject data, int id) throws StubServer.Failure {
        JsonObject field = copy(byId(data.getAsJsonArray("trainingFields"), id));
        field.addProperty("coachAmount", field.getAsJsonArray("coachIds").size());
        return field;
    }

    /** Coaches of a field (or all), whose phone number starts with tel when one is given. */
    private static JsonArray coaches(JsonObject data, String fieldId, String tel) throws StubServer.Failure {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coaches")) {
            JsonObject coach = e.getAsJsonObject();
            if (tel != null && !coach.get("tel").getAsString().startsWith(tel)) continue;
            if (fieldId != null && !fieldId.isEmpty()
                    && !field(data, Integer.parseInt(fieldId)).getAsJsonArray("coachIds").contains(coach.get("id"))) continue;
            result.add(coach);
        }
        return result;
    }

    private static JsonArray fields(JsonObject data, String cityId) throws StubServer.Failure {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("trainingFields")) {
            JsonObject field = field(data, e.getAsJsonObject().get("id").getAsInt());
            if (cityId == null || field.get("cityId").getAsString().equals(cityId)) result.add(field);
        }
        return result;
    }

    private static JsonArray coachFields(JsonObject data, int coachId) throws StubServer.Failure {
        JsonArray result = new JsonArray();
        for (JsonElement e : fields(data, null)) {
            JsonObject field = e.getAsJsonObject();
            if (!field.getAsJsonArray("coachIds").contains(new JsonPrimitive(coachId))) continue;
            JsonObject coachField = new JsonObject();
            coachField.addProperty("id", field.get("id").getAsInt());
            coachField.addProperty("trainingFiledId", field.get("id").getAsInt());
            for (String key : new String[]{"name", "address", "district", "latitude", "longitude", "enabledFlag"}) {
                coachField.add(key, field.get(key));
            }
            result.add(coachField);
        }
        return result;
    }

    /** The coach with its comments (rank 0 all, 1 bad, 2 middle, 3 good) and their counts, and the subjects it teaches. */
    private static JsonObject coachDetail(JsonObject data, Map<String, String> p) throws StubServer.Failure {
        int coachId = num(p, "Id");
        int rank = num(p, "rank");
        JsonArray list = new JsonArray();
        int good = 0, normal = 0, bad = 0;
        for (JsonElement e : data.getAsJsonArray("coachComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("coachId").getAsInt() != coachId) continue;
            int score = c.get("score").getAsInt();
            int kind = score >= 4 ? 3 : score == 3 ? 2 : 1;
            if (kind == 3) good++; else if (kind == 2) normal++; else bad++;
            if (rank == 0 || rank == kind) list.add(c);
        }
        JsonObject count = new JsonObject();
        count.addProperty("count", good + normal + bad);
        count.addProperty("good", good);
        count.addProperty("normal", normal);
        count.addProperty("bad", bad);
        JsonObject detail = copy(coach(data, coachId));
        detail.add("commentCount", count);
        detail.add("commentInfoList", num(p, "page.pageNo") <= 1 ? list : new JsonArray());
        JsonArray subjects = new JsonArray();
        for (JsonElement subject : data.getAsJsonArray("subjects")) {
            if (detail.get("teachSubjects").getAsString().contains(subject.getAsJsonObject().get("name").getAsString())) subjects.add(subject);
        }
        detail.add("subjectList", subjects);
        return detail;
    }

    /** The coach's plan for the next days: a planned slot is free (0) or taken (2), others closed (1). */
    private static JsonArray plans(JsonObject data, int coachId, int fieldId, int subjectId) {
        JsonArray days = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coachPlans")) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("coachId").getAsInt() != coachId || plan.get("trainingFieldId").getAsInt() != fieldId
                    || plan.get("subjectId").getAsInt() != subjectId) continue;
            for (int d = 1; d <= PLAN_DAYS; d++) {
                LocalDate date = LocalDate.now().plusDays(d);
                JsonObject day = new JsonObject();
                day.addProperty("trainDate", date.toString());
                day.addProperty("dayStr", date.toString());
                for (int slot = 1; slot <= 12; slot++) {
                    boolean planned = plan.getAsJsonArray("slots").contains(new JsonPrimitive(slot));
                    LocalDateTime from = date.atTime(FIRST_HOUR + slot - 1, 0);
                    day.addProperty("plan" + slot, planned ? 1 : 0);
                    day.addProperty("available" + slot, !planned ? 1 : overlaps(data, "coachId", coachId, from, from.plusHours(1)) ? 2 : 0);
                }
                days.add(day);
            }
        }
        return days;
    }

    private static JsonObject price(JsonObject data, int subjectId) throws StubServer.Failure {
        for (JsonElement e : data.getAsJsonArray("drivingPrices")) {
            JsonObject price = e.getAsJsonObject();
            if (price.get("subjectId").getAsInt() == subjectId) {
                JsonObject subject = new JsonObject();
                subject.addProperty("id", subjectId);
                subject.add("price", price.get("price"));
                return subject;
            }
        }
        throw new StubServer.Failure(1000);
    }

    private static boolean overlaps(JsonObject data, String who, int id, LocalDateTime from, LocalDateTime to) {
        for (JsonElement e : data.getAsJsonArray("reservations")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(who).getAsInt() == id && LocalDateTime.parse(r.get("startTime").getAsString(), TIME).isBefore(to)
                    && LocalDateTime.parse(r.get("endTime").getAsString(), TIME).isAfter(from)) return true;
        }
        return false;
    }

    /** 511: the trainee has a reservation then; 520: the coach has one then. */
    private static void checkFree(JsonObject data, int traineeId, int coachId, String begin, String end) throws StubServer.Failure {
        LocalDateTime from, to;
        try {
            from = LocalDateTime.parse(begin, TIME);
            to = LocalDateTime.parse(end, TIME);
        } catch (RuntimeException e) {
            throw new StubServer.Failure(1000);
        }
        if (overlaps(data, "traineeId", traineeId, from, to)) throw new StubServer.Failure(511);
        if (overlaps(data, "coachId", coachId, from, to)) throw new StubServer.Failure(520);
    }

    /** Takes the slot and stores an unpaid order (status 2, to pay, as the pay endpoints take it); its amount is hours x the server's price. */
    private static JsonObject reserve(JsonObject data, JsonObject user, Map<String, String> p) throws StubServer.Failure {
        int traineeId = user.get("id").getAsInt();
        int coachId = num(p, "coachId");
        checkFree(data, traineeId, coachId, p.get("beginTimeStr"), p.get("endTimeStr"));
        JsonObject coach = coach(data, coachId);
        long minutes = java.time.Duration.between(LocalDateTime.parse(p.get("beginTimeStr"), TIME),
                LocalDateTime.parse(p.get("endTimeStr"), TIME)).toMinutes();
        double amount = minutes / 60.0 * price(data, num(p, "subject")).get("price").getAsDouble();
        JsonArray reservations = data.getAsJsonArray("reservations");
        JsonObject order = new JsonObject();
        order.addProperty("id", 9001 + reservations.size());
        order.addProperty("orderNo", "R" + (9001 + reservations.size()));
        order.addProperty("tradeNo", "T" + (9001 + reservations.size()));
        order.addProperty("traineeId", traineeId);
        order.addProperty("coachId", coachId);
        order.add("coach", coach);
        order.addProperty("subject", num(p, "subject"));
        order.addProperty("trainDate", p.get("trainDate"));
        order.addProperty("startTime", p.get("beginTimeStr"));
        order.addProperty("endTime", p.get("endTimeStr"));
        order.addProperty("rendezvous", p.get("pickUpLocation"));
        order.addProperty("mode", p.get("mode"));
        order.addProperty("duration2", minutes / 60.0);
        order.addProperty("createdTime", LocalDateTime.now().format(TIME));
        order.addProperty("amount", amount);
        order.addProperty("price", amount);
        order.addProperty("status", 2);
        reservations.add(order);
        return order;
    }

    private static JsonObject releasedPlan(JsonObject data, JsonObject user, String id) throws StubServer.Failure {
        JsonObject plan;
        try {
            plan = byId(data.getAsJsonArray("releasedPlans"), Integer.parseInt(id));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(1000);
        }
        if (plan.get("traineeId").getAsInt() != user.get("id").getAsInt()) throw new StubServer.Failure(1000);
        return plan;
    }

    private static JsonObject releasedDetail(JsonObject data, JsonObject plan) throws StubServer.Failure {
        JsonObject detail = copy(plan);
        JsonArray coaches = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("coachIds")) coaches.add(coach(data, id.getAsInt()));
        detail.add("coachList", coaches);
        detail.addProperty("trainingFieldNumber", plan.getAsJsonArray("trainingFieldIds").size());
        detail.addProperty("notifiedCoachNumber", coaches.size());
        return detail;
    }
}
