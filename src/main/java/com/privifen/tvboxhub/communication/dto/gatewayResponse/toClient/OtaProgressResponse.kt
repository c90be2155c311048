package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.OtaProgressNotification
import org.json.JSONObject

/**
 * Firmware update progress of a Wi-Fi device, copied from the device's notification, with the
 * device's own keys and codes. Unset fields are left out.
 */
class OtaProgressResponse : GatewayResponse() {
    var mac: String? = null
    var deviceId: String? = null
    var otaId: String? = null
    var phase: OtaProgressNotification.OtaPhase? = null
    var progress: OtaProgressNotification.OtaProgress? = null
    var progressValue: Int? = null
    var failureReason: OtaProgressNotification.OtaFailedReason? = null
    var failureMessage: String? = null

    override fun toJson(): JSONObject = JSONObject()
        .putOpt("mac", mac)
        .putOpt("device_id", deviceId)
        .putOpt("ota_id", otaId)
        .putOpt("phase", phase?.value)
        .putOpt("progress", progress?.value)
        .putOpt("progress_value", progressValue)
        .putOpt("failure_reason", failureReason?.value)
        .putOpt("failure_message", failureMessage)
}
