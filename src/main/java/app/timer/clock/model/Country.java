/*
 * A stored world-clock city: its shown name and the time zone id that is passed to
 * WeatherHelper.timeIn.
 */
package app.timer.clock.model;

import java.io.Serializable;

/** A city of the world clock: its label and its time zone id. */
public class Country implements Serializable {
    public int id;
    public String name;
    public String zone;

    public Country(int id, String name, String zone) {
        this.id = id;
        this.name = name;
        this.zone = zone;
    }
}
