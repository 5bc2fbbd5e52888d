/*
 * Shows an alarm notification carrying the text passed in the ALARM_EXTRA extra. As an
 * IntentService it handles each start intent on a worker thread. It reads the message and hands it
 * to createNotification. On Android O and later that method first registers a high-importance
 * channel, then builds and posts the notification under a fixed id, and tapping it opens
 * MainActivity.
 */
package br.com.cyroto.radiopajeu.helpers.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;

public class AlarmService extends IntentService {

    public static final String ALARM_EXTRA = "message";
    public static final String ALARM_SERVICE = "alarm_service";
    public static final int ALARM_REQUEST_CODE = 1008;
    public static final String ALARM_CHANNEL_ID = "alarm_channel_id";

    private final static String TAG = AlarmService.class.getName();
    private static final int NOTIFICATION_ALARM_ID = 2008;

    public AlarmService() {
        super("AlarmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getExtras().getString(ALARM_EXTRA);
        createNotification(message);
    }

    private Notification createNotification(String message) {
        // A fixed request code with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent;
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE here.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, ALARM_REQUEST_CODE,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating the same id again leaves the existing
        // channel's importance unchanged, so running this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(ALARM_CHANNEL_ID, ALARM_SERVICE, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setDescription("Alarm service");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ALARM_CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(notificationIntent)
                .setSmallIcon(R.drawable.ic_bell);

        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if (notificationManager != null) {
            // The fixed id means a new alarm replaces the previous one still on screen instead of
            // stacking beside it.
            notificationManager.notify(NOTIFICATION_ALARM_ID, notification);
        }

        return notification;
    }
}
