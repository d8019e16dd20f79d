/*
 * Clicks each row of ActivitySetting and checks the intent it starts: the more-apps screen, the
 * overlay-permission screen for this package, the store page, and a plain-text share of the store
 * link. The draw rows show only while overlays are not allowed.
 */
package com.dornerio.clockios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dornerio.clockios.moreapps.ActivityAds;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Clicks the view and returns the next activity the activity started, or null; each call takes
     * one intent off the queue, so taps are checked one at a time.
     */
    public static Intent tap(ActivitySetting activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowStartsWhatItShould() {
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // By default ShadowSettings does not allow overlays, so the draw row is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_draw).getVisibility());
        assertEquals(ActivityAds.class.getName(), tap(activity, R.id.tv_apps).getComponent().getClassName());
        Intent draw = tap(activity, R.id.tv_draw);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, draw.getAction());
        assertEquals("package:ios.clock.iphone", draw.getDataString());
        assertEquals("market://details?id=ios.clock.iphone", tap(activity, R.id.tv_rate).getDataString());
        Intent share = tap(activity, R.id.tv_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=ios.clock.iphone",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawRowIsHiddenOnceOverlaysAreAllowed() {
        // Set before setup so the activity sees the permission when it builds its rows.
        ShadowSettings.setCanDrawOverlays(true);
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_draw).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_draw).getVisibility());
    }
}
