/*
 * Request body that sends a brand, a model and a temporary registration id.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests;

public class BrandCheckRequest {
    String brand;
    String model;
    String temp_id;

    public BrandCheckRequest(String brand, String model, String temp_id) {
        this.brand = brand;
        this.model = model;
        this.temp_id = temp_id;
    }
}
