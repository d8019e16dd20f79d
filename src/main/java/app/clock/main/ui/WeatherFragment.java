/*
 * Lists the world clock's stored cities, each with its current time, and links to the city chooser
 * and the settings screen. Rows are built on resume from the stored list. The time for each zone
 * comes from the hosting MainActivity's helper.
 */
package app.clock.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornerio.clockios.ActivityChooseCountry;
import com.dornerio.clockios.ActivitySetting;
import com.dornerio.clockios.MainActivity;

import app.common.data.storage.prefs.StorageHelper;
import app.timer.clock.model.Country;

import ios.clock.iphone.R;

/** The world clock (mode 1): the chosen cities, each with its current time in its zone. */
public class WeatherFragment extends Fragment {
    public LinearLayout cities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_world, container, false);
        cities = view.findViewById(R.id.ll_cities);
        view.findViewById(R.id.tv_add).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), ActivityChooseCountry.class)));
        view.findViewById(R.id.tv_setting).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), ActivitySetting.class)));
        return view;
    }

    /** The list is read again each time the tab comes back, as after the chooser adds a city. */
    @Override
    public void onResume() {
        super.onResume();
        cities.removeAllViews();
        // One instant is used for all rows, so every city shows the same moment. The times are set
        // once per resume and do not tick on screen.
        long now = System.currentTimeMillis();
        for (Country country : StorageHelper.loadCountries(getActivity())) {
            View row = getLayoutInflater().inflate(R.layout.item_world, cities, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(country.name);
            ((TextView) row.findViewById(R.id.tv_time)).setText(
                    ((MainActivity) getActivity()).helper.timeIn(country.zone, now));
            cities.addView(row);
        }
    }
}
