/*
 * Checks that confirming the city picker, without moving any wheel, passes the province, city and
 * district currently shown to the callback as one string.
 */
package com.dravitec.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dravitec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city picker of the service order form reads its wheels from assets/cityarea.json. */
@RunWith(RobolectricTestRunner.class)
public class KACityChooseDialogTest {

    @Test
    public void confirmingGivesProvinceCityAndDistrict() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the result, because a local variable it
        // captures must be effectively final.
        final String[] chosen = new String[1];
        KACityChooseDialog dialog = new KACityChooseDialog(activity, city -> chosen[0] = city);
        dialog.show();
        dialog.findViewById(R.id.dialog_ok).performClick();
        // The three first-shown names are joined with no separator.
        assertEquals("上海上海市浦东新区", chosen[0]);
    }
}
