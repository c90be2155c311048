/*
 * Abstract base for configuration objects, each of which turns itself into an org.json JSONObject.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest.Config

import org.json.JSONObject

abstract class BaseConfig {
    abstract fun toJSON(): JSONObject
}
