/*
 * Get-state request that adds nothing to the base JSON-RPC request beyond its protocol method.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

public class SednaGetStateRequest extends JsonRpcRequest {
    public SednaGetStateRequest() {
        super(DeviceProtocolMethod.GET_STATE);
    }
}
