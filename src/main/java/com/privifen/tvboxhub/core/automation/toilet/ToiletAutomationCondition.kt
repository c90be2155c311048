/*
 * Parses a toilet-switch automation condition from the "device_events" object, serialises it back
 * and compares two conditions. It uses the same five nullable fields and value mapping as the
 * toilet action, with spray true only for 1. isCorrectMessage turns true once any of those keys is
 * read. Absent keys stay null and toJson omits them.
 */
package com.privifen.tvboxhub.core.automation.toilet

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import org.json.JSONObject

class ToiletAutomationCondition(jsonObject: JSONObject) : DeviceAutomationCondition(jsonObject) {

    /**
     * Each field stays null unless its key appears, and equal keeps null distinct from every
     * value.
     */
    var lamp: LampAutomationEventType? = null
    var fan: ToiletFanAutomationEventType? = null
    var spray: Boolean? = null
    var music: ToiletMusicAutomationEventType? = null
    var scenario: ToiletScenarioAutomationEventType? = null

    init {
        if (jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            // getJSONObject throws JSONException if "device_events" holds something other than an
            // object.
            val eventJson = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)

            // isCorrectMessage is reset only when "device_events" exists. Otherwise it keeps the
            // value set by the super constructor.
            isCorrectMessage = false

            if (eventJson.has("lamp")) {
                this.lamp = LampAutomationEventType.fromValue(eventJson.getInt("lamp"))
                isCorrectMessage = true
            }

            if (eventJson.has("fan")) {
                this.fan = ToiletFanAutomationEventType.fromValue(eventJson.getInt("fan"))
                isCorrectMessage = true
            }

            if (eventJson.has("spray")) {
                // For example, {"spray": 1} gives true, while {"spray": 0} or {"spray": 3} gives
                // false.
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
     * Writes "device_events" even when every field is null, as an empty object; read back, that
     * gives isCorrectMessage false.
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

        mainJson.put(DEVICE_EVENTS_JSON_KEY, jsonObject)

        return mainJson
    }

    /**
     * Returns false as soon as the base comparison or any toilet field differs; true needs all
     * five to match, with null matching only null.
     */
    override fun equal(other: AutomationCondition): Boolean {
        var result = super.equal(other)
        if (!result) {
            return result
        }

        other as ToiletAutomationCondition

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
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
    }
}
