/*
 * Robolectric tests for the app's handling of JPush custom messages. Each push builds the data
 * JSON, wraps it as {"data": ...} in EXTRA_MESSAGE and sends ACTION_MESSAGE_RECEIVED. It then
 * idles the main looper so the receiver has run before any assert. The tests check the saved
 * PushMsgEntity rows, the notification text, the message-centre list, the popup on Home and the
 * read flag set on opening. Every test starts logged in, and the stored messages and notifications
 * are read back in the order they were created.
 */
package com.dravitec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.MsgCenterActivity;
import com.dravitec.activity.SignConfirmActivity;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.view.PushMsgDialog;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Custom push messages: saved, notified, listed in the message centre, popped up on Home, opened. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    private void push(int type, String msg) {
        // Only type and msg vary, and mode is always "3". msg is pasted into the JSON unescaped,
        // so it must contain no quote or backslash.
        push("{\"type\": " + type + ", \"mode\": \"3\", \"msg\": \"" + msg + "\"}");
    }

    /** A JPush custom message with these data fields, as its broadcast delivers it. */
    private void push(String data) {
        // The category is the app's package name, which a receiver registered for this action and
        // that category needs in order to match.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"data\": " + data + "}"));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushIsSavedNotifiedAndListedInTheMessageCentre() {
        push(13, "明天上午九点练车");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the Notification.EXTRA_TEXT key, so this reads the body of the first
        // notification posted.
        assertEquals("明天上午九点练车", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence("android.text").toString());

        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.listview_msg);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void aTemplateEndingInItsLastMarkerIsFilledInSavedAndNotified() {
        // Traced through the expected text: the first %s becomes subname followed by time, and the
        // final %s, which ends the template, becomes name.
        push("{\"type\": 3, \"mode\": \"3\", \"msg\": \"您预约的%s练车，教练是%s\", \"subname\": \"科目二\", \"time\": \"明天09:00\", \"name\": \"李教练\"}");

        // The filled-in message is saved as a single row.
        assertEquals(1, DataSupport.findAll(PushMsgEntity.class).size());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您预约的科目二明天09:00练车，教练是李教练", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence("android.text").toString());
    }

    @Test
    public void meTabMessageCentreOpensAMessagesScreenAndMarksItRead() {
        // Type 14 is the message that opens the sign-confirm screen when tapped, as asserted
        // below.
        push(14, "请确认科目二培训");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_menu_user).performClick();
        // Opens the Me tab, then its message-centre entry, which starts MsgCenterActivity.
        home.findViewById(R.id.user_message).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, open).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.listview_msg);
        TestServer.await(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SignConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The tapped message travels whole as the serializable pushMsg extra.
        assertEquals("请确认科目二培训", ((PushMsgEntity) next.getSerializableExtra("pushMsg")).getMsg());
        // Opening a message marks its stored row read.
        assertTrue(DataSupport.findAll(PushMsgEntity.class).get(0).isRead());
    }

    @Test
    public void aPushArrivingOnHomePopsUpAndATapOpensTheMessageCentre() {
        // Home is set up before the push, so the push arrives while Home is showing.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        push(13, "明天上午九点练车");
        Dialog popup = null;
        // Other dialogs may also be shown, so the loop keeps the last PushMsgDialog found.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PushMsgDialog) popup = d;
        assertEquals("明天上午九点练车", ((TextView) popup.findViewById(R.id.push_dialog_content)).getText().toString());

        popup.findViewById(R.id.push_dialog_hole_layout).performClick();
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Tapping the popup dismisses it as well as opening the message centre and marking the
        // message read.
        assertFalse(popup.isShowing());
        assertTrue(DataSupport.findAll(PushMsgEntity.class).get(0).isRead());
    }
}
