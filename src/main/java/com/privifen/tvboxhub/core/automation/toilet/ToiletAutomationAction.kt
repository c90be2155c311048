/*
 * Builds a toilet-switch automation action from JSON, writes it back under "device_state" and
 * compares two actions field by field. Each of the five nullable fields is set only when its key
 * is present, so absent keys stay null and toJson leaves them out again. The inherited
 * isCorrectMessage ends true only if at least one of those keys was read. equal runs the base
 * comparison first and only then checks the toilet fields.
 */
package com.privifen.tvboxhub.core.automation.toilet

import com.privifen.tvboxhub.core.automation.AutomationAction
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import org.json.JSONObject

class ToiletAutomationAction : DeviceAutomationAction {
    /**
     * Null means the key was absent; toJson then omits it, and equal treats two nulls as the same.
     */
    var lamp: LampAutomationEventType? = null
    var fan: ToiletFanAutomationEventType? = null
    var spray: Boolean? = null
    var music: ToiletMusicAutomationEventType? = null
    var scenario: ToiletScenarioAutomationEventType? = null

    /**
     * The device type is fixed to TOILET_SWITCH here rather than read from the JSON.
     */
    constructor(
        id: Long,
        bindId: Long,
        deviceMac: String,
        eventJson: JSONObject
    ) : super(
        id = id,
        bindId = bindId,
        deviceMac = deviceMac,
        deviceType = HomeDeviceType.TOILET_SWITCH,
    ) {
        // Starting false means an eventJson with none of the five keys, such as {}, leaves the
        // action marked incorrect.
        isCorrectMessage = false

        if (eventJson.has("lamp")) {
            this.lamp = LampAutomationEventType.fromValue(eventJson.getInt("lamp"))
            isCorrectMessage = true
        }

        if (eventJson.has("fan")) {
            // A number with no constant, such as 7, becomes UNKNOWN and toJson writes it back as
            // -1; a non-numeric value makes getInt throw JSONException.
            this.fan = ToiletFanAutomationEventType.fromValue(eventJson.getInt("fan"))
            isCorrectMessage = true
        }

        if (eventJson.has("spray")) {
            // Only 1 gives true; 0, 2 or any other integer gives false, which toJson writes as 0.
            this.spray = eventJson.getInt("spray") == 1
            isCorrectMessage = true
        }

        if (eventJson.has("music")) {
            this.music = ToiletMusicAutomationEventType.fromValue(eventJson.getInt("music"))
            isCorrectMessage = true
        }

        if (eventJson.has("scenario")) {
            this.scenario =
                ToiletScenarioAutomationEventType.fromValue(eventJson.getInt("scenario"))
            isCorrectMessage = true
        }
    }

    constructor(
        jsonObject: JSONObject
    ) : super(
        jsonObject
    ) {
        // Without "device_state", isCorrectMessage keeps whatever the super constructor set. It is
        // reset only when the key exists.
        if (jsonObject.has(DEVICE_STATE_JSON_KEY)) {
            isCorrectMessage = false
            val eventJson = jsonObject.getJSONObject(DEVICE_STATE_JSON_KEY)

            if (eventJson.has("lamp")) {
                this.lamp = LampAutomationEventType.fromValue(eventJson.getInt("lamp"))
                isCorrectMessage = true
            }

            if (eventJson.has("fan")) {
                this.fan = ToiletFanAutomationEventType.fromValue(eventJson.getInt("fan"))
                isCorrectMessage = true
            }

            if (eventJson.has("spray")) {
                this.spray = eventJson.getInt("spray") == 1
                isCorrectMessage = true
            }

            if (eventJson.has("music")) {
                this.music = ToiletMusicAutomationEventType.fromValue(eventJson.getInt("music"))
                isCorrectMessage = true
            }

            if (eventJson.has("scenario")) {
                this.scenario =
                    ToiletScenarioAutomationEventType.fromValue(eventJson.getInt("scenario"))
                isCorrectMessage = true
            }
        }
    }

    /**
     * With every field null this writes an empty "device_state" object, which the JSON constructor
     * reads back with isCorrectMessage false.
     */
    override fun toJson(): JSONObject {
        val mainJson = super.toJson()
        val jsonObject = JSONObject()

        lamp?.let { jsonObject.put("lamp", it.value) }
        fan?.let { jsonObject.put("fan", it.value) }
        music?.let { jsonObject.put("music", it.value) }
        spray?.let {
            jsonObject.put("spray", if (it) 1 else 0)
        }
        scenario?.let { jsonObject.put("scenario", it.value) }

        mainJson.put(DEVICE_STATE_JSON_KEY, jsonObject)

        return mainJson
    }

    override fun equal(other: AutomationAction): Boolean {
        var result = super.equal(other)
        if (!result) {
            return result
        }

        // Checked before the cast below, so an action of another type with matching base fields
        // returns false.
        if (this.type != other.type) {
            return false
        }

        other as ToiletAutomationAction

        // Nullable enums and Booleans compare by value, so a set field never matches an unset one.
        if (this.lamp != other.lamp) {
            return false
        }

        if (this.fan != other.fan) {
            return false
        }

        if (this.spray != other.spray) {
            return false
        }

        if (this.music != other.music) {
            return false
        }

        if (this.scenario != other.scenario) {
            return false
        }

        return true
    }

    companion object {
        const val DEVICE_STATE_JSON_KEY = "device_state"
    }
}
