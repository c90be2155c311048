package com.privifen.tvboxhub.core.hardware.wifiHardware.enums;

/**
 * Session state of a Wi-Fi device on the hardware socket; CONNECTED means authenticated. The
 * values match ConnectionState, which is built from them.
 */
public enum WifiDeviceConnectionState {
    DISCONNECTED(0),
    CONNECTED(1);

    private final int value;

    WifiDeviceConnectionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
