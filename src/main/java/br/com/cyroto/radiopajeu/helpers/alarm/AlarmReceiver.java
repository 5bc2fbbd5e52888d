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
        // The key "message" equals AlarmService.ALARM_EXTRA, which onHandleIntent reads back, so
        // the two must stay the same.
        intentService.putExtra("message", message);
        context.startService(intentService);
    }
}
