/*
 * Ends the sleep timer. On a TIMER_BROADCAST whose TIMER_STOP extra is true, it sends a broadcast
 * on the action from PlayerStreaming.INSTANCE.getToken() with PLAYER_PLAY_PAUSE set to false, then
 * stops TimerService.
 */
package br.com.cyroto.radiopajeu.helpers.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.cyroto.radiopajeu.helpers.DefaultApplication;
import br.com.cyroto.radiopajeu.player.PlayerService;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;

public class TimerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Tick broadcasts carry no TIMER_STOP extra, so getBoolean returns its default false and
        // they are ignored.
        Boolean timerStop = intent.getExtras().getBoolean(TimerService.TIMER_STOP);

        if (timerStop) {
            Intent intentPlayer = new Intent(PlayerStreaming.INSTANCE.getToken())
                    .putExtra(PlayerService.PLAYER_PLAY_PAUSE, false);

            DefaultApplication.getAppContext().sendBroadcast(intentPlayer);
            DefaultApplication.getAppContext()
                    .stopService(new Intent(DefaultApplication.getAppContext(), TimerService.class));
        }
    }
}
