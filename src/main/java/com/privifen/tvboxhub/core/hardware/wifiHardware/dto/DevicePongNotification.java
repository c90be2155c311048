package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

/**
 * Pong for old-protocol devices, which expect a bare {"method":"pong"} without a version.
 */
public class DevicePongNotification extends JsonRpcNotification {
    public DevicePongNotification() {
        super(null, JsonRpcRequest.DeviceProtocolMethod.PONG);
    }
}
