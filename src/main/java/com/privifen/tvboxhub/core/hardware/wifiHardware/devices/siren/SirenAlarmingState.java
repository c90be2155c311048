package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren;

/**
 * Whether a siren is sounding; the values are the device's alarming codes.
 */
public enum SirenAlarmingState {
    OFF(0), ON(1), UNKNOWN(-1);

    private final int value;

    SirenAlarmingState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean booleanValue() {
        return this == ON;
    }

    public static SirenAlarmingState fromBoolean(boolean on) {
        return on ? ON : OFF;
    }

    /**
     * Unlisted values map to UNKNOWN.
     */
    public static SirenAlarmingState fromValue(int value) {
        switch (value) {
            case 0:
                return OFF;
            case 1:
                return ON;
            default:
                return UNKNOWN;
        }
    }
}
