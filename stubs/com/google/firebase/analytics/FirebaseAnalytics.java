// Stand-in for Firebase Analytics: only getInstance, which MainActivity calls; it records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;

    /**
     * Ignores context, unlike Firebase, which starts event collection.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
