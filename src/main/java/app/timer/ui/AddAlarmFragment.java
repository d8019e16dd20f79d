/*
 * Fills the views from the activity's alarm and keeps the picked sound in its own field. Values
 * are written back into the alarm only in save. Save and delete reload the stored list, change it,
 * reschedule through AlarmReceiver and store the list, then finish the activity. The static
 * helpers for the sound picker, removal by id and time of day are shared with SleepFragment and
 * TimerFragment.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.custom.ViewDay;
import com.dornerio.clockios.service.AlarmReceiver;

import app.clock.core.model.Alarm;
import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Edits ActivityAddAlarm.alarm. Only Save stores it and Delete removes it, so leaving otherwise
 * keeps the stored alarms as they were.
 */
public class AddAlarmFragment extends Fragment {
    public static final int REQUEST_SOUND = 1;

    public Alarm alarm;
    public TimePicker timePicker;
    public ViewDay viewDay;
    public EditText edtLabel;
    public TextView tvSound;
    public CompoundButton swVibrate;
    public CompoundButton swSnooze;
    public String ringtone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_alarm, container, false);
        alarm = ((ActivityAddAlarm) getActivity()).alarm;
        // A separate copy of the sound, so picking one changes nothing until save.
        ringtone = alarm.ringtone;

        Calendar time = Calendar.getInstance();
        // The picker shows the stored time's hour and minute in the device's current zone.
        time.setTimeInMillis(alarm.time);
        timePicker = view.findViewById(R.id.tp_time);
        timePicker.setIs24HourView(true);
        timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.get(Calendar.MINUTE));
        viewDay = view.findViewById(R.id.view_day);
        viewDay.setArr(alarm.days);
        edtLabel = view.findViewById(R.id.edt_label);
        edtLabel.setText(alarm.label);
        tvSound = view.findViewById(R.id.tv_sound);
        tvSound.setText(soundLabel(ringtone));
        tvSound.setOnClickListener(v -> pickSound(this, REQUEST_SOUND, ringtone));
        swVibrate = view.findViewById(R.id.sw_vibrate);
        swVibrate.setChecked(alarm.vibrate);
        swSnooze = view.findViewById(R.id.sw_snooze);
        swSnooze.setChecked(alarm.repeat);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.tv_save).setOnClickListener(v -> save());
        View delete = view.findViewById(R.id.tv_delete);
        // An id below 0 marks an alarm not yet stored, which has nothing to delete.
        delete.setVisibility(alarm.id < 0 ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> delete());
        return view;
    }

    /** Opens the system ringtone picker for alarm sounds, with current ("" for the default). */
    public static void pickSound(Fragment fragment, int requestCode, String current) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                current.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(current));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked sound's URI, or "" for the default sound. */
    public static String pickedSound(Intent data) {
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // A null result, as when no sound is picked, is stored the same way as the default, as "".
        return uri == null || uri.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)) ? "" : uri.toString();
    }

    /** The sound row's text: the default sound for "", else a picked one. */
    public static int soundLabel(String ringtone) {
        return ringtone.isEmpty() ? R.string.default_sound : R.string.picked_sound;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, keeps the current sound.
        if (requestCode == REQUEST_SOUND && resultCode == Activity.RESULT_OK && data != null) {
            ringtone = pickedSound(data);
            tvSound.setText(soundLabel(ringtone));
        }
    }

    /** A new alarm (id below 0) gets the next free id; the list is stored and the alarm scheduled. */
    public void save() {
        // Loaded fresh, so the list written back holds every other stored alarm as it is now.
        ArrayList<Alarm> alarms = StorageHelper.loadAlarms(getActivity());
        alarm.time = timeOfDay(timePicker.getHour(), timePicker.getMinute());
        alarm.days = new ArrayList<>(viewDay.selectedDays);
        alarm.label = edtLabel.getText().toString();
        alarm.ringtone = ringtone;
        alarm.vibrate = swVibrate.isChecked();
        alarm.repeat = swSnooze.isChecked();
        // Saving always turns the alarm on, even if its switch was off.
        alarm.enabled = true;
        if (alarm.id < 0) {
            alarm.id = 1;
            for (Alarm stored : alarms) {
                // Example: stored ids 0, 1 and 4 give 5. With nothing stored, or only the bedtime
                // alarm at 0, the id is 1.
                alarm.id = Math.max(alarm.id, stored.id + 1);
            }
        } else {
            // The old copy is dropped and this one appended, so an edited alarm moves to the end
            // of the list.
            remove(alarms, alarm.id);
        }
        alarms.add(alarm);
        // Scheduled before the list is stored; both happen before finish closes the screen.
        AlarmReceiver.schedule(getActivity(), alarm);
        StorageHelper.saveAlarms(getActivity(), alarms);
        getActivity().finish();
    }

    /** Removes the alarm and cancels it. */
    public void delete() {
        ArrayList<Alarm> alarms = StorageHelper.loadAlarms(getActivity());
        remove(alarms, alarm.id);
        StorageHelper.saveAlarms(getActivity(), alarms);
        // schedule cancels a disabled alarm under both request codes, the snooze copy's too.
        alarm.enabled = false;
        AlarmReceiver.schedule(getActivity(), alarm);
        getActivity().finish();
    }

    public static void remove(ArrayList<Alarm> alarms, int id) {
        // Walks backwards, so removing an entry does not skip the one after it; every entry with
        // the id is removed, duplicates too.
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).id == id) {
                alarms.remove(i);
            }
        }
    }

    /** Today at hour:minute, which AlarmReceiver.schedule moves to the next time it rings. */
    public static long timeOfDay(int hour, int minute) {
        // Uses the device's zone, and the result may already be past. Example: at 09:00,
        // timeOfDay(7, 0) is 07:00 today, two hours ago.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }
}
