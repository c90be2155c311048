/*
 * Parses a user-change JSON message into an optional bind-notification status and a set of
 * permission commands, each paired with a has-flag that records whether the message carried it.
 * parseMessage walks nested objects, "notification" and "permissions" with its "device", "bind"
 * and "scenario" children, and fills fields only for keys present. checkRequest then needs a user
 * id plus at least one flagged change, while hasChangePermission tells callers whether any
 * permission, as opposed to the notification alone, was sent. Callers should read a lateinit
 * command only when its has-flag is true.
 */
package com.privifen.tvboxhub.communication.dto.clientRequest

import com.privifen.tvboxhub.communication.localSocket.ClientRequest
import com.privifen.tvboxhub.core.user.UserBindNotificationStatus
import com.privifen.tvboxhub.core.user.UserPermissions.PermissionCommand
import org.json.JSONException
import org.json.JSONObject

class ClientChangeUserRequest(val msg: String) : ClientRequest(msg) {
    /**
     * Null until parsed; checkRequest rejects the request while it stays null.
     */
    var userId: String? = null
    /**
     * Assigned whenever the bind key is present, even when its status leaves hasBindNotification
     * false.
     */
    lateinit var bindNotification : UserBindNotificationStatus
    /**
     * Each permission command is assigned only when its key is present, together with its
     * has-flag; reading one that was never assigned throws UninitializedPropertyAccessException.
     */
    lateinit var settingPermission: PermissionCommand
    lateinit var devicePermission: PermissionCommand
    lateinit var createBindPermission: PermissionCommand
    lateinit var enableBindPermission: PermissionCommand
    lateinit var createScenarioPermission: PermissionCommand
    lateinit var runScenarioPermission: PermissionCommand
    /**
     * These flags start false and parsing only ever turns them true.
     */
    var  hasBindNotification : Boolean = false
    var  hasSettingPermission : Boolean = false
    var  hasDevicePermission : Boolean = false
    var  hasCreateBindPermission : Boolean = false
    var  hasEnableBindPermission : Boolean = false
    var  hasCreateScenarioPermission : Boolean = false
    var  hasRunScenarioPermission : Boolean = false

