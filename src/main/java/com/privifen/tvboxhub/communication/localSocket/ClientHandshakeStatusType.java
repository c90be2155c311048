package com.privifen.tvboxhub.communication.localSocket;

/**
 * Status of the reply to a local client handshake, sent as its numeric value.
 */
public enum ClientHandshakeStatusType {
    OK(200),
    INCORRECT_PHONE(403),
    CLIENT_NEED_UPDATE(460),
    GATEWAY_NEED_UPDATE(461);

    private final int value;

    ClientHandshakeStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
