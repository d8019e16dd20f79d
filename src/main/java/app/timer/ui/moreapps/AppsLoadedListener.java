/*
 * Handles a successful more-apps request: it appends one AppItem per served object to the
 * activity's list, then tells the adapter and closes the loading dialog.
 */
package app.timer.ui.moreapps;

import com.android.volley.Response;
import com.dornerio.clockios.moreapps.ActivityAds;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the more-apps list from the served JSON, an array of {"name": ..., "package": ...}, and
 * ends the loading dialog.
 */
public class AppsLoadedListener implements Response.Listener<JSONArray> {
    public final ActivityAds activity;

    public AppsLoadedListener(ActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            // optJSONObject gives null for entries that are not objects, so those are skipped and
            // the rest still load; a missing name becomes an empty string.
            JSONObject app = response.optJSONObject(i);
            if (app != null) {
                activity.apps.add(new AppItem(app.optString("name"), app.optString("package", null)));
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.loadingDialog.dismiss();
    }
}
