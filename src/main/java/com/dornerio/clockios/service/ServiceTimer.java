/*
 * Counts down the persisted Timer in the foreground and rings when it ends. onCreate loads the
 * timer from StorageHelper, shows notification 1235641 and posts the first tick one second later.
 * Each tick broadcasts "action_timer", saves the decremented remaining time and refreshes the
 * notification. At the end it resets and saves the timer, then either opens ActivityTimerEnd or,
 * above API 28, plays sound and vibration through the static fields and posts notification
 * 1235642, whose off and snooze buttons start this service again.
 */
package com.dornerio.clockios.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.dornerio.clockios.ActivityTimerEnd;
import com.dornerio.clockios.MainActivity;

import androidx.core.app.NotificationCompat;

import app.common.data.storage.prefs.StorageHelper;
import app.clock.core.model.Timer;
import app.clock.core.util.ClockUtils;

import ios.clock.iphone.R;

public class ServiceTimer extends Service {
    public Timer timer;
    /**
     * Static so a later start of the service, possibly in a new instance, can stop what an earlier
     * instance started ringing.
     */
    public static Vibrator vibrator;
    public static MediaPlayer mediaPlayer;
    public Handler handler;
    public RemoteViews remoteViews;
    public Notification notification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Every start with an intent first clears the ring notification, id 1235642, and stops any
        // sound and vibration, freeing the player.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(1235642);
        if (vibrator != null)
            vibrator.cancel();
        // Releasing and clearing the player lets the next ring build a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        final String action = intent.getAction();
        // A start without an action, such as the one issued for snooze below, only clears the ring
        // state.
        if (action != null) {
            if (action.equals("snooze")) {
                // When the service stopped after ringing, this start created a fresh instance
                // whose onCreate reloaded the reset timer and posted its first tick; marking it
                // running and saving makes the countdown repeat from the full duration.
                timer.running = true;
                StorageHelper.saveTimer(ServiceTimer.this, timer);
                startService(new Intent(ServiceTimer.this, ServiceTimer.class));
            } else {
                // Any other action, such as "off", ends the countdown and the service.
                handler.removeCallbacks(countdownTask);
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // State is read from storage on each creation, so the countdown resumes from the last
        // saved remaining value.
        timer = StorageHelper.loadTimer(this);
        final String packageName = getPackageName();
        remoteViews = new RemoteViews(packageName, R.layout.notification_small);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            ClockUtils.createNotificationChannel(this);
            notificationBuilder = new NotificationCompat.Builder(this, "timer channel");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, "timer channel");
        }
        notification = notificationBuilder.build();

