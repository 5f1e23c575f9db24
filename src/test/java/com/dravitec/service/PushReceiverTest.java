package com.dravitec.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.MsgCenterActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A custom push message: saved, notified, and listed in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aPushIsSavedNotifiedAndListedInTheMessageCentre() {
        TraineeLogin.logIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"data\": {\"type\": 13, \"title\": \"练车提醒\", \"msg\": \"明天上午九点练车\"}}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("明天上午九点练车", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence("android.text").toString());

        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.listview_msg);
        com.dravitec.TestServer.await(() -> list.getAdapter().getCount() == 1);
    }
}
