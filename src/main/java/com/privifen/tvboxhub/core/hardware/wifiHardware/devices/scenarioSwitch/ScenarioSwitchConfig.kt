/*
 * Holds, for each of four switch slots, a scenario id and a flag for whether that slot is
 * assigned. It can be built from explicit values or parsed from JSON, and toJson writes the same
 * keys back. A null scenario id is dropped from the output and reads back as null, so the two
 * paths stay compatible.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig

import org.json.JSONObject

class ScenarioSwitchConfig : BaseDeviceConfig{
    /**
     * The four ids are null until set, and the four flags start false. The JSON constructor relies
     * on these defaults for keys it does not find.
     */
    var scenarioId1: Long? = null
    var scenarioId2: Long? = null
    var scenarioId3: Long? = null
    var scenarioId4: Long? = null
    var isAssignedToSwitch1 = false
    var isAssignedToSwitch2 = false
    var isAssignedToSwitch3 = false
    var isAssignedToSwitch4 = false

    /**
     * Every id here is non-null. A slot with no scenario can only be produced by the JSON
     * constructor or by setting the field to null later.
     */
    constructor(
        id1: Long,
        id2: Long,
        id3: Long,
        id4: Long,
        isAssigned1: Boolean,
        isAssigned2: Boolean,
        isAssigned3: Boolean,
        isAssigned4: Boolean
    )
    {
        this.scenarioId1 = id1
        this.scenarioId2 = id2
        this.scenarioId3 = id3
        this.scenarioId4 = id4
        this.isAssignedToSwitch1 = isAssigned1
        this.isAssignedToSwitch2 = isAssigned2
        this.isAssignedToSwitch3 = isAssigned3
        this.isAssignedToSwitch4 = isAssigned4
    }

    /**
     * The base config is built with no arguments, not from this JSON. A key is read only when it
     * is present and not JSON null. A value that org.json cannot coerce, such as "abc" for an id,
     * makes getLong or getBoolean throw JSONException.
     */
    constructor(json: JSONObject): super(){
        if (json.has(SCENARIO_ID_SWITCH_1_JSON_KEY) && !json.isNull(SCENARIO_ID_SWITCH_1_JSON_KEY))
            scenarioId1 = json.getLong(SCENARIO_ID_SWITCH_1_JSON_KEY)

        if (json.has(SCENARIO_ID_SWITCH_2_JSON_KEY) && !json.isNull(SCENARIO_ID_SWITCH_2_JSON_KEY))
            scenarioId2 = json.getLong(SCENARIO_ID_SWITCH_2_JSON_KEY)

        if (json.has(SCENARIO_ID_SWITCH_3_JSON_KEY) && !json.isNull(SCENARIO_ID_SWITCH_3_JSON_KEY))
            scenarioId3 = json.getLong(SCENARIO_ID_SWITCH_3_JSON_KEY)

        if (json.has(SCENARIO_ID_SWITCH_4_JSON_KEY) && !json.isNull(SCENARIO_ID_SWITCH_4_JSON_KEY))
            scenarioId4 = json.getLong(SCENARIO_ID_SWITCH_4_JSON_KEY)

        if (json.has(IS_ASSIGNED_TO_SWITCH_1_JSON_KEY) && !json.isNull(IS_ASSIGNED_TO_SWITCH_1_JSON_KEY))
            isAssignedToSwitch1 = json.getBoolean(IS_ASSIGNED_TO_SWITCH_1_JSON_KEY)

        if (json.has(IS_ASSIGNED_TO_SWITCH_2_JSON_KEY) && !json.isNull(IS_ASSIGNED_TO_SWITCH_2_JSON_KEY))
            isAssignedToSwitch2 = json.getBoolean(IS_ASSIGNED_TO_SWITCH_2_JSON_KEY)

        if (json.has(IS_ASSIGNED_TO_SWITCH_3_JSON_KEY) && !json.isNull(IS_ASSIGNED_TO_SWITCH_3_JSON_KEY))
            isAssignedToSwitch3 = json.getBoolean(IS_ASSIGNED_TO_SWITCH_3_JSON_KEY)

        if (json.has(IS_ASSIGNED_TO_SWITCH_4_JSON_KEY) && !json.isNull(IS_ASSIGNED_TO_SWITCH_4_JSON_KEY))
            isAssignedToSwitch4 = json.getBoolean(IS_ASSIGNED_TO_SWITCH_4_JSON_KEY)
    }

    /**
     * org.json's put removes the key when the value is null, so a null scenario id leaves no key.
     * The flags are always written.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(SCENARIO_ID_SWITCH_1_JSON_KEY,scenarioId1)
        json.put(SCENARIO_ID_SWITCH_2_JSON_KEY,scenarioId2)
        json.put(SCENARIO_ID_SWITCH_3_JSON_KEY,scenarioId3)
        json.put(SCENARIO_ID_SWITCH_4_JSON_KEY,scenarioId4)
        json.put(IS_ASSIGNED_TO_SWITCH_1_JSON_KEY, isAssignedToSwitch1)
        json.put(IS_ASSIGNED_TO_SWITCH_2_JSON_KEY, isAssignedToSwitch2)
        json.put(IS_ASSIGNED_TO_SWITCH_3_JSON_KEY, isAssignedToSwitch3)
        json.put(IS_ASSIGNED_TO_SWITCH_4_JSON_KEY, isAssignedToSwitch4)
        return json
    }

    /**
     * The reading constructor and toJson share these keys, so renaming one changes both the stored
     * format and the parsed format.
     */
    companion object{
        private const val SCENARIO_ID_SWITCH_1_JSON_KEY = "scenarioId1"
        private const val SCENARIO_ID_SWITCH_2_JSON_KEY = "scenarioId2"
        private const val SCENARIO_ID_SWITCH_3_JSON_KEY = "scenarioId3"
        private const val SCENARIO_ID_SWITCH_4_JSON_KEY = "scenarioId4"
        private const val IS_ASSIGNED_TO_SWITCH_1_JSON_KEY = "isAssigned1"
        private const val IS_ASSIGNED_TO_SWITCH_2_JSON_KEY = "isAssigned2"
        private const val IS_ASSIGNED_TO_SWITCH_3_JSON_KEY = "isAssigned3"
        private const val IS_ASSIGNED_TO_SWITCH_4_JSON_KEY = "isAssigned4"
    }
}
