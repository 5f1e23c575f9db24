/*
 * Covers the services tab of Home for a logged-in trainee: the order list, the tiles that open the
 * self-drive, trial and paperwork offers, the order form's checks, payment and an order's detail.
 * Each test begins on the tab through openServicesTab. started polls the application's recorded
 * intents until one for the wanted class appears, and open builds that screen. Order rows are
 * matched by order id through position, so row order and header rows do not matter.
 */
package com.dravitec.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TitleBarAction;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.ChangeCityActivity;
import com.dravitec.activity.UserOrderCenterActivity;
import com.dravitec.activity.service.SelfDrivingActivity;
import com.dravitec.activity.service.SelfDrivingOrderActivity;
import com.dravitec.activity.service.Server01Activity;
import com.dravitec.activity.service.ServiceOrderOKActivity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.ServerOrderEntity;
import com.dravitec.pay.QJServicePayActivity;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Services tab of Home: my service orders, the offers behind its tiles, the order
 * form and an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest {

    private HomeActivity home;

    @Before
    public void openServicesTab() {
        TraineeLogin.logIn("13800000001", "123456");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_menu_server).performClick();
    }

    /** The intent of the next screen of that class started. */
    private static Intent started(Class<?> screen) {
        // A one-element array lets the lambda keep the matching intent, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestServer.await(() -> {
            // The application's shadow sees intents started by any activity, not only Home. Each
            // call takes one intent off the queue, so non-matching intents are dropped while
            // polling.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && screen.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Returns the row of the order with that id, or -1 while the list has no adapter or does not
     * hold the order yet.
     */
    private static int position(ListView list, int orderId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ServerOrderEntity && ((ServerOrderEntity) item).getOrderId() == orderId) return i;
        }
        return -1;
    }

    /** Clicks my order with that id in the tab's list once it shows there. */
    private void clickOrder(int id) {
        ListView orders = (ListView) home.findViewById(R.id.listview_server);
        TestServer.await(() -> position(orders, id) >= 0);
        orders.performItemClick(null, position(orders, id), 0);
    }

    /** Services ▸ self-drive tile ▸ apply: the order form as the app opens it. */
    private SelfDrivingOrderActivity selfDriveForm() {
        home.findViewById(R.id.server_self).performClick();
        SelfDrivingActivity offer = open(SelfDrivingActivity.class);
        // The offer's price must have loaded before apply is pressed, so the form is opened from a
        // filled offer.
        TestServer.await(() -> text(offer, R.id.tv_price).equals("200.0元"));
        offer.findViewById(R.id.tv_apply).performClick();
        return open(SelfDrivingOrderActivity.class);
    }

    private static void typeOrderer(SelfDrivingOrderActivity form) {
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_num, "110101199003078515");
        type(form, R.id.et_phone_num, "13800000001");
    }

    @Test
    public void servicesTabListsMyOrdersAndOpensTheSelfDriveOffers() {
        ListView orders = (ListView) home.findViewById(R.id.listview_server);
        TestServer.await(() -> position(orders, 1) >= 0);
        home.findViewById(R.id.server_self).performClick();
        // The self-drive tile passes type 1 to SelfDrivingActivity.
        assertEquals(1, started(SelfDrivingActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void theTitleBarCityOpensTheCityChoice() {
        TitleBarAction.tap(home, "上海");
        started(ChangeCityActivity.class);
    }

    @Test
    public void aTrialOfferShowsAndItsApplyOpensItsForm() {
        home.findViewById(R.id.server_attempt).performClick();
        SelfDrivingActivity offer = open(SelfDrivingActivity.class);
        TestServer.await(() -> text(offer, R.id.tv_price).equals("99.0元"));
        assertEquals("试驾练车", text(offer, R.id.tv_service_type));
        assertEquals("服务时间：10:00-16:00", text(offer, R.id.tv_time));
        assertEquals("上海市徐汇区试驾中心", text(offer, R.id.tv_adress));
        offer.findViewById(R.id.tv_apply).performClick();
        assertEquals("合计：99.0元", text(open(SelfDrivingOrderActivity.class), R.id.tv_total));
    }

    @Test
    public void anEmptyOrWrongFieldStopsTheOrderForm() {
        SelfDrivingOrderActivity form = selfDriveForm();
        // Each row holds name, licence number, phone and the expected toast. The rows follow the
        // order in which the form checks fields and stops at the first failure; the last row
        // leaves only the city unset.
        String[][] steps = {{"", "", "", "请输入姓名"}, {"张三", "", "", "请输入驾驶证号"},
                {"张三", "110101199003078516", "", "驾驶证号不合法"},
                {"张三", "110101199003078515", "1380000", "请输入手机号码"},
                {"张三", "110101199003078515", "13800000001", "请选择城市"}};
        // All three fields are retyped on every step, so a value from an earlier row cannot carry
        // over.
        for (String[] step : steps) {
            type(form, R.id.et_name, step[0]);
            type(form, R.id.et_num, step[1]);
            type(form, R.id.et_phone_num, step[2]);
            form.findViewById(R.id.tv_commit).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void submittingTheSelfDriveFormGoesToPayAndListsTheOrder() {
        SelfDrivingOrderActivity form = selfDriveForm();
        typeOrderer(form);
        form.findViewById(R.id.ll_check_city).performClick();
        // Confirming the dialog without a choice takes its default city.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("上海上海市浦东新区", text(form, R.id.tv_city));
        type(form, R.id.et_address, "世纪大道100号");
        form.findViewById(R.id.btn_add).performClick();
        form.findViewById(R.id.tv_commit).performClick();

        Intent pay = started(QJServicePayActivity.class);
        PayEntity order = pay.getParcelableExtra("payEntity");
        Activity payScreen = Robolectric.buildActivity(QJServicePayActivity.class, pay).setup().get();
        // The total is 400.0 after one press of btn_add on a 200.0 offer.
        assertTrue(text(payScreen, R.id.pay_name).endsWith("￥400.0"));
        // PayEntity carries the order id as a string; it is parsed to match rows in the order
        // lists.
        int id = Integer.parseInt(order.getOrderId());

        // Reopens Home on the services tab for a second, fresh form.
        openServicesTab();
        // a second form does not take the first one's city
        SelfDrivingOrderActivity second = selfDriveForm();
        typeOrderer(second);
        second.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // Clicking the new order must lead back to the pay screen for the same order id.
        clickOrder(id);
        assertEquals(order.getOrderId(), ((PayEntity) started(QJServicePayActivity.class).getParcelableExtra("payEntity")).getOrderId());
        // The order centre is opened directly with order_type 2, and the new order must appear in
        // its service list.
        Intent centre = new Intent(RuntimeEnvironment.getApplication(), UserOrderCenterActivity.class).putExtra("order_type", 2);
        ListView list = (ListView) Robolectric.buildActivity(UserOrderCenterActivity.class, centre).setup().get()
                .findViewById(R.id.listview_order_server);
        TestServer.await(() -> position(list, id) >= 0);
    }

    @Test
    public void aPaidOrderShowsItsDetailAndReordersTheService() {
        clickOrder(1);
        ServiceOrderOKActivity detail = open(ServiceOrderOKActivity.class);
        // The order number arrives from the server, so the rest of the detail is checked only once
        // it shows.
        TestServer.await(() -> text(detail, R.id.tv_order_num).equals("订单编号：FW202601051"));
        assertEquals("自驾训练营", text(detail, R.id.tv_service_type02));
        assertEquals("服务时间：09:00-17:00", text(detail, R.id.tv_service_time));
        detail.findViewById(R.id.btn_again).performClick();
        // Reordering from a paid self-drive order returns to the offer screen with type 1.
        assertEquals(1, started(SelfDrivingActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aPaperworkOrderReordersThroughItsServicesScreen() {
        clickOrder(2);
        ServiceOrderOKActivity detail = open(ServiceOrderOKActivity.class);
        TestServer.await(() -> text(detail, R.id.tv_service_type02).equals("补办驾照"));
        assertEquals("110101199003078515", text(detail, R.id.tv_drivingLisence));
        detail.findViewById(R.id.btn_again).performClick();
        Server01Activity paperwork = open(Server01Activity.class);
        Intent[] form = new Intent[1];
        // The submit click is repeated on each poll until the form's intent carries the 80.0
        // price, because the paperwork screen's price may not have loaded yet. Each try's intent
        // is taken through started.
        TestServer.await(() -> {
            paperwork.findViewById(R.id.bottom_submit).performClick();
            form[0] = started(SelfDrivingOrderActivity.class);
            return form[0].getDoubleExtra("price", 0) == 80.0;
        });
        SelfDrivingOrderActivity order = Robolectric.buildActivity(SelfDrivingOrderActivity.class, form[0]).setup().get();
        assertEquals("合计：80.0元", text(order, R.id.tv_total));
    }
}
