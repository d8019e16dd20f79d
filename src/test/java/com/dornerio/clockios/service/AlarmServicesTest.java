/*
 * Tests ServiceAlarm's notification actions and ServiceSnooze's countdown under Robolectric. Each
 * service is built with an action string or alarm extras and run through create and startCommand;
 * the notification manager, the stored alarms and the alarm read by AlarmsTest.scheduled then show
 * the effect.
 */
package com.dornerio.clockios.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornerio.clockios.ActivityAlarmRing;
import com.dornerio.clockios.AlarmsTest;

import app.clock.core.model.Alarm;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlarmServicesTest {
    public final Application app = RuntimeEnvironment.getApplication();

    public void startAlarmService(String action, int id) {
        Intent intent = new Intent(app, ServiceAlarm.class).setAction(action).putExtra("id_alarm", id);
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(ServiceAlarm.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notificationOffRemovesItAndSnoozeSchedulesTheStoredAlarmsCopy() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(5, new Notification());
        // off cancels notification 5 and schedules nothing under 100005.
        startAlarmService("off", 5);
        assertNull(shadowOf(manager).getNotification(5));
        assertNull(AlarmsTest.scheduled(100005));

        Alarm stored = AlarmsTest.alarm(5);
        // The stored alarm is disabled, yet snooze still schedules it.
        stored.enabled = false;
        StorageHelper.saveAlarms(app, new ArrayList<>(Arrays.asList(stored)));
        manager.notify(5, new Notification());
        long before = System.currentTimeMillis();
        startAlarmService("snooze", 5);
        assertNull(shadowOf(manager).getNotification(5));
        long trigger = AlarmsTest.scheduled(100005).getTriggerAtMs();
        // Accepts a trigger from just over 9 up to exactly 10 minutes after before, that is
        // 540,001 to 600,000 ms later.
        assertTrue(trigger > before + 9 * 60 * 1000 && trigger <= before + 10 * 60 * 1000);
    }

    @Test
    public void snoozeCountsDownInItsNotificationThenRingsAndCloseStopsIt() {
        Alarm alarm = AlarmsTest.alarm(6);
        ServiceSnooze service = Robolectric.buildService(ServiceSnooze.class,
                new Intent(app, ServiceSnooze.class).putExtra("data", alarm)).create().startCommand(0, 1).get();
        // After idle the notification reads 09:59 with the alarm's name, and no ring screen has
        // opened yet.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        LinearLayout parent = new LinearLayout(app);
        // RemoteViews.apply inflates new views on each call, so each read gets the content view's
        // current text.
        assertEquals("09:59", ((TextView) shown.contentView.apply(app, parent).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Gym", ((TextView) shown.contentView.apply(app, parent).findViewById(R.id.tv_name)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A restart after the process died, then a second start, keep one countdown going
        service.onStartCommand(null, 0, 2);
        service.onStartCommand(new Intent(app, ServiceSnooze.class).putExtra("data", alarm), 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("09:57", ((TextView) shown.contentView.apply(app, parent).findViewById(R.id.tv_time)).getText().toString());

        // 599 more seconds bring the time since the restarts to 600 s, ten minutes: the ring
        // activity is started with alarm 6 and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAlarmRing.class.getName(), ring.getComponent().getClassName());
        assertEquals(6, ((Alarm) ring.getSerializableExtra("data")).id);
        assertTrue(shadowOf(service).isStoppedBySelf());

        ServiceSnooze closed = Robolectric.buildService(ServiceSnooze.class,
                new Intent(app, ServiceSnooze.class).setAction("close")).create().startCommand(0, 1).get();
        assertTrue(shadowOf(closed).isStoppedBySelf());
    }
}
