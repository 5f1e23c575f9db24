// Part of the server stand-in (see StubServer): the endpoints of orders, payment and wallet.
// State (seed-orders.json): reservations (practice orders, OrderInfo fields + traineeId and the coach),
// released plans to pay (Coaches' releasedPlans, + paid), activityOrders, tickets (coupons, + traineeId), bills, pointLogs
// (+ traineeId), payPasswords (user id → MD5 of the pay password), trainees (users added to the seed's
// users). Balance and points live on the user record (fields balance, point). Sign-up fees are paid on
// Classes' registrations (by orderNo) into its paidFees: a payment settles the instalments the price screen
// announced (pendingFeeIds on the registration); service orders are Services' serviceOrders.
// Alipay's notice of a paid trade (the PayTask stand-in posts it) marks an activity, service, plan or sign-up
// order paid, taking what Alipay did not from the balance (余额 ticked); on a practice order it tells
// what Alipay took, and the pay screen's next call settles the order.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Orders {

    /** Order status (R.array.order_status): 1 booked, 2 to pay, 3 to rate, 4 done, 5 cancelled. */
    private static final int BOOKED = 1, TO_PAY = 2, TO_RATE = 3, DONE = 4, CANCELLED = 5;
    /** Pay method (R.array.order_pay_type) 3 = Alipay, 4 = balance. */
    private static final int ALIPAY = 3, BALANCE = 4;
    /** Error codes: 140 balance too low, 141 no such order, 142 order not payable. */
    private static final int LOW_BALANCE = 140, NO_ORDER = 141, NOT_PAYABLE = 142;

    private Orders() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data();
        data.getAsJsonArray("users").addAll(data.getAsJsonArray("trainees"));
        // an order waiting for payment without a creation time was created when the server started
        for (JsonElement e : data.getAsJsonArray("reservations")) {
            if (!e.getAsJsonObject().has("createdTime")) e.getAsJsonObject().addProperty("createdTime", now());
        }

        // orders
        server.on("drivingOrder/api/queryAllOrdersForTraineeUnionStatus", p -> StubServer.ok(page(centerOrders(data, id(server.user(p))), p)));
        server.on("reservation/api/queryReservationInfo", p -> StubServer.ok(reservation(data, server.user(p), p.get("id"))));
        server.on("reservation/api/cancelReservation", p -> {
            JsonObject order = reservation(data, server.user(p), p.get("id"));
            int status = order.get("status").getAsInt();
            if (status != 0 && status != BOOKED && status != TO_PAY) throw new StubServer.Failure(NOT_PAYABLE);
            order.addProperty("status", CANCELLED);
            return StubServer.ok(new JsonPrimitive("SUCCESS"));
        });
        server.on("reservation/api/canReservationBePaid", p -> {
            JsonObject order = reservation(data, server.user(p), p.get("id"));
            return StubServer.ok(new JsonPrimitive(order.get("status").getAsInt() == TO_PAY ? "VALID" : "INVALID"));
        });
        server.on("ticketActivity/api/getTickeyActivityOrders", p -> StubServer.ok(mine(data, "activityOrders", id(server.user(p)))));

        // rating and tips after a lesson
        server.on("comment/api/insertComment", p -> {
            JsonObject user = server.user(p);
            JsonObject order = reservation(data, user, p.get("reservationId"));
            if (order.get("status").getAsInt() != TO_RATE) throw new StubServer.Failure(NOT_PAYABLE);
            order.addProperty("status", DONE);
            order.addProperty("commentScore", (int) Double.parseDouble(p.get("score")));
            order.addProperty("commentContent", p.get("content"));
            order.addProperty("commentedTime", now());
            int reward = p.get("content") == null || p.get("content").isEmpty() ? 0 : 5;
            addPoints(data, user, reward, "评价教练");
            return StubServer.ok(new JsonPrimitive(reward));
        });
        server.on("trainee/api/coachTraineeGive", p -> {
            JsonObject user = server.user(p);
            int point = Integer.parseInt(p.get("point"));
            if (user.get("point").getAsInt() < point) throw new StubServer.Failure(LOW_BALANCE);
            addPoints(data, user, -point, "打赏教练");
            return StubServer.ok(new JsonPrimitive("SUCCESS"));
        });

        // pay password
        server.on("trainee/api/payPasswordExist", p -> StubServer.ok(new JsonPrimitive(payPasswords(data).has(key(server.user(p))))));
        server.on("trainee/api/checkPayPassword", p -> {
            JsonElement stored = payPasswords(data).get(key(server.user(p)));
            return StubServer.ok(new JsonPrimitive(stored != null && stored.getAsString().equalsIgnoreCase(p.get("payPassword"))));
        });
        server.on("trainee/api/updateTrainInfoPayPwd", p -> {
            payPasswords(data).addProperty(key(server.user(p)), p.get("payPassword"));
            return StubServer.ok(new JsonPrimitive("SUCCESS"));
        });

        // wallet
        server.on("trainee/api/queryTrainingBalance", p -> StubServer.ok(server.user(p).get("balance")));
        server.on("trainee/api/getTraineePointInfo", p -> {
            JsonObject user = server.user(p);
            int got = 0, used = 0;
            for (JsonElement e : mine(data, "pointLogs", id(user))) {
                int point = e.getAsJsonObject().get("point").getAsInt();
                if (point > 0) got += point; else used -= point;
            }
            JsonObject score = new JsonObject();
            score.addProperty("point", user.get("point").getAsInt());
            score.addProperty("pointForOneYuan", 100);
            score.addProperty("exchangeMoney", user.get("point").getAsInt() / 100);
            score.addProperty("getPointSum", got);
            score.addProperty("usePointSum", used);
            return StubServer.ok(score);
        });
        server.on("trainee/api/getTraineePointLog", p -> {
            JsonArray logs = mine(data, "pointLogs", id(server.user(p)));
            JsonArray newestFirst = new JsonArray();
            for (int i = logs.size() - 1; i >= 0; i--) newestFirst.add(logs.get(i));
            return StubServer.ok(slice(newestFirst, p.get("pageNum"), p.get("pageSize")));
        });
        server.on("ticket/api/getTraineeTicketInfo", p -> {
            JsonArray tickets = new JsonArray();
            for (JsonElement e : mine(data, "tickets", id(server.user(p)))) {
                JsonObject t = e.getAsJsonObject();
                boolean type = p.get("ticketType") == null || p.get("ticketType").equals(t.get("type").getAsString());
                // availableOnly 1: the usable ones (status 0), 2: the used or expired ones
                boolean available = "1".equals(p.get("availableOnly")) ? t.get("status").getAsInt() == 0
                        : !"2".equals(p.get("availableOnly")) || t.get("status").getAsInt() != 0;
                if (type && available) tickets.add(t);
            }
            return StubServer.ok(page(tickets, p));
        });
        server.on("bill/api/queryBillListV3", p -> {
            JsonArray bills = new JsonArray();
            JsonArray all = data.getAsJsonArray("bills");
            int me = id(server.user(p));
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("createdBy").getAsInt() == me) bills.add(all.get(i));
            }
            return StubServer.ok(page(bills, p));
        });

        // points and coupon put on an order before it is paid
        server.on("bill/api/traineeUsePointOrTicketToOrder", p -> {
            JsonObject user = server.user(p);
            JsonObject order = payable(data, user, p.get("trainingPlan2Id"));
            return StubServer.ok(usePointAndTicket(data, user, order, order.get("amount").getAsDouble(), p));
        });
        server.on("bill/api/traineeUsePointOrTicketToRegister", p -> {
            JsonObject user = server.user(p);
            JsonObject enrollment = enrollment(data, user, p.get("out_trade_no"));
            return StubServer.ok(usePointAndTicket(data, user, enrollment, owed(data, enrollment), p));
        });

        // paying
        server.on("bill/api/payBillV3", p -> {
            JsonObject user = server.user(p);
            return StubServer.ok(payOrder(data, user, payable(data, user, p.get("reservation2Id")), 0, p));
        });
        server.on("bill/api/payBillOfTrainingPlanV3", p -> {
            JsonObject user = server.user(p);
            // released plans; after an online payment the pay screen sends a practice order's id here too
            JsonObject plan = find(data.getAsJsonArray("releasedPlans"), p.get("reservation2Id"), id(user));
            return StubServer.ok(payOrder(data, user, plan != null ? plan : payable(data, user, p.get("reservation2Id")), 1, p));
        });
        // 分期预付: the instalments picked on the price screen (their ids, in the field tel), for the next payment
        server.on("register/api/prePayInstallment", p -> {
            JsonObject enrollment = Classes.registrationOf(data, server.user(p));
            if (enrollment == null) throw new StubServer.Failure(NO_ORDER);
            List<String> ids = Arrays.asList(p.get("tel").split("\\D+"));
            JsonArray picked = new JsonArray();
            for (JsonElement fee : unpaidFees(data, enrollment)) {
                if (ids.contains(fee.getAsJsonObject().get("id").getAsString())) picked.add(fee.getAsJsonObject().get("id"));
            }
            if (picked.size() == 0) throw new StubServer.Failure(NOT_PAYABLE);
            enrollment.add("pendingFeeIds", picked);
            return StubServer.ok(enrollment);
        });
        server.on("bill/api/payBillForEnrollment", p -> {
            JsonObject user = server.user(p);
            JsonObject enrollment = enrollment(data, user, p.get("out_trade_no"));
            double rest = owed(data, enrollment) - number(enrollment, "pointAmount") - number(enrollment, "ticketAmount");
            takeBalance(user, rest);
            settleFees(data, enrollment);
            addBill(data, user, rest, BALANCE, 8, 0, enrollment);
            return StubServer.ok(new JsonPrimitive("SUCCESS"));
        });
        server.on("trainee/api/traineeRegistrationPay", p -> {
            int points = (int) Double.parseDouble(p.get("payAmount")) / 100;
            addPoints(data, server.user(p), points, "报名缴费");
            return StubServer.ok(new JsonPrimitive(points));
        });

        // Alipay's notice of a paid trade (out_trade_no is the order's trade number + "_" + a random suffix)
        server.on("ticketActivity/api/aliPayCallBackOfTicketActivity", p -> alipayNotice(data, "activityOrders", "tradeNo", "orderStatus", 2, 10, p));
        server.on("bill/api/alipayCallBackForDrivingSerOrder", p -> alipayNotice(data, "serviceOrders", "id", "status", 1, 14, p));
        // the pay screen's notices: a practice order keeps what Alipay took until the screen pays it (payBillOfTrainingPlanV3)
        server.on("bill/api/alipayCallBackV3", p -> alipayNotice(data, "reservations", "tradeNo", p, (order, user, alipay) -> {
            if (order.get("status").getAsInt() != TO_PAY) throw new StubServer.Failure(NOT_PAYABLE);
            order.addProperty("alipayAmount", alipay);
        }));
        server.on("bill/api/alipayCallBackByPayingTrainingPlanV3", p -> alipayNotice(data, "releasedPlans", "id", p, (order, user, alipay) -> {
            if (order.get("paid").getAsBoolean()) throw new StubServer.Failure(NOT_PAYABLE);
            alipayAndBalance(data, user, order.get("orderAmount").getAsDouble(), alipay, 12, 1, order);
            order.addProperty("paid", true);
        }));
        server.on("bill/api/alipayCallBackForEnrollmentV3", p -> alipayNotice(data, "registrations", "orderNo", p, (order, user, alipay) -> {
            double due = owed(data, order) - number(order, "pointAmount") - number(order, "ticketAmount");
            alipayAndBalance(data, user, due, alipay, 8, 0, order);
            settleFees(data, order);
        }));
    }

    /** Settles an order of Alipay's notice: its trainee and what Alipay took (total_amount). */
    private interface Notice {
        void paid(JsonObject order, JsonObject user, double alipay) throws StubServer.Failure;
    }

    private static JsonPrimitive alipayNotice(JsonObject data, String list, String tradeField, String statusField, int paid, int billType,
                                              Map<String, String> p) throws StubServer.Failure {
        return alipayNotice(data, list, tradeField, p, (order, user, alipay) -> {
            if (order.get(statusField).getAsInt() == paid) throw new StubServer.Failure(NOT_PAYABLE);
            order.addProperty(statusField, paid);
            addBill(data, user, alipay, ALIPAY, billType, 0, order);
        });
    }

    /** The order of a list whose trade number is out_trade_no without its "_" suffix, and its trainee (by id, or a sign-up's tel). */
    private static JsonPrimitive alipayNotice(JsonObject data, String list, String tradeField, Map<String, String> p, Notice notice)
            throws StubServer.Failure {
        String tradeNo = p.get("out_trade_no").replaceFirst("_\\d+$", "");
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject order = e.getAsJsonObject();
            if (!order.get(tradeField).getAsString().equals(tradeNo)) continue;
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (order.has("traineeId") ? id(user) == order.get("traineeId").getAsInt() : user.get("tel").equals(order.get("tel"))) {
                    notice.paid(order, user, Double.parseDouble(p.get("total_amount")));
                    return new JsonPrimitive("success");
                }
            }
        }
        throw new StubServer.Failure(NO_ORDER);
    }

    /** A payment Alipay made part of (余额 ticked, Alipay was asked for the rest): the due less Alipay's amount comes off the balance; a bill each. */
    private static JsonObject alipayAndBalance(JsonObject data, JsonObject user, double due, double alipay, int billType, int reservationType,
                                               JsonObject order) throws StubServer.Failure {
        double rest = Math.round((due - alipay) * 100) / 100.0;
        if (rest > 0) {
            takeBalance(user, rest);
            addBill(data, user, rest, BALANCE, billType, reservationType, order);
        }
        return addBill(data, user, alipay, ALIPAY, billType, reservationType, order);
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String key(JsonObject user) {
        return String.valueOf(id(user));
    }

    private static JsonObject payPasswords(JsonObject data) {
        return data.getAsJsonObject("payPasswords");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double number(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsDouble() : 0;
    }

    /** The rows of one list that belong to the trainee. */
    private static JsonArray mine(JsonObject data, String list, int traineeId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("traineeId").getAsInt() == traineeId) rows.add(e);
        }
        return rows;
    }

    private static JsonObject find(JsonArray list, String id, int traineeId) {
        for (JsonElement e : list) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("id").getAsString().equals(id) && row.get("traineeId").getAsInt() == traineeId) return row;
        }
        return null;
    }

    private static JsonObject reservation(JsonObject data, JsonObject user, String id) throws StubServer.Failure {
        JsonObject order = find(data.getAsJsonArray("reservations"), id, id(user));
        if (order == null) throw new StubServer.Failure(NO_ORDER);
        return order;
    }

    private static JsonObject payable(JsonObject data, JsonObject user, String id) throws StubServer.Failure {
        JsonObject order = reservation(data, user, id);
        if (order.get("status").getAsInt() != TO_PAY) throw new StubServer.Failure(NOT_PAYABLE);
        return order;
    }

    /** A sign-up (Classes' registrations) of the trainee by its order number. */
    private static JsonObject enrollment(JsonObject data, JsonObject user, String tradeNo) throws StubServer.Failure {
        for (JsonElement e : data.getAsJsonArray("registrations")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("orderNo").getAsString().equals(tradeNo) && row.get("tel").getAsString().equals(user.get("tel").getAsString())) return row;
        }
        throw new StubServer.Failure(NO_ORDER);
    }

    /** The instalments of the sign-up's class not paid yet. */
    private static JsonArray unpaidFees(JsonObject data, JsonObject enrollment) {
        JsonArray unpaid = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("id").getAsInt() != enrollment.get("classId").getAsInt() || !c.getAsJsonObject().has("mortgageList")) continue;
            for (JsonElement fee : c.getAsJsonObject().getAsJsonArray("mortgageList")) {
                boolean paid = false;
                for (JsonElement row : data.getAsJsonArray("paidFees")) {
                    JsonObject r = row.getAsJsonObject();
                    paid |= r.get("registrationId").getAsInt() == enrollment.get("id").getAsInt()
                            && r.get("feeId").getAsInt() == fee.getAsJsonObject().get("id").getAsInt();
                }
                if (!paid) unpaid.add(fee);
            }
        }
        return unpaid;
    }

    /** The unpaid instalments that the price screen announced for the next payment (prePayInstallment). */
    private static JsonArray pendingFees(JsonObject data, JsonObject enrollment) {
        JsonArray pending = new JsonArray();
        for (JsonElement fee : unpaidFees(data, enrollment)) {
            if (enrollment.has("pendingFeeIds") && enrollment.getAsJsonArray("pendingFeeIds").contains(fee.getAsJsonObject().get("id"))) pending.add(fee);
        }
        return pending;
    }

    /** Records the pending instalments as paid; the sign-up is then paid in part (1) or in full (2). */
    private static void settleFees(JsonObject data, JsonObject enrollment) {
        for (JsonElement fee : pendingFees(data, enrollment)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", data.getAsJsonArray("paidFees").size() + 1);
            row.add("registrationId", enrollment.get("id"));
            row.add("feeId", fee.getAsJsonObject().get("id"));
            row.add("amount", fee.getAsJsonObject().get("amount"));
            row.addProperty("createdTime", now());
            data.getAsJsonArray("paidFees").add(row);
        }
        enrollment.remove("pendingFeeIds");
        enrollment.addProperty("status", unpaidFees(data, enrollment).size() == 0 ? 2 : 1);
    }

    /** What the pending instalments cost, less the class's discount when they are all of them and none was paid; 142 when none is pending. */
    private static double owed(JsonObject data, JsonObject enrollment) throws StubServer.Failure {
        JsonArray pending = pendingFees(data, enrollment);
        if (pending.size() == 0) throw new StubServer.Failure(NOT_PAYABLE);
        double sum = 0;
        for (JsonElement fee : pending) sum += fee.getAsJsonObject().get("amount").getAsDouble();
        JsonObject discounts = data.getAsJsonObject("classDiscounts");
        String classId = enrollment.get("classId").getAsString();
        boolean nonePaid = true;
        for (JsonElement row : data.getAsJsonArray("paidFees")) {
            nonePaid &= row.getAsJsonObject().get("registrationId").getAsInt() != enrollment.get("id").getAsInt();
        }
        return nonePaid && pending.size() == unpaidFees(data, enrollment).size() && discounts.has(classId) ? sum - discounts.get(classId).getAsDouble() : sum;
    }

    /** Paging by page.pageNo / page.pageSize (all of them when absent). */
    private static JsonArray page(JsonArray rows, Map<String, String> p) {
        return slice(rows, p.get("page.pageNo"), p.get("page.pageSize"));
    }

    private static JsonArray slice(JsonArray rows, String pageNo, String pageSize) {
        if (pageNo == null || pageSize == null) return rows;
        int size = Integer.parseInt(pageSize), from = (Math.max(Integer.parseInt(pageNo), 1) - 1) * size;
        JsonArray part = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) part.add(rows.get(i));
        return part;
    }

    /** A practice order as the order centre lists it (UserCenterOrder fields). */
    private static JsonArray centerOrders(JsonObject data, int traineeId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : mine(data, "reservations", traineeId)) {
            JsonObject order = e.getAsJsonObject(), coach = order.getAsJsonObject("coach");
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "amount", "createdTime", "endTime", "startTime", "status", "type", "price",
                    "rendezvous", "trainDate", "latitude", "longitude", "commentScore"}) {
                if (order.has(field)) row.add(field, order.get(field));
            }
            row.addProperty("coachId", coach.get("id").getAsInt());
            row.addProperty("realName", coach.get("realName").getAsString());
            row.addProperty("tel", coach.get("tel").getAsString());
            row.addProperty("duration", (int) order.get("duration2").getAsFloat());
            rows.add(row);
        }
        for (JsonElement e : mine(data, "releasedPlans", traineeId)) {
            JsonObject plan = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", plan.get("id").getAsInt());
            row.addProperty("trainPlanId", plan.get("id").getAsInt());
            row.addProperty("type", 3);
            // a released plan lists with a negative status (-1 unpaid, -2 paid)
            row.addProperty("status", plan.get("paid").getAsBoolean() ? -2 : -1);
            row.add("amount", plan.get("orderAmount"));
            row.add("createdTime", plan.get("createdTime"));
            // its day and hours ("09:00-10:00"), and the first coach it notified with the coach's meeting point
            String[] hours = plan.get("serveTime").getAsString().split("-");
            row.addProperty("startTime", plan.get("dateStr").getAsString() + " " + hours[0] + ":00");
            row.addProperty("endTime", plan.get("dateStr").getAsString() + " " + hours[1] + ":00");
            for (JsonElement coach : data.getAsJsonArray("coaches")) {
                if (!coach.getAsJsonObject().get("id").equals(plan.getAsJsonArray("coachIds").get(0))) continue;
                row.add("realName", coach.getAsJsonObject().get("realName"));
                row.add("rendezvous", coach.getAsJsonObject().get("rendezvous"));
            }
            rows.add(row);
        }
        return rows;
    }

    static void addPoints(JsonObject data, JsonObject user, int point, String reason) {
        if (point == 0) return;
        user.addProperty("point", user.get("point").getAsInt() + point);
        JsonObject log = new JsonObject();
        log.addProperty("id", data.getAsJsonArray("pointLogs").size() + 1);
        log.addProperty("traineeId", id(user));
        log.addProperty("point", point);
        log.addProperty("operName", reason);
        log.addProperty("createDate", now());
        data.getAsJsonArray("pointLogs").add(log);
    }

    private static void takeBalance(JsonObject user, double amount) throws StubServer.Failure {
        double balance = user.get("balance").getAsDouble();
        if (amount > balance + 1e-9) throw new StubServer.Failure(LOW_BALANCE);
        user.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
    }

    /** Uses the trainee's points and an unused coupon of theirs; the coupon is then used up. */
    private static JsonObject usePointAndTicket(JsonObject data, JsonObject user, JsonObject order, double amount, Map<String, String> p)
            throws StubServer.Failure {
        int point = Integer.parseInt(p.get("point"));
        int ticketId = (int) Double.parseDouble(p.get("ticketId"));
        double ticketAmount = 0;
        if (point > user.get("point").getAsInt()) throw new StubServer.Failure(LOW_BALANCE);
        if (ticketId > 0) {
            JsonObject ticket = find(data.getAsJsonArray("tickets"), String.valueOf(ticketId), id(user));
            if (ticket == null || ticket.get("status").getAsInt() != 0) throw new StubServer.Failure(NOT_PAYABLE);
            ticket.addProperty("status", 1);
            ticketAmount = ticket.get("valueAmount").getAsDouble();
        }
        addPoints(data, user, -point, "积分抵扣");
        order.addProperty("pointAmount", point * 0.01);
        order.addProperty("ticketAmount", ticketAmount);
        JsonObject result = new JsonObject();
        result.addProperty("point", point);
        result.addProperty("pointAmount", point * 0.01);
        result.addProperty("ticketId", ticketId);
        result.addProperty("ticketAmount", ticketAmount);
        result.addProperty("price", amount);
        result.addProperty("amount", Math.max(0, Math.round((amount - point * 0.01 - ticketAmount) * 100) / 100.0));
        result.addProperty("status", 0);
        return result;
    }

    /**
     * Pays an order: the balance part (pay method 4) comes off the balance, points and a coupon not
     * used before come off too; the order is then paid (a practice order is booked) and a bill is listed.
     * Paid by Alipay (3), its notice told what Alipay took, and the rest (余额 ticked) comes off the balance.
     */
    private static JsonPrimitive payOrder(JsonObject data, JsonObject user, JsonObject order, int reservationType, Map<String, String> p)
            throws StubServer.Failure {
        if (order.has("paid") && order.get("paid").getAsBoolean()) throw new StubServer.Failure(NOT_PAYABLE);
        int payMethod = Integer.parseInt(p.get("payMethod"));
        double payAmount = Double.parseDouble(p.get("payAmount"));
        int point = Integer.parseInt(p.get("point"));
        int ticketId = (int) Double.parseDouble(p.get("ticketId"));
        if (point > 0 && point > user.get("point").getAsInt()) throw new StubServer.Failure(LOW_BALANCE);
        JsonObject ticket = ticketId > 0 ? find(data.getAsJsonArray("tickets"), String.valueOf(ticketId), id(user)) : null;
        if (ticketId > 0 && (ticket == null || ticket.get("status").getAsInt() != 0)) throw new StubServer.Failure(NOT_PAYABLE);
        if (payMethod == BALANCE) takeBalance(user, payAmount);
        if (payMethod == ALIPAY && !order.has("alipayAmount")) throw new StubServer.Failure(NOT_PAYABLE);
        if (ticket != null) ticket.addProperty("status", 1);
        addPoints(data, user, -point, "积分抵扣");
        if (order.has("paid")) {
            order.addProperty("paid", true);
        } else {
            order.addProperty("status", BOOKED);
            order.addProperty("payMethodId", payMethod);
        }
        // a practice order's bill takes the order's own type (0 预约) as its reservation type, whichever endpoint paid it
        int type = order.has("type") ? order.get("type").getAsInt() : reservationType;
        JsonObject bill = payMethod == ALIPAY ? alipayAndBalance(data, user, payAmount, order.get("alipayAmount").getAsDouble(), 3, type, order)
                : addBill(data, user, payAmount, payMethod, order.has("paid") ? 12 : 3, type, order);
        bill.addProperty("pointAmount", point * 0.01);
        bill.addProperty("ticketAmount", ticket == null ? 0 : ticket.get("valueAmount").getAsDouble());
        return new JsonPrimitive("SUCCESS");
    }

    private static JsonObject addBill(JsonObject data, JsonObject user, double amount, int payType, int billType, int reservationType, JsonObject order) {
        JsonArray bills = data.getAsJsonArray("bills");
        JsonObject bill = new JsonObject();
        bill.addProperty("id", bills.size() + 1);
        bill.addProperty("createdBy", id(user));
        bill.addProperty("createdTime", now());
        bill.addProperty("payTime", now());
        bill.addProperty("billTime", order.has("startTime") ? order.get("startTime").getAsString() : now());
        bill.addProperty("amount", amount);
        bill.addProperty("realAmount", amount);
        bill.addProperty("payType", payType);
        bill.addProperty("billType", billType);
        bill.addProperty("reservationType", reservationType);
        bill.addProperty("status", 1);
        bills.add(bill);
        return bill;
    }
}
