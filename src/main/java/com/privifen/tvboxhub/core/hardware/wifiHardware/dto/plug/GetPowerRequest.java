/*
 * Sets the GET_POWER method on a request that carries no params of its own.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

public class GetPowerRequest extends JsonRpcRequest {

    public GetPowerRequest() {
        method = DeviceProtocolMethod.GET_POWER;
    }
}
