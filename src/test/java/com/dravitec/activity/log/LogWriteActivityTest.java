package com.dravitec.activity.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.TrainLogEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LogWriteActivityTest {

    @Before
    public void setUp() {
        LogSquareActivityTest.login();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    @Test
    public void aLogWithAPhotoShowsOnMyPageAndInTheSquareAndEarnsPoints() throws IOException {
        LogPersionActivity page = LogPersionActivityTest.myPage();
        page.findViewById(R.id.log_write).performClick();
        Intent writeIntent = LogPersionActivityTest.nextStarted();
        LogWriteActivity write = Robolectric.buildActivity(LogWriteActivity.class, writeIntent).setup().get();

        // pick a photo from the gallery: the grid's "add" tile opens the chooser
        GridView grid = (GridView) write.findViewById(R.id.gridview_pic);
        grid.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_byLocal).performClick();
        File photo = File.createTempFile("log", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picked = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.await(() -> write.adapter.getItems().size() == 1);
        assertTrue(write.adapter.getItems().get(0).contains("upload/photo?name="));

        ((EditText) write.findViewById(R.id.log_content)).setText("今天学了坡道起步");
        write.findViewById(R.id.titlebar_action).performClick();
        TestServer.await(write::isFinishing);
        assertEquals("积分 +5", ShadowToast.getTextOfLatestToast());

        shadowOf(page).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        TestServer.await(() -> "今天学了坡道起步".equals(((TrainLogEntity) page.trainLogAdapter.getItem(0)).getContent()));
        assertEquals(write.adapter.getItems(), ((TrainLogEntity) page.trainLogAdapter.getItem(0)).getImageS());

        LogSquareActivity square = Robolectric.buildActivity(LogSquareActivity.class).setup().get();
        ListView study = LogSquareActivityTest.tab(square, 0);
        assertEquals("今天学了坡道起步", ((TrainLogEntity) LogSquareActivityTest.adapter(study).getItem(0)).getContent());
    }
}
