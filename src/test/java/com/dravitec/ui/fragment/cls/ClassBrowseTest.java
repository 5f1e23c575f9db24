package com.dravitec.ui.fragment.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.ClassEntity;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Study ▸ classes: the class list of the first tab, and a class's detail with its price. */
@RunWith(RobolectricTestRunner.class)
public class ClassBrowseTest {

    private static CommonActivity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    @Test
    public void classesListAndOpenTheirDetail() {
        TestServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.study_class).performClick();
        CommonActivity classes = next(home);

        ListView list = (ListView) classes.findViewById(R.id.listview_frag);
        TestServer.await(() -> list.getAdapter() != null && firstClass(list) != null);
        ClassEntity first = firstClass(list);
        int position = positionOf(list, first);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        CommonActivity detail = next(classes);
        TextView price = (TextView) detail.findViewById(R.id.class_amount);
        TestServer.await(() -> price.getText().length() > 0);
        assertTrue(price.getText().toString().contains(String.valueOf((int) first.getOriginalPrice())));
    }

    private static ClassEntity firstClass(ListView list) {
        int position = positionOf(list, null);
        return position < 0 ? null : (ClassEntity) list.getAdapter().getItem(position);
    }

    private static int positionOf(ListView list, ClassEntity entity) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ClassEntity) return i;
        }
        return -1;
    }
}
