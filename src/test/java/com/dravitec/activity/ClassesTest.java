package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.R;
import com.dravitec.TestPhoto;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.cls.ClassBrowseTest;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

/** Classes and enrolment, run from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void startServer() {
        // Idempotent: the server property is set only once per run, so calling start before each
        // test costs nothing after the first.
        TestServer.start();
    }

    /** Text of the latest toast, also of the app's custom-view toasts (ToastUtils). */
    public static String toast() {
        // Returns null when no toast was shown. Otherwise it follows the first child of each
        // ViewGroup down to a leaf. If that leaf is a TextView its text is used, so custom-view
        // toasts are read too; otherwise it falls back to Robolectric's text of the latest toast.
        // For example, a toast whose view is a LinearLayout holding a TextView yields that
        // TextView's text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets only id, name and amount, which is enough for the compare screen's head and price rows.
     */
    static ClassEntity cls(int id, String name, int amount) {
        ClassEntity entity = new ClassEntity();
        entity.setId(id);
        entity.setName(name);
        entity.setAmount(amount);
        return entity;
    }

    /** The picked classes side by side, one column each; closing a column drops that class. */
    @Test
    public void compareShowsOneColumnPerClass() {
        ArrayList<ClassEntity> picked = new ArrayList<>();
        picked.add(cls(2001, "C1手动挡普通班", 4980));
        picked.add(cls(2002, "C2自动挡VIP班", 6280));
        // The compare screen reads the picked classes from the parcelable list extra compare_list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassCompareActivity.class).putParcelableArrayListExtra("compare_list", picked);
        ClassCompareActivity activity = Robolectric.buildActivity(ClassCompareActivity.class, intent).setup().get();

        LinearLayout head = (LinearLayout) activity.findViewById(R.id.head_layout);
        assertEquals(2, head.getChildCount());
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // List row 0 holds prices, and its second column belongs to the second picked class, so it
        // shows 6280 behind a ￥ sign.
        LinearLayout prices = (LinearLayout) list.getAdapter().getView(0, null, list).findViewById(R.id.compare_content_layout);
        assertEquals("￥6280", ((TextView) prices.getChildAt(1).findViewById(R.id.content)).getText().toString());

        // Closing the first column leaves one column, and that column shows the second class.
        head.getChildAt(0).findViewById(R.id.item_close).performClick();
        assertEquals(1, head.getChildCount());
        assertEquals("C2自动挡VIP班", ((TextView) head.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }

    /**
     * Type 14, mode 3, and a title holding two addresses joined by the `&` marker; each test
     * passes a different notice time.
     */
    static PushMsgEntity push(String noticeTime) {
        PushMsgEntity msg = new PushMsgEntity();
        msg.setType(14);
        msg.setMode("3");
        msg.setNoticeTime(noticeTime);
        msg.setTime("2024-06-01 09:00");
        msg.setMsg("请于6月1日前往驾校录入指纹");
        msg.setTitle("一号门岗`&`二号门岗");
        return msg;
    }

    /** The trainee confirms a pushed step with an address; the answer reaches the server and the result shows. */
    @Test
    public void confirmPushedStepWithAddress() {
        TraineeLogin.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignConfirmActivity.class).putExtra("pushMsg", push("09:00:01"));
        SignConfirmActivity activity = Robolectric.buildActivity(SignConfirmActivity.class, intent).setup().get();

        ((RadioButton) activity.findViewById(R.id.sign_can)).performClick();
        ListView addresses = (ListView) activity.findViewById(R.id.listview_progress);
        // Row 1 is the title's second address, which the result text is then expected to name.
        addresses.performItemClick(null, 1, 1);
        activity.findViewById(R.id.sign_confirm).performClick();
        // The submit reply comes from the server off the main thread, so the test waits for the
        // success toast, read through toast().
        TestServer.await(() -> "提交成功".equals(toast()));

        TextView result = (TextView) activity.findViewById(R.id.confirm_result_context);
        assertTrue(result.getText().toString().contains("二号门岗"));
    }

    /** A pushed step whose title holds a single address: from its notification, that address is listed, picked and sent. */
    @Test
    public void confirmPushedStepWithTheOnlyAddress() {
        TraineeLogin.logIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // A JPush received-message broadcast, scoped by the app's package as its category, whose
        // JSON title holds a single address. Idling the looper lets the receiver post its
        // notification.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"data\": {\"type\": 14, \"mode\": \"3\", \"time\": \"2024-06-01 09:00\","
                        + " \"msg\": \"请于6月1日前往驾校录入指纹\", \"title\": \"一号门岗\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the Intent saved in the first notification's content intent, so the screen opens
        // as a tap on that notification would open it.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        SignConfirmActivity activity = Robolectric.buildActivity(SignConfirmActivity.class, tapped).setup().get();

        ((RadioButton) activity.findViewById(R.id.sign_can)).performClick();
        ListView addresses = (ListView) activity.findViewById(R.id.listview_progress);
        // A title with one address yields exactly one row, at position 0.
        assertEquals(1, addresses.getAdapter().getCount());
        addresses.performItemClick(null, 0, 0);
        activity.findViewById(R.id.sign_confirm).performClick();
        TestServer.await(() -> "提交成功".equals(toast()));
        assertTrue(text(activity, R.id.confirm_result_context).contains("一号门岗"));
    }

    /** "can go" with address options but none picked is not sent. */
    @Test
    public void confirmWithoutAddressIsRefused() {
        // There is no login here, and the toast is checked straight after the tap without waiting,
        // so this refusal is decided on the screen before any request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignConfirmActivity.class).putExtra("pushMsg", push("09:00:02"));
        SignConfirmActivity activity = Robolectric.buildActivity(SignConfirmActivity.class, intent).setup().get();

        ((RadioButton) activity.findViewById(R.id.sign_can)).performClick();
        activity.findViewById(R.id.sign_confirm).performClick();
        assertEquals("请选择前往录入指纹的地址", toast());
    }

    /** Picks a photo from the gallery for an ID photo slot, as the picker returns it, and waits for its upload. */
    static void pickPhoto(Activity form, ImageView slot, File photo) {
        // Opens the slot's choice dialog and takes the local option. It then hands the started
        // pick intent back as RESULT_OK with the photo's file Uri. The slot's tag turning non-null
        // marks the end of the upload.
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.await(() -> slot.getTag() != null);
    }

    /** Class detail ▸ 报名 → the enrolment form. */
    static ClassSignUpActivity signUpForm(int classId) {
        // Clears any enrolment an earlier test left in the static AppInfo before the detail screen
        // loads.
        AppInfo.signUpInfo = null;
        CommonActivity detail = ClassBrowseTest.detail(classId);
        detail.findViewById(R.id.bottom_submit).performClick();
        // The detail's submit starts the form, and building it from that intent carries whatever
        // the detail put into it.
        return Robolectric.buildActivity(ClassSignUpActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Fills in the form (ID photos, the second licence type, the ID number) and sends it: my enrolment opens. */
    static UserSignUpInfoActivity enrol(ClassSignUpActivity form, String identity) throws Exception {
        // Writes a 20x20 JPEG into the app's photo folder and grants camera and storage
        // permissions; both ID slots use this same file.
        File photo = TestPhoto.write("id.jpg");
        pickPhoto(form, (ImageView) form.findViewById(R.id.signup_pic01), photo);
        pickPhoto(form, (ImageView) form.findViewById(R.id.signup_pic02), photo);
        form.findViewById(R.id.signup_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_list)).performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog's dismiss listener sets the type
        ((EditText) form.findViewById(R.id.signup_id_card)).setText(identity);
        form.findViewById(R.id.signup_submit).performClick();

        // The form finishes only after the server accepts the enrolment, and its next started
        // activity is then the my-enrolment screen.
        TestServer.await(() -> form.isFinishing());
        return Robolectric.buildActivity(UserSignUpInfoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
    }

    /** Enrolment from a class's detail: ID check, ID photos uploaded, licence type; then my enrolment with its fee and materials. */
    @Test
    public void enrolFromClassDetailThenSeeIt() throws Exception {
        TraineeLogin.logIn("13800000005", "123456");
        ClassSignUpActivity form = signUpForm(2002);
        ((EditText) form.findViewById(R.id.signup_id_card)).setText("310101199506120031");
        form.findViewById(R.id.signup_submit).performClick();
        assertEquals("请填写正确的身份证号", toast());

        UserSignUpInfoActivity mine = enrol(form, "310101199506120030");
        TextView name = (TextView) mine.findViewById(R.id.signup_name);
        TestServer.await(() -> name.getText().length() > 0);
        // Name, sex, class, fee and pay status are joined with spaces, so a single assertion
        // checks all five values the server returned for this trainee.
        assertEquals("钱七 男 C2自动挡VIP班 ￥6280 未缴费", name.getText() + " " + text(mine, R.id.signup_sex) + " " + text(mine, R.id.signup_class)
                + " " + text(mine, R.id.signup_total_price) + " " + text(mine, R.id.signup_pay_status));
        assertEquals(2, AppInfo.signUpInfo.getLicenseType());
        assertTrue(AppInfo.signUpInfo.getSfzzmurl().matches("http://127.0.0.1:\\d+/upload/\\d+\\.jpg"));
        assertTrue(AppInfo.signUpInfo.getSfzfmurl().matches("http://127.0.0.1:\\d+/upload/\\d+\\.jpg"));

        // The title-bar action of my enrolment starts the materials screen, whose profile text
        // must name the enrolled trainee.
        mine.findViewById(R.id.titlebar_action).performClick();
        UserSignUpMaterialActivity materials = Robolectric.buildActivity(UserSignUpMaterialActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(text(materials, R.id.tv_profile).contains("钱七"));
    }

    /** From my enrolment, the instalments left (the paid one can't be picked) are paid together. */
    @Test
    public void payTheInstalmentsLeft() {
        // On the server this trainee has already paid part of the fee, so the pay status shows as
        // partly paid.
        TraineeLogin.logIn("13900000011", "123456");
        UserSignUpInfoActivity mine = Robolectric.buildActivity(UserSignUpInfoActivity.class).setup().get();
        TestServer.await(() -> "已交部分费用".equals(text(mine, R.id.signup_pay_status)));
        mine.findViewById(R.id.pay_btn).performClick();
        Intent started = shadowOf(mine).getNextStartedActivity();
        SignUpPriceFQActivity fq = Robolectric.buildActivity(SignUpPriceFQActivity.class, started).setup().get();

        ListView list = (ListView) fq.findViewById(R.id.fq_list);
        // Waiting for ￥0.0 confirms that the instalments have loaded with none selected.
        TestServer.await(() -> "￥0.0".equals(text(fq, R.id.fq_selected_price)));
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the instalment already paid, and its check box is hidden so it can't be picked.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_check).getVisibility());
        // A click on row 2's check box brings the selected total to 2980.0. The pay entity built
        // below carries that amount and the remark [1, 2, 3].
        list.getAdapter().getView(2, null, list).findViewById(R.id.item_check).performClick();
        assertEquals("￥2980.0", text(fq, R.id.fq_selected_price));

        fq.findViewById(R.id.pay_btn).performClick();
        // Starting payment waits for a server reply, so the test waits until an activity has been
        // started before taking it.
        TestServer.await(() -> shadowOf(fq).peekNextStartedActivity() != null);
        Intent pay = shadowOf(fq).getNextStartedActivity();
        assertEquals(QJPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(4100, pay.getIntExtra("mode", 0));
        PayEntity entity = pay.getParcelableExtra("payEntity");
        assertEquals("2980.0 [1, 2, 3]", entity.getAmount() + " " + entity.getRemark());
    }

    /** Enrols the trainee with this phone in class 2002 by the sign-up form's call (no ID photos): the server's enrolment. */
    public static SignUpInfoEntity enrol(String tel, String name, String identity) {
        // Calls submitSignUp directly with class 2002 and the current city's province and city
        // ids, leaving the photo arguments null. It waits for the first emitted enrolment and
        // returns it.
        TestSubscriber<SignUpInfoEntity> enrolment = new TestSubscriber<>();
        ApiClient.getInstance().submitSignUp(enrolment, null, 2002, identity, tel, name, "1", null, null,
                AppInfo.currentCity.getProvinceId(), AppInfo.currentCity.getCityId(), "0", null, 2, null);
        TestServer.await(() -> !enrolment.getOnNextEvents().isEmpty());
        return enrolment.getOnNextEvents().get(0);
    }

    /**
     * Reads a view's text by id; a view that is not a TextView fails the cast.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
