/*
 * Holds a multi-sensor device condition made of motion, sound, temperature, humidity and
 * light-level thresholds, critical battery and power-plug state, and converts it to and from JSON.
 * Parsing reads each part from the nested device_events object. Each threshold is a sub-object
 * whose value and comparison must both be present before either field is set. isCorrectMessage
 * ends true only when at least one part was parsed. toJson writes every non-null part back in the
 * same shape, and equal compares every field after the base comparison, so two conditions match
 * only when the same parts hold the same values.
 */
package com.privifen.tvboxhub.core.automation.multiSensor

import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.automation.doorSensor.PluggedInOutEvent
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.utility.Utilities
import org.json.JSONObject

class MultiSensorAutomationCondition : DeviceAutomationCondition {
    companion object {
        const val DEVICE_EVENTS_JSON_KEY = "device_events"
        const val MOTION_JSON_KEY = "motion"
        const val CRITICAL_BATTERY_JSON_KEY = "critical_battery"
        const val POWER_ENABLE_JSON_KEY = "power_enable"
        const val SOUND_JSON_KEY = "sound"
        const val TEMPERATURE_JSON_KEY = "temperature"
        const val HUMIDITY_JSON_KEY = "humidity"
        const val LIGHT_LEVEL_JSON_KEY = "light_level"
        const val VALUE_JSON_KEY = "value"
        const val COMPARISON_JSON_KEY = "comparison"
    }

    /**
     * Each field stays null when its key is absent; toJson then leaves that part out, and equal
     * treats null as a value that must match.
     */
    var motionEvent: MotionSensorAutomationEventType? = null
    var sound: Boolean? = null
    var temperature: Double? = null
    /**
     * Set only together with temperature, and toJson writes the pair only when both are non-null;
     * the humidity and light-level pairs follow the same rule.
     */
    var temperatureComparison: Utilities.Comparison? = null
    var humidity: Int? = null
    var humidityComparison: Utilities.Comparison? = null
    var lightLevel: LightLevel? = null
    var lightLevelComparison: Utilities.Comparison? = null
    var criticalBatteryLevel: Boolean? = null
    var pluggedState: PluggedInOutEvent? = null

