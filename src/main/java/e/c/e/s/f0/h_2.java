package e.c.e.s.f0;

import android.content.Context;

public class h_2 {
    /**
     * The page (1 world clock, 2 alarm, 3 stopwatch, 4 timer) that ViewMode.selectMode saved under
     * "page"; a first start opens the world clock.
     */
    public static int t(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("page", 1);
    }
}
