package com.dravitec;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps a screen's title-bar action as a user does: the action shows, with its label. */
public final class TitleBarAction {

    private TitleBarAction() {
    }

    public static void tap(Activity screen, String label) {
        View action = screen.findViewById(R.id.titlebar_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        // The label is read from the action's first child, which must be a TextView.
        assertEquals(label, ((TextView) ((ViewGroup) action).getChildAt(0)).getText().toString());
        action.performClick();
    }
}
