/*
 * Drives alarms end to end under Robolectric: stored through StorageHelper, scheduled through
 * AlarmReceiver, edited in ActivityAddAlarm, fired through the scheduled PendingIntent and rung in
 * ActivityAlarmRing. Helpers find a scheduled broadcast by its request code in the shadow
 * AlarmManager, build times relative to today at a given hour, and build enabled alarms labelled
 * Gym at today's 00:00. The tests look up both an alarm's id and 100000 plus its id as request
 * codes, the latter for the snooze and for a copied alarm.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornerio.clockios.custom.ViewDay;
import com.dornerio.clockios.service.AlarmReceiver;

import app.clock.core.model.Alarm;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    public final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast alarm scheduled under request code id, or null. */
    public static ScheduledAlarm scheduled(int id) {
        Context context = RuntimeEnvironment.getApplication();
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Only broadcasts count, so an activity PendingIntent with the same code is never
            // returned; the first match wins.
            if (shadowOf(alarm.operation).isBroadcast() && shadowOf(alarm.operation).getRequestCode() == id) {
                return alarm;
            }
        }
        return null;
    }

    /** Today plus days, at hour:minute. */
    public static Calendar day(int days, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // Days are added before the time is set, so Calendar rolls over month and year ends; e.g.
        // day(1, 6, 30) on the 31st gives the 1st at 06:30.
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the result equals trigger times exactly.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /**
     * Builds an enabled alarm with the given id and selected DAY_OF_WEEK values, none for a
     * one-time alarm, at today's 00:00; the other arguments are the same in every test.
     */
    public static Alarm alarm(int id, Integer... days) {
        return new Alarm(id, true, true, "Gym", "", new ArrayList<>(Arrays.asList(days)), day(0, 0, 0).getTimeInMillis(), 1);
    }

    /**
     * Hands the alarms to StorageHelper as one list in the given order, which later loadAlarms
     * indexes rely on.
     */
    public void store(Alarm... alarms) {
        StorageHelper.saveAlarms(app, new ArrayList<>(Arrays.asList(alarms)));
    }

    @Test
    public void scheduleAfterTodaysTimePicksTheNextSelectedDayInEitherOrder() {
        // DAY_OF_WEEK values, 1 for Sunday to 7 for Saturday, taken through day() so they follow
        // the same clock as the expected times.
        int today = day(0, 0, 0).get(Calendar.DAY_OF_WEEK);
        int tomorrow = day(1, 0, 0).get(Calendar.DAY_OF_WEEK);
        // 00:00 has always passed today
        Alarm[] alarms = {alarm(1, today, tomorrow), alarm(2, tomorrow, today)};
        // Both orders of the days must give tomorrow at 00:00, so schedule picks the nearest
        // future day and not the first listed one.
        for (Alarm alarm : alarms) {
            AlarmReceiver.schedule(app, alarm);
            assertEquals(day(1, 0, 0).getTimeInMillis(), scheduled(alarm.id).getTriggerAtMs());
        }
    }

    @Test
    public void listShowsAlarmsAndTheSwitchCancelsAndSchedules() {
        // One Monday alarm at 00:00, so the row shows 00:00 and the label followed by the short
        // day name.
        store(alarm(4, Calendar.MONDAY));
        MainActivity activity = launchOnAlarms();
        LinearLayout list = activity.findViewById(R.id.ll_alarms);
        assertEquals(1, list.getChildCount());
        assertEquals("00:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Gym Mon", ((TextView) list.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        CompoundButton enabled = list.getChildAt(0).findViewById(R.id.sw_enabled);
        assertTrue(enabled.isChecked());

        // Each switch change must both cancel or reschedule request code 4 and persist enabled, so
        // every step checks the AlarmManager and storage.
        enabled.setChecked(false);
        assertNull(scheduled(4));
        assertFalse(StorageHelper.loadAlarms(app).get(0).enabled);
        enabled.setChecked(true);
        assertNotNull(scheduled(4));
        assertTrue(StorageHelper.loadAlarms(app).get(0).enabled);

        // A row tap opens the editor with the alarm itself as the serializable extra data.
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, ((Alarm) edit.getSerializableExtra("data")).id);
        activity.findViewById(R.id.tv_bedtime).performClick();
        assertEquals(ActivitySleep.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes page 2 before launch so MainActivity opens on the page whose layout holds ll_alarms;
     * commit, unlike apply, writes the value at once.
     */
    public MainActivity launchOnAlarms() {
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("page", 2).commit();
        return MainActivityTest.launch().get();
    }

    @Test
    public void saveGivesANewAlarmAFreeIdAndSchedulesItsNextDay() {
        // Ids 1 and 5 are taken and the new alarm must get 6, one above the highest, not the first
        // gap 2.
        store(alarm(1), alarm(5));
        MainActivity main = launchOnAlarms();
        main.findViewById(R.id.tv_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        ActivityAddAlarm activity = Robolectric.buildActivity(ActivityAddAlarm.class, add).setup().get();
        // Runs the work posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());
        TimePicker picker = activity.findViewById(R.id.tp_time);
        picker.setHour(6);
        picker.setMinute(30);
        ViewDay days = activity.findViewById(R.id.view_day);
        // dayViews is indexed by DAY_OF_WEEK minus 1; the day after tomorrow is tapped before
        // tomorrow, yet 06:30 tomorrow is expected, so the order of the taps does not matter.
        days.dayViews[day(2, 0, 0).get(Calendar.DAY_OF_WEEK) - 1].performClick();
        days.dayViews[day(1, 0, 0).get(Calendar.DAY_OF_WEEK) - 1].performClick();
        ((EditText) activity.findViewById(R.id.edt_label)).setText("Run");
        activity.findViewById(R.id.tv_save).performClick();

        ArrayList<Alarm> stored = StorageHelper.loadAlarms(app);
        assertEquals(3, stored.size());
        Alarm saved = stored.get(2);
        assertEquals(6, saved.id);
        assertEquals("Run", saved.label);
        assertEquals(2, saved.days.size());
        // 06:30 tomorrow is the earliest selected time still ahead, so it is the trigger.
        assertEquals(day(1, 6, 30).getTimeInMillis(), scheduled(6).getTriggerAtMs());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheAlarmAndBothRequestCodesAndBackKeepsIt() {
        Alarm kept = alarm(3);
        store(kept);
        // The alarm and a copy are both scheduled; after delete, neither request code 3 nor 100003
        // may remain.
        AlarmReceiver.schedule(app, kept);
        AlarmReceiver.schedule(app, new Alarm(kept));
        Intent edit = new Intent(app, ActivityAddAlarm.class).putExtra("data", kept);

        ActivityAddAlarm back = Robolectric.buildActivity(ActivityAddAlarm.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) back.findViewById(R.id.edt_label)).setText("changed");
        // Back must finish without saving the edited label, so storage still holds Gym.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals("Gym", StorageHelper.loadAlarms(app).get(0).label);

        // A fresh editor from the same intent, so the delete starts from the stored alarm and not
        // from the changed label.
        ActivityAddAlarm activity = Robolectric.buildActivity(ActivityAddAlarm.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_delete).performClick();
        assertTrue(StorageHelper.loadAlarms(app).isEmpty());
        assertNull(scheduled(3));
        assertNull(scheduled(100003));
    }

    /** Fires the alarm's PendingIntent as AlarmManager would, which then forgets it. */
    public void fire(int id) throws Exception {
        PendingIntent operation = scheduled(id).operation;
        // Cancelling first copies AlarmManager dropping a delivered alarm, so any alarm found
        // afterwards was scheduled by the receiver itself.
        app.getSystemService(AlarmManager.class).cancel(operation);
        operation.send();
        // Runs the broadcast and whatever it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firingWithOverlayPermissionStartsTheRingScreenAndSwitchesAOneTimeAlarmOff() throws Exception {
        // With overlay permission the receiver starts the ring screen directly.
        ShadowSettings.setCanDrawOverlays(true);
        // No days means a one-time alarm: after firing it must be stored disabled with nothing
        // scheduled.
        Alarm once = alarm(7);
        store(once);
        AlarmReceiver.schedule(app, once);
        fire(7);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAlarmRing.class.getName(), ring.getComponent().getClassName());
        assertEquals(7, ((Alarm) ring.getSerializableExtra("data")).id);
        assertFalse(StorageHelper.loadAlarms(app).get(0).enabled);
        assertNull(scheduled(7));
    }

    @Test
    public void firingWithoutOverlayPermissionPostsOffAndSnoozeAndSchedulesTheNextDay() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Alarm repeating = alarm(8, day(0, 0, 0).get(Calendar.DAY_OF_WEEK));
        store(repeating);
        AlarmReceiver.schedule(app, repeating);
        fire(8);
        // Without overlay permission no activity starts; the notification with id 8, the alarm id,
        // holds a custom view instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The RemoteViews is applied into a throwaway parent so its views can be read like a
        // layout.
        View shown = shadowOf(manager).getNotification(8).contentView.apply(app, new LinearLayout(app));
        assertEquals("Gym", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_snooze).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_off).getVisibility());
        assertTrue(StorageHelper.loadAlarms(app).get(0).enabled);
        // The alarm repeats on today only and 00:00 has passed, so the next trigger is the same
        // weekday a week later, day(7, 0, 0).
        assertEquals(day(7, 0, 0).getTimeInMillis(), scheduled(8).getTriggerAtMs());
    }

    @Test
    public void ringScreenShowsTheLabelSnoozesTenMinutesAheadAndATapCloses() {
        // Robolectric calls back a null dismiss callback unless the keyguard is locked
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Alarm alarm = alarm(9);
        Intent intent = new Intent(app, ActivityAlarmRing.class).putExtra("data", alarm);
        ActivityAlarmRing ring = Robolectric.buildActivity(ActivityAlarmRing.class, intent).setup().get();
        assertEquals("Gym", ((TextView) ring.findViewById(R.id.tv_name)).getText().toString());
        long before = System.currentTimeMillis();
        ring.findViewById(R.id.tv_repeat).performClick();
        long trigger = scheduled(100009).getTriggerAtMs();
        // The snooze trigger must fall in the minute that ends ten minutes after before; e.g.
        // before 12:00:00 allows any time after 12:09:00 up to 12:10:00.
        assertTrue(trigger > before + 9 * 60 * 1000 && trigger <= before + 10 * 60 * 1000);
        assertTrue(ring.isFinishing());

        // A second ring screen checks that tapping the clock's parent closes it too.
        ActivityAlarmRing tapped = Robolectric.buildActivity(ActivityAlarmRing.class, intent).setup().get();
        ((View) tapped.findViewById(R.id.tv_clock).getParent()).performClick();
        assertTrue(tapped.isFinishing());
    }

    /** Ringer muted, alarm volume up; the default alarm sound plays and "content://media/gone" can't be opened. */
    public void muteRingerAndRemoveGone() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        // Ring volume 0 with alarm volume 5, so the players are only heard on the alarm stream.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // ShadowMediaPlayer needs each data source registered before use; MediaInfo(1000, 0) gives
        // a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("content://media/gone")), new IOException());
    }

    @Test
    public void ringingUsesTheAlarmStreamFallsBackToTheDefaultSoundAndReleasesTheLastPlayer() throws Exception {
        muteRingerAndRemoveGone();
        ShadowSettings.setCanDrawOverlays(false);
        Alarm first = alarm(11, day(0, 0, 0).get(Calendar.DAY_OF_WEEK));
        // This ringtone cannot be opened, so ringing must fall back to the default alarm sound.
        first.ringtone = "content://media/gone";
        AlarmReceiver.schedule(app, first);
        fire(11);
        // alarmPlayer is static and shared across fires; the second fire must release the first
        // player, leaving it in State.END, before the new one plays.
        MediaPlayer firstPlayer = AlarmReceiver.alarmPlayer;
        assertTrue(firstPlayer.isPlaying());
        AlarmReceiver.schedule(app, alarm(12, day(0, 0, 0).get(Calendar.DAY_OF_WEEK)));
        fire(12);
        assertEquals(State.END, shadowOf(firstPlayer).getState());
        assertTrue(AlarmReceiver.alarmPlayer.isPlaying());

        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Intent intent = new Intent(app, ActivityAlarmRing.class).putExtra("data", first);
        ActivityAlarmRing ring = Robolectric.buildActivity(ActivityAlarmRing.class, intent).setup().get();
        // The ring screen keeps its own player, which also plays the alarm whose ringtone failed.
        assertTrue(ring.player.isPlaying());
    }
}
