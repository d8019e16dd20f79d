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

import d.b.c.h_2;

import e.a.c.i_2;
import e.a.c.n;
import e.a.c.o;
import e.a.c.v.f_2;
import e.a.c.v.g_2;

import ios.clock.iphone.R;

import java.io.File;
import java.util.ArrayList;

public class ActivityAds extends h_2 implements AdapterView.OnItemClickListener {

    public ArrayList<AppItem> apps;
    public AppsAdapter adapter;
    public ListView listView;

    public g_2 request;
    public o requestQueue;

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

        // Shown before the request is built; nothing in onCreate dismisses it.
        loadingDialog.show();
        request = new g_2(appsUrl, new AppsLoadedListener(this), new AppsErrorListener(this));

        // Build the request queue with a disk cache in the cache directory
        e.a.c.v.b network = new e.a.c.v.b(new f_2());
        File cacheDir = new File(getCacheDir(), "volley");
        o queue = new o(new e.a.c.v.d_2(cacheDir), network);

        // Stop any running dispatchers before starting new ones
        e.a.c.c_2 cacheDispatcher = queue.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.o = true;
            cacheDispatcher.interrupt();
        }
        // Null slots are skipped here; the loop below fills every slot with a new dispatcher.
        for (i_2 dispatcher : queue.h) {
            if (dispatcher != null) {
                dispatcher.o = true;
                dispatcher.interrupt();
            }
        }
        (queue.i = new e.a.c.c_2(queue.c, queue.d, queue.e, queue.g)).start();
        for (int index = 0; index < queue.h.length; index++) {
            i_2 dispatcher = new i_2(queue.d, queue.f, queue.e, queue.g);
            queue.h[index] = dispatcher;
            dispatcher.start();
        }
        requestQueue = queue;

        // Add the request to the queue
        n pending = request;
        pending.r = queue;
        synchronized (queue.b) {
            queue.b.add(pending);
        }
        pending.q = queue.a.incrementAndGet();
        pending.b("add-to-queue");
        (pending.s ? queue.c : queue.d).add(pending);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes apps directly, so apps must stay in the same order as the adapter rows.
        // A null packageName makes the tap do nothing.
        String packageName = apps.get(position).packageName;
        if (packageName != null) {
            // NEW_TASK lets the store page start from whatever context the clicked view holds.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public void onClick(View v) {
        // Only the backAction view closes the screen; other ids are ignored.
        if (v.getId() == R.id.backAction) {
            finish();
        }
    }
}
