/*
 * Classifies the active network as not connected, Wi-Fi, mobile or other, and returns it as a
 * small int. A missing ConnectivityManager or a missing active network both count as not
 * connected.
 */
package com.privifen.tvboxhub.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connectivity.
 */
public class NetworkUtil {
    private static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_OTHER = 3;

    /**
     * One of the TYPE_ constants; TYPE_NOT_CONNECTED (0) when there is no connected network.
     */
    public static int getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also returns TYPE_NOT_CONNECTED.
        if (activeNetwork == null || !activeNetwork.isConnected())
            return TYPE_NOT_CONNECTED;
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            return TYPE_WIFI;
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            return TYPE_MOBILE;
        // Any other system network type, such as ConnectivityManager.TYPE_ETHERNET, ends up here
        // as 3.
        return TYPE_OTHER;
    }
}
