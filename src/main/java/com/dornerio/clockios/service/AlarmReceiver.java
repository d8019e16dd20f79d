/*
 * Fires saved alarms and arms the next one. The system delivers a broadcast carrying a serialized
 * Alarm inside a Bundle. onReceive either opens ActivityAlarmRing, or, on newer API levels without
 * overlay permission, rings through the static player and vibrator and posts a notification whose
 * off and snooze buttons start ServiceAlarm. After ringing it disables a one-time alarm in storage
 * and calls schedule, which computes the next trigger time and registers a PendingIntent with
 * AlarmManager keyed by the alarm id, or cancels the registrations when the alarm is disabled.
 * cancel removes a registration by request code, and scheduleAll runs schedule over a list.
 */
package com.dornerio.clockios.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import com.dornerio.clockios.ActivityAlarmRing;
import com.dornerio.clockios.MainActivity;

import androidx.core.app.NotificationCompat;

import app.common.data.storage.prefs.StorageHelper;
import app.clock.core.model.Alarm;
import app.clock.core.util.ClockUtils;

import ios.clock.iphone.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * These are static so ServiceAlarm can stop the sound and vibration started here. Each firing
     * releases the previous player and replaces the reference.
     */
    public static MediaPlayer alarmPlayer;
    public static Vibrator alarmVibrator;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm arrives as a Serializable inside a nested Bundle under "bundle_extra", the way
        // schedule packs it; a broadcast without that bundle or without an alarm does nothing.
        Bundle bundle = intent.getBundleExtra("bundle_extra");
        if (bundle != null) {
            Alarm alarm = (Alarm) bundle.getSerializable("alarm_key");
            if (alarm != null) {
                // Ids at or above 100000 belong to the offset request code
                if (alarm.id >= 100000) {
                    // Stripping the offset, for example 100007 to 7, makes the notification id,
                    // the ServiceAlarm extras, the storage lookup and the rescheduled
                    // PendingIntent all use the base id.
                    alarm.id -= 100000;
                }
                // On API 28 and below the ring screen is started straight from the receiver with
                // the alarm as "data"; NEW_TASK is required to start an activity from a
                // non-activity context.
                if (Build.VERSION.SDK_INT <= 28) {
                    Intent i = new Intent(context, ActivityAlarmRing.class);
                    i.putExtra("data", alarm);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
                    // Without overlay permission the alarm rings through a notification
                    int idAlarm = alarm.id;
                    if (alarm.vibrate) {
                        alarmVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Timings alternate off and on durations in milliseconds, starting with
                        // off; repeat index 1 loops from the second entry, so vibration continues
                        // until ServiceAlarm cancels it.
                        long[] PATTERN = {0, 100, 100, 100, 200, 100, 100, 100};
                        if (alarmVibrator != null) {
                            alarmVibrator.vibrate(
                                    VibrationEffect.createWaveform(PATTERN, 1),
                                    new AudioAttributes.Builder()
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM)
                                            .build());
                        }
                    }
                    // An empty ringtone string selects the system default alarm tone; any other
                    // value is parsed as a Uri.
                    Uri uri = alarm.ringtone.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(alarm.ringtone);
                    // Any failure opening the default or starting the sound is only logged, so
                    // the notification below is still posted.
                    try {
                        if (alarmPlayer != null) alarmPlayer.release();
                        alarmPlayer = new MediaPlayer();
                        ClockUtils.setDataSourceOrDefault(alarmPlayer, context, uri);
                        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                        // Sound plays only when the alarm stream volume is nonzero. It loops until
                        // ServiceAlarm stops it.
                        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                            alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                            alarmPlayer.setLooping(true);
                            alarmPlayer.prepare();
                            alarmPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    String packageName = context.getPackageName();
                    RemoteViews remoteViews = new RemoteViews(packageName, R.layout.nitification_alarm);
                    remoteViews.setTextViewText(R.id.tv_time, alarm.label);

                    // Only the visibility call depends on this test: alarms with a negative id
                    // lose the snooze button, while the braced blocks below run for every alarm.
                    if (alarm.id < 0)
                        remoteViews.setViewVisibility(R.id.tv_snooze, View.GONE);
                    {
                        // Both buttons target ServiceAlarm with the same request code; their
                        // different actions keep the two PendingIntents distinct, and
                        // FLAG_ONE_SHOT lets each be used once.
                        Intent snooze = new Intent(context, ServiceAlarm.class);
                        snooze.putExtra("id_alarm", idAlarm);
                        snooze.setAction("off");
                        PendingIntent snoozePendingIntent = PendingIntent.getService(context, idAlarm, snooze, PendingIntent.FLAG_ONE_SHOT);
                        remoteViews.setOnClickPendingIntent(R.id.tv_off, snoozePendingIntent);
                    }
                    {
                        Intent snooze = new Intent(context, ServiceAlarm.class);
                        snooze.putExtra("id_alarm", idAlarm);
                        snooze.setAction("snooze");
                        PendingIntent snoozePendingIntent = PendingIntent.getService(context, idAlarm, snooze, PendingIntent.FLAG_ONE_SHOT);
                        remoteViews.setOnClickPendingIntent(R.id.tv_snooze, snoozePendingIntent);
                    }
                    Intent notificationIntent = new Intent(context, MainActivity.class);
                    // Tapping the notification body opens MainActivity; request code 0 and flags 0
                    // make every alarm notification share this PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    NotificationCompat.Builder notificationBuilder;
                    // On API 26 and up a notification is shown only on an existing channel, so the
                    // channel is created before building; both branches use the same channel id.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ClockUtils.createNotificationChannel(context);
                        notificationBuilder = new NotificationCompat.Builder(context, "timer channel");
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(context, "timer channel");
                    }
                    Notification notification = notificationBuilder.build();
                    // The custom RemoteViews replace the built layout. Sound and vibrate are
                    // cleared because the player and vibrator above provide them, and
                    // FLAG_ONGOING_EVENT keeps the user from swiping it away, so it stays until
                    // ServiceAlarm cancels id idAlarm.
                    notification.contentView = remoteViews;
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.icon = R.drawable.ic_launcher;
                    notification.vibrate = null;
                    notification.sound = null;
                    notification.contentIntent = pendingIntent;
                    final NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null)
                        notificationManager.notify(idAlarm, notification);
                } else {
                    // API levels above 28 with overlay permission open the ring screen directly,
                    // as on older versions.
                    Intent i = new Intent(context, ActivityAlarmRing.class);
                    i.putExtra("data", alarm);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
                // A one-time alarm is switched off once it has fired
                if (alarm.days.size() == 0) {
                    alarm.enabled = false;
                    // Storage is rewritten only when an entry with the same id is found. The local
                    // copy is already disabled, so schedule below takes its cancel branch.
                    final ArrayList<Alarm> arr = StorageHelper.loadAlarms(context);
                    for (final Alarm a : arr) {
                        if (a.id == alarm.id) {
                            a.enabled = false;
                            StorageHelper.saveAlarms(context, arr);
                            break;
                        }
                    }

                }
                // For a repeating alarm this arms the next matching weekday; for a one-time alarm
                // it cancels both request codes.
                schedule(context, alarm);
            }
        }
    }

    /**
     * PendingIntent matching ignores extras, so a bare intent to this receiver with the same
     * request code finds the registration made by schedule.
     */
    public static void cancel(final Context context, final int alarmId) {
        final Intent intent = new Intent(context, AlarmReceiver.class);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Only the time of day of alarm.time is kept: the calendar is set to today's date with seconds
     * cleared, then moved forward. The result is written back to alarm.time, so the caller's
     * object changes.
     */
    public static void schedule(final Context context, final Alarm alarm) {
        if (alarm.enabled) {
            final Calendar instance = Calendar.getInstance();

            int year = instance.get(Calendar.YEAR);
            int day = instance.get(Calendar.DAY_OF_YEAR);
            instance.setTimeInMillis(alarm.time);
            instance.set(Calendar.YEAR, year);
            instance.set(Calendar.DAY_OF_YEAR, day);
            instance.set(Calendar.SECOND, 0);
            long curTime = System.currentTimeMillis();
            if (alarm.days.size() != 0) {
                // Move forward day by day until a selected weekday lies in the future
                search:
                for (int i = 0; i < 8; i++) {
                    for (Integer dayWeek : alarm.days) {
                        if (dayWeek == instance.get(Calendar.DAY_OF_WEEK)) {
                            if (instance.getTimeInMillis() > curTime) {
                                break search;
                            } else {
                                // Today's time has passed: the outer loop moves on to the next day.
                                break;
                            }
                        }
                    }
                    instance.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                // Example: alarm at 07:30 and now 08:00 the same day, so the trigger moves to
                // 07:30 tomorrow; at 07:00 it stays today.
                if (curTime >= instance.getTimeInMillis())
                    instance.add(Calendar.DAY_OF_MONTH, 1);
            }
            alarm.time = instance.getTimeInMillis();

            // The alarm, carrying its new time, is serialized into a Bundle under "alarm_key",
            // which onReceive reads back when it fires.
            Intent intent = new Intent(context, AlarmReceiver.class);
            Bundle bun = new Bundle();
            bun.putSerializable("alarm_key", alarm);
            intent.putExtra("bundle_extra", bun);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                throw new IllegalStateException("AlarmManager is null");
            }
            // Request code alarm.id with FLAG_UPDATE_CURRENT replaces any earlier registration for
            // this alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // API 22 and up uses setAlarmClock, whose info intent opens MainActivity; API 20 and
            // 21 use setExact; older levels use set.
            if (Build.VERSION.SDK_INT > 21) {
                Intent alarmInfoIntent = new Intent(context, MainActivity.class);
                alarmInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent alarmInfoPendingIntent = PendingIntent.getActivity(context, alarm.id, alarmInfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarm.time, alarmInfoPendingIntent);
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
            } else if (Build.VERSION.SDK_INT > 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.time, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.time, pendingIntent);
            }

        } else {
            // A disabled alarm is removed under both its base id and the offset id that onReceive
            // strips.
            cancel(context, alarm.id);
            cancel(context, alarm.id + 100000);
        }

    }

    /**
     * Each alarm is armed or cancelled according to its enabled flag; the computed times are
     * written into the list's objects but not saved.
     */
    public static void scheduleAll(final Context context, final ArrayList<Alarm> alarms) {
        for (final Alarm alarm : alarms) {
            schedule(context, alarm);
        }

    }
}
