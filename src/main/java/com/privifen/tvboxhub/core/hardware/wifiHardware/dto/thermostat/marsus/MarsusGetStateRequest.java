/*
 * Requests the device's full current state using the base request with the GET_STATE method.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

public class MarsusGetStateRequest extends JsonRpcRequest{

    public MarsusGetStateRequest(){
        super(DeviceProtocolMethod.GET_STATE);
    }
}