        remoteViews.setImageViewResource(R.id.im_time, R.drawable.ic_timer);
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_timer;
        notification.sound = null;
        notification.contentIntent = pendingIntent;
        notification.priority = Notification.PRIORITY_LOW;
        // Foreground id 1235641 differs from ring notification 1235642, so the cancel in
        // onStartCommand leaves the countdown notification alone.
        startForeground(1235641, notification);
        handler = new Handler();
        // The first tick comes after one second. With remaining 3 the ticks leave 2, then 1, and
        // the third, at about three seconds, rings.
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    public final Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // The next tick is queued before any work, so the end branch must remove it explicitly
            // and onDestroy removes it on stop.
            handler.postDelayed(this, 1000);
            // Sent on every tick, including the final one, before the count changes.
            ServiceTimer.this.sendBroadcast(new Intent("action_timer"));
            if ((timer.remaining - 1) <= 0) {
                // Time is up: reset the timer and start ringing
                ServiceTimer.this.handler.removeCallbacks(ServiceTimer.this.countdownTask);
                // Resetting remaining to duration and clearing running before saving leaves
                // storage ready for the next run and for the snooze path in onStartCommand.
                ServiceTimer.this.timer.remaining = ServiceTimer.this.timer.duration;
                ServiceTimer.this.timer.running = false;
                StorageHelper.saveTimer(ServiceTimer.this, ServiceTimer.this.timer);

                // On API 28 and below the end screen opens directly; above it the service rings
                // itself and posts a notification.
                if (Build.VERSION.SDK_INT <= 28) {
                    Intent i = new Intent(ServiceTimer.this, ActivityTimerEnd.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ServiceTimer.this.startActivity(i);
                } else {
                    if (ServiceTimer.this.timer.vibrate) {
                        vibrator = (Vibrator) ServiceTimer.this.getSystemService(Context.VIBRATOR_SERVICE);
                        // Same waveform as the alarm: repeat index 1 loops it until onStartCommand
                        // cancels the vibrator.
                        long[] PATTERN = {0, 100, 100, 100, 200, 100, 100, 100};
                        if (ServiceTimer.vibrator != null) {
                            ServiceTimer.vibrator.vibrate(
                                    VibrationEffect.createWaveform(PATTERN, 1),
                                    new AudioAttributes.Builder()
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM)
                                            .build());
                        }
                    }

                    // An empty ringtone string selects the default alarm tone.
                    final Uri uri = ServiceTimer.this.timer.ringtone.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(ServiceTimer.this.timer.ringtone);
                    // Other playback failures are only logged, so the notification is still posted.
                    try {
                        ServiceTimer.mediaPlayer = new MediaPlayer();
                        ClockUtils.setDataSourceOrDefault(ServiceTimer.mediaPlayer, ServiceTimer.this, uri);
                        final AudioManager audioManager = (AudioManager) ServiceTimer.this.getSystemService(Context.AUDIO_SERVICE);

                        // The timer checks the ring stream volume and plays on that stream, unlike
                        // AlarmReceiver, which uses the alarm stream; at zero volume the player is
                        // created but never started.
                        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                            ServiceTimer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                            ServiceTimer.mediaPlayer.setLooping(true);
                            ServiceTimer.mediaPlayer.prepare();
                            ServiceTimer.mediaPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    final String packageName = ServiceTimer.this.getPackageName();
                    // A separate RemoteViews for the ring notification, showing the timer title
                    // and icon in place of the alarm fields.
                    RemoteViews remoteViews = new RemoteViews(packageName, R.layout.nitification_alarm);
                    remoteViews.setTextViewText(R.id.tv_time, ServiceTimer.this.getString(R.string.timer));
                    remoteViews.setImageViewResource(R.id.im_time, R.drawable.ic_timer);
                    {
                        Intent snooze = new Intent(ServiceTimer.this, ServiceTimer.class);
                        snooze.setAction("off");
                        // Both buttons use request code 1; their different actions keep the two
                        // PendingIntents distinct.
                        final PendingIntent snoozePendingIntent = PendingIntent.getService(ServiceTimer.this, 1, snooze, PendingIntent.FLAG_ONE_SHOT);
                        remoteViews.setOnClickPendingIntent(R.id.tv_off, snoozePendingIntent);
                    }
                    {
                        Intent snooze = new Intent(ServiceTimer.this, ServiceTimer.class);
                        snooze.setAction("snooze");
                        final PendingIntent snoozePendingIntent = PendingIntent.getService(ServiceTimer.this, 1, snooze, PendingIntent.FLAG_ONE_SHOT);
                        remoteViews.setOnClickPendingIntent(R.id.tv_snooze, snoozePendingIntent);
                    }
                    Intent notificationIntent = new Intent(ServiceTimer.this, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(ServiceTimer.this, 0, notificationIntent, 0);
                    NotificationCompat.Builder notificationBuilder;
                    if (Build.VERSION.SDK_INT >= 26) {
                        ClockUtils.createNotificationChannel(ServiceTimer.this);
                        notificationBuilder = new NotificationCompat.Builder(ServiceTimer.this, "timer channel");
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(ServiceTimer.this, "timer channel");
                    }
                    // Built like the alarm's ring notification: custom view, no sound or vibration
                    // of its own, and ongoing until a button start cancels id 1235642.
                    Notification notification = notificationBuilder.build();
                    notification.contentView = remoteViews;
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.icon = R.drawable.ic_launcher;
                    notification.vibrate = null;
                    notification.sound = null;
                    notification.contentIntent = pendingIntent;
                    final NotificationManager notificationManager =
                            (NotificationManager) ServiceTimer.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null)
                        notificationManager.notify(1235642, notification);
                }
                // Stopping runs onDestroy, which removes foreground notification 1235641; the ring
                // notification stays because it was posted separately.
                ServiceTimer.this.stopSelf();
            } else {
                // Each decrement is saved, so a recreated service and any screen reading storage
                // see the current count.
                ServiceTimer.this.timer.remaining = timer.remaining - 1;
                StorageHelper.saveTimer(ServiceTimer.this, ServiceTimer.this.timer);
                ServiceTimer.this.remoteViews.setTextViewText(R.id.tv_time, ClockUtils.formatTime(ServiceTimer.this.timer.remaining));
                // Reposting under the same foreground id refreshes the shown time.
                ServiceTimer.this.startForeground(1235641, ServiceTimer.this.notification);
            }
        }
    };


}
