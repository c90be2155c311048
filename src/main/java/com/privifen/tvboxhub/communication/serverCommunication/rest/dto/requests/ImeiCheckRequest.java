/*
 * Request body that pairs a temporary registration id with a device IMEI.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests;

public class ImeiCheckRequest {
    String temp_id;
    String imei;

    public ImeiCheckRequest(String temp_id, String imei) {
        this.temp_id = temp_id;
        this.imei = imei;
    }
}
