/*
 * Defines the kinds of Tuya device the hub knows, and converts between an int code, a Tuya
 * category string and a display name. Anything it does not recognize becomes UNKNOWN.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.enums;

public enum TuyaDeviceType {
    TUYA_REMOTE(22), UNKNOWN(-1);

    private final int value;

    TuyaDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    /**
     * Only 22 maps to TUYA_REMOTE. Every other code becomes UNKNOWN, including -1, the code
     * UNKNOWN itself carries.
     */
    public static TuyaDeviceType fromInt(int value) {
        switch (value) {
            case 22:
                return TUYA_REMOTE;
            default:
                return UNKNOWN;
        }
    }

    /**
     * The match is exact and case-sensitive, and both categories give the same type. Switching on
     * a null String throws NullPointerException, so callers must pass a non-null category.
     */
    public static TuyaDeviceType fromTuyaCategory(String category) {
        switch (category) {
            case "qt":
            case "wnykq":
                return TUYA_REMOTE;
            default:
                return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        // Branches on the code rather than on the constant, so TUYA_REMOTE prints "TuyaIRRemote"
        // instead of its enum name.
        switch (this.value) {
            case 22:
                return "TuyaIRRemote";
            default:
                return "UNKNOWN";
        }
    }
}
