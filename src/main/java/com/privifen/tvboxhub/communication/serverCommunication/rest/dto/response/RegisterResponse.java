/*
 * Response that returns the temporary id used by later registration calls.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response;

public class RegisterResponse {
    String temp_id;

    public String getTemp_id() {
        return temp_id;
    }
}
