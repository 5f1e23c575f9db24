package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.Md5Util;
import com.dravitec.view.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class FieldAndPlanScreensTest {

    @Before
    public void logIn() {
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

    @Test
    public void fieldCoachScreenListsTheCoachesOfTheField() {
        DataSupport.deleteAll(SubjectEntity.class);
        SubjectEntity subject = new SubjectEntity();
        subject.setSubId(2);
        subject.setName("科目二");
        subject.setCityId(306);
        subject.save();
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
        MapView map = (MapView) screen.findViewById(R.id.map);
        assertEquals("浦东新区张江路1号", map.getMap().getMapScreenMarkers().get(0).getSnippet());
        assertEquals(121.5905, map.getMap().getCameraPosition().target.longitude, 1e-9);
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
}
