/*
 * Maps the server's numeric authentication codes to named statuses and back.
 */
package com.privifen.tvboxhub.communication.serverCommunication.types;

public enum AuthenticateStatus {

    NOT_VERIFY(403),
    NOT_VALID(404),
    OK(200);

    private final int value;

    AuthenticateStatus(int value) {
        this.value = value;
    }

    public static AuthenticateStatus fromInt(int intValue) {
        // Any code other than 403, 404 or 200 keeps this default. For example, fromInt(500)
        // returns NOT_VERIFY.
        AuthenticateStatus status = AuthenticateStatus.NOT_VERIFY;
        switch (intValue) {

            case 403:
                status = AuthenticateStatus.NOT_VERIFY;
                break;
            case 404:
                status = AuthenticateStatus.NOT_VALID;
                break;
            case 200:
                status = AuthenticateStatus.OK;
                break;
        }

        return status;
    }

    public int getValue() {
        return value;
    }
}
