/*
 * Names the stages of the server link from DISCONNECTED to AUTHENTICATED, with int values rising 0
 * to 3 in that order.
 */
package com.privifen.tvboxhub.communication.serverCommunication.types;

public enum ServerConnectionState {

    DISCONNECTED(0),
    CONNECTED(1),
    HANDSHAKED(2),
    AUTHENTICATED(3);
    private final int value;

    ServerConnectionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
