/*
 * Relays an alarm broadcast to AlarmService: onReceive copies the ALARM_EXTRA message from the
 * received intent into a service intent and starts AlarmService, which posts the notification.
 */
package br.com.cyroto.radiopajeu.helpers.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    private final static String TAG = AlarmService.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ----- recebeu");
        String message = intent.getExtras().getString(AlarmService.ALARM_EXTRA);
        Intent intentService = new Intent(context, AlarmService.class);
        intentService.putExtra(AlarmService.ALARM_EXTRA, message);
        context.startService(intentService);
    }
}
