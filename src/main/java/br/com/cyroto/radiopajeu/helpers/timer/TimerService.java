/*
 * Runs a sleep countdown as a foreground service. onCreate registers a TimerReceiver for
 * TIMER_BROADCAST. onStartCommand turns the TIMER_EXTRA minutes into a CountDownTimer that
 * broadcasts the remaining milliseconds each second and a stop flag at the end. The receiver
 * answers the stop flag by stopping the player and this service. onDestroy then cancels the
 * countdown, removes the notification and unregisters the receiver.
 */
package br.com.cyroto.radiopajeu.helpers.timer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;

public class TimerService extends Service {
    public static final int TIMER_REQUEST_CODE = 1009;

    public static final String TIMER_CHANNEL_ID = "timer_channel_id";
    public static final String TIMER_EXTRA = "timer";
    public static final String TIME_SERVICE = "timer_ervice";
    public static final String TIMER_CLICKED = "timer_clicked";
    public static final String TIMER_STOP = "timer_stop";

    public static final int TIMER_NOTIFICATION_ID = 2009;
    public static final String TIMER_BROADCAST = "radiopajeu.timerbroadcast";
    public static final String COUNTDOWN = "countdown";

    private CountDownTimer downTimer = null;
    /**
     * Static, so it holds the receiver from the latest onCreate; onDestroy unregisters that same
     * object.
     */
    private static TimerReceiver timerReceiver;
    private static final String TAG = TimerService.class.getName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps an unfinished countdown from broadcasting after the service and
        // its receiver are gone.
        if (downTimer != null) downTimer.cancel();
        NotificationManagerCompat.from(getApplicationContext()).cancel(TIMER_NOTIFICATION_ID);
        unregisterReceiver(timerReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadcast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One intent is shared by every tick and the finish, so its extras accumulate: the final
        // broadcast still carries the last COUNTDOWN value alongside TIMER_STOP.
        Intent intentTimer = new Intent(TIMER_BROADCAST);
        // A sticky restart redelivers no intent, so it starts no countdown.
        Bundle extras = intent == null ? null : intent.getExtras();

        if (extras != null) {
            long timer = extras.getLong(TIMER_EXTRA);

            // A missing or zero TIMER_EXTRA reads as 0 and leaves any running countdown and its
            // notification as they are.
            if (timer != 0l) {
                // Minutes to milliseconds in long arithmetic. For example, 30 minutes gives 30 *
                // 1000 * 60 = 1,800,000 ms, ticking every 1000 ms.
                long timer_long = timer * 1000 * 60;

                // A new time replaces the countdown already running.
                if (downTimer != null) downTimer.cancel();
                downTimer = new CountDownTimer(timer_long, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        intentTimer.putExtra(COUNTDOWN, millisUntilFinished);
                        sendBroadcast(intentTimer);
                    }

                    @Override
                    public void onFinish() {
                        intentTimer.putExtra(TIMER_STOP, true);
                        sendBroadcast(intentTimer);
                    }
                }.start();

                // Promotes the service to the foreground with the countdown notification each time
                // a new time is set.
                startForeground(TIMER_NOTIFICATION_ID, createNotification(timer_long));
            }
        }

        return Service.START_STICKY;
    }

    private void registerBroadcast() {
        timerReceiver = new TimerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TIMER_BROADCAST);

        // Android 13 added the exported flag for runtime receivers; older releases take the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(timerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(timerReceiver, intentFilter);
        }
    }

    private Notification createNotification(long timer) {
        Intent timerIntent = new Intent(this, MainActivity.class);
        timerIntent.putExtra(TIMER_CLICKED, true);

        // The TIMER_CLICKED extra reaches MainActivity when the notification is tapped; the fixed
        // request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across timers.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, TIMER_REQUEST_CODE,
                timerIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(TIMER_CHANNEL_ID, TIME_SERVICE, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setDescription("Timer service");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, TIMER_CHANNEL_ID)
                .setContentTitle("Dormir ativado")
                .setContentText("Clique para parar o timer")
                .setContentIntent(notificationIntent)
                .setSmallIcon(R.drawable.ic_alarm)
                .setWhen(System.currentTimeMillis() + timer)
                .setUsesChronometer(true)
                .setAutoCancel(true)
                .setOngoing(true);

        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if (notificationManager != null) {
            notificationManager.notify(TIMER_NOTIFICATION_ID, notification);
        }

        return notification;
    }
}
