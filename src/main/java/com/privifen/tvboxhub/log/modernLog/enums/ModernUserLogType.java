/*
 * Lists the user log kinds with codes 0 to 9. ModernUserLog.toJson writes these codes and compares
 * against them to choose which extra keys to include, so the numbers must stay distinct.
 */
package com.privifen.tvboxhub.log.modernLog.enums;

public enum ModernUserLogType {
    CHANGE_NAME(0),
    CHANGE_LANGUAGE(1),
    CHANGE_PICTURE(2),
    REGISTER(3),
    REGISTER_ACCEPT(4),
    REGISTER_REJECT(5),
    REMOVED(6),
    CONNECTION(7),
    CHANGE_PERMISSIONS(8),
    CHANGE_RECEIVE_BIND_NOTIFICATION(9);
    private final int value;

    ModernUserLogType(int i) {
        value = i;
    }

    public static ModernUserLogType fromInt(int i) {
        switch (i) {
            // Default shares the case 0 branch, so any code outside 0 to 9, for example 12,
            // becomes CHANGE_NAME.
            default:
            case 0:
                return CHANGE_NAME;
            case 1:
                return CHANGE_LANGUAGE;
            case 2:
                return CHANGE_PICTURE;
            case 3:
                return REGISTER;
            case 4:
                return REGISTER_ACCEPT;
            case 5:
                return REGISTER_REJECT;
            case 6:
                return REMOVED;
            case 7:
                return CONNECTION;
            case 8:
                return CHANGE_PERMISSIONS;
            case 9:
                return CHANGE_RECEIVE_BIND_NOTIFICATION;
        }
    }

    public int getValue() {
        return value;
    }
}
