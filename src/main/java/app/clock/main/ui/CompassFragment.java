/*
 * Shows the stored alarms as rows rebuilt on every resume. It starts ActivityAddAlarm for a new or
 * edited alarm and ActivitySleep for bedtime. Each row's switch changes that alarm inside the list
 * loaded at resume, reschedules it and stores the whole list at once.
 */
package app.clock.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.ActivitySleep;
import com.dornerio.clockios.service.AlarmReceiver;

import app.clock.core.model.Alarm;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The alarm list (mode 2): each stored alarm with its time, label and days, and a switch. */
public class CompassFragment extends Fragment {
    public LinearLayout alarmsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        alarmsView = view.findViewById(R.id.ll_alarms);
        view.findViewById(R.id.tv_add).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), ActivityAddAlarm.class)));
        view.findViewById(R.id.tv_bedtime).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), ActivitySleep.class)));
        return view;
    }

    /** Read again each time the tab comes back, as after an alarm is saved or deleted. */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so rows are not added a second time on each return to the tab.
        alarmsView.removeAllViews();
        final ArrayList<Alarm> alarms = StorageHelper.loadAlarms(getActivity());
        // Short weekday names are indexed by Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday,
        // which matches the stored day values.
        String[] weekdays = new DateFormatSymbols(Locale.US).getShortWeekdays();
        for (final Alarm alarm : alarms) {
            View row = getLayoutInflater().inflate(R.layout.item_alarm, alarmsView, false);
            ((TextView) row.findViewById(R.id.tv_time)).setText(
                    new SimpleDateFormat("HH:mm", Locale.US).format(new Date(alarm.time)));
            StringBuilder label = new StringBuilder(alarm.label);
            for (Integer day : alarm.days) {
                // Example: label "Gym" with days 2 and 4 shows "Gym Mon Wed"; a one-time alarm
                // shows the label alone.
                label.append(' ').append(weekdays[day]);
            }
            ((TextView) row.findViewById(R.id.tv_label)).setText(label);
            CompoundButton enabled = row.findViewById(R.id.sw_enabled);
            // Checked before the listener is set, so filling in the row does not reschedule or
            // store anything.
            enabled.setChecked(alarm.enabled);
            enabled.setOnCheckedChangeListener((button, checked) -> {
                alarm.enabled = checked;
                // Scheduling a disabled alarm cancels it, so one call covers both on and off. The
                // list saved here is the one loaded at resume, which holds this same alarm object.
                AlarmReceiver.schedule(getActivity(), alarm);
                StorageHelper.saveAlarms(getActivity(), alarms);
            });
            row.setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), ActivityAddAlarm.class).putExtra("data", alarm)));
            alarmsView.addView(row);
        }
    }
}
