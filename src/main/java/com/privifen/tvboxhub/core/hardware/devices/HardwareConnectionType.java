package com.privifen.tvboxhub.core.hardware.devices;

/**
 * How the hub reaches a device. getValue is the number sent in device broadcasts.
 */
public enum HardwareConnectionType {
    UNKNOWN(-1),
    BLE(0),
    WEBSOCKET(1),
    TUYA_PLATFORM(2);

    private final int value;

    HardwareConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
