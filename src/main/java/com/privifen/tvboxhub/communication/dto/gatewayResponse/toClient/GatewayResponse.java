package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import org.json.JSONObject;

/**
 * Base of every payload the gateway sends to a client; the socket layers wrap toJson() in an
 * envelope.
 */
public abstract class GatewayResponse {

    public abstract JSONObject toJson();
}
