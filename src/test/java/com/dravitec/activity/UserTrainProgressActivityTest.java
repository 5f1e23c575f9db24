/*
 * Robolectric tests for the trainee progress screen, run after a fresh login before each test. One
 * test waits for the stage list to fill and checks the first row's bound texts and the day
 * counter. The other test forces a failed load with a bad token, then restores it and taps the
 * state view's index-1 child to trigger a reload.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.TrainProgressEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTrainProgressActivityTest {

    @Before
    public void login() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    @Test
    public void showsMyProgressByStage() {
        UserTrainProgressActivity activity = Robolectric.buildActivity(UserTrainProgressActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_train);
        // The list fills asynchronously, so the test waits until the adapter holds all six stages
        // before reading any row.
        TestServer.await(() -> list.getAdapter().getCount() == 6);

        TrainProgressEntity first = (TrainProgressEntity) list.getAdapter().getItem(0);
        assertEquals("报名", first.getLabel());
        // Passing a null convertView makes the adapter build a new row, so the status and time
        // texts come straight from the first item's binding.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已报名", ((TextView) row.findViewById(R.id.progress_status)).getText().toString());
        assertEquals("2025-03-01", ((TextView) row.findViewById(R.id.progress_time)).getText().toString());
        // days since the first (enabled) stage was created
        assertFalse(((TextView) activity.findViewById(R.id.train_progress_days)).getText().toString().equals("0"));
    }

    @Test
    public void aFailedLoadIsLoadedAgainByTheRetryTap() {
        // The real token is kept so it can be put back after the forced failure.
        String token = AppInfo.token;
        AppInfo.token = "expired";
        UserTrainProgressActivity activity = Robolectric.buildActivity(UserTrainProgressActivity.class).setup().get();
        MultiStateView state = (MultiStateView) activity.findViewById(R.id.stateview);
        // The view at index 1 becoming visible is taken as the sign that the load failed.
        TestServer.await(() -> state.getView(1).getVisibility() == View.VISIBLE);

        // The token must be valid again before the tap, or the reload would fail the same way.
        AppInfo.token = token;
        state.getView(1).performClick();
        ListView list = (ListView) activity.findViewById(R.id.listview_train);
        TestServer.await(() -> list.getAdapter().getCount() == 6);
        // Index 0 visible after the reload means the state view has left the failure state.
        assertEquals(View.VISIBLE, state.getView(0).getVisibility());
    }
}
