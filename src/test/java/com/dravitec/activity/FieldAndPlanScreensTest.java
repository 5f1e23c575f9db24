package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.util.EventMessage;
import com.dravitec.view.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrifen.driving.personal.edition.view.wheel.widget.WheelView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class FieldAndPlanScreensTest {

    @Before
    public void logIn() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    /** The subject list Home stores for the city: 科目二 is subject 2. */
    private static void subjectTwo() {
        DataSupport.deleteAll(SubjectEntity.class);
        SubjectEntity subject = new SubjectEntity();
        subject.setSubId(2);
        subject.setName("科目二");
        subject.setCityId(306);
        subject.save();
    }

    @Test
    public void fieldCoachScreenListsTheCoachesOfTheField() {
        subjectTwo();
        TrainFieldEntity field = new TrainFieldEntity();
        field.setId(3001);
        field.setName("浦东练车场");
        Intent intent = new Intent().putExtra("train_field", field);

        FieldCoachActivity screen = Robolectric.buildActivity(FieldCoachActivity.class, intent).setup().get();
        ListView coaches = (ListView) screen.findViewById(R.id.order_list);
        TestServer.await(() -> coaches.getAdapter().getCount() == 2);

        coaches.getAdapter().getView(0, null, coaches).findViewById(R.id.item_book_btn).performClick();
        assertEquals(com.dravitec.ui.activity.CommonActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releasedPlanFieldsAreListed() {
        Intent intent = new Intent().putExtra("trainPlanId", "7001");
        TrainReleaseFieldsListActivity screen = Robolectric.buildActivity(TrainReleaseFieldsListActivity.class, intent).setup().get();
        ListView fields = (ListView) screen.findViewById(R.id.listView_field);
        TestServer.await(() -> fields.getAdapter().getCount() == 2);
    }

    @Test
    public void fieldMapShowsTheGivenPlace() {
        Intent intent = new Intent().putExtra("latitude", 31.2035).putExtra("longitude", 121.5905)
                .putExtra("trainingAddress", "浦东新区张江路1号").putExtra("trainingPlace", "");
        TrainFieldMapActivity screen = Robolectric.buildActivity(TrainFieldMapActivity.class, intent).setup().get();
        assertEquals("浦东新区张江路1号", ((TextView) screen.findViewById(R.id.item_field_address)).getText().toString());
    }

    private final List<Object> scanned = new ArrayList<>();

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.getWhat() == 4116) scanned.add(event.getObj());
    }

    @Test
    public void scannerSendsTheCoachIdOfTheQrCode() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("2001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        EventBus.getDefault().register(this);
        try {
            CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                    new Intent().putExtra(CaptureActivity.EXTRA_FRAME, frame)).setup().get();
            assertEquals("2001", scanned.get(0));
            assertEquals(true, scanner.isFinishing());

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
        TestServer.await(() -> history.getAdapter().getCount() == 1);
        assertEquals("王教练", ((CoachEntity) history.getAdapter().getItem(0)).getRealName());

        EditText tel = (EditText) search.findViewById(R.id.sign_search_edit);
        tel.setText("1399");
        search.findViewById(R.id.sign_search_btn).performClick();
        TestServer.await(() -> "未查询到教练".equals(ShadowToast.getTextOfLatestToast()));
        tel.setText("13900000001");
        search.findViewById(R.id.sign_search_btn).performClick();
        ListView found = (ListView) search.findViewById(R.id.listView_sign_search);
        TestServer.await(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent train = shadowOf(search).getNextStartedActivity();
        assertEquals(SignTrainActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("李教练", ((CoachEntity) train.getParcelableExtra("coachInfo")).getRealName());

        // the scanner's coach id
        EventBus.getDefault().post(new EventMessage(4116, "2002"));
        TestServer.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(2002, ((CoachEntity) shadowOf(search).getNextStartedActivity().getParcelableExtra("coachInfo")).getId());
    }

    @Test
    public void checkInOrderTakesTheCouponAndPoints() {
        TraineeLogin.logIn("13800000021", "123456");
        subjectTwo();
        TestSubscriber<CoachEntity> coach = new TestSubscriber<>();
        ApiClient.getInstance().getCoachDetailById(coach, 2001);
        TestServer.await(() -> !coach.getOnNextEvents().isEmpty());
        Intent intent = new Intent().putExtra("coachInfo", coach.getOnNextEvents().get(0));
        SignTrainActivity sign = Robolectric.buildActivity(SignTrainActivity.class, intent).setup().get();
        sign.findViewById(R.id.submit_sign).performClick();
        assertEquals("请选择练车时间", ShadowToast.getTextOfLatestToast());

        // yesterday 08:00 to 10:00
        sign.findViewById(R.id.choice_sign_time).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((WheelView) times.findViewById(R.id.leftWheel)).setCurrentItem(1);
        ((WheelView) times.findViewById(R.id.midWheel)).setCurrentItem(4);
        ((WheelView) times.findViewById(R.id.rightWheel)).setCurrentItem(6);
        times.findViewById(R.id.dialog_ok).performClick();
        TextView total = (TextView) sign.findViewById(R.id.price_total);
        // 2 h x 120 less the 20 coupon, then 300 points = 3 yuan
        TestServer.await(() -> total.getText().toString().equals("合计：￥220.00"));
        ((CheckBox) sign.findViewById(R.id.score_user)).setChecked(true);
        assertEquals("合计：￥217.00", total.getText().toString());

        sign.findViewById(R.id.submit_sign).performClick();
        TestServer.await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent pay = shadowOf(sign).getNextStartedActivity();
        assertEquals(QJPayActivity.class.getName(), pay.getComponent().getClassName());
        PayEntity order = pay.getParcelableExtra("payEntity");
        assertEquals(240.0, order.getAmount(), 1e-9);
        assertEquals(217.0, order.getPayAmount(), 1e-9);
        assertEquals(300, order.getScore());
    }

    @Test
    public void releasedPlanIsShownAndCancelled() {
        Intent intent = new Intent().putExtra("status", -1).putExtra("trainingPlanId", "7002");
        TrainReleaseOrderDetailActivity plan = Robolectric.buildActivity(TrainReleaseOrderDetailActivity.class, intent).setup().get();
        TextView where = (TextView) plan.findViewById(R.id.item_release_position);
        TestServer.await(() -> where.getText().toString().equals("1个场地1个教练"));
        assertEquals("14:00-16:00", ((TextView) plan.findViewById(R.id.item_release_time)).getText().toString());

        plan.findViewById(R.id.titlebar_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        TestServer.await(plan::isFinishing);
        assertEquals(OrderCancelSuccessActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());

        // the plan is gone from the server
        Robolectric.buildActivity(TrainReleaseOrderDetailActivity.class, intent).setup();
        TestServer.await(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
