/*
 * Time zone picker. It builds a fixed list of Country entries and hands a growable copy to a
 * CountryAdapter shown in a vertical RecyclerView. A search box filters the list live. On each
 * text change the adapter's filteredCountries is rebuilt from its countries list: by
 * case-insensitive substring match on the name, or with every entry when the query is empty.
 * notifyDataSetChanged then redraws the rows. The cancel view triggers normal back handling.
 */
package com.dornerio.clockios;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.timer.clock.adapter.CountryAdapter;
import app.timer.clock.model.Country;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import ios.clock.iphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Passes itself to the adapter as its click listener.
 */
public class ActivityChooseCountry extends AppCompatActivity implements CountryAdapter.CountryClickListener {

    /**
     * Assigned near the end of onCreate; the search watcher reads it, so the adapter must exist
     * before the first text change.
     */
    public CountryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);

        // Cancel goes through onBackPressed, so it leaves the screen exactly like the system back
        // button.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        EditText edtSearch = findViewById(R.id.edt_search);
        // The search box gets the same R.font.normal typeface used elsewhere in the app.
        edtSearch.setTypeface(
                ResourcesCompat.getFont(getApplicationContext(), R.font.normal)
        );
        // Only onTextChanged does work; the other two callbacks are empty because filtering needs
        // the text only after it changes.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                // Clearing first makes each keystroke rebuild the filtered list from scratch, so
                // results never pile up across queries.
                adapter.filteredCountries.clear();
                if (query != null && !query.isEmpty()) {
                    for (Country country : adapter.countries) {
                        // Both sides are lowercased, so matching ignores case and finds any
                        // substring of the full name, including the offset text. For example,
                        // "york" matches "GMT-05:00 New York", and "gmt+05" matches the six
                        // entries from Karachi through Kathmandu.
                        if (country.name.toLowerCase().contains(query.toLowerCase())) {
                            adapter.filteredCountries.add(country);
                        }
                    }
                } else {
                    // An empty query shows every entry again, in the original order.
                    adapter.filteredCountries.addAll(adapter.countries);
                }
                // A full redraw notification, since the filtered list can change size and content
                // in any way on a keystroke.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Each entry takes an int id, a display name and an IANA time zone ID. The GMT offset in
        // each name is fixed text, not computed from the zone, so it does not follow daylight
        // saving changes. Entries are ordered by that offset text, from GMT-11:00 up to GMT+13:00.
        List<Country> list = Arrays.asList(
                new Country(1, "GMT-11:00 Midway", "Pacific/Midway"),
                new Country(2, "GMT-10:00 Honolulu", "Pacific/Honolulu"),
                new Country(3, "GMT-09:00 Anchorage", "America/Anchorage"),
                new Country(4, "GMT-08:00 Los Angeles", "America/Los_Angeles"),
                new Country(5, "GMT-08:00 Tijuana", "America/Tijuana"),
                new Country(6, "GMT-07:00 Phoenix", "America/Phoenix"),
                new Country(7, "GMT-07:00 Chihuahua", "America/Chihuahua"),
                new Country(8, "GMT-07:00 Denver", "America/Denver"),
                new Country(9, "GMT-06:00 Costa Rica", "America/Costa_Rica"),
                new Country(10, "GMT-06:00 Chicago", "America/Chicago"),
                new Country(11, "GMT-06:00 Mexico City", "America/Mexico_City"),
                new Country(12, "GMT-06:00 Regina", "America/Regina"),
                new Country(13, "GMT-05:00 Bogota", "America/Bogota"),
                new Country(14, "GMT-05:00 New York", "America/New_York"),
                new Country(15, "GMT-04:30 Caracas", "America/Caracas"),
                new Country(16, "GMT-04:00 Barbados", "America/Barbados"),
                new Country(17, "GMT-04:00 Halifax", "America/Halifax"),
                new Country(18, "GMT-04:00 Manaus", "America/Manaus"),
                new Country(19, "GMT-03:30 St. John's", "America/St_Johns"),
                new Country(20, "GMT-03:00 Santiago", "America/Santiago"),
                new Country(21, "GMT-03:00 Recife", "America/Recife"),
                new Country(22, "GMT-03:00 Sao Paulo", "America/Sao_Paulo"),
                new Country(23, "GMT-03:00 Buenos Aires", "America/Buenos_Aires"),
                new Country(24, "GMT-03:00 Nuuk", "America/Godthab"),
                new Country(25, "GMT-03:00 Montevideo", "America/Montevideo"),
                new Country(26, "GMT-02:00 South Georgia", "Atlantic/South_Georgia"),
                new Country(27, "GMT-01:00 Azores", "Atlantic/Azores"),
                new Country(28, "GMT-01:00 Cape Verde", "Atlantic/Cape_Verde"),
                new Country(29, "GMT+00:00 London", "Europe/London"),
                new Country(30, "GMT+00:00 Greenwich Mean Time", "Etc/Greenwich"),
                new Country(31, "GMT+01:00 Amsterdam", "Europe/Amsterdam"),
                new Country(32, "GMT+01:00 Belgrade", "Europe/Belgrade"),
                new Country(33, "GMT+01:00 Brussels", "Europe/Brussels"),
                new Country(34, "GMT+01:00 Madrid", "Europe/Madrid"),
                new Country(35, "GMT+01:00 Sarajevo", "Europe/Sarajevo"),
                new Country(36, "GMT+01:00 Brazzaville", "Africa/Brazzaville"),
                new Country(37, "GMT+02:00 Windhoek", "Africa/Windhoek"),
                new Country(38, "GMT+02:00 Amman", "Asia/Amman"),
                new Country(39, "GMT+02:00 Athens", "Europe/Athens"),
                new Country(40, "GMT+02:00 Istanbul", "Europe/Istanbul"),
                new Country(41, "GMT+02:00 Beirut", "Asia/Beirut"),
                new Country(42, "GMT+02:00 Cairo", "Africa/Cairo"),
                new Country(43, "GMT+02:00 Helsinki", "Europe/Helsinki"),
                new Country(44, "GMT+02:00 Jerusalem", "Asia/Jerusalem"),
                new Country(45, "GMT+02:00 Harare", "Africa/Harare"),
                new Country(46, "GMT+03:00 Minsk", "Europe/Minsk"),
                new Country(47, "GMT+03:00 Baghdad", "Asia/Baghdad"),
                new Country(48, "GMT+03:00 Moscow", "Europe/Moscow"),
                new Country(49, "GMT+03:00 Kuwait", "Asia/Kuwait"),
                new Country(50, "GMT+03:00 Nairobi", "Africa/Nairobi"),
                new Country(51, "GMT+03:30 Tehran", "Asia/Tehran"),
                new Country(52, "GMT+04:00 Baku", "Asia/Baku"),
                new Country(53, "GMT+04:00 Tbilisi", "Asia/Tbilisi"),
                new Country(54, "GMT+04:00 Yerevan", "Asia/Yerevan"),
                new Country(55, "GMT+04:00 Dubai", "Asia/Dubai"),
                new Country(56, "GMT+04:30 Kabul", "Asia/Kabul"),
                new Country(57, "GMT+05:00 Karachi", "Asia/Karachi"),
                new Country(58, "GMT+05:00 Oral", "Asia/Oral"),
                new Country(59, "GMT+05:00 Yekaterinburg", "Asia/Yekaterinburg"),
                new Country(60, "GMT+05:30 Kolkata", "Asia/Kolkata"),
                new Country(61, "GMT+05:30 Colombo", "Asia/Colombo"),
                new Country(62, "GMT+05:45 Kathmandu", "Asia/Kathmandu"),
                new Country(63, "GMT+06:00 Almaty", "Asia/Almaty"),
                new Country(64, "GMT+06:30 Rangoon", "Asia/Rangoon"),
                new Country(65, "GMT+07:00 Krasnoyarsk", "Asia/Krasnoyarsk"),
                new Country(66, "GMT+07:00 Ha Noi", "Asia/Ho_Chi_Minh"),
                new Country(66, "GMT+07:00 Bangkok", "Asia/Bangkok"),
                new Country(67, "GMT+07:00 Jakarta", "Asia/Jakarta"),
                new Country(68, "GMT+08:00 Shanghai", "Asia/Shanghai"),
                new Country(69, "GMT+08:00 Hong Kong", "Asia/Hong_Kong"),
                new Country(70, "GMT+08:00 Irkutsk", "Asia/Irkutsk"),
                new Country(71, "GMT+08:00 Kuala Lumpur", "Asia/Kuala_Lumpur"),
                new Country(72, "GMT+08:00 Perth", "Australia/Perth"),
                new Country(73, "GMT+08:00 Taipei", "Asia/Taipei"),
                new Country(74, "GMT+09:00 Seoul", "Asia/Seoul"),
                new Country(75, "GMT+09:00 Tokyo", "Asia/Tokyo"),
                new Country(76, "GMT+09:00 Yakutsk", "Asia/Yakutsk"),
                new Country(77, "GMT+09:30 Darwin", "Australia/Darwin"),
                new Country(78, "GMT+10:00 Brisbane", "Australia/Brisbane"),
                new Country(79, "GMT+10:00 Vladivostok", "Asia/Vladivostok"),
                new Country(80, "GMT+10:00 Guam", "Pacific/Guam"),
                new Country(81, "GMT+10:00 Magadan", "Asia/Magadan"),
                new Country(82, "GMT+10:30 Adelaide", "Australia/Adelaide"),
                new Country(83, "GMT+11:00 Hobart", "Australia/Hobart"),
                new Country(84, "GMT+11:00 Sydney", "Australia/Sydney"),
                new Country(85, "GMT+11:00 Noumea", "Pacific/Noumea"),
                new Country(86, "GMT+12:00 Majuro", "Pacific/Majuro"),
                new Country(87, "GMT+12:00 Fiji", "Pacific/Fiji"),
                new Country(88, "GMT+13:00 Auckland", "Pacific/Auckland"),
                new Country(89, "GMT+13:00 Tongatapu", "Pacific/Tongatapu")
        );
        // Arrays.asList is fixed-size and backed by its array; the ArrayList copy gives the
        // adapter a separate, resizable list.
        ArrayList<Country> array = new ArrayList<>(list);

        // The adapter gets the full list; this activity's onTextChanged rebuilds its filtered list
        // later.
        adapter = new CountryAdapter(array, this);
        RecyclerView rv = findViewById(R.id.rv_country);
        rv.setAdapter(adapter);
        // Vertical, not reversed, so rows run top to bottom in list order.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
