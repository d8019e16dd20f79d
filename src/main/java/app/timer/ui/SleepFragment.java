/*
 * Builds a 07:00 wake-up alarm with vibrate, snooze and the default sound, then replaces it with
 * the stored bedtime alarm if there is one. A time picker made in code sits inside the square
 * view, and the day view edits alarm.days in place. Save writes the time back, enables the alarm,
 * swaps it into the stored list and schedules it.
 */
package app.timer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.dornerio.clockios.custom.ViewDay;
import com.dornerio.clockios.custom.ViewSquare;
import com.dornerio.clockios.service.AlarmReceiver;

import app.clock.core.model.Alarm;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bedtime: the wake-up alarm, stored among the alarms under id SLEEP_ID. ViewDay keeps alarm.days
 * in step as days are tapped; only Save stores it.
 */
public class SleepFragment extends Fragment implements ViewDay.DayResultListener {
    /** The wake-up alarm's id; AddAlarmFragment gives new alarms ids from 1. */
    public static final int SLEEP_ID = 0;

    public Alarm alarm;
    public TimePicker timePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep, container, false);
        alarm = new Alarm(SLEEP_ID, true, true, getString(R.string.wake_up), "",
                new ArrayList<Integer>(), AddAlarmFragment.timeOfDay(7, 0), 1);
        for (Alarm stored : StorageHelper.loadAlarms(getActivity())) {
            if (stored.id == SLEEP_ID) {
                // With several stored under SLEEP_ID, the last one wins. The found object comes
                // from a list loaded here and never saved, so edits stay local until save.
                alarm = stored;
            }
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.time);
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.get(Calendar.MINUTE));
        ((ViewSquare) view.findViewById(R.id.view_square)).contentView.addView(timePicker);

        ViewDay viewDay = view.findViewById(R.id.view_day);
        viewDay.setDayResult(this);
        // The list itself is handed over, so tapped days change alarm.days directly.
        viewDay.setArr(alarm.days);

        // Cancel leaves the stored alarms as they were.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.tv_save).setOnClickListener(v -> save());
        return view;
    }

    public void save() {
        alarm.time = AddAlarmFragment.timeOfDay(timePicker.getHour(), timePicker.getMinute());
        alarm.enabled = true;
        ArrayList<Alarm> alarms = StorageHelper.loadAlarms(getActivity());
        // Drops every stored bedtime alarm before adding this one, so only one remains.
        AddAlarmFragment.remove(alarms, SLEEP_ID);
        alarms.add(alarm);
        AlarmReceiver.schedule(getActivity(), alarm);
        StorageHelper.saveAlarms(getActivity(), alarms);
        getActivity().finish();
    }
}
