/*
 * Full-screen alarm alert. It wakes the device and shows over the lock screen, then reads the
 * Alarm from the intent, finishing at once if none is given. It loops the alarm's ringtone on the
 * alarm stream and starts a repeating vibration when the alarm asks for it. onClick may hand a
 * copy of the alarm to AlarmReceiver.schedule before finishing, and onDestroy stops the sound and
 * vibration.
 */
package com.dornerio.clockios;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextClock;
import android.widget.TextView;

import app.clock.core.model.Alarm;
import app.clock.core.util.ClockUtils;

import com.dornerio.clockios.service.AlarmReceiver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import ios.clock.iphone.R;

public class ActivityAlarmRing extends AppCompatActivity {

    public Alarm alarm;
    /**
     * Null when onCreate returned early; onDestroy checks both fields before using them.
     */
    public MediaPlayer player;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_ring);

        // From API 27 the activity methods replace the deprecated window flags used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager =
                    (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
            // The null callback means the outcome of dismissing the keyguard is not observed.
            if (keyguardManager != null) keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
        }

        alarm = (Alarm) getIntent().getSerializableExtra("data");
        if (alarm == null) {
            // Return right after finish so no sound, vibration or view setup runs for a missing
            // alarm.
            finish();
            return;
        }

        // A negative id removes the repeat view from layout entirely, so it takes no space.
        if (alarm.id < 0) {
            findViewById(R.id.tv_repeat).setVisibility(View.GONE);
        }

        Uri uri;
        // An empty ringtone string selects the system default alarm sound; any other value is
        // parsed as a URI.
        if (alarm.ringtone.isEmpty()) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        } else {
            uri = Uri.parse(alarm.ringtone);
        }
        // Any exception while setting up the player is printed and swallowed, so the screen still
        // shows and vibrates without sound.
        try {
            player = new MediaPlayer();
            ClockUtils.setDataSourceOrDefault(player, this, uri);
            AudioManager audioManager = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
            // Sound plays only when the alarm stream volume is nonzero. With it silenced,
            // vibration below still runs.
            if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                // Looping keeps the sound playing until onDestroy stops it.
                player.setLooping(true);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextClock tvClock = findViewById(R.id.tv_clock);
        tvClock.setTypeface(
                ResourcesCompat.getFont(getApplicationContext(), R.font.normal)
        );

        // For non-repeating alarms the repeat view is INVISIBLE, so it still keeps its space in
        // the layout.
        if (!alarm.repeat) {
            findViewById(R.id.tv_repeat).setVisibility(View.INVISIBLE);
        }

        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(alarm.label);

        if (alarm.vibrate) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Values alternate off and on durations in ms: wait 0, buzz 100, pause 100, buzz 100,
            // pause 200, buzz 100, pause 100, buzz 100.
            final long[] pattern = new long[]{
                    0, 100, 100, 100, 200, 100, 100, 100
            };
            // Repeat index 1 loops from the first buzz, so each cycle after the first lasts
            // 100+100+100+200+100+100+100 = 800 ms until cancel in onDestroy.
            if (vibrator != null) vibrator.vibrate(pattern, 1);
        }
    }

    /**
     * Every click finishes the screen; only tv_repeat also schedules a copy of the alarm first, so
     * the shown instance is not passed on.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_repeat:
                AlarmReceiver.schedule(this, new Alarm(alarm));
                break;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops sound and vibration however the screen was closed, and frees the player.
        if (player != null) {
            player.stop();
            player.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }
}
