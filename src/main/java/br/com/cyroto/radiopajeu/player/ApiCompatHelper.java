/*
 * Wraps framework calls that exist only on newer API levels, with lint's NewApi check suppressed
 * on each. Each caller must therefore test the version first: PlayerService calls these only after
 * checking for Android O or TIRAMISU. Each method forwards its arguments and returns the
 * framework's result unchanged.
 */
package br.com.cyroto.radiopajeu.player;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import br.com.cyroto.radiopajeu.helpers.timer.TimerService;

public final class ApiCompatHelper {

    @SuppressLint("NewApi")
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    @SuppressLint("NewApi")
    public static Intent registerReceiver(@NonNull TimerService timerService, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        return timerService.registerReceiver(receiver, filter, flags);
    }

    @SuppressLint("NewApi")
    public static Intent registerReceiver(@NonNull PlayerService playerService, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        return playerService.registerReceiver(receiver, filter, flags);
    }
}
