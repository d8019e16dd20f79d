/*
 * Holds one alarm's settings as a Serializable value that StorageHelper keeps in a list and that
 * screens pass along as an intent extra. The main constructor turns the integer snooze setting
 * into repeat. The copy constructor builds the snooze copy, which rings ten minutes after the
 * moment it is made.
 */
package app.clock.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Alarm implements Serializable {
    /** A snooze copy rings this long after it is made; ServiceSnooze counts the same 600 s. */
    public static final long SNOOZE_MILLIS = 10 * 60 * 1000;

    public int id;
    public boolean enabled;
    public boolean vibrate;
    /** Snooze is offered when it rings. */
    public boolean repeat;
    public String label;
    /** A ringtone URI; empty for the default alarm sound. */
    public String ringtone;
    /** Calendar.DAY_OF_WEEK values; empty for a one-time alarm. */
    public ArrayList<Integer> days;
    /** Its hour and minute are the alarm's time of day. */
    public long time;

    /** snooze is the snooze setting: any value but 0 offers snooze. */
    public Alarm(int id, boolean enabled, boolean vibrate, String label, String ringtone,
                 ArrayList<Integer> days, long time, int snooze) {
        this.id = id;
        this.enabled = enabled;
        this.vibrate = vibrate;
        // Example: 5 and -1 both give true; only 0 gives false.
        this.repeat = snooze != 0;
        this.label = label;
        this.ringtone = ringtone;
        this.days = days;
        this.time = time;
    }

    /**
     * The snooze copy: request code id + 100000, which AlarmReceiver tells apart, ringing
     * SNOOZE_MILLIS after now, with the alarm's other fields.
     */
    public Alarm(Alarm alarm) {
        // Example: alarm 3 gives copy 100003, ringing at now + 600000 ms. The days list is copied,
        // so changing the copy's days leaves the original alone. repeat goes back in as 1 or 0, so
        // the main constructor restores it unchanged.
        this(alarm.id + 100000, true, alarm.vibrate, alarm.label, alarm.ringtone,
                new ArrayList<>(alarm.days), System.currentTimeMillis() + SNOOZE_MILLIS, alarm.repeat ? 1 : 0);
    }
}
