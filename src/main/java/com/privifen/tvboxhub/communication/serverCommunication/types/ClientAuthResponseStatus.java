/*
 * Pairs each client authentication outcome with its numeric code, read through getValue. There is
 * no lookup from an int back to a constant.
 */
package com.privifen.tvboxhub.communication.serverCommunication.types;

public enum ClientAuthResponseStatus {

    OK(200),
    UNAUTHORIZED(401),
    NOT_REGISTER(404);

    private final int value;

    ClientAuthResponseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
