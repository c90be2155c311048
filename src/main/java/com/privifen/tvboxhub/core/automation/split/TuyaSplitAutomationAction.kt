/*
 * Holds the same on, mode, fan and set point action as the split variant, but with mode and fan
 * taken from TuyaACRemote's enums; the device type is still TV_IR_REMOTE and the stored form nests
 * the state under "device_state". Both constructors accept an explicit off alone and otherwise
 * demand mode, fan and set point. toJson emits only set fields and equal ignores the settings of
 * off actions.
 */
package com.privifen.tvboxhub.core.automation.split

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote

import org.json.JSONObject

class TuyaSplitAutomationAction : DeviceAutomationAction {
    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_state"
        const val IS_ON_JSON_KEY = "is_on"
        const val MODE_JSON_KEY = "mode"
        const val FAN_JSON_KEY = "fan"
        const val SET_POINT_JSON_KEY = "set_point"
    }

    var isOn: Boolean? = null
    var mode: TuyaACRemote.TuyaAcMode? = null
    var fan: TuyaACRemote.TuyaAcFan? = null
    var setpoint: Int? = null

    constructor(
        id: Long, bindId: Long,
        deviceMac: String, deviceEvents: JSONObject
    ) : super(id, bindId, deviceMac, HomeDeviceType.TV_IR_REMOTE) {

        // isCorrectMessage only becomes true on the off path or the full-settings path below.
        isCorrectMessage = false

        // A turn-off action needs no mode, fan or set point
        var isSimpleState = true

        if (deviceEvents.has(IS_ON_JSON_KEY)) {
            // getBoolean throws JSONException when is_on is neither a boolean nor a true/false
            // string, which aborts construction.
            isOn = deviceEvents.getBoolean(IS_ON_JSON_KEY)

            // Example: {"is_on": false, "mode": 3} is valid and mode stays null, because the
            // settings block is skipped entirely.
            if (isOn == false) {
                isCorrectMessage = true

                isSimpleState = false
            }
        }

        if (isSimpleState) {
            // Set before the checks so that any one missing key flips it back; {} is handled like
            // on and ends invalid.
            isCorrectMessage = true

            if (deviceEvents.has(MODE_JSON_KEY)) {
                // Turning the number into a mode is left to TuyaAcMode.fromClientValue; getInt
                // also accepts numeric strings.
                mode = TuyaACRemote.TuyaAcMode.fromClientValue(deviceEvents.getInt(MODE_JSON_KEY))
            } else {
                isCorrectMessage = false
            }

            if (deviceEvents.has(FAN_JSON_KEY)) {
                fan = TuyaACRemote.TuyaAcFan.fromValue(deviceEvents.getInt(FAN_JSON_KEY))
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
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val deviceState = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            // Reset here, inside the check, so a stored action lacking "device_state" keeps the
            // base constructor's isCorrectMessage unchanged.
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
                    mode = TuyaACRemote.TuyaAcMode.fromClientValue(deviceState.getInt(MODE_JSON_KEY))
                } else {
                    isCorrectMessage = false
                }

                if (deviceState.has(FAN_JSON_KEY)) {
                    fan = TuyaACRemote.TuyaAcFan.fromValue(deviceState.getInt(FAN_JSON_KEY))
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

        if (isOn != null) {
            jsonObject.put(IS_ON_JSON_KEY, isOn)
        }

        if (fan != null) {
            jsonObject.put(FAN_JSON_KEY, fan?.value)
        }

        if (mode != null) {
            // Uses the clientValue property, paired with the fromClientValue read when parsing.
            jsonObject.put(MODE_JSON_KEY, mode?.clientValue)
        }

        if (setpoint != null) {
            jsonObject.put(SET_POINT_JSON_KEY, setpoint)
        }

        // The nested object may be empty when every field is null; the key is still written.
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

        val cond = other as TuyaSplitAutomationAction

        // An unset is_on differs from false here, so it never matches an off action.
        if (isOn != cond.isOn) {
            return false
        }

        // Settings are compared unless both actions are off; an unset is_on is parsed as on, so
        // such actions are compared by mode, fan and set point too.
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
