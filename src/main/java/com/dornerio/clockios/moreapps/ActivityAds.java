/*
 * Screen that lists apps from a remote JSON array and opens a tapped app's store page. onCreate
 * binds the shared apps list to the adapter and shows the loading dialog. It then sends a Volley
 * request whose result and error are handled by listener objects that receive this activity.
 * onItemClick reads the package name from that same list.
 */
package com.dornerio.clockios.moreapps;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.timer.ui.moreapps.AppItem;
import app.timer.ui.moreapps.AppsAdapter;
import app.timer.ui.moreapps.AppsErrorListener;
import app.timer.ui.moreapps.AppsLoadedListener;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;

import ios.clock.iphone.R;

import java.io.File;
import java.util.ArrayList;

public class ActivityAds extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public ArrayList<AppItem> apps;
    public AppsAdapter adapter;
    public ListView listView;

    public JsonArrayRequest request;
    public RequestQueue requestQueue;

    public ProgressDialog loadingDialog;

    public String appsUrl = "https://apps.example/launcher_ios_json/main/apps.json";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        listView = findViewById(R.id.lv);
        listView.setOnItemClickListener(this);

        apps = new ArrayList<>();
        adapter = new AppsAdapter(this, R.layout.item_ads, apps);
        listView.setAdapter(adapter);

        // The dialog is shown before the request is queued, so it is already visible when either
        // listener runs.
        loadingDialog.show();
        request = new JsonArrayRequest(appsUrl, new AppsLoadedListener(this), new AppsErrorListener(this));

        // Build the request queue with a disk cache in the cache directory
        BasicNetwork network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

        // Stop any running dispatchers before starting new ones
        queue.start();
        // Kept in a field so the queue stays reachable after onCreate returns.
        requestQueue = queue;

        // Add the request to the queue
        queue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the same apps list the adapter shows, and an item without a package
        // name is ignored.
        String packageName = apps.get(position).packageName;
        if (packageName != null) {
            // The market scheme needs an installed store app to handle it; if none exists, the
            // ActivityNotFoundException is caught and printed instead of crashing.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the back action view finishes the activity; clicks from any other view are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.backAction) {
            finish();
        }
    }
}
