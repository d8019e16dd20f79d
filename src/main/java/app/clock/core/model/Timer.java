/*
 * The timer's state, shared through StorageHelper by the timer screen and the counting service; it
 * starts with vibrate on and the default sound.
 */
package app.clock.core.model;

import java.io.Serializable;

public class Timer implements Serializable {
    /** Seconds. */
    public int duration;
    /** Seconds left. */
    public int remaining;
    public boolean running;
    public boolean vibrate = true;
    /** A ringtone URI; empty for the default alarm sound. */
    public String ringtone = "";
}
