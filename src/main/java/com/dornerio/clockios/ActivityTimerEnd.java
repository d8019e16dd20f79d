/*
 * Shows the alert screen for a finished timer, which wakes the device and appears over the lock
 * screen. onCreate loads the saved timer, loops its ringtone (or the default alarm sound) on the
 * ring stream when ring volume is above zero, and vibrates if the timer asks for it. A posted
 * runnable closes the screen after one minute. onStop silences sound and vibration and cancels
 * that close, and onDestroy releases the player.
 */
package com.dornerio.clockios;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextClock;

import com.dornerio.clockios.service.ServiceTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.clock.core.model.Timer;
import app.clock.core.util.ClockUtils;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

public class ActivityTimerEnd extends AppCompatActivity {

    /**
     * Set in onCreate from StorageHelper.loadTimer. onClick relies on it being loaded before any
     * click arrives.
     */
    public Timer timer;
    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;
    public Handler handler;
    /**
     * Posted with a 60-second delay in onCreate and removed in onStop, so it only closes a screen
     * that is still visible.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Every clicked view closes the screen; only the tv_repeat id also restarts the timer first.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_repeat) {
            // The player is released and nulled here, so the null checks in onStop and onDestroy
            // skip it afterwards.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Repeat marks the timer running again, saves it with StorageHelper.saveTimer and restarts
            // ServiceTimer before the screen closes.
            timer.running = true;
            StorageHelper.saveTimer(this, timer);
            view.getContext().startService(new Intent(this, ServiceTimer.class));
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer_end);

        // show over the lock screen and turn the screen on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager km = (KeyguardManager) getApplicationContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                km.requestDismissKeyguard(this, null);
            }
        } else  {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        timer = StorageHelper.loadTimer(this);
        Uri alarmSound;
        // An empty ringtone string selects the system default alarm URI; any other value is parsed
        // as the sound's URI.
        if (timer.ringtone.isEmpty()) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        } else {
            alarmSound = Uri.parse(timer.ringtone);
        }

        try {
            mediaPlayer = new MediaPlayer();
            ClockUtils.setDataSourceOrDefault(mediaPlayer, this, alarmSound);

            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // With ring volume at zero, the player is created and given its source but is never
            // prepared or started. An exception from the source, prepare or start is only printed,
            // and the screen still shows and vibrates.
            if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextClock tvClock = findViewById(R.id.tv_clock);
        tvClock.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.normal));

        if (timer.vibrate) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Delays in milliseconds alternate wait and vibrate. Repeat index 1 makes the pattern
            // loop from its second entry until vibrator.cancel in onStop, so the leading zero wait
            // happens only once.
            long[] pattern = {
                    0, 100, // WAIT, VIBRATE
                    100, 100, // WAIT, VIBRATE
                    200, 100, // WAIT, VIBRATE
                    100, 100 // WAIT, VIBRATE
            };

            if (vibrator != null) {
                vibrator.vibrate(pattern, 1);
            }
        }

        handler = new Handler();
        // 1000 * 60 = 60000 ms, so the screen closes itself one minute after it is created.
        handler.postDelayed(finishRunnable, 1000 * 60);
    }

    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(finishRunnable);

        if (mediaPlayer != null) {
            // Only stopped here; release waits for onDestroy, so a stopped player still exists
            // between the two callbacks.
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // The player stopped in onStop is freed once the screen is gone.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
