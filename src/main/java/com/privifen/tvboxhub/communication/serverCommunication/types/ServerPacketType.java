/*
 * Maps the packet-type integer of a server packet to a named type and back.
 */
package com.privifen.tvboxhub.communication.serverCommunication.types;

public enum ServerPacketType {

    client_request(0),
    auth_gw(1),
    client_multicast(2),
    client_close(3),
    server_gw(4),
    /**
     * No constant has the value 5, and unknown uses 6.
     */
    unknown(6);

    private final int value;

    ServerPacketType(int value) {
        this.value = value;
    }

    public static ServerPacketType fromInt(int intValue) {

        // Any int without a case, including 5 and 6 and negative numbers, resolves to unknown
        // through this default. fromInt(6) therefore returns unknown without matching a case.
        ServerPacketType packetType = ServerPacketType.unknown;
        switch (intValue) {

            case 0:
                packetType = ServerPacketType.client_request;
                break;
            case 1:
                packetType = ServerPacketType.auth_gw;
                break;
            case 2:
                packetType = ServerPacketType.client_multicast;
                break;
            case 3:
                packetType = ServerPacketType.client_close;
                break;
            case 4:
                packetType = ServerPacketType.server_gw;
                break;
        }

        return packetType;
    }

    public int getValue() {
        return value;
    }

    /**
     * Keeps the Enum default, so the constant name (for example client_request) is printed, not
     * its number.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
