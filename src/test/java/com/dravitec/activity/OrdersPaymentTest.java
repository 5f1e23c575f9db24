package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.pay.QJServicePayActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.Md5Util;
import com.dravitec.view.PasswordInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

/** Orders and payment (JOBS.md A11) against the server stand-in, logged in as 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class OrdersPaymentTest {

    @Before
    public void logIn() {
        logInAsTrainee();
    }

    /** Logs in through the login endpoint and loads the user, as the login screen does. */
    static void logInAsTrainee() {
        TestServer.start();
        TestSubscriber<HttpResult<String>> login = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(login, "13800000001", null, Md5Util.md5("123456"), "上海市");
        TestServer.await(() -> !login.getOnNextEvents().isEmpty());
        AppInfo.token = login.getOnNextEvents().get(0).getToken();
        TestSubscriber<UserEntity> user = new TestSubscriber<>();
        ApiClient.getInstance().getUserInfo(user);
        TestServer.await(() -> !user.getOnNextEvents().isEmpty());
        AppInfo.currentUser = user.getOnNextEvents().get(0);
    }

    private static Activity open(Class<? extends Activity> screen, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (orderId != null) intent.putExtra("orderId", orderId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Detail of a practice order waiting for payment → "去支付" → the pay screen it starts. */
    private static Activity payScreenFor(String orderId) {
        Activity detail = open(OrderDetailActivity.class, orderId);
        TestServer.await(() -> text(detail, R.id.detail_order_num).startsWith("R"));
        detail.findViewById(R.id.detail_confirm).performClick();
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(4098, pay.getIntExtra("mode", 0));
        Activity screen = Robolectric.buildActivity(QJPayActivity.class, pay).setup().get();
        TestServer.await(() -> text(screen, R.id.pay_blance_check_tip).contains("元"));
        return screen;
    }

    private static void typePayPassword(Activity screen, String password) {
        screen.findViewById(R.id.pay_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PasswordInputView) dialog.findViewById(R.id.password_input_view)).setText(password);
    }

    private static double balance() {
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
        assertEquals(7, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void cancellingABookedOrderShowsTheConfirmation() {
        OrderDetailActivity detail = (OrderDetailActivity) open(OrderDetailActivity.class, "302");
        TestServer.await(() -> text(detail, R.id.detail_status).contains("已预约"));
        detail.onActionClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(OrderCancelSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());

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
        assertEquals(before - 40, balance(), 0.001);

        Activity bills = open(UserBillListActivity.class, null);
        ListView list = bills.findViewById(R.id.listView_bill);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        Activity screen = payScreenFor("306");
        typePayPassword(screen, "654321");
        TestServer.await(() -> "原密码输入有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayIsUnpaidUnlessTheTestSaysPaid() {
        Activity screen = payScreenFor("305");
        typePayPassword(screen, "123456");
        TestServer.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        try {
            PayTask.resultStatus = "9000";
            ShadowDialog.getLatestDialog().dismiss();
            typePayPassword(screen, "123456");
            TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        } finally {
            PayTask.resultStatus = "6001";
        }
        assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity detail = open(OrderDetailActivity.class, "305");
        TestServer.await(() -> text(detail, R.id.detail_status).contains("已预约"));
    }

    @Test
    public void forgottenPayPasswordOnServicePayOpensTheSmsCheck() {
        PayEntity entity = new PayEntity();
        entity.setOrderId("601");
        entity.setTradeNo("S20250601");
        entity.setPayAmount(200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QJServicePayActivity.class);
        intent.putExtra("payEntity", entity);
        Activity screen = Robolectric.buildActivity(QJServicePayActivity.class, intent).setup().get();
        screen.findViewById(R.id.pay_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forget).performClick();
        Intent next = nextStarted();
        assertEquals(ProvePhoneActivity.class.getName(), next.getComponent().getClassName());

        Activity prove = Robolectric.buildActivity(ProvePhoneActivity.class, next).setup().get();
        assertEquals("13800000001", text(prove, R.id.login_tel_phone));
        prove.findViewById(R.id.login_submit).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingThePayPasswordAsksForTheOldOne() {
        Activity wallet = open(com.dravitec.activity.balance.UserBalanceActivity.class, null);
        wallet.findViewById(R.id.money_manage_layout).performClick();
        TestServer.await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(4099, next.getIntExtra("mode", 0));
        PasswordManageActivity manage = Robolectric.buildActivity(PasswordManageActivity.class, next).setup().get();
        PasswordInputView input = (PasswordInputView) manage.findViewById(R.id.password_input_view);
        input.setText("123456");
        TestServer.await(() -> text(manage, R.id.input_tip).equals("请输入您的新支付密码"));
        input.setText("123456");
        manage.onActionClick();
        input.setText("123456");
        manage.onActionClick();
        TestServer.await(manage::isFinishing);
        assertTrue(shadowOf(manage).getResultIntent().getBooleanExtra("success", false));
    }
}
