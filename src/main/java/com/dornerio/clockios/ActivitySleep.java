package com.dornerio.clockios;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.timer.ads.AdHelper;
import app.timer.ui.SleepFragment;

import com.dornerio.admob.MasterApplication;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ios.clock.iphone.R;

public class ActivitySleep extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        // Shows SleepFragment as the initial content. isForward false skips the animation step and
        // the fragment.getTag() step.
        replaceFragment(new SleepFragment(), false);

        AdHelper.init((MasterApplication) getApplication());
    }

    /**
     * Same logic as ActivityAddAlarm.replaceFragment. isForward true adds the four fragment
     * animations and passes fragment.getTag() before the final call.
     */
    public void replaceFragment(Fragment fragment, boolean isForward) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (isForward)
            fragmentTransaction.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
        fragmentTransaction.replace(R.id.frame, fragment);
        if (isForward)
            fragmentTransaction.addToBackStack(fragment.getTag());
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // AdHelper.init runs on every back press, before the back dispatcher.
        AdHelper.init((MasterApplication) getApplication());
        getOnBackPressedDispatcher().onBackPressed();
    }
}
