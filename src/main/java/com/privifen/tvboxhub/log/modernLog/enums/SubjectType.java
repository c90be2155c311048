/*
 * Lists the kinds of subject a log entry can have, with codes 0 to 7; ModernLog stores one through
 * setFunctorType, and fromInt turns a code back into a constant.
 */
package com.privifen.tvboxhub.log.modernLog.enums;

public enum SubjectType {

    GATEWAY(0),
    USER(1),
    AUTOMATION(2),
    SCENARIO(3),
    ROOM(4),
    SCENARIO_SWITCH(5),
    MANUAL(6),
    VOICE(7);

    private final int value;

    SubjectType(int i) {
        value = i;
    }

    public static SubjectType fromInt(int i) {
        switch (i) {
            // Default shares the case 0 branch, so any unknown code, for example 8 or -1, becomes
            // GATEWAY.
            default:
            case 0:
                return GATEWAY;
            case 1:
                return USER;
            case 2:
                return AUTOMATION;
            case 3:
                return SCENARIO;
            case 4:
                return ROOM;
            case 5:
                return SCENARIO_SWITCH;
            case 6:
                return MANUAL;
            case 7:
                return VOICE;
        }
    }

    public int getValue() {
        return value;
    }
}
