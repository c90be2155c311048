package com.privifen.tvboxhub.views.addDevice.espConfig;

import java.io.Serializable;

/**
 * The Wi-Fi network a device is configured for by EspTouch, passed on to the search step.
 */
public class EspTouchViewModel implements Serializable {
    public String ssid;
    public String bssid;
    public CharSequence password;
}
