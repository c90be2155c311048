package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren;

/**
 * Siren events of old-style binds, numbered like the plug's events.
 */
public enum SirenEventType {
    ON(0), OFF(1), TOGGLE(2), PLUG_OUT(3), PLUG_IN(4), TOGGLE_PLUG(5);

    private final int value;

    SirenEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
