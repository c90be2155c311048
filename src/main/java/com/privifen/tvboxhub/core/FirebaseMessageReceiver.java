/*
 * onMessageReceived copies the title and body into fields, and sendNotification reads them to
 * build the notification. The two steps must therefore run in that order on the same instance.
 * Messages without a notification payload produce nothing. getBitmapfromUrl is a standalone helper
 * that downloads an image over an HttpURLConnection and decodes it.
 */
package com.privifen.tvboxhub.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.views.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows each incoming push message as a system notification that opens SplashActivity. As the app's
 * MESSAGING_EVENT service it also gets new tokens, stored and announced by the inherited onNewToken.
 */
public class FirebaseMessageReceiver extends PushNotificationRegisterReceiver {

    private static final String TAG = ".FirebaseMessageReceiver";
    RemoteViews contentView;
    String title, body;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Data-only messages have no notification part and stop here.
        RemoteMessage.Notification notificationPayload = remoteMessage.getNotification();
        if (notificationPayload == null) {
            return;
        }
        title = notificationPayload.getTitle();
        body = notificationPayload.getBody();
        sendNotification();
    }

    private void sendNotification() {
        Intent intentOpen = new Intent(this, SplashActivity.class);
        intentOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

        Intent ishintent = new Intent(getApplicationContext(), SplashActivity.class);
        PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), 0, ishintent, 0);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app);
        String channelId = "push_messages";
        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists does not add a second one, so repeating this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "Push messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        Notification notification = mBuilder.setLargeIcon(bm)
                .setSmallIcon(R.mipmap.ic_app)
                .setContentText(body)
                .setContentTitle(title)
                .setContentIntent(pintent)
                .build();

        // The fixed id 0 makes each new push replace the previous notification instead of stacking
        // beside it.
        mNotificationManager.notify(0, notification);
    }

    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            // The connection is wrapped by Firebase Performance Monitoring, which records this
            // request.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // The nested finally blocks close the stream and then disconnect, even when
                // decoding throws.
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    return bitmap;
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
