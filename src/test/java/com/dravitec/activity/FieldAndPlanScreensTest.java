package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestHome;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.UserCenterOrder;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.cls.ClassBrowseTest;
import com.dravitec.ui.fragment.field.FieldListFragment;
import com.dravitec.ui.fragment.train.TrainCoachBookingTest;
import com.dravitec.util.EventMessage;
import com.dravitec.view.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrifen.driving.personal.edition.view.wheel.widget.WheelView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class FieldAndPlanScreensTest {

    @Before
    public void logIn() {
        // The default trainee. Tests that need another trainee call logIn again, which overwrites
        // AppInfo's token and current user.
        TraineeLogin.logIn("13800000001", "123456");
    }

    @After
    public void leaveHome() {
        TestHome.closeAll();
    }

    /** The book button of the coach with this name in a field's coach list. */
    private static View bookButton(ListView coaches, String name) {
        // Matches adapter items by real name and returns the book button of a freshly built row
        // view. A name that isn't listed fails with that name as the message.
        for (int i = 0; i < coaches.getAdapter().getCount(); i++) {
            if (name.equals(((CoachEntity) coaches.getAdapter().getItem(i)).getRealName())) {
                return coaches.getAdapter().getView(i, null, coaches).findViewById(R.id.item_book_btn);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aClassesFieldListsItsCoachesAndBooksOneOfMyClass() {
        TestHome.withSubjects("13800000022");
        CommonActivity detail = ClassBrowseTest.detail(2002);
        shadowOf(Looper.getMainLooper()).idle(); // the binding sets its click listeners
        detail.findViewById(R.id.class_train_field).performClick();
        // The field list is reached through the next started screen's fragment manager, by the tag
        // FieldListFragment, and then through the fragment's binding.
        ListView fields = ((FieldListFragment) TrainCoachBookingTest.next().getSupportFragmentManager()
                .findFragmentByTag("FieldListFragment")).getBinding().listViewField;
        // the class is taught at one of the city's two fields
        TestServer.await(() -> fields.getAdapter().getCount() - fields.getHeaderViewsCount() - fields.getFooterViewsCount() == 1);
        // Header views come before the data rows, so the first field's position equals the header
        // count.
        int first = fields.getHeaderViewsCount();
        fields.performItemClick(fields.getAdapter().getView(first, null, fields), first, first);
        // TrainCoachBookingTest.started supplies the intent started for FieldCoachActivity, so the
        // coach screen opens as the field tap would open it.
        FieldCoachActivity screen = Robolectric.buildActivity(FieldCoachActivity.class, TrainCoachBookingTest.started(FieldCoachActivity.class)).setup().get();
        ListView coaches = (ListView) screen.findViewById(R.id.order_list);
        TestServer.await(() -> coaches.getAdapter().getCount() == 2);

        bookButton(coaches, "王教练").performClick();
        // The refusal toast is checked right after the tap, and the other coach's button goes on
        // to booking.
        assertEquals("该教练不带您所在的班级，不能预约", ShadowToast.getTextOfLatestToast());
        bookButton(coaches, "李教练").performClick();
        // 11:00-12:00, the fourth slot
        assertEquals("预约成功，请到订单中心支付", TrainCoachBookingTest.bookSlot(TrainCoachBookingTest.bookingTab(TrainCoachBookingTest.next()), 3));
    }

    @Test
    public void releasedPlanFieldsAreListed() {
        TraineeLogin.logIn("13800000021", "123456");
        // The screen reads the plan id as a string extra; plan 7001 lists two released fields.
        Intent intent = new Intent().putExtra("trainPlanId", "7001");
        TrainReleaseFieldsListActivity screen = Robolectric.buildActivity(TrainReleaseFieldsListActivity.class, intent).setup().get();
        ListView fields = (ListView) screen.findViewById(R.id.listView_field);
        TestServer.await(() -> fields.getAdapter().getCount() == 2);
    }

    @Test
    public void fieldMapShowsTheGivenPlace() {
        // The address line shows the given address even though trainingPlace is empty.
        Intent intent = new Intent().putExtra("latitude", 31.2035).putExtra("longitude", 121.5905)
                .putExtra("trainingAddress", "浦东新区张江路1号").putExtra("trainingPlace", "");
        TrainFieldMapActivity screen = Robolectric.buildActivity(TrainFieldMapActivity.class, intent).setup().get();
        assertEquals("浦东新区张江路1号", ((TextView) screen.findViewById(R.id.item_field_address)).getText().toString());
    }

    /**
     * Filled by the subscriber below with the payload of each event whose what is 4116, but only
     * while this instance is registered.
     */
    private final List<Object> scanned = new ArrayList<>();

    /**
     * EventBus calls this for each EventMessage while the test is registered; events of any other
     * what are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.getWhat() == 4116) scanned.add(event.getObj());
    }

    @Test
    public void scannerSendsTheCoachIdOfTheQrCode() throws Exception {
        // Encodes the coach id as a 200x200 QR matrix and paints it pixel by pixel, black for set
        // modules, so the scanner can decode it from the frame extra.
        BitMatrix matrix = new QRCodeWriter().encode("2001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        // Registration comes before the scanner is built, because the id is posted during its
        // setup. The finally block unregisters so that later events don't reach this instance.
        EventBus.getDefault().register(this);
        try {
            CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                    new Intent().putExtra(CaptureActivity.EXTRA_FRAME, frame)).setup().get();
            assertEquals("2001", scanned.get(0));
            assertEquals(true, scanner.isFinishing());

            // Without the frame extra, the scanner shows the can't-open-camera toast instead of
            // decoding.
            Robolectric.buildActivity(CaptureActivity.class).setup();
            assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void checkInFindsCoachesByHistoryPhoneAndQrCode() {
        TraineeLogin.logIn("13800000021", "123456");
        SignSearchCoachActivity search = Robolectric.buildActivity(SignSearchCoachActivity.class).setup().get();
        ListView history = (ListView) search.findViewById(R.id.listview_history_coach);
        // This trainee's history holds exactly one coach.
        TestServer.await(() -> history.getAdapter().getCount() == 1);
        assertEquals("王教练", ((CoachEntity) history.getAdapter().getItem(0)).getRealName());

        EditText tel = (EditText) search.findViewById(R.id.sign_search_edit);
        // A partial phone number finds no coach and shows the not-found toast; the full number
        // below finds one.
        tel.setText("1399");
        search.findViewById(R.id.sign_search_btn).performClick();
        TestServer.await(() -> "未查询到教练".equals(ShadowToast.getTextOfLatestToast()));
        tel.setText("13900000001");
        search.findViewById(R.id.sign_search_btn).performClick();
        ListView found = (ListView) search.findViewById(R.id.listView_sign_search);
        TestServer.await(() -> found.getAdapter().getCount() == 1);
        // Tapping the result starts the check-in screen with the coach in its coachInfo extra.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent train = shadowOf(search).getNextStartedActivity();
        assertEquals(SignTrainActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("李教练", ((CoachEntity) train.getParcelableExtra("coachInfo")).getRealName());

        // the scanner's coach id
        EventBus.getDefault().post(new EventMessage(4116, "2002"));
        // The search screen takes the same event the scanner posts, fetches that coach, and starts
        // check-in, so the test waits for that start.
        TestServer.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(2002, ((CoachEntity) shadowOf(search).getNextStartedActivity().getParcelableExtra("coachInfo")).getId());
    }

    /** The check-in screen of 李教练 (2001), opened as the coach search opens it. */
    private static SignTrainActivity checkInWithCoach() {
        // Fetches coach 2001 through ApiClient, waits for the first emission, and passes it as
        // coachInfo, the way the coach search does.
        TestSubscriber<CoachEntity> coach = new TestSubscriber<>();
        ApiClient.getInstance().getCoachDetailById(coach, 2001);
        TestServer.await(() -> !coach.getOnNextEvents().isEmpty());
        Intent intent = new Intent().putExtra("coachInfo", coach.getOnNextEvents().get(0));
        return Robolectric.buildActivity(SignTrainActivity.class, intent).setup().get();
    }

    /** Picks the check-in time: 08:00 to 10:00, that many days back. */
    private static void pickTime(SignTrainActivity sign, int daysBack) {
        // Opens the time dialog, sets its three wheels directly and confirms. Only the left wheel
        // varies between callers.
        sign.findViewById(R.id.choice_sign_time).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((WheelView) times.findViewById(R.id.leftWheel)).setCurrentItem(daysBack);
        ((WheelView) times.findViewById(R.id.midWheel)).setCurrentItem(4);
        ((WheelView) times.findViewById(R.id.rightWheel)).setCurrentItem(6);
        times.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void checkInOrderTakesTheCouponAndPoints() {
        // Home loads the city's subjects when the check-in screen asks for 科目二's price
        TestHome.open("13800000021");
        SignTrainActivity sign = checkInWithCoach();
        sign.findViewById(R.id.submit_sign).performClick();
        // Submitting before a time is picked is refused by a toast.
        assertEquals("请选择练车时间", ShadowToast.getTextOfLatestToast());

        // yesterday
        pickTime(sign, 1);
        TextView total = (TextView) sign.findViewById(R.id.price_total);
        // 2 h x 120 less the 20 coupon, then 300 points = 3 yuan
        TestServer.await(() -> total.getText().toString().equals("合计：￥220.00"));
        ((CheckBox) sign.findViewById(R.id.score_user)).setChecked(true);
        // Ticking points changes the total at once, with no wait: 220.00 − 3.00 = 217.00.
        assertEquals("合计：￥217.00", total.getText().toString());

        sign.findViewById(R.id.submit_sign).performClick();
        TestServer.await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent pay = shadowOf(sign).getNextStartedActivity();
        assertEquals(QJPayActivity.class.getName(), pay.getComponent().getClassName());
        PayEntity order = pay.getParcelableExtra("payEntity");
        // The order keeps 240 before discounts as its amount, 217 as the sum to pay, and the 300
        // points used.
        assertEquals(240.0, order.getAmount(), 1e-9);
        assertEquals(217.0, order.getPayAmount(), 1e-9);
        assertEquals(300, order.getScore());
    }

    /** A check-in two days ago (2 h x 120, no coupon or points) paid from the balance (300): the order is booked, 240 came off. */
    @Test
    public void aCheckInOrderIsPaidByBalance() {
        TestHome.open("13800000015");
        SignTrainActivity sign = checkInWithCoach();
        pickTime(sign, 2);
        TextView total = (TextView) sign.findViewById(R.id.price_total);
        TestServer.await(() -> total.getText().toString().equals("合计：￥240.00"));
        sign.findViewById(R.id.submit_sign).performClick();
        TestServer.await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent pay = shadowOf(sign).getNextStartedActivity();
        assertEquals(4097, pay.getIntExtra("mode", 0));
        QJPayActivity screen = Robolectric.buildActivity(QJPayActivity.class, pay).setup().get();
        // The balance line includes 元 once the balance has loaded, so the password is typed only
        // after that.
        TestServer.await(() -> ((TextView) screen.findViewById(R.id.pay_blance_check_tip)).getText().toString().contains("元"));
        OrdersPaymentTest.typePayPassword(screen, "123456");
        TestServer.await(screen::isFinishing);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.detail_status)).getText().toString().contains("已预约"));
        // The balance starts at 300, so 300 − 240 leaves 60.
        assertEquals(60, OrdersPaymentTest.balance(), 0.001);
    }

    /** The plans of the order centre; each row shows when it was released and where its first coach meets. */
    private static List<Integer> plansInOrderCentre() {
        // Waits until the list has rows beyond its headers. It then keeps only UserCenterOrder
        // rows with a negative status as plans, checks each plan's creation-time pattern and
        // pickup address, and collects their plan ids in list order.
        UserOrderCenterActivity centre = Robolectric.buildActivity(UserOrderCenterActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.listview_order_train);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        List<Integer> plans = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (!(row instanceof UserCenterOrder) || ((UserCenterOrder) row).getStatus() >= 0) continue;
            plans.add(((UserCenterOrder) row).getTrainPlanId());
            View shown = list.getAdapter().getView(i, null, list);
            assertTrue(((TextView) shown.findViewById(R.id.item_order_create_time)).getText().toString().matches("下单时间：2017-05-2\\d 09:00:00"));
            assertEquals("接送地点：浦东新区张江路1号", ((TextView) shown.findViewById(R.id.item_order_address)).getText().toString());
        }
        return plans;
    }

    @Test
    public void releasedPlanIsShownAndCancelled() {
        TraineeLogin.logIn("13800000021", "123456");
        // Both of this trainee's plans are listed before the cancel.
        assertEquals(Arrays.asList(7001, 7002), plansInOrderCentre());
        // Status -1 and the plan id as a string open the detail of released plan 7002.
        Intent intent = new Intent().putExtra("status", -1).putExtra("trainingPlanId", "7002");
        TrainReleaseOrderDetailActivity plan = Robolectric.buildActivity(TrainReleaseOrderDetailActivity.class, intent).setup().get();
        TextView where = (TextView) plan.findViewById(R.id.item_release_position);
        TestServer.await(() -> where.getText().toString().equals("1个场地1个教练"));
        assertEquals("14:00-16:00", ((TextView) plan.findViewById(R.id.item_release_time)).getText().toString());

        // The title-bar action asks to cancel, and the dialog's right button confirms. The screen
        // finishes once the server agrees and starts the cancel-success screen.
        plan.findViewById(R.id.titlebar_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(plan::isFinishing);
        assertEquals(OrderCancelSuccessActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());

        // the plan is gone from the server and from the order centre
        Robolectric.buildActivity(TrainReleaseOrderDetailActivity.class, intent).setup();
        // Reopening the cancelled plan's detail now ends in the query-failed toast.
        TestServer.await(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        // Only plan 7001 is left in the order centre.
        assertEquals(Arrays.asList(7001), plansInOrderCentre());
    }
}
