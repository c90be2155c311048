/*
 * Sends SMS through the platform SmsManager, either as a binary data message to port 10 or as
 * text. Text longer than 50 characters is split into parts. getInstance keeps one instance,
 * created with the first Context it receives.
 */
package com.privifen.tvboxhub.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class MessageManager {



    //================== SEND SMS
    private static final String SMS_SENT = "sms_sent";
    private static final String SMS_DELIVERED = "sms_delivered";
    private static final int SMS_PORT = 10;
    private static final String TAG = ".message";
    private static final int MAX_SMS_MESSAGE_LENGTH = 50;
    private static MessageManager instance = null;
    Context mContext;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getResultCode();
        }
    };

    public MessageManager(Context mContext) {
        this.mContext = mContext;
    }


    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    public void sendSms(String destination, String text, boolean isBinnary) {
        String sent = SMS_SENT, delivered = SMS_DELIVERED;
        SmsManager sms = SmsManager.getDefault();
        // Both PendingIntents use request code 0 with the sms_sent and sms_delivered actions. The
        // system fires them when the message is sent and when delivery is reported.
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, new Intent(sent), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(mContext, 0, new Intent(delivered), 0);

        if (isBinnary) {
            byte[] data = new byte[text.length()];

            for (int index = 0; index < text.length() && index < MAX_SMS_MESSAGE_LENGTH; ++index)

            {
                // Each char keeps only its low 8 bits, so characters above 255 lose information.
                data[index] = (byte) text.charAt(index);
            }

            sms.sendDataMessage(destination, null, (short) SMS_PORT, data,

                    sentPI, deliveredPI);
        } else {
            // For example, 120 characters of text take the multipart path, which attaches no sent
            // or delivered intents. Text of 40 characters is sent as one message with both
            // intents.
            if (text.length() > MAX_SMS_MESSAGE_LENGTH) {

                ArrayList<String> parts = sms.divideMessage(text);

                sms.sendMultipartTextMessage(destination, null, parts,
                        null, null);
            }
            else

                sms.sendTextMessage(destination, null, text, sentPI, deliveredPI);
        }


    }
}
