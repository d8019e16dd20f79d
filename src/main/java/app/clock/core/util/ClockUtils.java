/*
 * Helpers shared by the alarm and timer code: a notification channel that makes no sound, a sound
 * source that falls back to the default, and a duration formatter.
 */
package app.clock.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.util.Locale;

public class ClockUtils {
    public static final String CHANNEL_ID = "timer channel";

    /** The channel that the alarm, snooze and timer notifications use, from API 26. */
    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26; older systems post notifications without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW);
            // Low importance and no channel sound, so posting a notification on this channel makes
            // no sound of its own.
            channel.setSound(null, null);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Sets the player's sound. A stored sound that can no longer be opened falls back to the
     * default alarm sound.
     */
    public static void setDataSourceOrDefault(MediaPlayer player, Context context, Uri uri) throws IOException {
        try {
            player.setDataSource(context, uri);
        } catch (IOException e) {
            // Reset returns the player to its idle state, so a second setDataSource is allowed
            // after the failed one. If the default sound also fails, that IOException reaches the
            // caller. Only an IOException leads to the fallback.
            player.reset();
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
    }

    /** 75 gives "01:15", 3725 gives "1:02:05". */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        // Example for 3725: hours 1, minutes 62 % 60 = 2, seconds 5.
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        // Under an hour the hour field is left out, so 75 gives minutes 1 and seconds 15.
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
