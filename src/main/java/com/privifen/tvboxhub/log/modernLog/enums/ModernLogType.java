/*
 * Maps log entry kinds to the integers stored in the Type column and back. getValue gives the
 * number to store, and fromInt turns a stored number back into a kind.
 */
package com.privifen.tvboxhub.log.modernLog.enums;

/**
 * Kind of a log entry, stored in the Type column.
 */
public enum ModernLogType {
    DEVICE(0),
    USER(1),
    GATEWAY(2),
    AUTOMATION(3),
    SCENARIO(4),
    MANUAL(5);

    private final int value;

    ModernLogType(int i) {
        value = i;
    }

    /**
     * Unlisted numbers return DEVICE.
     */
    public static ModernLogType fromInt(int i) {
        switch (i) {
            // The default label shares the DEVICE branch, so a stored -1 or 9 reads back as DEVICE
            // rather than throwing.
            default:
            case 0:
                return DEVICE;
            case 1:
                return USER;
            case 2:
                return GATEWAY;
            case 3:
                return AUTOMATION;
            case 4:
                return SCENARIO;
            case 5:
                return MANUAL;
        }
    }

    public int getValue() {
        return value;
    }
}
