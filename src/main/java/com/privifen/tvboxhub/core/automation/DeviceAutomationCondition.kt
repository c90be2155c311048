/*
 * Condition on one device, identified by the string under device_mac and by its device type. The
 * value constructor fixes the condition type to DEVICE. Parsing, serialization and equality each
 * add the two device fields to the base versions.
 */
package com.privifen.tvboxhub.core.automation

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONObject

open class DeviceAutomationCondition : AutomationCondition {
    var uuid: String? = null
    var deviceType: HomeDeviceType? = null

    constructor(
        id: Long,
        bindId: Long,
        deviceMac: String,
        deviceType: HomeDeviceType
    ): super(id, bindId, AutomationConditionType.DEVICE) {
        this.deviceType = deviceType
        this.uuid = deviceMac

        // An UNKNOWN device type marks the condition incorrect.
        if(deviceType == HomeDeviceType.UNKNOWN || uuid == null) {
            isCorrectMessage = false
        }
    }

    /**
     * Unlike the device action, both device keys are required here, and if either is missing,
     * isCorrectMessage is cleared.
     */
    constructor(jsonObject: JSONObject) : super(jsonObject) {
        if (jsonObject.has(DEVICE_TYPE_JSON_KEY)) {
            this.deviceType = HomeDeviceType.fromInt(jsonObject.getInt(DEVICE_TYPE_JSON_KEY))
        } else {
            isCorrectMessage = false
        }

        if (jsonObject.has(DEVICE_UUID_JSON_KEY)) {
            this.uuid = jsonObject.getString(DEVICE_UUID_JSON_KEY)
        } else {
            isCorrectMessage = false
        }
    }

    override fun equal(other: AutomationCondition): Boolean {
        val isFullyEqual: Boolean = super.equal(other)
        if(!isFullyEqual) {
            return isFullyEqual
        }

        // Rejects a non-DEVICE type before the cast, which then expects a
        // DeviceAutomationCondition.
        if(other.type != AutomationConditionType.DEVICE){
            return false
        }

        val deviceCondition = (other as DeviceAutomationCondition)

        if(this.deviceType != deviceCondition.deviceType) {
            return false
        }

        if(this.uuid != deviceCondition.uuid) {
            return false
        }

        return true
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()

        json.put(DEVICE_UUID_JSON_KEY, uuid)
        json.put(DEVICE_TYPE_JSON_KEY, deviceType?.value)

        return json
    }


    companion object {
        /**
         * These are the same key strings the device action uses, so device fields share one JSON
         * layout in actions and conditions.
         */
        const val DEVICE_UUID_JSON_KEY = "device_mac"
        const val DEVICE_TYPE_JSON_KEY = "device_type"
    }
}
