/*
 * Tests a user's log page: it lists only that user's logs, opens training progress, and shows and
 * opens the user's class once sign-up info is present. `myPage` builds the page for the current
 * user and waits for its logs, and `nextStarted` takes the next activity start recorded by the
 * application. `setUp` logs in and clears `AppInfo.signUpInfo`, so the class line depends on the
 * info loaded later in the test. The test fetches sign-up info through `ApiClient` and posts event
 * 4150 itself, then checks the page again when the info is already set.
 */
package com.dravitec.activity.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.content.Intent;
import android.widget.TextView;
import com.dravitec.TraineeLogin;
import com.dravitec.*;
import com.dravitec.activity.UserTrainProgressActivity;
import com.dravitec.entity.*;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.cls.ClassDetailFragment;
import com.dravitec.util.EventPoster;
import org.junit.*;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.*;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class LogPersionActivityTest {

    /**
     * Requires a logged-in user, since the page is opened for `AppInfo.currentUser`'s id; it
     * returns once at least one log has loaded.
     */
    static LogPersionActivity myPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogPersionActivity.class)
                .putExtra("userId", AppInfo.currentUser.getUserId());
        LogPersionActivity page = Robolectric.buildActivity(LogPersionActivity.class, intent).setup().get();
        TestServer.await(() -> page.trainLogAdapter.getCount() > 0);
        return page;
    }

    static Intent nextStarted() {
        // Each call takes the next recorded start off Robolectric's queue, so consecutive calls
        // return successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        TraineeLogin.logIn("13800000001", "123456");
        // Cleared so that earlier tests' sign-up info cannot already fill the class line.
        AppInfo.signUpInfo = null;
    }

    @Test
    public void myPageListsOnlyMyLogs() {
        LogPersionActivity page = myPage();
        assertEquals("张三", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        // Every listed log must belong to user 1001.
        for (Object log : page.trainLogAdapter.getItems()) assertEquals(1001, ((TrainLogEntity) log).getUserId());
    }

    @Test
    public void myPageLeadsToMyProgressAndMyClass() {
        LogPersionActivity page = myPage();
        page.findViewById(R.id.user_train_progress).performClick();
        assertEquals(UserTrainProgressActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the page asked for the sign-up info (4149); the home screen loads it from the server and answers 4150
        TestSubscriber<SignUpInfoEntity> signUp = new TestSubscriber<>();
        ApiClient.getInstance().getSignUpInfo(signUp);
        // Waits until the subscriber has received a value before reading the first one.
        TestServer.await(() -> !signUp.getOnNextEvents().isEmpty());
        AppInfo.signUpInfo = signUp.getOnNextEvents().get(0);
        EventPoster.post(4150);
        TextView cls = (TextView) page.findViewById(R.id.user_train_class);
        assertEquals("C2自动挡VIP班", cls.getText().toString());
        cls.performClick();
        Intent intent = nextStarted();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        // The fragment type is wrapped with Parceler, so it must be unwrapped from
        // "fragment_type".
        CommonActivity.FragmentType type = Parcels.unwrap(intent.getParcelableExtra("fragment_type"));
        assertEquals("ClassDetailFragment", type.getTag());
        CommonActivity detail = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // The class detail fragment is found by the same tag the intent named, and its title bar
        // is read through the binding.
        TextView title = ((ClassDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("ClassDetailFragment"))
                .getBinding().titleBar.getmTitleTextView();
        TestServer.await(() -> "C2自动挡VIP班".equals(title.getText().toString()));

        // opened again with the sign-up info already there, the page shows the class line at once
        TextView again = (TextView) myPage().findViewById(R.id.user_train_class);
        assertEquals(android.view.View.VISIBLE, again.getVisibility());
        assertEquals("C2自动挡VIP班", again.getText().toString());
    }
}
