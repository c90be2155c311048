/*
 * Serializes a scenario switch's changed state for clients by layering onto the base notification
 * JSON up to four key colors, four scenario values and a result-sound flag. Every field is
 * nullable, and a null field leaves its key out, so one instance can report a change to any subset
 * of keys. Colors are written through TitanSwitchColor.value and scenarios as longs.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import org.json.JSONObject

class ScenarioSwitchChangeStateNotification(
    mac: String, val color1: TitanSwitchColor?, val color2: TitanSwitchColor?,
    val color3: TitanSwitchColor?, val color4: TitanSwitchColor?,
    val resultSound: Boolean?, val scenario1: Long?,
    val scenario2: Long?, val scenario3: Long?,
    val scenario4: Long?
) : BasicChangeStateNotification(
    mac, HomeDeviceType.SCENARIO_SWITCH
) {
    public override fun toJson(): JSONObject {
        val json = super.toJson()
        // Unlike SingleLampChangeStateNotification, this class does not filter out an UNKNOWN
        // color, so any non-null color is sent as its value.
        if (color1 != null) {
            json.put(COLOR_1_KEY, color1.value)
        }
        if (color2 != null) {
            json.put(COLOR_2_KEY, color2.value)
        }
        if (color3 != null) {
            json.put(COLOR_3_KEY, color3.value)
        }
        if (color4 != null) {
            json.put(COLOR_4_KEY, color4.value)
        }
        if (scenario1 != null) {
            json.put(SCENARIO_1_KEY, scenario1.toLong())
        }
        if (scenario2 != null) {
            json.put(SCENARIO_2_KEY, scenario2.toLong())
        }
        if (scenario3 != null) {
            json.put(SCENARIO_3_KEY, scenario3.toLong())
        }
        if (scenario4 != null) {
            json.put(SCENARIO_4_KEY, scenario4.toLong())
        }
        // putOpt writes nothing when resultSound is null, the same effect as the explicit null
        // checks above, and both true and false are sent.
        json.putOpt(RESULT_SOUND_KEY, resultSound)
        return json
    }

    companion object {
        private const val COLOR_1_KEY = "color1"
        private const val COLOR_2_KEY = "color2"
        private const val COLOR_3_KEY = "color3"
        private const val COLOR_4_KEY = "color4"
        private const val SCENARIO_1_KEY = "scenario1"
        private const val SCENARIO_2_KEY = "scenario2"
        private const val SCENARIO_3_KEY = "scenario3"
        private const val SCENARIO_4_KEY = "scenario4"
        private const val RESULT_SOUND_KEY = "result_sound"
    }
}
