/*
 * Lists the gateway log kinds with codes 0 to 2; fromInt turns a code back into a constant.
 */
package com.privifen.tvboxhub.log.modernLog.enums;

public enum ModernGatewayLogType {
    SERVER_CONNECTION(0),
    CHANGE_NAME(1),
    CHANGE_VERSION(2);

    private final int value;

    ModernGatewayLogType(int i) {
        value = i;
    }

    public static ModernGatewayLogType fromInt(int i) {
        switch (i){
            // Unknown codes, for example 7, fall into the case 0 branch and return
            // SERVER_CONNECTION.
            default:
            case 0:
                return SERVER_CONNECTION;
            case 1:
                return CHANGE_NAME;
            case 2:
                return CHANGE_VERSION;
        }
    }

    public int getValue() {
        return value;
    }
}
