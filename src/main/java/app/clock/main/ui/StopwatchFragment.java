/*
 * Measures elapsed time with two fields: the total from finished runs and the start of the current
 * run. The shown time is their sum, so nothing is counted while stopped. A main-thread handler
 * redraws every 30 ms, but only while running. The callback is removed when the stopwatch stops or
 * the view goes away.
 */
package app.clock.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ios.clock.iphone.R;

import java.util.Locale;

/** The stopwatch (mode 3): start, stop and reset, with the running time shown. */
public class StopwatchFragment extends Fragment {
    public TextView tvTime;
    public TextView tvStart;
    /** Time counted before the current run, in ms. */
    public long elapsed;
    /** When the current run began (elapsedRealtime), or -1 while stopped. */
    public long startedAt = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            // Reposts itself, so one post from the start button keeps it going until
            // removeCallbacks.
            handler.postDelayed(this, 30);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stopwatch, container, false);
        tvTime = view.findViewById(R.id.tv_time);
        tvStart = view.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(v -> {
            if (startedAt < 0) {
                // elapsedRealtime does not jump when the wall clock is changed.
                startedAt = SystemClock.elapsedRealtime();
                handler.post(tick);
            } else {
                // Example: a 5000 ms run ends with elapsed 5000; a later run of 2000 ms then shows
                // 7000.
                elapsed += SystemClock.elapsedRealtime() - startedAt;
                startedAt = -1;
                handler.removeCallbacks(tick);
            }
            show();
        });
        view.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            elapsed = 0;
            if (startedAt >= 0) {
                // Reset while running keeps the stopwatch running, from zero, instead of stopping
                // it.
                startedAt = SystemClock.elapsedRealtime();
            }
            show();
        });
        show();
        return view;
    }

    /** The time that passed as "mm:ss.hh". */
    public void show() {
        long millis = elapsed + (startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt);
        tvTime.setText(String.format(Locale.US, "%02d:%02d.%02d",
                millis / 60000, millis / 1000 % 60, millis / 10 % 100));
        tvStart.setText(startedAt < 0 ? R.string.start : R.string.stop);
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks, which would otherwise keep setting text on the destroyed view.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
