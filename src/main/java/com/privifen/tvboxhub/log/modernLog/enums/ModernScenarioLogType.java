/*
 * Lists the scenario log kinds with codes 0 to 2, which ModernScenarioLog writes as "sc_log_type".
 */
package com.privifen.tvboxhub.log.modernLog.enums;

public enum ModernScenarioLogType {
    NEW(0),
    REMOVE(1),
    RUN(2);

    private final int value;

    ModernScenarioLogType(int i) {
        value = i;
    }

    public static ModernScenarioLogType fromInt(int i) {
        switch (i) {
            case 0:
                return NEW;
            case 1:
                return REMOVE;
            // Any code other than 0 or 1 returns RUN, including RUN's own code 2, which gets here
            // through default.
            default:
            case 3:
                return RUN;
        }
    }

    public int getValue() {
        return value;
    }
}
