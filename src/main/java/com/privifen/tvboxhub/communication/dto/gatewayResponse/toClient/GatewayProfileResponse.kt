/*
 * Serializes the hub profile for a client: name, phone number, avatar, running version, whether a
 * client may trigger an update, and whether an update exists. The severity of an update is
 * included only when one is available.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.versionController.UpdateLevel

import org.json.JSONObject

class GatewayProfileResponse(
    var phoneNumber: String?,
    var name: String?,
    var avatar: Int,
    var currentVersionName: String?,
    var currentVersionId: Int,
    public val canUpdateFromClient: Boolean,
    var isNewerVersionAvailable: Boolean,
    var severityLevel: UpdateLevel
): GatewayResponse() {

    override fun toJson(): JSONObject {
        val jsonMsg = JSONObject()
        // Each label is distinct and the object is new, so accumulate adds one value per key; a
        // null name, phone number or version name is left out.
        try {
            jsonMsg.accumulate(AVATAR_LABEL, avatar)
            jsonMsg.accumulate(NAME_LABEL, name)
            jsonMsg.accumulate(PHONE_NUMBER_LABEL, phoneNumber)
            jsonMsg.accumulate(CURRENT_VERSION_NAME_LABEL, currentVersionName)
            jsonMsg.accumulate(CURRENT_VERSION_ID_LABEL, currentVersionId)
            jsonMsg.accumulate(IS_NEWER_VERSION_AVAILABLE_LABEL, isNewerVersionAvailable)
            jsonMsg.accumulate(CAN_UPDATE_FROM_CLIENT_LABEL, canUpdateFromClient)
            // Severity is required by the constructor but sent only when a newer version exists,
            // so false gives at most seven keys.
            if(isNewerVersionAvailable)
                jsonMsg.accumulate(SEVERITY_LEVEL_LABEL, severityLevel.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonMsg
    }

    companion object {
        private const val PHONE_NUMBER_LABEL = "phone_number"
        private const val AVATAR_LABEL = "avatar"
        private const val NAME_LABEL = "name"
        private const val CURRENT_VERSION_NAME_LABEL = "current_version_name"
        private const val CURRENT_VERSION_ID_LABEL = "current_version_id"
        private const val IS_NEWER_VERSION_AVAILABLE_LABEL = "is_newer_version_available"
        private const val CAN_UPDATE_FROM_CLIENT_LABEL = "can_update_from_client"
        private const val SEVERITY_LEVEL_LABEL = "update_severity_level"
    }
}
