/*
 * Parses, serializes and matches a scenario step for a combined curtain-and-lamp device with two
 * lamp poles and one curtain. The JSON constructor runs after the base class has parsed the shared
 * fields, and refines isCorrectMessage only when that check passed. toJson adds the device fields
 * on top of the base object, while toDatabaseJson writes them alone. isEqualWithState compares the
 * stored targets with a reported device state.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

import org.json.JSONObject

class CurtainLampActionOfScenario(json: JSONObject) : BasicDeviceActionOfScenario(json) {

    var lamp1: PoleSwitchState? = null
    var lamp2: PoleSwitchState? = null
    /**
     * Starts as IDLE rather than null, so unless parsing or a caller assigns null, both
     * serializers write a curtain key.
     */
    var curtain: CurtainState? = CurtainState.IDLE

    init {
        if (isCorrectMessage) {
            try {
                // The flag is rebuilt from the keys found, but the curtain branch decides last. A
                // missing curtain forces false even when lamps were read, and a present curtain
                // gives true even with no lamp keys.
                isCorrectMessage = false
                if (json.has("lamp1")) {
                    lamp1 = PoleSwitchState.fromBoolean(json.getBoolean("lamp1"))
                    isCorrectMessage = true
                }
                if (json.has("lamp2")) {
                    lamp2 = PoleSwitchState.fromBoolean(json.getBoolean("lamp2"))
                    isCorrectMessage = true
                }
                if (json.has("curtain")) {
                    curtain = CurtainState.fromInt(json.getInt("curtain"))
                    isCorrectMessage = true
                } else {
                    isCorrectMessage = false
                }
            } catch (e: Exception) {
                isCorrectMessage = false
                e.printStackTrace()
            }
        }
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        try {
            lamp1?.let {
                json.put(
                    "lamp1",
                    it.booleanValue()
                )
            }
            lamp2?.let {
                json.put(
                    "lamp2",
                    it.booleanValue()
                )
            }
            curtain?.let { json.put("curtain", it.value) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    override fun toDatabaseJson(): JSONObject {
        // Unlike toJson this starts from an empty object, so the base fields from super.toJson are
        // left out.
        val json = JSONObject()
        try {
            lamp1?.let {
                json.put(
                    "lamp1",
                    it.booleanValue()
                )
            }
            lamp2?.let {
                json.put(
                    "lamp2",
                    it.booleanValue()
                )
            }
            curtain?.let { json.put("curtain", it.value) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun isEqualWithState(
        firstLightPole: PoleSwitchState?,
        secondLightPole: PoleSwitchState?,
        curtainState: CurtainState?
    ): Boolean {
        // A null stored lamp or curtain imposes no condition, yet each reported state must be
        // non-null. For example, lamp1 null, lamp2 ON and curtain IDLE matches (OFF, ON, IDLE) but
        // not (null, ON, IDLE).
        lamp1?.let { if (firstLightPole != it) return false }
        if (firstLightPole == null) return false
        lamp2?.let { if (secondLightPole != it) return false }
        if (secondLightPole == null) return false
        curtain?.let { if (curtainState != it) return false }
        return curtainState != null
    }
}
