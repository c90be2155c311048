package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren;

/**
 * Whether a siren runs on mains power or on its battery.
 */
public enum SirenPowerState {
    PLUG_OUT(0), PLUG_IN(1), UNKNOWN(-1);

    private final int value;

    SirenPowerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
