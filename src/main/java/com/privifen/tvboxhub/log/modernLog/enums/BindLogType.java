package com.privifen.tvboxhub.log.modernLog.enums;

/**
 * Event of a bind log entry, stored in the BindLogType column.
 */
public enum BindLogType {
    NEW(0),
    REMOVE(1),
    RUN(2);

    private final int value;

    BindLogType(int i) {
        value = i;
    }

    /**
     * Unlisted numbers return RUN.
     */
    public static BindLogType fromInt(int i) {
        switch (i) {
            case 0:
                return NEW;
            case 1:
                return REMOVE;
            default:
                return RUN;
        }
    }

    public int getValue() {
        return value;
    }
}
