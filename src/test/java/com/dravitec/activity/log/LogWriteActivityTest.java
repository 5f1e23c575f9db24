package com.dravitec.activity.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.content.Intent;
import android.widget.*;
import com.dravitec.*;
import com.dravitec.entity.TrainLogEntity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogWriteActivityTest {

    @Before
    public void setUp() {
        LogSquareActivityTest.login();
    }

    @Test
    public void aLogShowsOnMyPageAndInTheSquareAndEarnsPoints() {
        LogPersionActivity page = LogPersionActivityTest.myPage();
        page.findViewById(R.id.log_write).performClick();
        Intent writeIntent = LogPersionActivityTest.nextStarted();
        LogWriteActivity write = Robolectric.buildActivity(LogWriteActivity.class, writeIntent).setup().get();

        ((EditText) write.findViewById(R.id.log_content)).setText("今天学了坡道起步");
        write.findViewById(R.id.titlebar_action).performClick();
        TestServer.await(write::isFinishing);
        assertEquals("积分 +5", ShadowToast.getTextOfLatestToast());

        shadowOf(page).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        TestServer.await(() -> "今天学了坡道起步".equals(((TrainLogEntity) page.trainLogAdapter.getItem(0)).getContent()));

        LogSquareActivity square = Robolectric.buildActivity(LogSquareActivity.class).setup().get();
        ListView study = LogSquareActivityTest.tab(square, 0);
        assertEquals("今天学了坡道起步", ((TrainLogEntity) LogSquareActivityTest.adapter(study).getItem(0)).getContent());
    }
}
