/*
 * Tests the log square's tabs: each tab lists its own log type, and a like raises the count once
 * and a second tap takes it back. A head icon opens the author's page. `tab` finds a tab's
 * fragment by its "from" argument and waits for its list. `adapter` unwraps the header-wrapped
 * list adapter. `like` taps a log's like control and waits for its count to change, returning the
 * same entity object so the caller can read the new count and like flag.
 */
package com.dravitec.activity.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import com.dravitec.TraineeLogin;
import com.dravitec.*;
import com.dravitec.adapter.LogDetailHeadAdapter;
import com.dravitec.entity.*;
import com.dravitec.net.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LogSquareActivityTest {

    /**
     * Tab fragments are found by their "from" argument, 8193 plus the tab index: index 0 is 8193
     * and index 2 is 8195. If several fragments match, the last one found wins.
     */
    static ListView tab(LogSquareActivity activity, int index) {
        Fragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("from") == 8193 + index) page = f;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.listview_square);
        TestServer.await(() -> adapter(list).getCount() > 0);
        // Runs pending main-looper work after the data arrives, before rows are read by position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    static LogDetailHeadAdapter adapter(ListView list) {
        // The list wraps its adapter for headers, so the cast unwraps it to reach the log items.
        return (LogDetailHeadAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static TrainLogEntity like(ListView list, int logId) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            TrainLogEntity log = (TrainLogEntity) adapter(list).getItem(i);
            if (log.getId() == logId) {
                int before = log.getLikes();
                // The row's view is taken as the list child at index i plus the header count, so
                // that row must currently be laid out as a child.
                list.getChildAt(i + list.getHeaderViewsCount()).findViewById(R.id.item_num_up_layout).performClick();
                // Waits on the entity object itself, which is updated in place when the like call
                // returns.
                TestServer.await(() -> log.getLikes() != before);
                return log;
            }
        }
        // Raised when no listed log has the id, so the test fails naming it.
        throw new AssertionError("log " + logId + " not listed");
    }

    @Before
    public void setUp() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    @Test
    public void tabsListTheirLogTypeAndALikeCounts() {
        LogSquareActivity square = Robolectric.buildActivity(LogSquareActivity.class).setup().get();
        ListView study = tab(square, 0);
        // Every log on the first tab has log type 1.
        for (Object log : adapter(study).getItems()) assertEquals(1, ((TrainLogEntity) log).getLogType());

        // The third tab button selects tab index 2.
        square.findViewById(R.id.log_tab_03).performClick();
        ListView life = tab(square, 2);
        assertEquals("练车回来顺路吃了碗面。", ((TrainLogEntity) adapter(life).getItem(0)).getContent());

        TrainLogEntity log = null;
        // Keeps a reference to log 4 so the count can be compared on the same object after the
        // like.
        for (Object item : adapter(study).getItems()) if (((TrainLogEntity) item).getId() == 4) log = (TrainLogEntity) item;
        int before = log.getLikes();
        like(study, 4);
        assertEquals(before + 1, log.getLikes());
        assertEquals("yes", log.getIsLike());
    }

    @Test
    public void aLikeCountsOnceASecondTapTakesItBack() {
        LogSquareActivity square = Robolectric.buildActivity(LogSquareActivity.class).setup().get();
        ListView featured = tab(square, 1);
        int before = ((TrainLogEntity) adapter(featured).getItem(0)).getLikes();
        like(featured, 2);
        TrainLogEntity log = like(featured, 2);
        // Two taps bring the count back to its starting value and set the like flag to "no".
        assertEquals(before, log.getLikes());
        assertEquals("no", log.getIsLike());
    }

    @Test
    public void headIconOpensTheAuthorsPage() {
        LogSquareActivity square = Robolectric.buildActivity(LogSquareActivity.class).setup().get();
        ListView featured = tab(square, 1);
        // Taps the head icon on the first row after the headers.
        featured.getChildAt(featured.getHeaderViewsCount()).findViewById(R.id.user_head_icon).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LogPersionActivity page = Robolectric.buildActivity(LogPersionActivity.class, intent).setup().get();
        TestServer.await(() -> page.trainLogAdapter.getCount() > 0);
        for (Object log : page.trainLogAdapter.getItems()) assertEquals(1003, ((TrainLogEntity) log).getUserId());
        // On another user's page the write-log control is not visible.
        assertTrue(page.findViewById(R.id.log_write).getVisibility() != android.view.View.VISIBLE);
    }
}
