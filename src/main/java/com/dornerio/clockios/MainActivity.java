/*
 * Hosts the app's main screen, whose frame shows a weather, compass, stopwatch or timer fragment
 * picked through the bottom ViewMode bar calling showModeFragment. onCreate restores the saved
 * page, starts analytics and AdHelper, and runs a one-time setup block guarded by a lock and flag.
 * After layout it builds a view sized from the container's width and requests content for it. The
 * pause, resume and destroy callbacks each forward to one method on an object held by that view.
 */
package com.dornerio.clockios;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dornerio.admob.MasterApplication;
import com.dornerio.clockios.custom.ViewMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.data.storage.prefs.StorageHelper;
import app.timer.ads.AdHelper;
import app.clock.main.RateDialog;
import app.clock.main.ui.CompassFragment;
import app.clock.main.ui.StopwatchFragment;
import app.timer.ui.TimerFragment;
import app.clock.main.ui.WeatherFragment;
import app.clock.main.weather.WeatherHelper;

import e.c.b.b.a.f_2;
import e.c.b.b.a.g_2;
import e.c.b.b.a.i_2;
import e.c.b.b.a.w.c_2;
import e.c.b.b.c.m.e_2;
import e.c.b.b.f.a.aq;
import e.c.b.b.f.a.db0;
import e.c.b.b.f.a.eo;
import e.c.b.b.f.a.er;
import e.c.b.b.f.a.i10;
import e.c.b.b.f.a.ln;
import e.c.b.b.f.a.mr;
import e.c.b.b.f.a.n10;
import e.c.b.b.f.a.wp;
import e.c.b.b.f.a.xp;
import e.c.b.b.f.a.yp;
import e.c.b.b.f.a.zp;

import ios.clock.iphone.R;

public class MainActivity extends AppCompatActivity implements ViewMode.BottomModeListener {
    public static final String TAG = MainActivity.class.getName();
    /**
     * Holds the last value passed to showModeFragment, including values outside 1 to 4 that show
     * nothing.
     */
    public int mode;
    public i_2 adView;
    public FrameLayout adContainer;
    public WeatherHelper helper;

