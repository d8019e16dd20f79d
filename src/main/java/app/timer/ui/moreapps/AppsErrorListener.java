/*
 * Handles a failed more-apps request: it closes the loading dialog that the activity keeps in a
 * field and shows a long toast. No items are added, so the list stays as it was.
 */
package app.timer.ui.moreapps;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dornerio.clockios.moreapps.ActivityAds;

import ios.clock.iphone.R;

/** Ends the loading dialog and tells the user that the list could not be loaded. */
public class AppsErrorListener implements Response.ErrorListener {
    public final ActivityAds activity;

    public AppsErrorListener(ActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, R.string.apps_error, Toast.LENGTH_LONG).show();
    }
}
