/*
 * Picks the scenario action class for a JSON device action from its integer type code, and hands
 * back only actions whose own parsing marked them valid. The chosen constructor does all field
 * parsing, so the factory adds a single gate on isCorrectMessage after it.
 */
package com.privifen.tvboxhub.core.scenario.models

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import org.json.JSONException
import org.json.JSONObject

interface DeviceActionFactory {

    companion object {

        private const val TYPE_DEVICE_JSON_KEY = "type"

        /**
         * Returns null when the type key is absent, when the type has no mapped class, or when the
         * built action is invalid. A present but non-integer type makes getInt throw
         * JSONException.
         */
        @Throws(JSONException::class)
        fun createDeviceAction(json: JSONObject): BasicDeviceActionOfScenario? {
            if (json.has(TYPE_DEVICE_JSON_KEY)) {
                val typeInt = json.getInt(TYPE_DEVICE_JSON_KEY)
                val typeDevice = HomeDeviceType.fromInt(typeInt)
                val model = when (typeDevice) {
                    HomeDeviceType.PLUG -> PlugActionOfScenario(json)
                    // SINGLE_POLE_SWITCH, DPST, THREE_POLE_SWITCH and FOUR_POLE_SWITCH all build
                    // the same lamp action class.
                    HomeDeviceType.SINGLE_POLE_SWITCH -> LampActionOfScenario(json)
                    HomeDeviceType.DPST -> LampActionOfScenario(json)
                    HomeDeviceType.THREE_POLE_SWITCH -> LampActionOfScenario(json)
                    HomeDeviceType.FOUR_POLE_SWITCH -> LampActionOfScenario(json)
                    HomeDeviceType.CURTAIN -> CurtainActionOfScenario(json)
                    HomeDeviceType.SEDNA_THERMOSTAT -> VolkanActionOfScenario(json)
                    HomeDeviceType.RELAY4 -> RelayActionOfScenario(json)
                    HomeDeviceType.EVAPORATE_COOLER -> CoolerActionOfScenario(json)
                    HomeDeviceType.TV_IR_REMOTE -> TvActionOfScenario(json)
                    HomeDeviceType.SPLIT_IR_REMOTE -> SplitActionOfScenario(json)
                    HomeDeviceType.SIREN -> SirenActionOfScenario(json)
                    HomeDeviceType.PRIVIFEN_THERMOSTAT -> PrivifenThermostatActionOfScenario(json)
                    HomeDeviceType.TOILET_SWITCH -> ToiletActionOfScenario(json)
                    HomeDeviceType.DOOR_BELL -> DoorBellActionOfScenario(json)
                    HomeDeviceType.ELEVATOR_SWITCH -> ElevatorActionOfScenario(json)
                    HomeDeviceType.CURTAIN_LAMP -> CurtainLampActionOfScenario(json)
                    else -> null
                }
                // The shown action constructors catch their parse errors and clear
                // isCorrectMessage instead of throwing, so this check is what keeps half-parsed
                // actions from reaching callers.
                if (model == null || !model.isCorrectMessage) return null
                return model
            } else return null
        }
    }
}
