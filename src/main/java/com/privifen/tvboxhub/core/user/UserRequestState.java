/*
 * Lists the four states of a user request, each with a fixed integer code; fromInt maps 0 to 3
 * back to their states and any other integer to REJECTED.
 */
package com.privifen.tvboxhub.core.user;

public enum  UserRequestState {
    SUSPENDED(0),
    REJECTED(1),
    ACCEPTED(2),
    REMOVED(3);

    private final int value;

    UserRequestState(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    static public UserRequestState fromInt(int value) {
        switch (value) {
            case 0: return SUSPENDED;
            case 1: return REJECTED;
            case 2: return ACCEPTED;
            case 3: return REMOVED;
        }
        return REJECTED;
    }
}
