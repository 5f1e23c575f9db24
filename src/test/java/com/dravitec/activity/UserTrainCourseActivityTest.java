/*
 * Checks the training-course screen for a logged-in trainee. It loads three test items, shows each
 * one's name and status, and starts video playback for a tapped item. When the call fails it shows
 * the retry state. Each test builds a fresh activity and waits on the list or state view, because
 * the data arrives asynchronously.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.activity.subject.VideoPlayActivity;
import com.dravitec.download.VideoBaseModel;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTrainCourseActivityTest {

    /**
     * Runs before each test, so each one starts with a token and current user.
     */
    @Before
    public void login() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    @Test
    public void showsTestItemsAndOpensTheirVideo() {
        UserTrainCourseActivity activity = Robolectric.buildActivity(UserTrainCourseActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_course);
        // The list is empty until the server answers, so the test waits for all three items before
        // reading rows.
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        // Builds the first row's view without a recycled view, giving a fully bound row to
        // inspect.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("倒车入库", ((TextView) row.findViewById(R.id.course_name)).getText().toString());
        assertEquals("完全掌握", ((TextView) row.findViewById(R.id.course_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.course_video).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // The tapped item's video is passed as the parcelable "videoInfo" extra; item 0 carries
        // video id 201.
        VideoBaseModel video = next.getParcelableExtra("videoInfo");
        assertEquals(201, video.getId());
    }

    @Test
    public void aFailedCallShowsTheRetryState() {
        // Replacing the token that `login` just obtained makes the course request fail.
        AppInfo.token = "expired";
        UserTrainCourseActivity activity = Robolectric.buildActivity(UserTrainCourseActivity.class).setup().get();
        MultiStateView state = (MultiStateView) activity.findViewById(R.id.stateview);
        // Child 1 of the state view becoming visible is the retry state; the list must stay empty.
        TestServer.await(() -> state.getView(1).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_course)).getAdapter().getCount());
    }
}
