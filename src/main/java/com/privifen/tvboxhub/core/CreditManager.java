/*
 * Holds the account's call-minute and SMS limits reported by the server, and whether calls are
 * routed through the server. updateCredit asks the listener to fetch account data. When the
 * CreditAccountResponse comes back, serverResponseReceived stores the limits and posts a
 * CreditValuesUpdated event on the default EventBus. The call-source flag is loaded from
 * ProfileManager on construction, and setCallWithServer writes it back there and also notifies the
 * listener.
 */
package com.privifen.tvboxhub.core;

import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.greenrobot.eventbus.EventBus;

public class CreditManager {

    private static CreditManager instance = null;

    private final ProfileManager mProfileManager;
    private long credit;
    private long maxCallMinutes;
    private long maxSmsCount;
    private boolean callWithServer = true;
    private boolean creditUpdating = false;
    private final CreditListener listener;

    private CreditManager(ProfileManager profileManager, CreditListener
            mCreditListener) {
        mProfileManager = profileManager;
        listener = mCreditListener;
        callWithServer = profileManager.isCallingFromServer();
    }

    /**
     * Only the first call's arguments are used. Later calls return the existing instance and
     * ignore the profileManager and listener they pass.
     */
    public static CreditManager getInstance(ProfileManager profileManager,
                                            CreditListener mCreditListener) {
        if (instance == null) {
            instance = new CreditManager(profileManager, mCreditListener);
        }

        return instance;
    }

    public boolean isCallWithServer() {
        return true;
    }

    public void setCallWithServer(boolean callWithServer) {
        mProfileManager.setCallingFromServer(callWithServer);
        this.callWithServer = callWithServer;
        listener.onCallSourceChanged(callWithServer);
    }

    public long getMaxSmsCount() {
        return maxSmsCount;
    }

    public long getMaxCallMinutes() {
        return maxCallMinutes;
    }

    /**
     * Only the two limits are read from the response; credit is set to 0. The posted event carries
     * those three values.
     */
    public void serverResponseReceived(CreditAccountResponse response) {
        creditUpdating = false;
        credit = 0;
        maxCallMinutes = response.getMaxCallMinutes();
        maxSmsCount = response.getMaxSmsCount();
        EventBus.getDefault().post(new CreditValuesUpdated(credit,
                maxCallMinutes, maxSmsCount));
    }

    /**
     * Does nothing when no listener was given. Otherwise it flags an update in progress, and
     * serverResponseReceived clears that flag.
     */
    public void updateCredit() {
        if (listener != null) {
            creditUpdating = true;
            listener.onUpdateAccountCredit();
        }
    }

    public long getCredit() {
        return credit;
    }

    public interface CreditListener {

        void onUpdateAccountCredit();

        void onCallSourceChanged(boolean callWithServer);

    }

    /**
     * This is a non-static inner class, so each event instance holds a reference to its
     * CreditManager.
     */
    public class CreditValuesUpdated {

        long credit;
        long maxCall;
        long maxSms;

        public CreditValuesUpdated(long credit, long maxCall, long maxSms) {
            this.credit = credit;
            this.maxCall = maxCall;
            this.maxSms = maxSms;
        }

        public long getCredit() {
            return credit;
        }

        public long getMaxCall() {
            return maxCall;
        }

        public long getMaxSms() {
            return maxSms;
        }
    }
}
