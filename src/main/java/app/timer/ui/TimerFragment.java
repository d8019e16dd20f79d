/*
 * The timer is stopped when it is not running and remaining equals duration, paused when it is not
 * running with less remaining, and running otherwise. Each action reloads the stored Timer before
 * changing it, because ServiceTimer changes remaining in storage while it counts. store then saves
 * the timer and starts or stops the service. The tick receiver is registered only between resume
 * and pause and redraws from storage on every broadcast.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornerio.clockios.custom.ClockView;
import com.dornerio.clockios.service.ServiceTimer;

import app.clock.core.model.Timer;
import app.clock.core.util.ClockUtils;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

/**
 * The timer (mode 4). The stored Timer is the state that ServiceTimer counts down: Start, Pause,
 * Resume and Cancel store it and start or stop the service; each "action_timer" tick is shown.
 */
public class TimerFragment extends Fragment {
    public static final int REQUEST_SOUND = 2;

    public Timer timer;
    public NumberPicker npHour;
    public NumberPicker npMinute;
    public NumberPicker npSecond;
    public View pickView;
    public ClockView clockView;
    public TextView tvRemaining;
    public TextView tvStart;
    public TextView tvSound;
    public final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        // The ranges are 0–23, 0–59 and 0–59, so the longest timer is 86399 s.
        npHour = picker(view, R.id.np_hour, 23);
        npMinute = picker(view, R.id.np_minute, 59);
        npSecond = picker(view, R.id.np_second, 59);
        pickView = view.findViewById(R.id.ll_pick);
        clockView = view.findViewById(R.id.view_clock);
        tvRemaining = view.findViewById(R.id.tv_remaining);
        tvStart = view.findViewById(R.id.tv_start);
        tvSound = view.findViewById(R.id.tv_sound);
        tvStart.setOnClickListener(v -> startOrPause());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Cancel returns the timer to the stopped state, which shows the pickers again.
            timer.remaining = timer.duration;
            timer.running = false;
            store(false);
        });
        tvSound.setOnClickListener(v -> AddAlarmFragment.pickSound(this, REQUEST_SOUND, timer.ringtone));
        CompoundButton swVibrate = view.findViewById(R.id.sw_vibrate);
        timer = StorageHelper.loadTimer(getActivity());
        swVibrate.setChecked(timer.vibrate);
        swVibrate.setOnCheckedChangeListener((button, checked) -> {
            // Reloaded before the change, so a stale copy does not overwrite the remaining time
            // counted by the service.
            timer = StorageHelper.loadTimer(getActivity());
            timer.vibrate = checked;
            StorageHelper.saveTimer(getActivity(), timer);
        });
        // Example: a stored 90 s sets the pickers to 0, 1 and 30.
        npHour.setValue(timer.duration / 3600);
        npMinute.setValue(timer.duration / 60 % 60);
        npSecond.setValue(timer.duration % 60);
        return view;
    }

    public static NumberPicker picker(View view, int id, int max) {
        NumberPicker picker = view.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    /** Start from the picked duration when stopped, Pause when running, Resume when paused. */
    public void startOrPause() {
        timer = StorageHelper.loadTimer(getActivity());
        if (timer.running) {
            timer.running = false;
        } else if (timer.remaining == timer.duration) {
            // Example: 0 h 1 min 30 s gives 90 s, which becomes both duration and remaining.
            int duration = npHour.getValue() * 3600 + npMinute.getValue() * 60 + npSecond.getValue();
            if (duration == 0) {
                // A zero duration leaves everything unchanged.
                return;
            }
            timer.duration = timer.remaining = duration;
            timer.running = true;
        } else {
            // Resume keeps the remaining time.
            timer.running = true;
        }
        store(timer.running);
    }

    /** Stores the timer, starts or stops ServiceTimer and shows the result. */
    public void store(boolean run) {
        // Saved before the service starts, so the service reads the new state.
        StorageHelper.saveTimer(getActivity(), timer);
        Intent service = new Intent(getActivity(), ServiceTimer.class);
        if (run) {
            getActivity().startService(service);
        } else {
            getActivity().stopService(service);
        }
        show();
    }

    /** Shows the stored timer: the pickers while it is stopped, else the remaining time and ring. */
    public void show() {
        timer = StorageHelper.loadTimer(getActivity());
        // Example: duration 90, remaining 90 and not running is stopped; remaining 30 and not
        // running is paused, with the button showing Resume.
        boolean stopped = !timer.running && timer.remaining == timer.duration;
        pickView.setVisibility(stopped ? View.VISIBLE : View.INVISIBLE);
        clockView.setVisibility(stopped ? View.INVISIBLE : View.VISIBLE);
        tvRemaining.setVisibility(stopped ? View.INVISIBLE : View.VISIBLE);
        tvRemaining.setText(ClockUtils.formatTime(timer.remaining));
        tvStart.setText(timer.running ? R.string.pause : stopped ? R.string.start : R.string.resume);
        tvSound.setText(AddAlarmFragment.soundLabel(timer.ringtone));
        clockView.trackPath.reset();
        clockView.trackPath.addArc(clockView.arcBounds, 0, 360);
        clockView.progressPath.reset();
        // The ring starts at 12 o'clock (-90°) and sweeps by the share of time left: 30 of 90 s
        // gives 120°. The duration check avoids dividing by zero.
        clockView.progressPath.addArc(clockView.arcBounds, -90,
                timer.duration > 0 ? 360f * timer.remaining / timer.duration : 0);
        clockView.invalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOUND && resultCode == Activity.RESULT_OK && data != null) {
            // The sound is saved to storage at once, so it holds for the next run.
            timer = StorageHelper.loadTimer(getActivity());
            timer.ringtone = AddAlarmFragment.pickedSound(data);
            StorageHelper.saveTimer(getActivity(), timer);
            show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver gets ticks only while the screen is shown; calling show right after catches
        // up on any ticks missed while paused.
        getActivity().registerReceiver(tickReceiver, new IntentFilter("action_timer"));
        show();
    }

    @Override
    public void onPause() {
        // Unregistered here to balance the registration in onResume, so each register has exactly
        // one unregister.
        getActivity().unregisterReceiver(tickReceiver);
        super.onPause();
    }
}
