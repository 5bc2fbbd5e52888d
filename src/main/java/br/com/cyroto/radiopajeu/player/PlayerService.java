/*
 * Runs as a started Android service that shows an ongoing notification for the player and puts
 * itself in the foreground with it. On its first start it registers a receiver for broadcasts
 * whose action is the token held by PlayerStreaming.INSTANCE. Each such broadcast either shows the
 * notification or drops foreground state and cancels it. Binding is not offered, and on destroy
 * the receiver is unregistered and PlayerStreaming is told the service has ended.
 */
package br.com.cyroto.radiopajeu.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class PlayerService extends Service {
    public static final String PLAYER_INTENT = "player.broadcast";
    /**
     * Boolean extra key read both from the start intent and from token broadcasts; a missing extra
     * counts as false.
     */
    public static final String PLAYER_PLAY_PAUSE = "PLAYER_PLAY_PAUSE";
    public static final String PLAYER_STATUS_EXTRAS = "player_status_extras";
    /**
     * Request code of the PendingIntent that opens MainActivity from the notification.
     */
    public static final int PLAYER_REQUEST_CODE = 1007;
    /**
     * Shared by notify, startForeground and cancel, so all three act on one notification.
     */
    public static final int NOTIFICATION_PLAYER_ID = 2007;


    /**
     * Null until the first onStartCommand; the null check there keeps the receiver from being
     * registered twice.
     */
    private BroadcastReceiver playerBroadcast;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (playerBroadcast == null) setBroadcast();
        // Started to play: the notification shows even if the first play announcement came before
        // the receiver was registered.
        if (intent != null && intent.getBooleanExtra(PLAYER_PLAY_PAUSE, false)) createNotification();
        // START_STICKY lets the system restart the service after killing it. The restart calls
        // this method again with a null intent; the receiver is set up once per service.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The filter stores the token read at registration, while onReceive reads the token again at
     * delivery, so both reads must agree for a broadcast to have any effect.
     */
    private void setBroadcast() {
        playerBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase(PlayerStreaming.INSTANCE.getToken())) {
                    // Shows the notification only when the extra is true and PlayerStreaming
                    // reports it is not playing. Every other combination cancels it: for example,
                    // extra true with isPlaying true goes to cancelNotification, and so does a
                    // missing extra.
                    if (intent.getBooleanExtra(PLAYER_PLAY_PAUSE, false) && !PlayerStreaming.INSTANCE.isPlaying()) {
                        createNotification();

                    } else {
                        cancelNotification();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PlayerStreaming.INSTANCE.getToken());
        registerBroadcast(playerBroadcast, intentFilter);
    }

    private void registerBroadcast(BroadcastReceiver playerBroadcast, IntentFilter intentFilter) {
        // The flags overload exists from TIRAMISU (API 33) on, and RECEIVER_EXPORTED lets
        // broadcasts from other apps reach this receiver too. Older versions only offer the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApiCompatHelper.registerReceiver(PlayerService.this, playerBroadcast, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        } else {
            registerReceiver(playerBroadcast, intentFilter);
        }
    }

    private void createNotification() {
        // Android 12 and later require a mutability flag on a PendingIntent; tapping the
        // notification opens MainActivity.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, PLAYER_REQUEST_CODE,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating the channel with id Player again on each
        // call does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = ApiCompatHelper.createNotificationChannel("Player", "Sync Service", importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.colorPrimary));
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setDescription("Service Name");

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }

        // The channel id Player must match the channel created above on Android O and later.
        // setOngoing keeps the user from swiping the notification away.
        Notification notification = new NotificationCompat.Builder(this, "Player")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Clique para abrir o app")
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_radio)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();

        // notify is skipped when the manager is null, but startForeground below still posts the
        // notification under the same id.
        if (notificationManager != null) {
            notifyPlayer(notificationManager, notification);
        }
        startForeground(NOTIFICATION_PLAYER_ID, notification);

    }

    private void notifyPlayer(NotificationManager notificationManager, Notification notification) {
        notificationManager.notify(NOTIFICATION_PLAYER_ID, notification);
    }

    private void cancelNotification() {
        // Passing false leaves foreground state but keeps the notification up, so the cancel with
        // the same id is what actually removes it.
        stopForeground(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_PLAYER_ID);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver so no later token broadcast reaches the destroyed service, then
        // lets PlayerStreaming react before the framework teardown.
        unregisterReceiver(playerBroadcast);
        PlayerStreaming.INSTANCE.onServiceDestroyed();
        super.onDestroy();
    }

    private void confiarCertificados() {
        Log.d("ContentValues", "confiarCertificados: Esse streaming tem cerficado duvidoso");
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
