/*
 * Handles new Firebase push tokens. It saves the token through ProfileManager and broadcasts it
 * with the pushNotifRegisterIdIntent action and the pushNotifRegisterId extra to any registered
 * receiver.
 */
package com.privifen.tvboxhub.core;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

public class PushNotificationRegisterReceiver extends FirebaseMessagingService {

    private static final String TAG = ".PushNotificationRegisterReceiver";
    ProfileManager profileManager;

    public PushNotificationRegisterReceiver() {
        profileManager = ProfileManager.getInstance(this);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The value stored and broadcast is read from FirebaseInstanceId, not taken from the token
        // argument.
        String newToken = FirebaseInstanceId.getInstance().getToken();
        profileManager.setPushNotificationId(newToken);

        Intent intent = new Intent("pushNotifRegisterIdIntent");
        intent.putExtra("pushNotifRegisterId", newToken);
        sendBroadcast(intent);
    }
}
