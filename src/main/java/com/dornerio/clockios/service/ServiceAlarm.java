/*
 * Handles the off and snooze buttons of the alarm notification posted by AlarmReceiver. Each start
 * carrying an alarm id removes that notification. With an action it also stops the shared vibrator
 * and player, and for "snooze" it hands a copy of each stored alarm with that id to
 * AlarmReceiver.schedule.
 */
package com.dornerio.clockios.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.common.data.storage.prefs.StorageHelper;
import app.clock.core.model.Alarm;

import java.util.ArrayList;

public class ServiceAlarm extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // -10 marks a missing extra, and such an intent is ignored.
        int idAlarm = intent.getIntExtra("id_alarm", -10);
        if (idAlarm != -10) {
            final NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(idAlarm);
            if (action != null) {
                if (AlarmReceiver.alarmVibrator != null)
                    AlarmReceiver.alarmVibrator.cancel();
                // The player is stopped but kept; AlarmReceiver releases it on its next firing.
                if (AlarmReceiver.alarmPlayer != null)
                    AlarmReceiver.alarmPlayer.stop();
                if (action.equals("snooze")) {
                    ArrayList<Alarm> arr = StorageHelper.loadAlarms(this);
                    for (Alarm alarm : arr) {
                        if (idAlarm == alarm.id)
                            AlarmReceiver.schedule(this, new Alarm(alarm));
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
