/*
 * Binds the more-apps list to rows of the given layout and writes each AppItem's name into the
 * row's tv_name view.
 */
package app.timer.ui.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ios.clock.iphone.R;

import java.util.ArrayList;

/** The more-apps rows: each shows its app's name. */
public class AppsAdapter extends ArrayAdapter<AppItem> {
    public final int layout;

    public AppsAdapter(Context context, int layout, ArrayList<AppItem> apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh rows are inflated, because a recycled row already holds the layout's views;
        // attach is false so the parent's layout params apply and the list adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(getItem(position).name);
        return view;
    }
}
