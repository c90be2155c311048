/*
 * Registration failure kinds, each carrying a numeric code from 0 to 6 that is read through
 * getValue, not ordinal, since declaration order differs.
 */
package com.privifen.tvboxhub.core.register;

public enum RegisterException {
    INCORRECT_IMEI(2),
    DUPLICATE_IMEI(3),
    TRY_LIMIT(4),
    REGISTER_FAILED(0),
    VERIFY_FAILED(1),
    CONNECTION_FAILED(5),
    INCORRECT_SMS_OR_HASH(6);

    private final int value;

    RegisterException(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
