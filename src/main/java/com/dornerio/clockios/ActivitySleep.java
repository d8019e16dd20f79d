package com.dornerio.clockios;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.timer.ads.AdHelper;
import app.timer.ui.SleepFragment;

import com.dornerio.admob.MasterApplication;

import d.b.c.h_2;
import d.m.b.r;

import ios.clock.iphone.R;

public class ActivitySleep extends h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        // Shows SleepFragment as the initial content. isForward false skips the animation step and
        // the fragment.G step.
        replaceFragment(new SleepFragment(), false);

        AdHelper.init((MasterApplication) getApplication());
    }

    /**
     * Same logic as ActivityAddAlarm.replaceFragment. isForward true adds the four fragment
     * animations and passes fragment.G before the final call.
     */
    public void replaceFragment(Fragment fragment, boolean isForward) {
        r fragmentManager = l();
        d.m.b.a fragmentTransaction = new d.m.b.a(fragmentManager);
        if (isForward)
            fragmentTransaction.g(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
        fragmentTransaction.f(R.id.frame, fragment);
        if (isForward)
            fragmentTransaction.c(fragment.G);
        fragmentTransaction.d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // AdHelper.init runs on every back press, before o.b().
        AdHelper.init((MasterApplication) getApplication());
        o.b();
    }
}
