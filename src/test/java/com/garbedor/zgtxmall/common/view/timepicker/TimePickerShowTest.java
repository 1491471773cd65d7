/*
 * Checks the month text TimePickerShow hands to its listener: static formatting first, then the
 * real popup opened into a root view and confirmed without changing the wheels. The expected value
 * is built from the current Calendar, so the check holds on whatever day it runs.
 */
package com.garbedor.zgtxmall.common.view.timepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The picked month reaches the screens as "yyyy-MM-"; the picker opens on the current month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // views only: the app's own Application is not needed
public class TimePickerShowTest {

    /**
     * Depth-first search for the first TextView whose text is exactly the given string; null when
     * no view matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmingHandsTheShownMonthToTheListener() {
        // The month is padded to two digits and followed by a hyphen, so March 2019 gives
        // 2019-03-.
        assertEquals("2019-03-", TimePickerShow.dateText(2019, 3));
        assertEquals("2020-12-", TimePickerShow.dateText(2020, 12));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final List<String> picked = new ArrayList<>();
        new TimePickerShow(activity).timePickerAlertDialog(activity, root, new TimePickerShow.FilterSelectLisener() {
            @Override
            public void setOnTimeSelect(String dateSelect) {
                picked.add(dateSelect);
            }

            @Override
            public void setOnStateSelect(String stateSelect) {
            }
        }, 0);
        // The picker shows as a PopupWindow rather than in the activity's views, so it is found
        // through the application shadow's latest popup.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        findText(popup.getContentView(), "确定").performClick();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 before formatting.
        assertEquals("[" + TimePickerShow.dateText(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) + "]", picked.toString());
    }
}
