/*
 * Relays a broadcast whose action reads bindAlarm-<id> as a "localAlarm" broadcast limited to this
 * app. The new broadcast carries that id as bindId and the original taskUuid extra, for
 * ScheduleHolder's receiver.
 */
package com.privifen.tvboxhub.core.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = ".AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(!action.contains("-")) //not bindAlarm
            return;

        // split drops trailing empty parts, so "bindAlarm-" yields one element and stops below,
        // while "bindAlarm-42" gives bindId "42".
        String[] arr = action.split("-");
        if(arr.length == 1){ //check validity
            return;
        }

        if(arr[0].equals("bindAlarm")){ //is bind alarm
            Intent alarmIntent = new Intent("localAlarm");
            alarmIntent.setPackage(context.getPackageName());
            alarmIntent.putExtra("bindId",arr[1]);
            alarmIntent.putExtra("taskUuid",intent.getStringExtra("taskUuid"));
            context.sendBroadcast(alarmIntent);
        }
    }
}
