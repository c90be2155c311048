/*
 * Lists the kinds of device log entry, each with a fixed int code from 0 to 6; fromInt turns a
 * stored code back into a constant and getValue gives the code.
 */
package com.privifen.tvboxhub.log.modernLog.enums;

public enum ModernDeviceLogType {
    RENAME(0),
    ADD(1),
    REMOVE(2),
    CONNECTION_CHANGE(3),
    CHANGE_STATE(4),
    BATTERY_LEVEL(5),
    CHANGE_PLUG_IN(6);

    private final int value;

    ModernDeviceLogType(int i) {
        value = i;
    }

    public static ModernDeviceLogType fromInt(int i) {
        switch (i) {
            // Default shares the case 0 branch, so any unknown code, for example -1 or 9, becomes
            // RENAME.
            default:
            case 0:
                return RENAME;
            case 1:
                return ADD;
            case 2:
                return REMOVE;
            case 3:
                return CONNECTION_CHANGE;
            case 4:
                return CHANGE_STATE;
            case 5:
                return BATTERY_LEVEL;
            case 6:
                return CHANGE_PLUG_IN;
        }
    }

    public int getValue() {
        return value;
    }
}
