/*
 * Formats an instant as the local time of day in a named zone, for the world clock.
 */
package app.clock.main.weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The world clock's time-of-zone work. */
public class WeatherHelper {
    /** The time of day at millis in the zone, as "HH:mm". */
    public String timeIn(String zoneId, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        // Java's TimeZone gives GMT for an id it does not know, so such a city shows GMT time.
        // Example: millis 0 in "UTC" gives "00:00".
        format.setTimeZone(TimeZone.getTimeZone(zoneId));
        return format.format(new Date(millis));
    }
}
