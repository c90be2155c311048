/*
 * Two source kinds, TIME (0) and DEVICE (1); fromInt returns TIME only for 0 and DEVICE for any
 * other code, e.g. 5 or -1, and toString returns the name matching the code.
 */
package com.privifen.tvboxhub.core.bind.enums;

public enum SourceType {

    TIME(0),
    DEVICE(1);

    private final int value;

    SourceType(int value) {
        this.value = value;
    }

    public static SourceType fromInt(int v) {

        switch (v) {
            case 0:
                return TIME;
            default:
                return DEVICE;
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {



        if(this.getValue() == 0)
            return "TIME";
        else if(this.getValue() == 1)
            return "DEVICE";
        else
            return "Unknown";
    }



}
