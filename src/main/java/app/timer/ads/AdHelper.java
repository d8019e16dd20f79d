/*
 * Entry points for ad setup: init calls the application's setup, and AdConfig.load does no work.
 */
package app.timer.ads;

import com.dornerio.admob.MasterApplication;

/**
 * Ad plumbing over the ads stand-in: the banner itself is set up by MainActivity, so there is
 * nothing more to load here.
 */
public class AdHelper {
    public static void init(MasterApplication application) {
        application.setup();
    }

    public static class AdConfig {
        public static void load() {
        }
    }
}