    override fun parseMessage(message: String?) {
        if (message != null) {

            try {
                val jsonObject = JSONObject(message)

                if (jsonObject.has(USER_ID_LABEL)) {
                    userId = jsonObject.getString(USER_ID_LABEL)
                }

                // Notification and permissions are independent blocks; a message may carry either,
                // both or neither.
                if (jsonObject.has(NOTIFICATION_LABEL))
                {
                    val notifications = (jsonObject.getJSONObject(NOTIFICATION_LABEL))
                    if(notifications.has(NOTIFICATION_BIND_LABEL))
                    {
                        bindNotification = UserBindNotificationStatus.fromValue(notifications.getInt(
                            NOTIFICATION_BIND_LABEL))
                        // A NO_PUSH_TOKEN status is stored but not counted as a change, so a
                        // message carrying only that status fails checkRequest.
                        if(bindNotification != UserBindNotificationStatus.NO_PUSH_TOKEN)
                        {
                            hasBindNotification = true
                        }
                    }
                }
                if (jsonObject.has(PERMISSIONS_LABEL)) {


                    // getJSONObject throws JSONException when the value is not an object; the
                    // catch below then stops parsing and keeps the fields already set.
                    val permissions = jsonObject.getJSONObject(PERMISSIONS_LABEL)
                    if (permissions.has(PERMISSIONS_SETTING_LABEL))
                    {
                        hasSettingPermission = true
                        // JSON true maps to ACCESS and false to DENY; for example {"setting":
                        // false} gives DENY with hasSettingPermission true.
                        settingPermission = if (permissions.getBoolean(PERMISSIONS_SETTING_LABEL))
                            PermissionCommand.ACCESS
                                            else PermissionCommand.DENY
                    }
                    if (permissions.has(PERMISSIONS_DEVICE_LABEL)) {

                        val device = permissions.getJSONObject(PERMISSIONS_DEVICE_LABEL)
                        if(device.has(PERMISSIONS_DEVICE_CHANGE_STATE_LABEL))
                        {
                            hasDevicePermission = true
                            devicePermission = if(device.getBoolean(
                                    PERMISSIONS_DEVICE_CHANGE_STATE_LABEL))
                                PermissionCommand.ACCESS
                                                else PermissionCommand.DENY
                        }
                    }
                    // Under "bind", "setting" supplies the create-bind permission and
                    // "change_enable" the enable-bind permission.
                    if(permissions.has(PERMISSIONS_BIND_LABEL) ) {
                        val bind = permissions.getJSONObject(PERMISSIONS_BIND_LABEL)
                        if(bind.has(PERMISSIONS_BIND_SETTING_LABEL)) {
                            hasCreateBindPermission = true
                            createBindPermission = if(bind.getBoolean(PERMISSIONS_BIND_SETTING_LABEL))
                                PermissionCommand.ACCESS
                                                    else PermissionCommand.DENY
                        }
                        if(bind.has(PERMISSIONS_BIND_CHANGE_ENABLE_LABEL))
                        {
                            hasEnableBindPermission = true
                            enableBindPermission = if(bind.getBoolean(PERMISSIONS_BIND_CHANGE_ENABLE_LABEL))
                                PermissionCommand.ACCESS
                                                    else PermissionCommand.DENY
                        }

                    }

                    // Under "scenario", "setting" supplies the create-scenario permission and
                    // "run" the run-scenario permission.
                    if(permissions.has(PERMISSIONS_SCENARIO_LABEL) ) {
                        val scenario = permissions.getJSONObject(PERMISSIONS_SCENARIO_LABEL)
                        if(scenario.has(PERMISSIONS_SCENARIO_SETTING_LABEL)) {
                            hasCreateScenarioPermission = true
                            createScenarioPermission = if(scenario.getBoolean(
                                    PERMISSIONS_SCENARIO_SETTING_LABEL))
                                PermissionCommand.ACCESS
                                                       else PermissionCommand.DENY
                        }
                        if(scenario.has(PERMISSIONS_SCENARIO_RUN_LABEL)) {
                            hasRunScenarioPermission = true
                            runScenarioPermission = if(scenario.getBoolean(PERMISSIONS_SCENARIO_RUN_LABEL))
                                PermissionCommand.ACCESS
                                                     else PermissionCommand.DENY
                        }
                    }
                }

            } catch (e: JSONException) {
                // Only JSONException is caught; any other exception raised while parsing passes to
                // the caller, and fields parsed before the error stay set.
                e.printStackTrace()
            }
        }
    }

    /**
     * Valid when a user id exists and at least one flag is set. For example
     * {"user_id":"u1","permissions":{"scenario":{"run":true}}} passes through
     * hasRunScenarioPermission, while {"user_id":"u1"} alone fails.
     */
    override fun checkRequest(): Boolean {
        if (userId == null) {
            return false
        }

        return (hasBindNotification || (hasSettingPermission ||
                hasDevicePermission || hasCreateScenarioPermission) || hasRunScenarioPermission || hasCreateBindPermission ||
                hasEnableBindPermission)
    }

    /**
     * Same flag test as checkRequest but without hasBindNotification and the user id check, so a
     * notification-only request returns false here.
     */
    fun hasChangePermission(): Boolean{
        return (hasDevicePermission || hasSettingPermission || hasCreateBindPermission ||
                hasEnableBindPermission || hasCreateScenarioPermission || hasRunScenarioPermission)
    }

    /**
     * Some labels share a string, such as "bind" and "setting", because each is looked up inside a
     * different parent object.
     */
    companion object {
        private const val USER_ID_LABEL = "user_id"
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
        private const val PERMISSIONS_SCENARIO_SETTING_LABEL= "setting"
        private const val PERMISSIONS_SCENARIO_RUN_LABEL = "run"
    }
}
