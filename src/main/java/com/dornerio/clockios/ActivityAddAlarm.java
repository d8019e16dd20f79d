/*
 * Screen for adding or editing an alarm. It takes an Alarm from the intent's "data" extra, or
 * builds a fresh one when the extra is absent. It then places AddAlarmFragment in the frame
 * container without animation or back stack entry, and initializes AdHelper with the application.
 */
package com.dornerio.clockios;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.timer.ads.AdHelper;
import app.clock.core.model.Alarm;
import app.timer.ui.AddAlarmFragment;

import com.dornerio.admob.MasterApplication;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ios.clock.iphone.R;

import java.util.ArrayList;

public class ActivityAddAlarm extends AppCompatActivity {

    /**
     * Set once in onCreate, so it is non-null after onCreate returns.
     */
    public Alarm alarm;

    @Override
    public void onBackPressed() {
        // Passing through the dispatcher runs any registered back callbacks before the default
        // back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);

        alarm = (Alarm) getIntent().getSerializableExtra("data");
        // A missing extra yields a new Alarm built from fixed values, the R.string.alarm text and
        // the current time in milliseconds.
        if (alarm == null) {
            alarm = new Alarm(
                    -1
                    , true
                    , true
                    , getString(R.string.alarm)
                    , ""
                    , new ArrayList<Integer>()
                    , System.currentTimeMillis()
                    , -1
            );
        }

        // isForward false skips both the animation step and the fragment.getTag() step in
        // replaceFragment.
        Fragment fragment = new AddAlarmFragment();
        replaceFragment(fragment, false);

        // The cast requires the manifest's application class to be MasterApplication; otherwise
        // ClassCastException is thrown.
        AdHelper.init((MasterApplication) getApplication());
    }

    /**
     * With isForward true, back press pops the transaction and replays it with the pop animations;
     * with false, the old fragment is replaced for good.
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
}
