package com.privifen.tvboxhub.core.network;

import android.net.wifi.WifiInfo;

/**
 * Wi-Fi helpers for device pairing.
 */
public class NetUtils {
    /**
     * The connection's SSID without the quotes Android puts around it; "" when there is none.
     */
    public static String getSsidString(WifiInfo info) {
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null)
            return "";
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
            return ssid.substring(1, ssid.length() - 1);
        return ssid;
    }
}
