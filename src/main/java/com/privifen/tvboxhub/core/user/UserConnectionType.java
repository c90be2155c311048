/*
 * Maps connection origins to integer codes 0 to 2 and back.
 */
package com.privifen.tvboxhub.core.user;

public enum UserConnectionType {
    FROM_SERVER(0),
    FROM_LOCAL (1),
    UNKNOWN(2);

    private final int value;

    private UserConnectionType(int value) {
        this.value = value;
    }

    /**
     * Codes other than 0 or 1 give UNKNOWN, so fromInt(7) is UNKNOWN, and fromInt(getValue())
     * returns the same constant for each of the three.
     */
    public static UserConnectionType fromInt(int value) {
        switch (value) {
            case 0:
                return FROM_SERVER;
            case 1:
                return FROM_LOCAL;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return value;
    }
}
