/*
 * Robolectric tests that drive the log-writing screen from the trainee's own log page and check
 * the results elsewhere in the app. Each test opens the page, clicks its write button and builds
 * the write screen from the intent the page started. The write screen's photo grid is filled
 * through its source dialog and a faked gallery result, and the test waits for each upload to
 * land. The first test posts a log and feeds the write screen's result back to the page by hand.
 * It then checks the new log on the page and in the square. The second test checks how the grid's
 * add tile behaves at nine photos.
 */
package com.dravitec.activity.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.*;
import com.dravitec.TraineeLogin;
import com.dravitec.TestPhoto;
import com.dravitec.*;
import com.dravitec.entity.TrainLogEntity;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LogWriteActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen below is opened with this trainee already signed
        // in.
        TraineeLogin.logIn("13800000001", "123456");
    }

    @Test
    public void aLogWithAPhotoShowsOnMyPageAndInTheSquareAndEarnsPoints() throws IOException {
        LogPersionActivity page = LogPersionActivityTest.myPage();
        page.findViewById(R.id.log_write).performClick();
        // The write screen is built from the very intent the page started, so it receives whatever
        // extras the page put on it.
        Intent writeIntent = LogPersionActivityTest.nextStarted();
        LogWriteActivity write = Robolectric.buildActivity(LogWriteActivity.class, writeIntent).setup().get();

        // a photo picked from the gallery is uploaded and shown in the grid
        File photo = TestPhoto.write("log.jpg");
        GridView grid = (GridView) write.findViewById(R.id.gridview_pic);
        // With no photos yet, position 0 is the add tile, and clicking it opens the choose-source
        // dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
        // Robolectric only records the gallery request; the test answers it below with the photo
        // file's Uri as if the user had picked it.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Uploading runs off the main thread, so the test waits. A count of 2 is the one uploaded
        // photo plus the trailing add tile.
        TestServer.await(() -> grid.getAdapter().getCount() == 2);
        String url = write.adapter.getItems().get(0);
        // The stored item is the server's URL for the upload on the local loopback host and its
        // random port, not the local file path.
        assertTrue(url.matches("http://127.0.0.1:\\d+/upload/\\d+\\.jpg"));

        ((EditText) write.findViewById(R.id.log_content)).setText("今天学了坡道起步");
        // The title-bar action posts the log; the screen finishes only once posting succeeds,
        // which the next line waits for.
        write.findViewById(R.id.titlebar_action).performClick();
        TestServer.await(write::isFinishing);
        assertEquals("积分 +5", ShadowToast.getTextOfLatestToast());

        // Replays the result as the system would for a started-for-result activity, reusing the
        // request intent so the page reloads its list.
        shadowOf(page).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        TestServer.await(() -> "今天学了坡道起步".equals(((TrainLogEntity) page.trainLogAdapter.getItem(0)).getContent()));
        // The posted log keeps the exact uploaded URL as its only image.
        assertEquals(java.util.Arrays.asList(url), ((TrainLogEntity) page.trainLogAdapter.getItem(0)).getImageS());

        LogSquareActivity square = Robolectric.buildActivity(LogSquareActivity.class).setup().get();
        // Tab 0 is the square's study list, where the new log must come first.
        ListView study = LogSquareActivityTest.tab(square, 0);
        assertEquals("今天学了坡道起步", ((TrainLogEntity) LogSquareActivityTest.adapter(study).getItem(0)).getContent());
    }

    @Test
    public void aFullGridGetsItsAddTileBackWhenAPhotoIsDeleted() throws IOException {
        LogPersionActivity page = LogPersionActivityTest.myPage();
        page.findViewById(R.id.log_write).performClick();
        LogWriteActivity write = Robolectric.buildActivity(LogWriteActivity.class, LogPersionActivityTest.nextStarted()).setup().get();
        File photo = TestPhoto.write("log.jpg");
        GridView grid = (GridView) write.findViewById(R.id.gridview_pic);
        for (int n = 1; n <= 9; n++) {
            // The add tile is always the last item, so count - 1 hits it each round: after n
            // photos the count is n + 1.
            int add = grid.getAdapter().getCount() - 1;
            grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
            Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
            shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            int photos = n;
            // n is copied into a local that is never reassigned because the lambda needs one; the
            // wait is for the n-th upload.
            TestServer.await(() -> write.adapter.getItems().size() == photos);
        }
        // Nine photos give a count of 9, not 10, because a full grid drops its add tile.
        assertEquals(9, grid.getAdapter().getCount());

        // Deleting the first photo leaves 8 photos, and the add tile comes back at index 8, so the
        // count stays 9.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("add", grid.getAdapter().getItem(8));
    }
}
