package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.zenvirio.mars.R;

/**
 * Posts a pushed message to the status bar: title and text in the notification, the content as
 * its ticker, the intent run when it is tapped.
 */
public class NotificationHelper {

    public static void showNotification(Context context, String title, String text, String content, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context)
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
