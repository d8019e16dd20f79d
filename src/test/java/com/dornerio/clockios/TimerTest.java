/*
 * Drives the timer and stopwatch tabs, ServiceTimer and ActivityTimerEnd under Robolectric,
 * checking them through the Timer record that StorageHelper saves. That record is the state shared
 * with the app: storeTimer writes it to set up a case, and loadTimer reads what a click or a tick
 * left there. The main looper moves only when a test calls idle or idleFor, so timer seconds pass
 * only on demand.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dornerio.clockios.service.ServiceTimer;

import app.clock.core.model.Timer;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    public final Application app = RuntimeEnvironment.getApplication();

    public MainActivity launchOn(int page) {
        // Sets the start page before launch; as the tests use it, 4 opens the timer tab and 3 the
        // stopwatch.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("page", page).commit();
        return MainActivityTest.launch().get();
    }

    public void storeTimer(int duration, int remaining, boolean running) {
        Timer timer = new Timer();
        timer.duration = duration;
        timer.remaining = remaining;
        timer.running = running;
        StorageHelper.saveTimer(app, timer);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startStoresARunningTimerTicksShowAndPauseStopsIt() {
        MainActivity activity = launchOn(4);
        ((NumberPicker) activity.findViewById(R.id.np_minute)).setValue(2);
        ((NumberPicker) activity.findViewById(R.id.np_second)).setValue(5);
        // 2 min 5 s on the pickers give 2 * 60 + 5 = 125 seconds, stored as both duration and
        // remaining; the click also starts ServiceTimer.
        activity.findViewById(R.id.tv_start).performClick();
        Timer timer = StorageHelper.loadTimer(app);
        assertEquals(125, timer.duration);
        assertEquals(125, timer.remaining);
        assertTrue(timer.running);
        assertEquals(ServiceTimer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Writes the state a tick would leave and sends the broadcast the tab reacts to; idle
        // delivers it, and 100 seconds show as 01:40.
        storeTimer(125, 100, true);
        app.sendBroadcast(new Intent("action_timer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:40", text(activity.getWindow().getDecorView(), R.id.tv_remaining));

        // A second tap on the same button pauses: running is cleared, the service is stopped and
        // the label is set to the resume string.
        activity.findViewById(R.id.tv_start).performClick();
        assertFalse(StorageHelper.loadTimer(app).running);
        assertEquals(ServiceTimer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.resume), text(activity.getWindow().getDecorView(), R.id.tv_start));
    }

    @Test
    public void serviceCountsDownThenResetsRingsAndSnoozeRestarts() {
        storeTimer(3, 3, true);
        ServiceController<ServiceTimer> controller = Robolectric.buildService(ServiceTimer.class).create();
        // Only create was called, with no start command, yet the service counts down: 3 becomes 2
        // after 1 s, and at 3 s remaining resets to the full 3, running is false and the service
        // stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, StorageHelper.loadTimer(app).remaining);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Timer ended = StorageHelper.loadTimer(app);
        assertEquals(3, ended.remaining);
        assertFalse(ended.running);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The ring notification's RemoteViews is inflated into a throwaway parent so its labels
        // can be read as TextViews.
        View ring = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1235642)
                .contentView.apply(app, new LinearLayout(app));
        assertEquals(app.getString(R.string.snooze), text(ring, R.id.tv_snooze));
        assertEquals(app.getString(R.string.off), text(ring, R.id.tv_off));

        // Snooze sent to the same service instance sets the timer running again and starts the
        // service.
        controller.withIntent(new Intent(app, ServiceTimer.class).setAction("snooze")).startCommand(0, 2);
        assertTrue(StorageHelper.loadTimer(app).running);
        assertEquals(ServiceTimer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void endScreenRepeatRestartsTheTimerAndClosesByItselfAfterAMinute() {
        // Robolectric calls back a null dismiss callback unless the keyguard is locked
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        storeTimer(60, 60, false);
        ActivityTimerEnd activity = Robolectric.buildActivity(ActivityTimerEnd.class).setup().get();
        // Repeat on a stopped 60-second timer sets it running, starts the service and finishes the
        // screen.
        activity.findViewById(R.id.tv_repeat).performClick();
        assertTrue(StorageHelper.loadTimer(app).running);
        assertEquals(ServiceTimer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ActivityTimerEnd idle = Robolectric.buildActivity(ActivityTimerEnd.class).setup().get();
        // An untouched screen is still open at 59 s and finishing at 60 s, which pins its close
        // delay to one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(idle.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(idle.isFinishing());
    }

    @Test
    public void stopwatchShowsTheTimeBetweenStartAndStopAndResets() {
        MainActivity activity = launchOn(3);
        activity.findViewById(R.id.tv_start).performClick();
        // 5250 ms reads 00:05.25; the 3 s after stopping must not move the display, and the prefix
        // accepts 00:05.20 to 00:05.29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5250));
        activity.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idleFor may run the clock on to the next 30 ms tick
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_time).startsWith("00:05.2"));
        activity.findViewById(R.id.tv_reset).performClick();
        assertEquals("00:00.00", text(activity.getWindow().getDecorView(), R.id.tv_time));
    }
}
