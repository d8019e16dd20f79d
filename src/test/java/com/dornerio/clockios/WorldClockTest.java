/*
 * Tests the world clock: the city chooser's search filter and tap-to-add, the validity of every
 * listed zone ID, and the main screen's rows for stored cities. The chooser and the main screen
 * meet in the country list that StorageHelper saves: the first test reads what a tap wrote, and
 * the third writes the list before launch.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.data.storage.prefs.StorageHelper;
import app.timer.clock.model.Country;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WorldClockTest {
    @Test
    public void chooserFiltersAndATapAddsTheCity() {
        ActivityChooseCountry activity = Robolectric.buildActivity(ActivityChooseCountry.class).setup().get();
        // The unfiltered list holds 90 cities, and clearing the search brings all 90 back.
        assertEquals(90, activity.adapter.getItemCount());
        EditText search = activity.findViewById(R.id.edt_search);
        // "tok" is in Vladivostok too: the match is a case-insensitive substring of the label
        search.setText("tok");
        assertEquals(2, activity.adapter.getItemCount());
        // Upper case still matches, and only one label contains tokyo.
        search.setText("TOKYO");
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("GMT+09:00 Tokyo", activity.adapter.filteredCountries.get(0).name);
        search.setText("");
        assertEquals(90, activity.adapter.getItemCount());

        search.setText("TOKYO");
        RecyclerView list = activity.findViewById(R.id.rv_country);
        // Measuring with spec 0 (UNSPECIFIED) and laying out at 1000 by 1000 px gives the
        // RecyclerView a size, so it binds its first row; without this getChildAt(0) may be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // The tap saved exactly the one chosen city with its zone ID and closed the chooser.
        ArrayList<Country> chosen = StorageHelper.loadCountries(activity);
        assertEquals(1, chosen.size());
        assertEquals("Asia/Tokyo", chosen.get(0).zone);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyCityHasARealZone() {
        ActivityChooseCountry activity = Robolectric.buildActivity(ActivityChooseCountry.class).setup().get();
        for (Country country : activity.adapter.countries) {
            // TimeZone.getTimeZone returns GMT for an ID it does not know, so a misspelled zone
            // fails here with the city's name as the message.
            assertEquals(country.name, country.zone, TimeZone.getTimeZone(country.zone).getID());
        }
        ((EditText) activity.findViewById(R.id.edt_search)).setText("london");
        // Lowercase london matches too, and Europe/London comes first among the hits.
        assertEquals("Europe/London", activity.adapter.filteredCountries.get(0).zone);
    }

    @Test
    public void worldClockShowsEachCityInItsZoneAndPlusOpensTheChooser() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Country> chosen = new ArrayList<>();
        chosen.add(new Country(75, "GMT+09:00 Tokyo", "Asia/Tokyo"));
        chosen.add(new Country(14, "GMT-05:00 New York", "America/New_York"));
        StorageHelper.saveCountries(context, chosen);

        // Taken before launch so the shown minute can match either the launch time or the time
        // after it.
        long launched = System.currentTimeMillis();
        MainActivity activity = MainActivityTest.launch().get();
        LinearLayout cities = activity.findViewById(R.id.ll_cities);
        // One row per stored city, in the order saved.
        assertEquals(2, cities.getChildCount());
        for (int i = 0; i < 2; i++) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(chosen.get(i).zone));
            assertEquals(chosen.get(i).name, ((TextView) cities.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            // the minute may turn while the activity starts
            String shown = ((TextView) cities.getChildAt(i).findViewById(R.id.tv_time)).getText().toString();
            assertTrue(shown, shown.equals(format.format(new Date(launched))) || shown.equals(format.format(new Date())));
        }

        activity.findViewById(R.id.tv_add).performClick();
        assertEquals(ActivityChooseCountry.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity its own click started.
        activity.findViewById(R.id.tv_setting).performClick();
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