    @Override
    public void onBackPressed() {
        Log.d(TAG, "clockdev >> onBackPressed");
        // When the rate_app preference is true, back runs AdHelper.init; otherwise it shows the
        // rate dialog. super is never called, so back never takes the default path.
        RateDialog dialog = new RateDialog(this, new RateDialog.Listener() {
        });
        if (dialog.preferences.getBoolean("rate_app", false)) {
            AdHelper.init((MasterApplication) getApplication());
            AdHelper.init((MasterApplication) getApplication());
        } else {
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        FirebaseAnalytics.getInstance(this);

        ((ViewMode) findViewById(R.id.view_bottom)).setBottomMode(this);

        // Starts in the mode returned by StorageHelper.loadPage. A value outside 1 to 4 leaves the
        // frame empty.
        showModeFragment(StorageHelper.loadPage(this));

        helper = new WeatherHelper();

        AdHelper.init((MasterApplication) getApplication());
        // The listener's callback is empty, so the end of setup is not acted on here.
        c_2 initializationListener = new c_2() {
            @Override
            public void a(e.c.b.b.a.w.b initializationStatus) {
            }
        };

        // mobile ads initialization
        aq adsManager = aq.a();
        // If d is set, only the listener is queued. If e_3 is set, c() is called. Otherwise d is
        // set before the setup calls run, so any later entry into this block only queues its
        // listener.
        synchronized (adsManager.b) {
            if (adsManager.d) {
                aq.a().a_4.add(initializationListener);
            } else if (adsManager.e_3) {
                adsManager.c();
            } else {
                adsManager.d = true;
                aq.a().a_4.add(initializationListener);
                // A RemoteException from any call in this block is logged and skips the remaining
                // calls, while d stays true.
                try {
                    if (i10.b == null) {
                        i10.b = new i10();
                    }
                    i10.b.a(this, null);
                    adsManager.d(this);
                    adsManager.c.C2(new zp(adsManager));
                    adsManager.c.n2(new n10());
                    adsManager.c.b();
                    adsManager.c.j2(null, new e.c.b.b.d.b<>(null));
                    mr.a(this);
                    er<Boolean> initFlag = mr.c3;
                    // When the flag reads false and b() does not end in "0", a message is logged,
                    // g is replaced and the listener is handed off via a post to db0.b.
                    if (!ln.d.c.a(initFlag).booleanValue() && !adsManager.b().endsWith("0")) {
                        e_2.X2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.g = new yp(adsManager);
                        db0.b.post(new xp(adsManager, initializationListener));
                    }
                } catch (RemoteException e) {
                    e_2.x3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        adContainer = findViewById(R.id.ad_view_container);

        // Posting defers the work until the container has been laid out, so getWidth can return
        // its measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new i_2(MainActivity.this);
                adView.setAdUnitId(getResources().getString(R.string.banner_id));
                adContainer.removeAllViews();
                adContainer.addView(adView);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();
                // Before layout the width can still be 0, in which case the full screen width in
                // pixels is used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Pixels are converted to dp and truncated. For example, 1080 px at density 2.75
                // gives 392.
                int adWidth = (int) (adWidthPixels / density);

                // anchored banner size: height at most 15% of the screen height and 90, at least 50
                Resources resources = (getApplicationContext() != null ? getApplicationContext()
                        : MainActivity.this).getResources();
                DisplayMetrics displayMetrics;
                int screenHeight;
                if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                } else {
                    // -1 marks unreadable metrics, which selects the fixed g_2.q instead of a
                    // computed size.
                    screenHeight = -1;
                }
                g_2 adSize;
                if (screenHeight == -1) {
                    adSize = g_2.q;
                } else {
                    // Example: a screen height of 780 dp gives round(117) = 117, capped to 90. A
                    // width of 392 dp falls to the last branch: 392/320*50 = 61.25, which rounds
                    // to 61. That value stays between 50 and 90, so the size becomes 392 x 61.
                    int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                    int adHeight;
                    if (adWidth > 655) {
                        adHeight = Math.round(adWidth / 728.0F * 90.0F);
                    } else if (adWidth > 632) {
                        adHeight = 81;
                    } else if (adWidth > 526) {
                        adHeight = Math.round(adWidth / 468.0F * 60.0F);
                    } else if (adWidth > 432) {
                        adHeight = 68;
                    } else {
                        adHeight = Math.round(adWidth / 320.0F * 50.0F);
                    }
                    adSize = new g_2(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
                }
                adSize.d = true;
                adView.setAdSize(adSize);
                f_2 adRequest = new f_2(new f_2.a());
                adView.a(adRequest);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // adView exists only after the posted runnable has run. Before then, this step and the
            // matching ones in onPause and onResume are skipped.
            wp adManager = adView.k;
            try {
                eo adInterface = adManager.i;
                if (adInterface != null) {
                    adInterface.c();
                }
            } catch (RemoteException e) {
                e_2.G3("#007 Could not call remote method.", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            wp adManager = adView.k;
            try {
                eo adInterface = adManager.i;
                if (adInterface != null) {
                    adInterface.d();
                }
            } catch (RemoteException e) {
                e_2.G3("#007 Could not call remote method.", e);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            wp adManager = adView.k;
            try {
                eo adInterface = adManager.i;
                if (adInterface != null) {
                    adInterface.e();
                }
            } catch (RemoteException e) {
                e_2.G3("#007 Could not call remote method.", e);
            }
        }
    }

    @Override
    public void showModeFragment(int mode) {
        // mode is stored before the switch, even when no fragment matches.
        this.mode = mode;

        Fragment fragment = null;
        switch (mode) {
            case 1:
                fragment = new WeatherFragment();
                break;
            case 2:
                fragment = new CompassFragment();
                break;
            case 3:
                fragment = new StopwatchFragment();
                break;
            case 4:
                fragment = new TimerFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // Passing false clears the back stack, so switching modes does not pile up entries for
            // back to walk through.
            replaceFragment(fragment, false);
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame, fragment);
        // popBackStack only queues a pop, so the count stays the same during the loop and one pop
        // is requested per existing entry.
        if (!addToBackStack) {
            // pop every entry currently on the back stack
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            transaction.addToBackStack(fragment.getTag());
        }
        transaction.commit();
    }

    /**
     * Unlike replaceFragment, this always adds to the back stack, with enter, exit, pop-enter and
     * pop-exit animations.
     */
    public void replaceFragmentAnimated(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.h_fragment_enter,
                R.anim.h_fragment_exit,
                R.anim.h_fragment_pop_enter,
                R.anim.h_fragment_pop_exit);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();
    }
}
