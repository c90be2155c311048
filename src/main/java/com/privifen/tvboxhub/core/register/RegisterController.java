/*
 * Process-wide singleton that listens for incoming SMS during registration and extracts a code
 * from messages of the form "Privifen:code". The receiver is registered by the first getInstance
 * call and removed by registerFinished. Each PDU body is filtered by isCorrectPattern, stored by
 * onMessageReceived and pushed to the single registered listener. The phone number, gateway name
 * and temp id are plain holders for the same flow, cleared together with the code by
 * resetProcedure.
 */
package com.privifen.tvboxhub.core.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class RegisterController {

    private static final String TAG = "RegisterController";
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static RegisterController instance = null;
    private String phoneNumber = null;
    private String gatewayName = null;
    private String smsReceivedStr = null;
    private String tempId = null;

    private RegisterControllerListener mListener;

    /**
     * Guards registerFinished so unregisterReceiver runs only while registered; because the
     * constructor never runs again, nothing registers the receiver a second time after that.
     */
    private boolean isRegisterReceiver = false;

    public interface RegisterControllerListener {
        void smsReceived(String messageCode);
    }

    private RegisterController(Context context) {
        // Only the context from the first getInstance call is used, since later calls return the
        // existing instance.
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            context.registerReceiver(smsReceiver, intentFilter);
        }
    }

    public static RegisterController getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterController(context);
        }
        return instance;
    }

    /**
     * Leaves the listener and the receiver registration untouched.
     */
    public void resetProcedure() {
        phoneNumber = null;
        gatewayName = null;
        smsReceivedStr = null;
        tempId = null;
    }

    /**
     * Field initializers run before the constructor body, so smsReceiver is already set when the
     * constructor registers it.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    // Each PDU is decoded and handled on its own, so a message split over several
                    // PDUs reaches onMessageReceived as separate pieces.
                    Object[] pdus = (Object[]) extras.get("pdus");
                    if (pdus != null) {
                        for (Object pdu : pdus) {
                            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                            smsMessage.getDisplayOriginatingAddress();
                            String messageStr = smsMessage.getDisplayMessageBody();
                            onMessageReceived(messageStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void onMessageReceived(String messageStr) {
        if (!isCorrectPattern(messageStr)) {
            return;
        }
        // Keeps the text between the first and second colon, e.g. "Privifen:1234" gives "1234".
        smsReceivedStr = messageStr.split(":")[1];
        // Each accepted message overwrites the previous code before the listener is told.
        if (mListener != null) {
            mListener.smsReceived(smsReceivedStr);
        }
    }

    /**
     * Accepts a message only when its text before the first colon is exactly "Privifen",
     * case-sensitive; a null message returns false.
     */
    private boolean isCorrectPattern(String messageStr) {
        try {
            // Text without a colon splits into the whole text, so a bare "Privifen" passes here
            // and then throws at the index-1 read in onMessageReceived.
            String standard = messageStr.split(":")[0];
            if (!standard.equals("Privifen")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Replaces any earlier listener, so only one is notified; passing null stops notifications.
     */
    public void registerListener(RegisterControllerListener registerControllerListener) {
        mListener = registerControllerListener;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String sTempId) {
        tempId = sTempId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String sPhoneNumber) {
        phoneNumber = sPhoneNumber;
    }

    /**
     * Returns null before any accepted message and after resetProcedure.
     */
    public String getMessageCode() {
        return smsReceivedStr;
    }

    public String getGatewayName() {
        return this.gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void registerFinished(Context context) {
        if (isRegisterReceiver) {
            // unregisterReceiver throws for a receiver the context does not hold, so pass a
            // context tied to the one used at registration.
            context.unregisterReceiver(smsReceiver);
            isRegisterReceiver = false;
        }
    }
}
