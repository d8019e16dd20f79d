/*
 * Draws each of the app's four tabs into a PNG file and asserts nothing, so it fails only on an
 * exception. MainActivityTest.launch supplies the activity; each bottom-bar icon is clicked in
 * order, the main looper is drained, and the window's decor view is drawn into a bitmap. NATIVE
 * graphics mode is what makes draw produce real pixels rather than blank images.
 */
package com.dornerio.clockios;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dornerio.clockios.custom.ViewMode;

import ios.clock.iphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as its host does (README): the launcher intent opens MainActivity, then each
 * of the four tabs is tapped and the whole screen written to target/screens/TAB.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws IOException {
        MainActivity activity = MainActivityTest.launch().get();
        ViewMode bar = activity.findViewById(R.id.view_bottom);
        // Icons and file names pair by index, so both arrays must keep the same order.
        View[] tabs = {bar.worldIcon, bar.alarmIcon, bar.stopwatchIcon, bar.timerIcon};
        String[] names = {"1-world-clock", "2-alarm", "3-stopwatch", "4-timer"};
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            // Runs what the click posted to the main thread, so the drawn screen already shows the
            // new tab.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
