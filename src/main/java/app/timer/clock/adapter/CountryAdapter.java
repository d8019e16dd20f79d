/*
 * Binds the chooser's rows from filteredCountries, while countries keeps the full list beside it.
 * A tap appends that city to the stored world-clock list and finishes the chooser activity.
 */
package app.timer.clock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.storage.prefs.StorageHelper;
import app.timer.clock.model.Country;

import ios.clock.iphone.R;

import java.util.ArrayList;

/**
 * The city chooser's rows over filteredCountries. A tap adds the city to the world clock and
 * closes the chooser.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {
    /** Implemented by the chooser activity, which a tap closes. */
    public interface CountryClickListener {
    }

    public ArrayList<Country> countries;
    public ArrayList<Country> filteredCountries;
    public CountryClickListener listener;

    public CountryAdapter(ArrayList<Country> countries, CountryClickListener listener) {
        this.countries = countries;
        // A separate copy, so changes to the shown list leave countries as it was.
        this.filteredCountries = new ArrayList<>(countries);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The city is captured by this row's click listener; rebinding the row sets a new listener
        // with the new city.
        final Country country = filteredCountries.get(position);
        holder.tvName.setText(country.name);
        holder.itemView.setOnClickListener(v -> {
            // The list is loaded fresh and saved whole. A city already on the list is added again,
            // so it then shows twice on the world clock.
            ArrayList<Country> chosen = StorageHelper.loadCountries(v.getContext());
            chosen.add(country);
            StorageHelper.saveCountries(v.getContext(), chosen);
            ((Activity) listener).finish();
        });
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
