package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

/**
 * Asks the device to show itself (blink); no params.
 */
public class IndicateJsonRpcNotification extends JsonRpcNotification {
    public IndicateJsonRpcNotification() {
        super("2.0", JsonRpcRequest.DeviceProtocolMethod.INDICATE);
    }
}
