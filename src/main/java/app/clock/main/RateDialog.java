/*
 * Builds the rating question from the same "preferences" file that also holds the saved page
 * number. Both buttons act on the activity directly: one opens the store page, the other closes
 * the activity.
 */
package app.clock.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import ios.clock.iphone.R;

/**
 * Asks for a rating when the app is left. Rating opens the store page and sets "rate_app", so
 * the question is not asked again; the other choice closes the app.
 */
public class RateDialog {
    public interface Listener {
    }

    public final Activity activity;
    public final Listener listener;
    public SharedPreferences preferences;

    public RateDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        preferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns the dialog already on screen, so a caller can dismiss it.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> {
                    // The flag is written before the store is opened, so it stays set even when no
                    // app can take the link.
                    preferences.edit().putBoolean("rate_app", true).apply();
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName()));
                    // NEW_TASK opens the store page in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.exit, (dialog, which) -> activity.finish())
                .show();
    }
}
