/*
 * Launches MainActivity the way the launcher does and checks which tab shows, the bottom bar's
 * colours, the banner in ad_view_container and the back-press rating dialog. The tab is remembered
 * under the key page in the preferences file: no value gives WeatherFragment, 2 gives
 * CompassFragment, and a tab tap saves the tab so a later launch opens on it.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.dornerio.clockios.custom.ViewMode;

import app.clock.main.ui.CompassFragment;
import app.clock.main.ui.WeatherFragment;
import app.timer.ui.TimerFragment;

import e.c.b.b.a.i_2;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the activity as the launcher does: the manifest's MAIN/LAUNCHER entry. */
    public static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the intent from the package manager, so the test fails if the launcher entry names
        // another activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idles so the fragment transactions posted during setup commit before shown() looks in
        // R.id.frame.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The fragment now in R.id.frame, or null if none is attached.
     */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void launcherOpensTheRememberedTabAndTheBanner() {
        // Page 2 is written before launch, so the saved tab and not the default decides the first
        // fragment.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putInt("page", 2).commit();
        MainActivity activity = launch().get();
        assertTrue(activity.findViewById(R.id.view_bottom) instanceof ViewMode);
        assertTrue(shown(activity) instanceof CompassFragment);
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        // The banner must be the activity's adView, added as the container's only child.
        i_2 banner = (i_2) container.getChildAt(0);
        assertSame(activity.adView, banner);
        // 320 dp wide at most 432: height round(320 / 320 * 50) = 50, within 15% of the screen
        assertEquals(Math.round(container.getWidth() / activity.getResources().getDisplayMetrics().density),
                banner.adSize.a);
        assertTrue(banner.adSize.b >= 50 && banner.adSize.b <= 90);
    }

    @Test
    public void firstStartOpensTheWorldClock() {
        // With no page saved, the first fragment is WeatherFragment.
        assertTrue(shown(launch().get()) instanceof WeatherFragment);
    }

    @Test
    public void tappingATabShowsItAndARestartOpensOnIt() {
        MainActivity activity = launch().get();
        ViewMode bar = activity.findViewById(R.id.view_bottom);
        bar.timerIcon.performClick();
        // The tap posts the fragment switch, so the looper is idled before checking the fragment
        // and the label colours.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof TimerFragment);
        assertEquals(activity.getResources().getColor(R.color.c_selected), bar.timerLabel.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.c_default), bar.worldLabel.getCurrentTextColor());

        // tapping the current tab changes nothing
        Fragment before = shown(activity);
        bar.timerLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows the same instance stays, not just a new TimerFragment in its place.
        assertSame(before, shown(activity));

        // A second launch in the same test reads the page saved by the tap.
        MainActivity restarted = launch().get();
        assertTrue(shown(restarted) instanceof TimerFragment);
        assertEquals(activity.getResources().getColor(R.color.c_selected),
                ((ViewMode) restarted.findViewById(R.id.view_bottom)).timerLabel.getCurrentTextColor());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        MainActivity activity = launch().get();
        // The first back press shows a dialog instead of finishing; the positive button opens this
        // package's store page and stores rate_app as true.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=ios.clock.iphone", store.getDataString());
        assertTrue(activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("rate_app", false));

        // After the reset getLatestDialog is null unless back opens a new dialog; once rated, back
        // shows nothing and does not finish.
        ShadowDialog.reset();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theOtherChoiceClosesTheApp() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
