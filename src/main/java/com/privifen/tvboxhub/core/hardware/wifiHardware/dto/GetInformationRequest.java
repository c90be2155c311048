package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

/**
 * Asks the device for its information (brand, model, type, firmware_version); no params.
 */
public class GetInformationRequest extends JsonRpcRequest {
    public GetInformationRequest() {
        super(DeviceProtocolMethod.GET_INFO);
    }
}
