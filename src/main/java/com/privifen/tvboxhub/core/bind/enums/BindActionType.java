package com.privifen.tvboxhub.core.bind.enums;

/**
 * What an old-style bind does when it fires; numbered like AutomationActionType.
 */
public enum BindActionType {
    DEVICE(0), NOTIFICATION(1), CALL(2), EMAIL(3), SMS(4);

    private final int value;

    BindActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unlisted values fall back to NOTIFICATION.
     */
    public static BindActionType fromValue(int v) {
        switch (v) {
            case 0:
                return DEVICE;
            case 2:
                return CALL;
            case 3:
                return EMAIL;
            case 4:
                return SMS;
            default:
                return NOTIFICATION;
        }
    }
}
