package com.dravitec.ui.fragment.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestHome;
import com.dravitec.TestServer;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.activity.subject.VideoPlayActivity;
import com.dravitec.download.VideoBaseModel;
import com.dravitec.entity.AdEntity;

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

@RunWith(RobolectricTestRunner.class)
public class SubjectVideoFragmentTest {

    private FragmentActivity host;
    private SubjectVideoFragment fragment;

    @Before
    public void openSubjectTwoTab() {
        TestServer.start();
        TestHome.withSubjects("13800000001");
        // CourseHomeFragment's subject-2 page
        fragment = new SubjectVideoFragment();
        Bundle args = new Bundle();
        args.putInt("from", SubjectVideoFragment.TYPE_SUBJECT_TWO);
        fragment.setArguments(args);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void leaveHome() {
        TestHome.closeAll();
    }

    private RecyclerView grid(String tag) {
        return (RecyclerView) fragment.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recycler_view);
    }

    private static android.view.View row(RecyclerView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browsesTheCatalogueDownToAVideo() {
        TestServer.await(() -> fragment.getChildFragmentManager().findFragmentByTag("video_content") != null);
        assertEquals("共4个视频", fragment.getBinding().courseVideoNum.getText().toString());
        RecyclerView top = grid("video_content");
        assertEquals(3, top.getAdapter().getItemCount()); // 倒车入库, 侧方停车, 基础操作

        int reversing = 0;
        while (!"倒车入库".equals(((TextView) ((ViewGroup) row(top, reversing)).getChildAt(0)).getText().toString())) {
            reversing++;
        }
        row(top, reversing).performClick();
        TestServer.await(() -> fragment.getChildFragmentManager().findFragmentByTag("video_倒车入库") != null
                && fragment.getChildFragmentManager().findFragmentByTag("video_倒车入库").getView() != null);
        RecyclerView page = grid("video_倒车入库");
        RecyclerView videos = (RecyclerView) row(page, 0).findViewById(R.id.recycler_view);
        assertEquals(2, videos.getAdapter().getItemCount());
        row(videos, 0).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("要点讲解", ((VideoBaseModel) next.getParcelableExtra("videoInfo")).getTitle());
    }

    @Test
    public void opensTheRulesAndTipsPages() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the binding sets its click listeners
        fragment.getView().findViewById(R.id.course_rule).performClick();
        AdEntity rules = (AdEntity) shadowOf(host).getNextStartedActivity().getSerializableExtra("ad");
        assertEquals("file:///android_asset/rule/qjguize02.html", rules.getPhotoURL());

        fragment.getView().findViewById(R.id.course_skill).performClick();
        Intent tips = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewURLActivity.class.getName(), tips.getComponent().getClassName());
        URLConnection page = new URL(((AdEntity) tips.getSerializableExtra("ad")).getPhotoURL()).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("驾驶基础（科目二）"));
        }
    }
}
