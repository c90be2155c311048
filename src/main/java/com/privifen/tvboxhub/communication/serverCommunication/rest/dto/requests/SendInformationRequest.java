package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests;

/**
 * Completes registration with the hub's name, avatar and location. Gson sends the field names as
 * keys.
 */
public class SendInformationRequest {
    String temp_id;
    String name;
    Integer avatar;
    double latitude;
    double longitude;

    public SendInformationRequest(String temp_id, String name, Integer avatar, double latitude, double longitude) {
        this.temp_id = temp_id;
        this.name = name;
        this.avatar = avatar;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
