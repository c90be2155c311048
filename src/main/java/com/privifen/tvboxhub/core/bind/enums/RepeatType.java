/*
 * Repeat modes with int codes 0 to 3; fromInt maps 0, 1 and 2 to their constants and any other
 * code to Unknown, and toString picks a string by code that matches each constant's name.
 */
package com.privifen.tvboxhub.core.bind.enums;

public enum RepeatType {

    ALWAYS(0),
    ONCE(1),
    DATE(2),
    Unknown(3);

    private final int value;

    RepeatType(int value) {
        this.value = value;
    }

    public static RepeatType fromInt ( int v ) {

        switch ( v ) {
            case 0: return ALWAYS;
            case 1: return ONCE;
            case 2: return DATE;
            default: return Unknown;
        }
    }

    public int getValue() { return value; }

    @Override
    public String toString() {


        if(this.getValue() == 0)
            return "ALWAYS";
        else if(this.getValue() == 1)
            return "ONCE";
        else if(this.getValue() == 2)
            return "DATE";
        else
            return "Unknown";
    }
}
