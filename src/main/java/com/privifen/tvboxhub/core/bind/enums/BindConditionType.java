/*
 * Two bind condition kinds with fixed int codes; fromValue maps 1 to DEVICE and every other code,
 * e.g. 7 or -1, to TIME.
 */
package com.privifen.tvboxhub.core.bind.enums;

import java.io.Serializable;

public enum BindConditionType implements Serializable {
    TIME(0),DEVICE(1);

    private final int value;
    private BindConditionType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
    public static BindConditionType fromValue ( int v ) {
        switch ( v ) {
            case 0: return TIME;
            case 1: return DEVICE;
            default: return TIME;
        }
    }
}
