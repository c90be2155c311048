/*
 * Holds an automation action with an on flag plus SplitMode, SplitFan and a set point, for a
 * device typed TV_IR_REMOTE, parsed from a bare state object or from a stored action whose state
 * sits under "device_state". Both constructors apply the same rule: an explicit off is valid
 * alone, otherwise all three settings are required. toJson writes only the fields that are set,
 * and equal compares the settings only when the action is not off.
 */
package com.privifen.tvboxhub.core.automation.split

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode

import org.json.JSONObject

class SplitAutomationAction : DeviceAutomationAction {
    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
        const val IS_ON_JSON_KEY = "is_on"
        const val MODE_JSON_KEY = "mode"
        const val FAN_JSON_KEY = "fan"
        const val SET_POINT_JSON_KEY = "set_point"
    }

    var isOn: Boolean? = null
    var mode: SplitMode? = null
    var fan: SplitFan? = null
    var setpoint: Int? = null

    constructor(
        id: Long, bindId: Long,
        deviceMac: String, deviceEvents: JSONObject
    ) : super(id, bindId, deviceMac, HomeDeviceType.TV_IR_REMOTE) {

        // Starts invalid and becomes valid only on one of the two accepted paths below.
        isCorrectMessage = false

        // A turn-off action needs no mode, fan or set point
        var isSimpleState = true

        if (deviceEvents.has(IS_ON_JSON_KEY)) {
            isOn = deviceEvents.getBoolean(IS_ON_JSON_KEY)

            // Only an explicit false takes the short path; is_on true or absent means mode, fan
            // and set point must all be present.
            if (isOn == false) {
                isCorrectMessage = true

                isSimpleState = false
            }
        }

        if (isSimpleState) {
            // Marked valid first, then cleared by any missing setting: {"is_on": true, "mode": 1,
            // "fan": 2} keeps mode and fan but ends invalid for lacking set_point.
            isCorrectMessage = true

            if (deviceEvents.has(MODE_JSON_KEY)) {
                // getInt accepts numbers and numeric strings and throws JSONException for anything
                // else; turning the number into a mode is left to SplitMode.
                mode = SplitMode.fromClientValue(deviceEvents.getInt(MODE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }

            if (deviceEvents.has(FAN_JSON_KEY)) {
                fan = SplitFan.fromValue(deviceEvents.getInt(FAN_JSON_KEY))
            } else {
                isCorrectMessage = false
            }

            if (deviceEvents.has(SET_POINT_JSON_KEY)) {
                setpoint = deviceEvents.getInt(SET_POINT_JSON_KEY)
            } else {
                isCorrectMessage = false
            }
        }
    }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // Without the state object nothing here changes isCorrectMessage, so it keeps whatever the
        // base constructor set.
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceState = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            isCorrectMessage = false

            var isSimpleState = true

            if (deviceState.has(IS_ON_JSON_KEY)) {
                isOn = deviceState.getBoolean(IS_ON_JSON_KEY)

                if (isOn == false) {
                    isCorrectMessage = true

                    isSimpleState = false
                }
            }

            if (isSimpleState) {
                isCorrectMessage = true

                if (deviceState.has(MODE_JSON_KEY)) {
                    mode = SplitMode.fromClientValue(deviceState.getInt(MODE_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }

                if (deviceState.has(FAN_JSON_KEY)) {
                    fan = SplitFan.fromValue(deviceState.getInt(FAN_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }

                if (deviceState.has(SET_POINT_JSON_KEY)) {
                    setpoint = deviceState.getInt(SET_POINT_JSON_KEY)
                } else {
                    isCorrectMessage = false
                }
            }
        }
    }

    override fun toJson(): JSONObject {
        val toJson = super.toJson()

        val jsonObject = JSONObject()

        // Unset fields are left out, so an off action parsed from {"is_on": false} serializes back
        // to just that key inside the state object.
        if (isOn != null) {
            jsonObject.put(IS_ON_JSON_KEY, isOn)
        }

        if (fan != null) {
            jsonObject.put(FAN_JSON_KEY, fan?.value)
        }

        if (mode != null) {
            // Written with getClientValue, paired with the fromClientValue read in the
            // constructors.
            jsonObject.put(MODE_JSON_KEY, mode?.getClientValue())
        }

        if (setpoint != null) {
            jsonObject.put(SET_POINT_JSON_KEY, setpoint)
        }

        toJson.put(DEVICE_EVENTS_JSON_KEY, jsonObject)

        return toJson
    }

    override fun equal(other: AutomationAction): Boolean {
        val equal = super.equal(other)

        if (!equal) {
            return equal
        }

        if (type != other.type) {
            return false
        }

        val cond = other as SplitAutomationAction

        // Checked first, so any difference in the flag, including set against unset, makes the
        // actions unequal whatever the other settings are.
        if (isOn != cond.isOn) {
            return false
        }

        // When is_on is false, mode, fan and set point are ignored, so two off actions
        // with different leftover settings compare equal.
        if (isOn != false) {
            if (mode != cond.mode)
                return false

            if (fan != cond.fan)
                return false

            if (setpoint != cond.setpoint)
                return false
        }

        return true
    }
}
