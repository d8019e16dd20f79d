package com.dornerio.clockios;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import app.timer.ads.AdHelper;

import com.dornerio.admob.MasterApplication;
import com.dornerio.clockios.moreapps.ActivityAds;

import androidx.appcompat.app.AppCompatActivity;

import ios.clock.iphone.R;

/**
 * Settings screen. onClick maps four views to intents: the more-apps screen, the overlay
 * permission page for this package, the store page and a plain-text share of the store link. Any
 * other view does nothing. onCreate initializes AdHelper, loads its configuration and hides the
 * overlay-permission row once drawing over other apps is already allowed.
 */
public class ActivitySetting extends AppCompatActivity {

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The more-apps screen starts first, then AdHelper is initialized, and the method
            // returns so the shared startActivity at the end is skipped.
            case R.id.tv_apps:
                startActivity(new Intent(this, ActivityAds.class));
                AdHelper.init((MasterApplication) getApplication());
                return;
            case R.id.tv_draw:
                // Below API 23 there is no overlay permission page, so the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                } else {
                    return;
                }
                break;
            case R.id.tv_rate:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));
                // NEW_TASK opens the store page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.tv_share:
                intent = new Intent(Intent.ACTION_SEND);
                String shareContent = "https://play.google.com/store/apps/details?id=" + getPackageName();
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                break;
            // Any other view returns without starting anything, so intent is always assigned
            // before the final startActivity.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        AdHelper.init((MasterApplication) getApplication());

        boolean permission;
        // Below API 23 overlays need no runtime grant, so permission counts as given and the row
        // is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.canDrawOverlays(this);
        } else {
            permission = true;
        }
        if (permission) {
            // The row and its v_draw companion view are hidden together.
            findViewById(R.id.tv_draw).setVisibility(View.GONE);
            findViewById(R.id.v_draw).setVisibility(View.GONE);
        }

        AdHelper.init((MasterApplication) getApplication());
        // Runs after AdHelper.init in onCreate, so init has happened before the configuration
        // loads.
        AdHelper.AdConfig.load();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
