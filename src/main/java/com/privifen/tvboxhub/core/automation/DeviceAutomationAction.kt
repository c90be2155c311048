/*
 * Action that targets one device, identified by the string stored under device_mac and by its
 * device type. The value constructor fixes the action type to DEVICE. It extends the base JSON and
 * equality with both device fields.
 */
package com.privifen.tvboxhub.core.automation

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

open class DeviceAutomationAction : AutomationAction {
    companion object {
        const val DEVICE_UUID_JSON_KEY = "device_mac"
        const val DEVICE_TYPE_JSON_KEY = "device_type"
        const val DEVICE_STATE_JSON_KEY = "device_state"
    }

    var uuid: String? = null
    var deviceType: HomeDeviceType? = null

    constructor(
        id: Long,
        bindId: Long,
        deviceMac: String,
        deviceType: HomeDeviceType
    ): super(id, bindId, AutomationActionType.DEVICE) {
        this.deviceType = deviceType
        this.uuid = deviceMac
    }

    /**
     * Both device keys are optional here: a missing key leaves the field null without clearing
     * isCorrectMessage.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if(jsonObject.has(DEVICE_TYPE_JSON_KEY)){
            this.deviceType = HomeDeviceType.fromInt(jsonObject.getInt(DEVICE_TYPE_JSON_KEY))
        }
        if(jsonObject.has(DEVICE_UUID_JSON_KEY)){
            this.uuid = jsonObject.getString(DEVICE_UUID_JSON_KEY)
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        json.put(DEVICE_UUID_JSON_KEY, uuid)
        // The device type is written as its integer value, which the JSON constructor passes back
        // to HomeDeviceType.fromInt.
        json.put(DEVICE_TYPE_JSON_KEY, deviceType?.value)

        return json
    }

    override fun equal(other: AutomationAction): Boolean {
        val isFullyEqual: Boolean = super.equal(other)
        if(!isFullyEqual) {
            return isFullyEqual
        }

        if(this.type != other.type) {
            return false
        }

        // Reached only when both types match; the cast expects the other action to be a
        // DeviceAutomationAction.
        val deviceAction = (other as DeviceAutomationAction)

        if(this.deviceType != deviceAction.deviceType) {
            return false
        }

        if(this.uuid != deviceAction.uuid) {
            return false
        }

        return true
    }
}
