/*
 * Drives the trainee's order, payment and pay-password screens end to end under Robolectric
 * against TestServer, and checks results both on screen and by asking ApiClient directly. Each
 * test opens a screen from an Intent, waits with TestServer.await for server data to show, clicks
 * views, then takes the next started Intent and builds the following screen from it. The helpers
 * chain in that order: payIntentFor feeds payScreenFor, instalments feeds enrolmentPayScreen, and
 * typePayPassword is the last step before a payment. The static PayTask.resultStatus decides how
 * an Alipay attempt ends, so it is shared by every test and is restored after each use.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TitleBarAction;
import com.dravitec.entity.BillEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.pay.QJActivityPayActivity;
import com.dravitec.pay.QJServicePayActivity;
import com.dravitec.util.Md5Util;
import com.dravitec.view.PasswordInputView;
import com.renrifen.driving.personal.edition.model.PaidFeeInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

/** Orders and payment against the server stand-in, logged in as 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class OrdersPaymentTest {

    /**
     * Runs before every test so each one starts logged in; tests that need another trainee log in
     * again as their first step.
     */
    @Before
    public void logIn() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    /**
     * Builds the screen and takes it through setup, so it is created and resumed before the test
     * touches it; list screens pass null and get no orderId extra.
     */
    private static Activity open(Class<? extends Activity> screen, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (orderId != null) intent.putExtra("orderId", orderId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next started Intent off the application's queue, so two calls never return the
     * same one and null means nothing else was started; the awaits use the peek call, which leaves
     * the Intent for this one to consume.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Casts without checking, so the id must belong to a TextView or the call throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Detail of a practice order waiting for payment → "去支付" → the intent of the pay screen it starts. */
    private static Intent payIntentFor(String orderId) {
        // The order number is filled only once the order has loaded, so waiting for it keeps the
        // click below from acting on an empty screen.
        Activity detail = open(OrderDetailActivity.class, orderId);
        TestServer.await(() -> text(detail, R.id.detail_order_num).startsWith("R"));
        detail.findViewById(R.id.detail_confirm).performClick();
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        // Mode 4098 is the pay mode this detail screen uses for practice orders; enrolment fees
        // use 4100 instead.
        assertEquals(4098, pay.getIntExtra("mode", 0));
        return pay;
    }

    /** That pay screen, once it shows the balance. */
    private static Activity payScreenFor(String orderId) {
        Activity screen = Robolectric.buildActivity(QJPayActivity.class, payIntentFor(orderId)).setup().get();
        // The balance tip gains its "元" only after the balance arrives, so payments typed earlier
        // would run before the screen knows it.
        TestServer.await(() -> text(screen, R.id.pay_blance_check_tip).contains("元"));
        return screen;
    }

    /**
     * The list has header and footer rows, so the wrapped adapter is used for both the count and
     * the view; position 0 there is the first data row, not a header.
     */
    private static View firstRow(ListView list) {
        TestServer.await(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
    }

    /**
     * Clicking pay_confirm opens the password dialog; filling the PasswordInputView is the whole
     * submission, since callers only wait for the outcome and click nothing further.
     */
    static void typePayPassword(Activity screen, String password) {
        screen.findViewById(R.id.pay_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PasswordInputView) dialog.findViewById(R.id.password_input_view)).setText(password);
    }

    /**
     * Sets the status Alipay reports before typing the password; a paid attempt ends when the
     * screen finishes, an unpaid one when the "支付失败" toast shows.
     */
    private static void payByAlipay(Activity screen, boolean paid) {
        try {
            PayTask.resultStatus = paid ? "9000" : "6001";
            typePayPassword(screen, "123456");
            TestServer.await(() -> paid ? screen.isFinishing() : "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that even a failed await leaves the unpaid status for the
            // next attempt or test.
            PayTask.resultStatus = "6001";
        }
    }

    /**
     * Asks the server directly rather than reading a screen, and returns the first value the
     * subscriber receives.
     */
    static double balance() {
        TestSubscriber<Double> balance = new TestSubscriber<>();
        ApiClient.getInstance().getBalance(balance);
        TestServer.await(() -> !balance.getOnNextEvents().isEmpty());
        return balance.getOnNextEvents().get(0);
    }

    @Test
    public void orderCentreListsMyPracticeOrders() {
        Activity centre = open(UserOrderCenterActivity.class, null);
        ListView list = centre.findViewById(R.id.listview_order_train);
        TestServer.await(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // The logged-in trainee holds seven practice orders on the server.
        assertEquals(7, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void cancellingABookedOrderShowsTheConfirmation() {
        OrderDetailActivity detail = (OrderDetailActivity) open(OrderDetailActivity.class, "302");
        // Order 302 must show as booked before the title-bar action to cancel it is offered.
        TestServer.await(() -> text(detail, R.id.detail_status).contains("已预约"));
        TitleBarAction.tap(detail, "取消预约");
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent done = nextStarted();
        assertEquals(OrderCancelSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("订单已取消", text(Robolectric.buildActivity(OrderCancelSuccessActivity.class, done).setup().get(), R.id.order_cancel_tip));

        // Reopening the same order proves the cancellation reached the server rather than only
        // changing the first screen.
        OrderDetailActivity again = (OrderDetailActivity) open(OrderDetailActivity.class, "302");
        TestServer.await(() -> text(again, R.id.detail_status).contains("已取消"));
    }

    @Test
    public void payingWithBalanceLowersItAndListsABill() {
        double before = balance();
        Activity screen = payScreenFor("301");
        typePayPassword(screen, "123456");
        TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Order 301 costs 40, so the balance read after paying must be exactly 40 lower, within
        // 0.001 for rounding.
        assertEquals(before - 40, balance(), 0.001);

        Activity bills = open(UserBillListActivity.class, null);
        ListView list = bills.findViewById(R.id.listView_bill);
        // At least two rows are expected once the new bill is listed.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        Activity screen = payScreenFor("306");
        // Any password other than the account's 123456 must be refused with this toast.
        typePayPassword(screen, "654321");
        TestServer.await(() -> "原密码输入有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingThePayScreenStopsItsCountdown() {
        ActivityController<QJPayActivity> pay = Robolectric.buildActivity(QJPayActivity.class, payIntentFor("306")).setup();
        assertTrue(text(pay.get(), R.id.pay_status).startsWith("支付剩余时间"));
        // Pausing, stopping and destroying the screen must cancel its countdown, so advancing the
        // main looper 16 minutes, one past the 15-minute limit in the toast, must not produce the
        // auto-cancel toast.
        pay.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertNotEquals("支付时间已超过15分钟，订单自动取消！", ShadowToast.getTextOfLatestToast());
    }

    /** 余额 ticked (30 of 100): Alipay is asked for 70; unpaid, nothing changes; paid, Alipay's 70 and the balance's 30 pay the order. */
    @Test
    public void aPracticeOrderIsPaidByBalanceAndAlipay() {
        // This trainee holds 30 in balance against a 100 order, so with the balance ticked 100 -
        // 30 = 70 is left for Alipay.
        TraineeLogin.logIn("13800000014", "123456");
        Activity screen = payScreenFor("307");
        assertEquals("还需支付：￥70.00", ((TextView) screen.findViewById(R.id.pay_other)).getText().toString());
        payByAlipay(screen, false);
        // The unpaid attempt must leave the 30 untouched, since the balance is only spent together
        // with a successful Alipay payment.
        assertEquals(30, balance(), 0.001);
        // The first attempt's password dialog is closed before the second attempt opens a new one.
        ShadowDialog.getLatestDialog().dismiss();
        payByAlipay(screen, true);
        // the screen tells the server (points, coupon, payment) first, then opens the order once
        Intent opened = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        TestServer.await(() -> text(detail, R.id.detail_status).contains("已预约"));
        // After the paid attempt the whole 30 is spent, leaving 0.
        assertEquals(0, balance(), 0.001);
        TestSubscriber<List<BillEntity>> listed = new TestSubscriber<>();
        ApiClient.getInstance().getBillList(listed, 1);
        TestServer.await(() -> !listed.getOnNextEvents().isEmpty());
        List<BillEntity> newest = listed.getOnNextEvents().get(0);
        // The two newest bills are the 70 under pay type 3 and the 30 under pay type 4.
        assertEquals("3 70.0, 4 30.0", newest.get(0).getPayType() + " " + newest.get(0).getRealAmount() + ", "
                + newest.get(1).getPayType() + " " + newest.get(1).getRealAmount());
        // its bill, the newest (Alipay's), lists as a booking (预约: the order's reservation type)
        ListView bills = open(UserBillListActivity.class, null).findViewById(R.id.listView_bill);
        assertEquals("预约", ((TextView) firstRow(bills).findViewById(R.id.item_name)).getText().toString());
        // Every earlier started Intent was consumed, so null here shows the screen opened the
        // order once only.
        assertNull(nextStarted()); // the order was not opened a second time
    }

    /** Order centre ▸ activity orders ▸ "去支付" → QJActivityPayActivity → Alipay; Alipay's notice marks it paid. */
    @Test
    public void anActivityOrderIsPaidByAlipayInTheBasePayScreen() {
        TraineeLogin.logIn("13800000011", "123456");
        Activity centre = open(UserOrderCenterActivity.class, null);
        // Switches the order centre to its activity-order tab, whose list is a separate ListView.
        centre.findViewById(R.id.order_type_activity).performClick();
        ListView list = centre.findViewById(R.id.listview_order_activity);
        // The status view of an unpaid activity order acts as its pay button and starts
        // QJActivityPayActivity.
        firstRow(list).findViewById(R.id.item_status).performClick();
        Activity screen = Robolectric.buildActivity(QJActivityPayActivity.class, nextStarted()).setup().get();
        payByAlipay(screen, false);
        ShadowDialog.getLatestDialog().dismiss();
        payByAlipay(screen, true);
        Intent next = nextStarted();
        // The screen returns to the order centre with order_type 3, the same activity-order tab.
        assertEquals(3, next.getIntExtra("order_type", 0));

        Activity after = Robolectric.buildActivity(UserOrderCenterActivity.class, next).setup().get();
        ListView paid = after.findViewById(R.id.listview_order_activity);
        // Once paid, the first activity order no longer offers its pay button.
        assertEquals(View.GONE, firstRow(paid).findViewById(R.id.item_status).getVisibility());
    }

    /** My enrolment (once shown) ▸ 缴费 → its instalments, once the paid ones are known. */
    private static Activity instalments(Activity mine) {
        // The pay status text is empty until the enrolment loads, so the pay button is clicked
        // only after it appears.
        TestServer.await(() -> text(mine, R.id.signup_pay_status).length() > 0);
        mine.findViewById(R.id.pay_btn).performClick();
        Activity fees = Robolectric.buildActivity(SignUpPriceFQActivity.class, nextStarted()).setup().get();
        // "￥0.0" shows that no instalment is ticked yet; waiting for it also lets the paid
        // instalments load before callers tick any.
        TestServer.await(() -> text(fees, R.id.fq_selected_price).equals("￥0.0"));
        return fees;
    }

    /** The instalments' 去支付: once the server has the picked ones, the pay screen (mode 4100) with the balance. */
    private static Activity enrolmentPayScreen(Activity fees) {
        fees.findViewById(R.id.pay_btn).performClick();
        TestServer.await(() -> shadowOf(fees).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        // Mode 4100 marks an enrolment-fee payment, unlike the 4098 of practice orders.
        assertEquals(4100, pay.getIntExtra("mode", 0));
        Activity screen = Robolectric.buildActivity(QJPayActivity.class, pay).setup().get();
        TestServer.await(() -> text(screen, R.id.pay_blance_check_tip).contains("元"));
        return screen;
    }

    /** The instalments the server holds as paid on the pay screen's enrolment. */
    private static String paidFees(Activity screen) {
        // The orderId must be a number, or parseInt throws NumberFormatException.
        PayEntity enrolment = screen.getIntent().getParcelableExtra("payEntity");
        TestSubscriber<List<PaidFeeInfo>> fees = new TestSubscriber<>();
        ApiClient.getInstance().getPaidFeeList(fees, Integer.parseInt(enrolment.getOrderId()));
        TestServer.await(() -> !fees.getOnNextEvents().isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (PaidFeeInfo fee : fees.getOnNextEvents().get(0)) ids.add(fee.getFeeId());
        // Returns the paid fee ids in the server's order as a list string, such as "[8, 9]".
        return ids.toString();
    }

    /** Setting a pay password: the password, 下一步, the password again, 提交. */
    private static PasswordManageActivity setPayPassword(Intent intent, String password) {
        // The same input view takes the password twice, with 下一步 between entries and 提交 after;
        // finishing means the screen accepted the two as matching.
        PasswordManageActivity manage = Robolectric.buildActivity(PasswordManageActivity.class, intent).setup().get();
        PasswordInputView input = (PasswordInputView) manage.findViewById(R.id.password_input_view);
        input.setText(password);
        TitleBarAction.tap(manage, "下一步");
        input.setText(password);
        TitleBarAction.tap(manage, "提交");
        TestServer.await(manage::isFinishing);
        return manage;
    }

    /** Me ▸ sign-up ▸ pay → instalments (all) → QJPayActivity (mode 4100) with balance: the fee is paid. */
    @Test
    public void theEnrolmentFeeIsPaidWithBalance() {
        TraineeLogin.logIn("13800000011", "123456");
        Activity info = open(UserSignUpInfoActivity.class, null);
        Activity fees = instalments(info);
        assertEquals("未缴费", text(info, R.id.signup_pay_status));
        // Ticking all instalments selects the whole fee of ￥4780.0, which the balance then pays in
        // one go.
        fees.findViewById(R.id.fq_all_check).performClick();
        assertEquals("￥4780.0", text(fees, R.id.fq_selected_price));
        Activity screen = enrolmentPayScreen(fees);
        typePayPassword(screen, "123456");
        TestServer.await(screen::isFinishing);
        // After paying, 220 remains in this trainee's balance.
        assertEquals(220, balance(), 0.001);
        Activity again = open(UserSignUpInfoActivity.class, null);
        // A fresh screen must show the fee as fully paid once the server has the payment.
        TestServer.await(() -> text(again, R.id.signup_pay_status).equals("已缴费"));
    }

    /**
     * A fresh trainee enrols (class 2004: 2000, 1500, 1480 yuan), sets a pay password when the pay screen asks, pays
     * instalment 1 by balance, then instalment 2 by Alipay (left unpaid first: nothing changes); the third stays owed.
     */
    @Test
    public void aFreshTraineePaysInstalmentOneByBalanceAndTwoByAlipay() throws Exception {
        TraineeLogin.logIn("13800000013", "123456");
        // Enrolling in class 2004 yields three instalments, 2000 + 1500 + 1480 = 4780, of which
        // row 0 is ticked.
        Activity fees = instalments(ClassesTest.enrol(ClassesTest.signUpForm(2004), "310101199603150012"));
        ListView rows = fees.findViewById(R.id.fq_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_check).performClick();
        Activity screen = enrolmentPayScreen(fees);
        // A fresh trainee has no pay password, so the pay screen asks for one in a dialog whose
        // right button starts the password screen.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Intent set = nextStarted();
        // The password screen's result is handed back to the pay screen the way Android would, so
        // it can go on with the payment.
        shadowOf(screen).receiveResult(set, Activity.RESULT_OK, shadowOf(setPayPassword(set, "123456")).getResultIntent());
        typePayPassword(screen, "123456");
        TestServer.await(screen::isFinishing);
        // Instalment 1 used the whole balance, leaving 0.0, and the server lists fee 8 as paid.
        assertEquals("0.0 [8]", balance() + " " + paidFees(screen));

        Activity mine = open(UserSignUpInfoActivity.class, null);
        fees = instalments(mine);
        // One paid instalment of three shows the enrolment as partly paid.
        assertEquals("已交部分费用", text(mine, R.id.signup_pay_status));
        ListView left = fees.findViewById(R.id.fq_list);
        // Row 1 is the second instalment, the one still owed after fee 8.
        left.getAdapter().getView(1, null, left).findViewById(R.id.item_check).performClick();
        Activity alipay = enrolmentPayScreen(fees);
        payByAlipay(alipay, false);
        // An unpaid Alipay attempt must leave the paid fees as they were.
        assertEquals("[8]", paidFees(alipay));
        ShadowDialog.getLatestDialog().dismiss();
        payByAlipay(alipay, true);
        assertEquals("[8, 9]", paidFees(alipay));

        Activity after = open(UserSignUpInfoActivity.class, null);
        ListView owed = instalments(after).findViewById(R.id.fq_list);
        assertEquals("已交部分费用", text(after, R.id.signup_pay_status));
        for (int i = 0; i < 3; i++) {
            // Paid instalments hide their tick box, so rows 0 and 1 are gone and only row 2 can
            // still be picked.
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, owed.getAdapter().getView(i, null, owed).findViewById(R.id.item_check).getVisibility());
        }
    }

    /** Pay screen ▸ forgot → the pay password screen's 忘记密码 → SMS code (the stand-in prints it) → a new pay password the server then accepts. */
    @Test
    public void aForgottenPayPasswordIsResetBySms() {
        TraineeLogin.logIn("13800000012", "123456");
        // The pay screen is started directly with a hand-made PayEntity, since only its
        // forgot-password path is under test.
        PayEntity entity = new PayEntity();
        entity.setOrderId("601");
        entity.setTradeNo("S20250601");
        entity.setPayAmount(200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QJServicePayActivity.class);
        intent.putExtra("payEntity", entity);
        Activity screen = Robolectric.buildActivity(QJServicePayActivity.class, intent).setup().get();
        screen.findViewById(R.id.pay_confirm).performClick();
        // The password dialog's forget link opens the pay password screen in mode 4099.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forget).performClick();
        Intent next = nextStarted();
        assertEquals(PasswordManageActivity.class.getName() + " 4099", next.getComponent().getClassName() + " " + next.getIntExtra("mode", 0));
        Activity change = Robolectric.buildActivity(PasswordManageActivity.class, next).setup().get();
        change.findViewById(R.id.forget_password).performClick();
        next = nextStarted();
        assertEquals(ProvePhoneActivity.class.getName(), next.getComponent().getClassName());

        Activity prove = Robolectric.buildActivity(ProvePhoneActivity.class, next).setup().get();
        assertEquals("13800000012", text(prove, R.id.login_tel_phone));
        prove.findViewById(R.id.login_submit).performClick();
        // Submitting before any code is entered must be refused.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // The server prints the SMS text to standard output, so it is captured in a buffer for the
        // pattern below to read the six-digit code.
        System.setOut(new PrintStream(sms, true));
        // The matcher starts on an empty string and is reset to the growing buffer on each await
        // check; group(1) is valid only after find succeeds.
        Matcher code = Pattern.compile("SMS to 13800000012: 验证码 (\\d{6})").matcher("");
        try {
            prove.findViewById(R.id.login_tel_get_code).performClick();
            TestServer.await(() -> code.reset(sms.toString()).find() && "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests print to the real output even if the await fails.
            System.setOut(out);
        }
        ((TextView) prove.findViewById(R.id.login_tel_code)).setText(code.group(1).equals("000000") ? "111111" : "000000");
        // The code typed above is whichever of "000000" and "111111" differs from the real one, so
        // this submit is always wrong.
        prove.findViewById(R.id.login_submit).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        ((TextView) prove.findViewById(R.id.login_tel_code)).setText(code.group(1));
        prove.findViewById(R.id.login_submit).performClick();
        next = nextStarted();
        // A correct code leads on to setting a new pay password in mode 4098.
        assertEquals(4098, next.getIntExtra("mode", 0));
        setPayPassword(next, "222222");
        TestSubscriber<Boolean> check = new TestSubscriber<>();
        // The MD5 of the new password is sent through checkWatchVideo, and a true answer shows the
        // server now holds 222222.
        ApiClient.getInstance().checkWatchVideo(check, Md5Util.md5("222222"));
        TestServer.await(() -> !check.getOnNextEvents().isEmpty());
        assertTrue(check.getOnNextEvents().get(0));
    }

    @Test
    public void changingThePayPasswordAsksForTheOldOne() {
        Activity wallet = open(com.dravitec.activity.balance.UserBalanceActivity.class, null);
        // The wallet's money-management entry leads to the pay password screen in mode 4099, which
        // first asks for the old password.
        wallet.findViewById(R.id.money_manage_layout).performClick();
        TestServer.await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(4099, next.getIntExtra("mode", 0));
        PasswordManageActivity manage = Robolectric.buildActivity(PasswordManageActivity.class, next).setup().get();
        PasswordInputView input = (PasswordInputView) manage.findViewById(R.id.password_input_view);
        input.setText("123456");
        // The tip switches to asking for the new password once the server has checked the old one.
        TestServer.await(() -> text(manage, R.id.input_tip).equals("请输入您的新支付密码"));
        input.setText("123456");
        TitleBarAction.tap(manage, "下一步");
        input.setText("123456");
        TitleBarAction.tap(manage, "提交");
        TestServer.await(manage::isFinishing);
        // The screen finishes with a result Intent whose "success" extra must be true.
        assertTrue(shadowOf(manage).getResultIntent().getBooleanExtra("success", false));
    }
}
