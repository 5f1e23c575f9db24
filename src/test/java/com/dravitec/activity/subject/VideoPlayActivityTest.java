/*
 * Robolectric tests for the video screen. It downloads a video through KADownloadService from the
 * local test server into a file, plays it, awards points for a finished viewing and queues a
 * second download behind the first. setUp creates the service and registers its binder, so the
 * screen's bindService call receives it in-process. Files live in StoragePaths.VIDEO_DIR, named by
 * the MD5 of the URL: .mp4 for a finished file and .tmp for a partial one. The served bytes follow
 * i * 31 + id, so isWholeVideo detects a file that is truncated, misaligned after a resume or
 * taken from another video.
 */
package com.dravitec.activity.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.TraineeLogin;
import com.dravitec.activity.UserScoreActivity;
import com.dravitec.ui.fragment.home.UserHomeFragmentTest;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.activity.UserTrainCourseActivity;
import com.dravitec.download.KADownloadService;
import com.dravitec.download.VideoBaseModel;
import com.dravitec.entity.VideoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.util.Md5Util;
import com.dravitec.util.StoragePaths;
import com.dravitec.view.TitleBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;
import universalvideoview.UniversalVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() {
        TraineeLogin.logIn("13800000001", "123456");
        // the system binds DownloadManager to the download service
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start services on its own, so the service is created here and its
        // binder is handed to any bindService call for this component.
        KADownloadService service = Robolectric.buildService(KADownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KADownloadService.class), service.onBind(null));
    }

    private static VideoPlayActivity open(Intent intent) {
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static String text(VideoPlayActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_download)).getText().toString();
    }

    private static File file(String url, String suffix) {
        // The same URL gives the same name, so a finished .mp4 or a paused .tmp from an earlier
        // download is found again.
        return new File(StoragePaths.VIDEO_DIR, Md5Util.md5(url) + suffix);
    }

    /** The bytes the stand-in serves for a video: byte i is i * 31 + id. */
    private static boolean isWholeVideo(File file, int id, int length) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        for (int i = 0; i < bytes.length; i++) {
            // Both sides are compared as bytes, so the sum wraps: for id 201 and i = 2, 2 * 31 +
            // 201 = 263, and (byte) 263 = 7.
            if (bytes[i] != (byte) (i * 31 + id)) return false;
        }
        // Length is checked after the pattern, so a correct but short prefix still fails.
        return bytes.length == length;
    }

    @Test
    public void downloadsPlaysAndEarnsPointsForAWatchedVideo() throws Exception {
        UserTrainCourseActivity course = Robolectric.buildActivity(UserTrainCourseActivity.class).setup().get();
        ListView list = (ListView) course.findViewById(R.id.listview_course);
        TestServer.await(() -> list.getAdapter().getCount() > 0);
        // Clicking the first course starts the video screen with a VideoBaseModel in the videoInfo
        // extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(course).getNextStartedActivity();
        VideoBaseModel video = intent.getParcelableExtra("videoInfo");
        String url = video.getVideoUrl();
        // A finished file left by an earlier run would play at once with no download, as the last
        // test shows, so it is deleted first.
        file(url, ".mp4").delete();
        VideoPlayActivity screen = open(intent);
        // the title bar and the lesson page under the video are those of the screen's own layout
        TitleBarLayout title = (TitleBarLayout) screen.findViewById(R.id.titlebar_layout);
        assertEquals(video.getTitle(), title.getmTitleTextView().getText().toString());
        // The web view under the player loads this video's tutorial page, built from the video's
        // id.
        assertEquals(ApiClient.getVideoTutorialUrl(video.getId()),
                shadowOf((WebView) screen.findViewById(R.id.bottom_layout)).getLastLoadedUrl());

        screen.findViewById(R.id.ll_download).performClick();
        assertEquals("视频下载中...(点击暂停)", text(screen));
        UniversalVideoView player = (UniversalVideoView) screen.findViewById(R.id.videoView);
        // The media controller shows only after the download has finished and the file is ready to
        // play.
        TestServer.await(() -> screen.findViewById(R.id.media_controller).getVisibility() == View.VISIBLE);
        // Video 201 is served as 250000 bytes.
        assertTrue(isWholeVideo(file(url, ".mp4"), 201, 250000));

        // a short video, watched to its end in real time
        player.setDuration(300);
        screen.findViewById(R.id.media_controller).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_video_image).getVisibility());
        Thread.sleep(300);
        // Real time passes and the main looper is advanced by the same 300 ms, so playback reaches
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(player.isPlaying());
        // Finishing the video awards 2 points; the toast is posted after a server call, hence the
        // wait.
        TestServer.await(() -> "积分 +2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("观看视频 +2", UserHomeFragmentTest.newestPoints(new Intent(RuntimeEnvironment.getApplication(), UserScoreActivity.class)));
    }

    @Test
    public void queuesDownloadsResumesAPartOneAndKeepsFinishedOnes() throws IOException {
        TestSubscriber<List<VideoEntity>> videos = new TestSubscriber<>();
        ApiClient.getInstance().getVideoList(videos, 2);
        TestServer.await(() -> !videos.getOnNextEvents().isEmpty());
        Intent[] intents = new Intent[2];
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            // Entries 2 and 3 of the category-2 list are the videos with ids 203 and 204.
            VideoEntity video = videos.getOnNextEvents().get(0).get(2 + i); // 203, 204
            intents[i] = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                    .putExtra("videoInfo", VideoPlayActivity.convertToBaseModel(video));
            urls[i] = video.getVedioURL();
            file(urls[i], ".mp4").delete();
        }
        // the first 1000 bytes of 203 are here from an earlier, paused download
        File part = file(urls[0], ".tmp");
        part.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(part)) {
            // write(int) keeps only the low 8 bits, matching the byte cast that isWholeVideo
            // checks.
            for (int i = 0; i < 1000; i++) out.write(i * 31 + 203);
        }
        VideoPlayActivity first = open(intents[0]);
        VideoPlayActivity second = open(intents[1]);

        first.findViewById(R.id.ll_download).performClick();
        second.findViewById(R.id.ll_download).performClick();
        // Only one download runs at a time, so the second is queued while the first is in
        // progress.
        assertEquals("等待下载...", text(second));
        // when the first is done, the waiting one takes its place
        TestServer.await(() -> second.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        // The resumed file is whole: its first 1000 bytes came from the part file and the rest
        // continued the same pattern at offset 1000.
        assertTrue(isWholeVideo(file(urls[0], ".mp4"), 203, 220000));
        // On completion the .tmp part is gone, leaving only the .mp4.
        assertFalse(part.exists());
        assertTrue(isWholeVideo(file(urls[1], ".mp4"), 204, 120000));

        // a finished video plays at once, without another download
        VideoPlayActivity again = open(intents[0]);
        TestServer.await(() -> again.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        // A finished file hides the download bar and plays without downloading again.
        assertEquals(View.GONE, again.findViewById(R.id.fl_download).getVisibility());
    }
}
