/*
 * Tests the app list screen against a local HTTP server, so no outside network is used. serve
 * starts the server before each test and stop closes it after; open points the activity at a path
 * on it and waits for the load to end. The two tests then cover a served list and a 404.
 */
package com.dornerio.clockios.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import ios.clock.iphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ActivityAdsTest {
    public HttpServer server;

    /** Serves stubs/apps.json on 127.0.0.1; any other path answers 404. */
    @Before
    public void serve() throws Exception {
        final byte[] json = Files.readAllBytes(Paths.get("stubs/apps.json"));
        // Port 0 lets the system pick a free port, read back in open; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/apps.json");
            // A length of -1 means no body, which the 404 branch relies on; the stream is still
            // closed to end the exchange.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? json.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(json);
                }
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opens the list on path, then idles the main looper until the loading dialog ends. */
    public ActivityAds open(String path) throws InterruptedException {
        ActivityController<ActivityAds> controller = Robolectric.buildActivity(ActivityAds.class);
        // Set before setup, which runs the lifecycle that reads the URL.
        controller.get().appsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        ActivityAds activity = controller.setup().get();
        // Waits at most 200 × 25 ms = 5 s for the fetch, draining the main looper each time so its
        // result can be delivered and the dialog closed.
        for (int i = 0; i < 200 && activity.loadingDialog.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.loadingDialog.isShowing());
        return activity;
    }

    @Test
    public void listShowsEveryServedAppAndATapOpensItsStorePage() throws Exception {
        ActivityAds activity = open("/apps.json");
        assertEquals(3, activity.listView.getCount());
        assertEquals("Calculator", activity.adapter.getItem(0).name);
        assertEquals("Weather", activity.adapter.getItem(2).name);
        // performItemClick needs a row view, so one is built with getView; position and id are
        // both 1, the second app.
        activity.listView.performItemClick(activity.adapter.getView(1, null, activity.listView), 1, 1);
        assertEquals("market://details?id=ios.notes.iphone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.backAction).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFetchEndsTheDialogAndSaysSo() throws Exception {
        ActivityAds activity = open("/missing.json");
        assertEquals(0, activity.listView.getCount());
        assertEquals(activity.getString(R.string.apps_error), ShadowToast.getTextOfLatestToast());
    }
}
