/*
 * Sends a client a user's profile and permissions after a change. Flat fields carry the id, name,
 * avatar and client language. A notification object then holds the bind notification setting, and
 * a permissions object nests device, bind and scenario groups built from UserPermissions checks.
 * Unlike the sibling responses, any exception leaves toJson instead of being printed.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.user.UserPermissions
import com.privifen.tvboxhub.sharedMem.LanguageManager

import org.json.JSONObject

class UserChangedNotification(private val userId: String, private val avatar: Int, private  val name: String,
                              private val language: LanguageManager.LANGUAGE, private val permission: UserPermissions
): GatewayResponse(){

    override fun toJson(): JSONObject {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(USER_ID_LABEL, userId)
            jsonObject.put(NAME_LABEL, name)
            jsonObject.put(AVATAR_LABEL, avatar)
            jsonObject.put(LANGUAGE_LABEL, language.getClientValue())

            // Bind notification is sent as its value field, while every permission below is a
            // Boolean from a has…Permission call.
            val notificationPermissions =JSONObject()
            notificationPermissions.put(NOTIFICATION_BIND_LABEL, permission.bindNotification.value)
            jsonObject.put(NOTIFICATION_LABEL, notificationPermissions)

            // The same short labels repeat at different depths without clashing: setting sits
            // directly under permissions and again inside bind and scenario, and bind names both
            // notification.bind and permissions.bind.
            val permissions = JSONObject()
            permissions.put(PERMISSIONS_SETTING_LABEL, permission.hasChangeSettingPermission())

            val permissionsDevice = JSONObject()
            permissionsDevice.put(PERMISSIONS_DEVICE_CHANGE_STATE_LABEL, permission.hasDevicePermission())
            permissions.put(PERMISSIONS_DEVICE_LABEL, permissionsDevice)

            val permissionsBind = JSONObject()
            permissionsBind.put(PERMISSIONS_BIND_SETTING_LABEL, permission.hasCreateBindPermission())
            permissionsBind.put(PERMISSIONS_BIND_CHANGE_ENABLE_LABEL, permission.hasEnableBindPermission())
            permissions.put(PERMISSIONS_BIND_LABEL, permissionsBind)

            val permissionsScenario = JSONObject()
            permissionsScenario.put(PERMISSIONS_SCENARIO_SETTING_LABEL, permission.hasCreateScenarioPermission())
            permissionsScenario.put(PERMISSIONS_SCENARIO_RUN_LABEL, permission.hasRunScenarioPermission())
            permissions.put(PERMISSIONS_SCENARIO_LABEL, permissionsScenario)
            // This yields permissions = {setting, device:{change_state}, bind:{setting,
            // change_enable}, scenario:{setting, run}}.
            jsonObject.put(PERMISSIONS_LABEL, permissions)

            return jsonObject
        } catch (e: Exception) {
            throw e
        }
    }

    companion object {
        private const val USER_ID_LABEL = "user_id"
        private const val NAME_LABEL = "name"
        private const val AVATAR_LABEL = "avatar"
        private const val LANGUAGE_LABEL = "language"

        private const val NOTIFICATION_LABEL = "notification"
        private const val NOTIFICATION_BIND_LABEL = "bind"

        private const val PERMISSIONS_LABEL = "permissions"
        private const val PERMISSIONS_SETTING_LABEL = "setting"

        private const val PERMISSIONS_DEVICE_LABEL = "device"
        private const val PERMISSIONS_DEVICE_CHANGE_STATE_LABEL = "change_state"

        private const val PERMISSIONS_BIND_LABEL = "bind"
        private const val PERMISSIONS_BIND_SETTING_LABEL = "setting"
        private const val PERMISSIONS_BIND_CHANGE_ENABLE_LABEL = "change_enable"

        private const val PERMISSIONS_SCENARIO_LABEL = "scenario"
        private const val PERMISSIONS_SCENARIO_SETTING_LABEL = "setting"
        private const val PERMISSIONS_SCENARIO_RUN_LABEL = "run"
    }
}
