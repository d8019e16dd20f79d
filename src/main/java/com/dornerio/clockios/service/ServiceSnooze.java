/*
 * Runs a foreground snooze countdown for one alarm, then reopens the ring screen. onCreate builds
 * notification 98 with a close button that starts this service with action "close". A start
 * carrying an alarm as "data" begins ticks on the shared Handler. Each tick reposts itself,
 * decrements remainingSeconds and refreshes the notification; when the count runs out it starts
 * ActivityAlarmRing with the alarm and stops itself, and onDestroy removes the pending tick.
 */
package com.dornerio.clockios.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dornerio.clockios.ActivityAlarmRing;
import com.dornerio.clockios.MainActivity;

import androidx.core.app.NotificationCompat;

import app.clock.core.model.Alarm;
import app.clock.core.util.ClockUtils;

import ios.clock.iphone.R;

public class ServiceSnooze extends Service {
    public Notification notification;
    public Alarm alarm;
    public RemoteViews remoteViews;
    public Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final String packageName = getPackageName();
        remoteViews = new RemoteViews(packageName, R.layout.notification_snooze);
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
        remoteViews.setImageViewResource(R.id.im_time, R.drawable.ic_launcher);
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_ring;
        notification.sound = null;
        notification.contentIntent = pendingIntent;
        final Intent closeIntent = new Intent(this, ServiceSnooze.class);
        closeIntent.setAction("close");
        PendingIntent closePending = PendingIntent.getService(this, 0, closeIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.im_close, closePending);

        // Going foreground in onCreate keeps the service alive for the countdown; onStartCommand
        // relies on the handler created just after.
        startForeground(98, notification);
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * Set only when the service object is created, so a later start with another alarm continues
     * from the current count instead of ten minutes.
     */
    public int remainingSeconds = 10 * 60;
    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Posting first keeps the chain going; the final branch relies on stopSelf and
            // onDestroy to remove this queued tick.
            handler.postDelayed(this, 1000);

            // Example: starting from 600, the immediate first run leaves 599, then one per second;
            // the run that sees 1 launches the ring screen about 599 seconds after the start.
            if ((remainingSeconds - 1) <= 0) {
                Intent intent = new Intent(ServiceSnooze.this, ActivityAlarmRing.class);
                intent.putExtra("data", alarm);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            } else {
                remainingSeconds--;
                remoteViews.setTextViewText(R.id.tv_name, alarm.label);
                remoteViews.setTextViewText(R.id.tv_time, ClockUtils.formatTime(remainingSeconds));
                // remoteViews is the notification's contentView, so repeating startForeground with
                // the same id reposts it with the new name and time text.
                startForeground(98, notification);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system after the process was killed brings no intent and no alarm.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.getAction() != null && intent.getAction().equals("close"))
            stopSelf();
        else {
            alarm = (Alarm) intent.getSerializableExtra("data");
            // A start without an alarm leaves the countdown idle. A start with one restarts the
            // single countdown chain rather than adding a second.
            if (alarm != null) {
                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
