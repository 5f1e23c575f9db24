/*
 * A Robolectric test that opens the full-screen photo viewer with a two-photo list and a start
 * position. It checks the pager's page count, its current page and the page-control indicator.
 */
package com.dravitec.activity.photoview;

import static org.junit.Assert.*;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.dravitec.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {

    @Test
    public void photosShowFullScreenFromTheTappedOne() {
        // as the log writer sends its photo list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
                .putExtra(PhotosActivity.EXTRA_PHOTOS, new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")))
                .putExtra(PhotosActivity.EXTRA_PHOTO_POS, 1);
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.viewpage_photos);
        // The pager's adapter is set asynchronously after setup, so the asserts wait for it.
        TestServer.await(() -> pager.getAdapter() != null);

        assertEquals(2, pager.getAdapter().getCount());
        // The pager starts at EXTRA_PHOTO_POS, here 1, the second photo.
        assertEquals(1, pager.getCurrentItem());
        // The page control holds one child per photo.
        assertEquals(2, ((ViewGroup) photos.findViewById(R.id.page_control)).getChildCount());
    }
}
