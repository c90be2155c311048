/*
 * Android broadcast receiver: the platform calls onReceive with the context and with each
 * delivered intent that matches its registration.
 */
package com.privifen.tvboxhub.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceReceiver extends BroadcastReceiver {

    private static final String TAG = "saaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