    /**
     * When device_events is missing, isCorrectMessage is left as the superclass constructor set it.
     */
    constructor(jsonObject: JSONObject): super(jsonObject) {
        if(jsonObject.has(DEVICE_EVENTS_JSON_KEY)) {
            val data = jsonObject.getJSONObject(DEVICE_EVENTS_JSON_KEY)
            // Cleared so that only a parsed part marks the condition correct; for example
            // {"temperature":{"value":21.5}} has no comparison, sets nothing and leaves it false.
            isCorrectMessage = false

            if(data.has(MOTION_JSON_KEY)) {
                motionEvent = MotionSensorAutomationEventType.fromValue(data.getInt(
                    MOTION_JSON_KEY))
                isCorrectMessage = true
            }
            if(data.has(SOUND_JSON_KEY)) {
                // Any positive integer counts as sound detected; 0 or a negative value gives
                // false.
                sound = data.getInt(SOUND_JSON_KEY) > 0
                isCorrectMessage = true
            }
            if(data.has(TEMPERATURE_JSON_KEY)) {
                // getJSONObject throws JSONException if temperature holds a plain number instead
                // of a value/comparison object.
                val temperatureData = data.getJSONObject(TEMPERATURE_JSON_KEY)

                if(temperatureData.has(VALUE_JSON_KEY) && temperatureData.has(COMPARISON_JSON_KEY)) {
                    // getDouble also accepts whole numbers, so a value of 21 is stored as 21.0.
                    temperature = temperatureData.getDouble(VALUE_JSON_KEY)
                    temperatureComparison = Utilities.Comparison.fromValue(temperatureData.getInt(
                        COMPARISON_JSON_KEY))
                    isCorrectMessage = true
                }
            }
            if(data.has(HUMIDITY_JSON_KEY)) {
                val humidityData = data.getJSONObject(HUMIDITY_JSON_KEY)

                if(humidityData.has(VALUE_JSON_KEY) && humidityData.has(COMPARISON_JSON_KEY)) {
                    // getInt drops a fractional part, so a humidity value of 45.7 is stored as 45.
                    humidity = humidityData.getInt(VALUE_JSON_KEY)
                    humidityComparison = Utilities.Comparison.fromValue(humidityData.getInt(
                        COMPARISON_JSON_KEY))
                    isCorrectMessage = true
                }
            }
            if(data.has(LIGHT_LEVEL_JSON_KEY)) {
                val lightLevelData = data.getJSONObject(LIGHT_LEVEL_JSON_KEY)

                if(lightLevelData.has(VALUE_JSON_KEY) && lightLevelData.has(COMPARISON_JSON_KEY)) {
                    lightLevel = LightLevel.fromValue(lightLevelData.getInt(VALUE_JSON_KEY))
                    lightLevelComparison = Utilities.Comparison.fromValue(lightLevelData.getInt(
                        COMPARISON_JSON_KEY))
                    isCorrectMessage = true
                }
            }
            if(data.has(CRITICAL_BATTERY_JSON_KEY)) {
                // Same rule as sound: any positive integer means critical battery.
                criticalBatteryLevel = data.getInt(CRITICAL_BATTERY_JSON_KEY) > 0
                isCorrectMessage = true
            }
            if(data.has(POWER_ENABLE_JSON_KEY)) {
                pluggedState = PluggedInOutEvent.fromValue(data.getInt(POWER_ENABLE_JSON_KEY))
                isCorrectMessage = true
            }
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        val deviceEvents = JSONObject()

        if(motionEvent != null) {
            deviceEvents.put(MOTION_JSON_KEY, motionEvent!!.value)
        }
        if(sound != null) {
            // Unlike critical battery, both states are written, true as 1 and false as 0, so a
            // false sound condition survives a round trip.
            if(sound!!) {
                deviceEvents.put(SOUND_JSON_KEY, 1)
            } else {
                deviceEvents.put(SOUND_JSON_KEY, 0)
            }
        }
        if(temperature!=null) {
            val temp = temperature!!.toDouble()

            // A temperature without a comparison is left out of the output.
            if(temperatureComparison != null) {
                val tempData = JSONObject()
                tempData.put(VALUE_JSON_KEY, temp)
                tempData.put(COMPARISON_JSON_KEY, temperatureComparison!!.value)
                deviceEvents.put(TEMPERATURE_JSON_KEY, tempData)
            }
        }
        if(lightLevel!=null && lightLevelComparison!=null) {
            val tempData = JSONObject()
            tempData.put(VALUE_JSON_KEY, lightLevel!!.value)
            tempData.put(COMPARISON_JSON_KEY, lightLevelComparison!!.value)
            deviceEvents.put(LIGHT_LEVEL_JSON_KEY, tempData)
        }
        if(humidity !=null) {
            val hum = humidity!!.toInt()

            if(humidityComparison != null) {
                val humData = JSONObject()
                humData.put(VALUE_JSON_KEY, hum)
                humData.put(COMPARISON_JSON_KEY, humidityComparison!!.value)
                deviceEvents.put(HUMIDITY_JSON_KEY, humData)
            }
        }
        if(pluggedState != null) {
            deviceEvents.put(POWER_ENABLE_JSON_KEY, pluggedState!!.value)
        }
        // Only true is written; false and null both leave the key out and read back as null.
        if(criticalBatteryLevel != null && criticalBatteryLevel == true) {
            deviceEvents.put(CRITICAL_BATTERY_JSON_KEY, 1)
        }
        // Always added, even when empty.
        json.put(DEVICE_EVENTS_JSON_KEY, deviceEvents)
        return json
    }

    override fun equal(other: AutomationCondition): Boolean {
        if(!super.equal(other)) {
            return false
        }
        // Unchecked cast: throws ClassCastException when other is another class, so it must follow
        // the base check.
        other as MultiSensorAutomationCondition

        if(motionEvent != other.motionEvent) {
            return false
        }
        if(sound != other.sound) {
            return false
        }
        // Compared as exact numbers, so 21.5 matches 21.5 but not 21.49.
        if(temperature != other.temperature) {
            return false
        }
        if(temperatureComparison != other.temperatureComparison) {
            return false
        }
        if(lightLevel != other.lightLevel) {
            return false
        }
        if(lightLevelComparison != other.lightLevelComparison) {
            return false
        }
        if(humidity != other.humidity) {
            return false
        }
        if(humidityComparison != other.humidityComparison) {
            return false
        }
        if(pluggedState != other.pluggedState) {
            return false
        }
        if(criticalBatteryLevel != other.criticalBatteryLevel) {
            return false
        }
        return true
    }
}
