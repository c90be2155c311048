package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

/**
 * Tells the searching client that the device search is over.
 */
class SearchDeviceFinishedResponse : AddDeviceResponse(AddDeviceResponseType.SEARCH_FINISHED)
