/*
 * Tests the subject-2 video page. In the per-test setup, TestServer.start and
 * TestHome.withSubjects prepare Home for trainee 13800000001. A SubjectVideoFragment with from set
 * to TYPE_SUBJECT_TWO is then added to a plain FragmentActivity. The page nests child fragments
 * tagged video_content for the catalogue and video_ plus a category name for that category's
 * videos. The helpers therefore lay out each RecyclerView before they read and tap its rows. Other
 * tests open the page through the course home instead, to check that playback waits for enrolment
 * and payment, and that the rules and tips links open the expected pages.
 */
package com.dravitec.ui.fragment.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestHome;
import com.dravitec.TestServer;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.ClassesTest;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.activity.subject.VideoPlayActivity;
import com.dravitec.download.VideoBaseModel;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.util.PrefsHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class SubjectVideoFragmentTest {

    /**
     * The activity hosting the fragment; intents started by the fragment are read from it.
     */
    private FragmentActivity host;
    private SubjectVideoFragment fragment;

    @Before
    public void openSubjectTwoTab() {
        TestServer.start();
        TestHome.withSubjects("13800000001");
        // CourseHomeFragment's subject-2 page
        fragment = new SubjectVideoFragment();
        Bundle args = new Bundle();
        // The from argument selects the subject the page loads.
        args.putInt("from", SubjectVideoFragment.TYPE_SUBJECT_TWO);
        fragment.setArguments(args);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before any test runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void leaveHome() {
        // Every test here opens Home, through the per-test setup or through tapVideoUntil.
        TestHome.closeAll();
    }

    private static RecyclerView grid(SubjectVideoFragment page, String tag) {
        // Throws if the tagged child fragment or its view does not exist yet.
        return (RecyclerView) page.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recycler_view);
    }

    private static android.view.View row(RecyclerView grid, int position) {
        // A RecyclerView creates view holders only once it is laid out, so it is measured and laid
        // out in a 1000 by 2000 box first. A position outside that box has no holder, and
        // findViewHolderForAdapterPosition then gives null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens 倒车入库 on a subject-2 page: the list of its videos. */
    private static RecyclerView reversingVideos(SubjectVideoFragment page) {
        TestServer.await(() -> page.getChildFragmentManager().findFragmentByTag("video_content") != null);
        RecyclerView top = grid(page, "video_content");
        // Scans catalogue rows until the first child's text reads 倒车入库. The loop has no other
        // bound, so the catalogue must hold that category.
        int reversing = 0;
        while (!"倒车入库".equals(((TextView) ((ViewGroup) row(top, reversing)).getChildAt(0)).getText().toString())) {
            reversing++;
        }
        row(top, reversing).performClick();
        // The category opens as a child fragment tagged video_倒车入库. Both the fragment and its view
        // must exist before its grid is read.
        TestServer.await(() -> page.getChildFragmentManager().findFragmentByTag("video_倒车入库") != null
                && page.getChildFragmentManager().findFragmentByTag("video_倒车入库").getView() != null);
        // The category grid's first row holds a nested recycler_view that lists the category's
        // videos.
        return (RecyclerView) row(grid(page, "video_倒车入库"), 0).findViewById(R.id.recycler_view);
    }

    @Test
    public void browsesTheCatalogueDownToAVideo() {
        TestServer.await(() -> fragment.getChildFragmentManager().findFragmentByTag("video_content") != null);
        // The header counts 4 videos in all, while the catalogue shows 3 categories.
        assertEquals("共4个视频", fragment.getBinding().courseVideoNum.getText().toString());
        assertEquals(3, grid(fragment, "video_content").getAdapter().getItemCount()); // 倒车入库, 侧方停车, 基础操作

        RecyclerView videos = reversingVideos(fragment);
        // 倒车入库 has two videos; tapping the first starts VideoPlayActivity with a VideoBaseModel
        // titled 要点讲解.
        assertEquals(2, videos.getAdapter().getItemCount());
        row(videos, 0).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("要点讲解", ((VideoBaseModel) next.getParcelableExtra("videoInfo")).getTitle());
    }

    /**
     * Study ▸ course home (it asks the server whether videos may play) ▸ 科目二 ▸ 倒车入库's first video,
     * tapped until it gives the expected answer, once that request is back: the toast, or the screen it starts.
     */
    private static void tapVideoUntil(String expected) {
        // an empty update time skips the course home's question-bank check
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString(CourseHomeFragment.QUESTION_UPDATE_TIME_KEY, "");
        // Builds the course home the way Study starts it. The subject-2 SubjectVideoFragment is
        // then taken from the first fragment's children, and if several match the last one wins.
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.start(study, new CourseHomeFragment.CourseHomeFragType());
        CommonActivity home = Robolectric.buildActivity(CommonActivity.class, shadowOf(study).getNextStartedActivity()).setup().get();
        SubjectVideoFragment page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof SubjectVideoFragment && f.getArguments().getInt("from") == SubjectVideoFragment.TYPE_SUBJECT_TWO) {
                page = (SubjectVideoFragment) f;
            }
        }
        View video = row(reversingVideos(page), 0);
        // Each poll taps again, because the answer depends on a request the course home makes. A
        // started screen is compared by class name, and otherwise the latest toast text is
        // compared.
        TestServer.await(() -> {
            video.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            return expected.equals(next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void videosPlayOnceTheTraineeHasEnrolledAndPaid() {
        // Trainee 13800000006 has no enrolment yet, so the first answer is the enrol-first toast.
        TraineeLogin.logIn("13800000006", "123456");
        tapVideoUntil("报名后方可观看视频教程！！！");
        // ClassesTest.enrol creates an enrolment that is still unpaid, so the next answer is the
        // not-paid toast.
        SignUpInfoEntity enrolment = ClassesTest.enrol("13800000006", "周九", "310101199606060016");
        tapVideoUntil("您的报名处于未缴费状态！！！");

        TestSubscriber<SignUpInfoEntity> picked = new TestSubscriber<>(); // both instalments, as the instalment screen announces them
        ApiClient.getInstance().getPlanSignStatus(picked, "[4, 5]");
        // The plan-status reply must arrive before the payment call is made.
        TestServer.await(() -> !picked.getOnNextEvents().isEmpty());
        TestSubscriber<String> paid = new TestSubscriber<>(); // the fee paid with the balance
        // Pays for the enrolment's order through its order number.
        ApiClient.getInstance().getPlanSignInfo(paid, enrolment.getOrderNo());
        TestServer.await(() -> !paid.getOnNextEvents().isEmpty());
        // Once the order is paid, the tap starts VideoPlayActivity.
        tapVideoUntil(VideoPlayActivity.class.getName());
    }

    @Test
    public void opensTheRulesAndTipsPages() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the binding sets its click listeners
        fragment.getView().findViewById(R.id.course_rule).performClick();
        // The rules button starts an activity whose ad extra points at a page bundled in the app's
        // assets.
        AdEntity rules = (AdEntity) shadowOf(host).getNextStartedActivity().getSerializableExtra("ad");
        assertEquals("file:///android_asset/rule/qjguize02.html", rules.getPhotoURL());

        fragment.getView().findViewById(R.id.course_skill).performClick();
        Intent tips = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewURLActivity.class.getName(), tips.getComponent().getClassName());
        // The tips page URL is fetched with java.net, and its content must contain the subject-2
        // heading.
        URLConnection page = new URL(((AdEntity) tips.getSerializableExtra("ad")).getPhotoURL()).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("驾驶基础（科目二）"));
        }
    }
}
