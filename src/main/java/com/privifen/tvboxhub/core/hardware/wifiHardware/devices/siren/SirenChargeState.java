/*
 * Maps a siren's charging flag to the numeric code 0 or 1 that getValue returns.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren;

/**
 * Whether a siren's battery is charging.
 */
public enum SirenChargeState {
    NOT_IN_CHARGE(0), IN_CHARGE(1);

    private final int value;

    SirenChargeState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
