/*
 * Response flag that says whether the verified entry already exists.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response;

public class VerifyResponse {
    boolean already_exists;

    public boolean isAlready_exists() {
        return already_exists;
    }
}
