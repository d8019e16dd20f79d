/*
 * Checks that ActivitySleep saves a wake-up alarm: taps toggle days in ViewDay, the time comes
 * from the TimePicker inside ViewSquare's content view, and saving stores one alarm scheduled on
 * its first selected day.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TimePicker;

import com.dornerio.clockios.custom.ViewDay;
import com.dornerio.clockios.custom.ViewSquare;

import app.clock.core.model.Alarm;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {
    @Test
    public void daysTappedAndATimeAreSavedAsTheScheduledWakeUpAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ActivitySleep activity = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int first = AlarmsTest.day(1, 0, 0).get(Calendar.DAY_OF_WEEK);
        int second = AlarmsTest.day(2, 0, 0).get(Calendar.DAY_OF_WEEK);
        ViewDay days = activity.findViewById(R.id.view_day);
        // Tapping first, second, then first again toggles first off and leaves only the day after
        // tomorrow; e.g. if tomorrow is Tuesday, only Wednesday stays.
        days.dayViews[first - 1].performClick();
        days.dayViews[second - 1].performClick();
        days.dayViews[first - 1].performClick();
        TimePicker picker = (TimePicker) ((ViewSquare) activity.findViewById(R.id.view_square)).contentView.getChildAt(0);
        picker.setHour(6);
        picker.setMinute(15);
        activity.findViewById(R.id.tv_save).performClick();

        ArrayList<Alarm> stored = StorageHelper.loadAlarms(app);
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList(second), stored.get(0).days);
        // Only the day after tomorrow is selected, so the trigger is day(2, 6, 15) and not
        // tomorrow.
        assertEquals(AlarmsTest.day(2, 6, 15).getTimeInMillis(), AlarmsTest.scheduled(stored.get(0).id).getTriggerAtMs());
        assertTrue(activity.isFinishing());
    }
}
