package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

/**
 * Kind of an add_device reply, sent as "sub_event".
 */
enum class AddDeviceResponseType(val value: String) {
    SEARCH_STARTED("search_started"),
    DEVICE_FOUND("device_found"),
    SEARCH_FINISHED("search_finished"),
    DEVICE_JOINED("device_joined"),
    ERROR("error")
}
