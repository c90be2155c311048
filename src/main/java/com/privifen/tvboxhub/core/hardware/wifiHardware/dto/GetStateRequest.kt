/*
 * A JSON-RPC request whose method is set to GET_STATE at construction.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto

class GetStateRequest : JsonRpcRequest() {
    init {
        method = DeviceProtocolMethod.GET_STATE
    }
}
