package com.dravitec.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.service.SelfDrivingActivity;
import com.dravitec.entity.ServerOrderEntity;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Services tab of Home: my service orders, and the self-drive offers behind its tile. */
@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest {

    @Test
    public void servicesTabListsMyOrdersAndOpensTheSelfDriveOffers() {
        TraineeLogin.logIn("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_menu_server).performClick();
        ListView orders = (ListView) home.findViewById(R.id.listview_server);
        TestServer.await(() -> {
            for (int i = 0; i < orders.getAdapter().getCount(); i++) {
                if (orders.getAdapter().getItem(i) instanceof ServerOrderEntity) return true;
            }
            return false;
        });

        home.findViewById(R.id.server_self).performClick();
        Intent offers = shadowOf(home).getNextStartedActivity();
        while (offers != null && !SelfDrivingActivity.class.getName().equals(offers.getComponent().getClassName())) {
            offers = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(1, offers.getIntExtra("type", 0));
    }
}
