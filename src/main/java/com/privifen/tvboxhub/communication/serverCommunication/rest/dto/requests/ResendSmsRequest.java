/*
 * Request body built empty; its temporary id is filled through the setter.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests;

public class ResendSmsRequest {
    String temp_id;

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }
}
