/*
 * Writes each value whole, as a Java-serialized object in Base64 text under one key of the
 * "storage" preferences file, and reads it back the same way. The load methods turn a missing or
 * unreadable value into an empty list or a default timer, so callers never get null. Callers load,
 * change and save the whole value each time.
 */
package app.common.data.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.clock.core.model.Alarm;
import app.clock.core.model.Timer;
import app.timer.clock.model.Country;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keeps the alarms, the timer and the world clock's cities in SharedPreferences, each serialized
 * under its own key; the page last shown is kept beside ViewMode's other preferences.
 */
public class StorageHelper {
    public static final String PREFS = "storage";

    public static ArrayList<Alarm> loadAlarms(Context context) {
        ArrayList<Alarm> alarms = read(context, "alarms");
        // A fresh list on each call; changes made to it are kept only after it is passed to
        // saveAlarms.
        return alarms != null ? alarms : new ArrayList<Alarm>();
    }

    public static void saveAlarms(Context context, ArrayList<Alarm> alarms) {
        write(context, "alarms", alarms);
    }

    /** The stored timer, or a stopped one of one minute. */
    public static Timer loadTimer(Context context) {
        Timer timer = read(context, "timer");
        if (timer == null) {
            timer = new Timer();
            // remaining equal to duration with running false is what the timer screen treats as
            // stopped, so this default shows the pickers at 0:01:00.
            timer.duration = timer.remaining = 60;
        }
        return timer;
    }

    public static void saveTimer(Context context, Timer timer) {
        write(context, "timer", timer);
    }

    /** The world clock's chosen cities, in the order they were added. */
    public static ArrayList<Country> loadCountries(Context context) {
        ArrayList<Country> countries = read(context, "countries");
        return countries != null ? countries : new ArrayList<Country>();
    }

    public static void saveCountries(Context context, ArrayList<Country> countries) {
        write(context, "countries", countries);
    }

    /**
     * The page (1 world clock, 2 alarm, 3 stopwatch, 4 timer) that ViewMode.selectMode saved under
     * "page"; a first start opens the world clock.
     */
    public static int loadPage(Context context) {
        // Reads the "preferences" file, not PREFS.
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("page", 1);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(Context context, String key) {
        // Null when the key was never written.
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A stored value that no longer deserializes, as after a change to the class, reads as
            // absent.
            return null;
        }
    }

    public static void write(Context context, String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // Serializing fails when an object inside the value is not Serializable; that reaches
            // the caller as an unchecked error.
            throw new IllegalStateException(e);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value. NO_WRAP keeps the text on one line and matches
        // the decode flag in read.
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
