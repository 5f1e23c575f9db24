/*
 * Checks that CommonActivity.start turns a fragment type into an intent, and that the activity
 * built from that intent hosts the matching fragment. The fragment is found by its class's simple
 * name as tag, and its web view must already have loaded the URL the type carried.
 */
package com.dravitec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravitec.binding.FragmentWebBinding;
import com.dravitec.ui.fragment.WebUrlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Test
    public void startHostsTheFragmentOfItsTypeWithItsBinding() {
        Activity from = Robolectric.setupActivity(Activity.class);
        CommonActivity.start(from, new WebUrlFragment.WebFragType("http://127.0.0.1:8080/drivingTips/HowToUse.html"));
        // Under Robolectric, start only records the intent, so it is read back here and the
        // CommonActivity is built from it by hand.
        Intent started = shadowOf(from).getNextStartedActivity();

        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        WebUrlFragment fragment = (WebUrlFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WebUrlFragment.class.getSimpleName());
        FragmentWebBinding binding = fragment.getBinding();
        assertEquals("http://127.0.0.1:8080/drivingTips/HowToUse.html", shadowOf(binding.webView).getLastLoadedUrl());
    }
}
