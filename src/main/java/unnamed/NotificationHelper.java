/*
 * One call builds and posts one notification that clears itself when tapped. From Android 8 on,
 * the channel is created on every call, before the channel-aware builder is made.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.zenvirio.mars.R;

/**
 * Posts a pushed message to the status bar: title and text in the notification, the content as
 * its ticker, the intent run when it is tapped. Since Android 8 it goes out on the app's message
 * channel.
 */
public class NotificationHelper {

    /**
     * Id of the single channel used for every push.
     */
    private static final String CHANNEL_ID = "push";

    public static void showNotification(Context context, String title, String text, String content, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the existing one, so repeated calls
            // add no second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        Notification notification = builder
                .setSmallIcon(R.mipmap.app_logo3)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();
        // Each message gets its own id, so a new push does not replace the one before.
        manager.notify((int) (System.currentTimeMillis() & 0x7fffffff), notification);
    }
}
