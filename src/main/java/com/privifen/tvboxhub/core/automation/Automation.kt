/*
 * Holds one automation rule, made of conditions, actions, a time window, a weekday mask and an
 * optional delay, and converts it to and from JSON. The JSON constructor reads the scalar fields
 * first. It then builds each condition and action by reading the entry's generic type and parsing
 * the same entry again into a device-specific subclass. Missing or unrecognised parts clear
 * isCorrectMessage instead of throwing. toJson writes the same keys back, and the weekday flags
 * can also be packed into a decimal integer for the field-based constructor. Content comparison is
 * done by equal and its two narrower variants, while preventToRunTimeBindTwice sets an atomic flag
 * that a one-minute timer clears.
 */
package com.privifen.tvboxhub.core.automation

import android.content.Context
import android.os.CountDownTimer

import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationAction
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationCondition
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationCondition
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationCondition
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationCondition
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationCondition
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationCondition
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition
import com.privifen.tvboxhub.core.automation.multiSensor.MultiSensorAutomationCondition
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationCondition
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationAction
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationCondition
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationCondition
import com.privifen.tvboxhub.core.automation.split.TuyaSplitAutomationAction
import com.privifen.tvboxhub.core.automation.thermostat.PrivifenThermostatAutomationAction
import com.privifen.tvboxhub.core.automation.thermostat.ThermostatAutomationCondition
import com.privifen.tvboxhub.core.automation.thermostat.volkan.VolkanAutomationAction
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationCondition
import com.privifen.tvboxhub.core.automation.tv.TvAutomationAction
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONObject

class Automation {

    /**
     * Stays null when built from JSON without an id key; child conditions and actions then get no
     * automationId assigned.
     */
    var id: Long? = null
    var name = "Automation"
    var enable = true

    var periodType: AutomationPeriodType =
        AutomationPeriodType.ALL_DAY //real automation which will run automation just in these periods.

    /**
     * One flag per weekday, in the same index order as the day_of_week JSON array; it defaults to
     * every day enabled.
     */
    var repeat = BooleanArray(7) { true }

    var conditionList: MutableList<AutomationCondition> = mutableListOf()
    var actionList: MutableList<AutomationAction> = mutableListOf()
    /**
     * Shared between callers of preventToRunTimeBindTwice and whoever reads it; it is an
     * AtomicBoolean so the timer's callback and other threads see the same value.
     */
    var timeBindRunning = AtomicBoolean(false)

    /**
     * Starts true and is only ever lowered, by the JSON constructor, whenever a required key, a
     * known type or a child's own parse check is missing.
     */
    var isCorrectMessage = true


    /**
     * Only meaningful when periodType is CUSTOM; toJson writes the two times only in that case.
     */
    var fromTime: String? = null
    var endTime: String? = null
    /**
     * Only positive values count as a delay: hasDelay and toJson both test delay > 0.
     */
    var delay = 0

    /**
     * Builds a rule from already-known values. The lists are stored as passed, not copied, so
     * later changes by the caller show up here. isCorrectMessage keeps its default of true on this
     * path.
     */
    constructor(
        id: Long,
        name: String,
        enable: Boolean,
        periodType: AutomationPeriodType,
        fromTime: String?,
        toTime: String?,
        delay: Int = 0,
        repeatEncoded: Int,
        conditionList: MutableList<AutomationCondition>,
        actionList: MutableList<AutomationAction>
    ) {
        this.id = id
        this.name = name
        this.enable = enable
        this.periodType = periodType
        this.fromTime = fromTime
        this.endTime = toTime
        this.delay = delay
        // Turns the packed decimal form from encodeRepeat back into seven flags.
        this.repeat = decodeRepeat(repeatEncoded)
        this.conditionList = conditionList
        this.actionList = actionList
    }

    /**
     * Never throws. Any problem is recorded in isCorrectMessage, and fields parsed before an
     * exception keep their values.
     */
    constructor(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)

            // Read before the lists so the id can be copied into every condition and action as
            // they are added below.
            if (jsonObject.has(ID_KEY)) id = jsonObject.getLong(ID_KEY)
            name = if (jsonObject.has(NAME_KEY)) {
                jsonObject.getString(NAME_KEY)
            } else {
                isCorrectMessage = false
                "Automation"
            }

            if (jsonObject.has(ENABLE_KEY)) enable = jsonObject.getBoolean(ENABLE_KEY)

            // If the key is absent, periodType keeps its ALL_DAY default. If it is true, both
            // times are required and a missing one marks the message incorrect.
            if (jsonObject.has(DURATION_ENABLE_KEY)) {
                if (jsonObject.getBoolean(DURATION_ENABLE_KEY)) {
                    periodType = AutomationPeriodType.CUSTOM
                    fromTime = if (jsonObject.has(DURATION_FROM_TIME_KEY)) {
                        jsonObject.getString(DURATION_FROM_TIME_KEY)
                    } else {
                        isCorrectMessage = false
                        null
                    }

                    endTime = if (jsonObject.has(DURATION_TO_TIME_KEY)) {
                        jsonObject.getString(DURATION_TO_TIME_KEY)
                    } else {
                        isCorrectMessage = false
                        null
                    }
                } else {
                    periodType = AutomationPeriodType.ALL_DAY
                }
            }

            if (jsonObject.has(DELAY_KEY)) delay = jsonObject.getInt(DELAY_KEY)

            if (jsonObject.has(WEEKDAY_KEY)) {
                val weekdayJson = jsonObject.getJSONArray(WEEKDAY_KEY)
                // An array of any other length is ignored silently and leaves the all-days default
                // in place; it does not mark the message incorrect.
                if (weekdayJson.length() == 7) {
                    for (i in 0 until 7) {
                        repeat[i] = weekdayJson.getBoolean(i)
                    }
                }
            }


            if (jsonObject.has(CONDITIONS_KEY)) {
                val conditionArray = jsonObject.getJSONArray(CONDITIONS_KEY)
                val conditionSize = conditionArray.length()

                for (index in 0 until conditionSize) {
                    val conditionJson = conditionArray.getJSONObject(index)
                    // Parsed only to read its type; the object actually kept is a fresh subclass
                    // built from the same JSON.
                    val initialCondition = AutomationCondition(conditionJson)
                    val condition = when (initialCondition.type) {
                        AutomationConditionType.TIME -> {
                            TimeAutomationCondition(conditionJson)
                        }
                        AutomationConditionType.DEVICE -> {
                            // Likewise parsed only for deviceType, which picks the concrete
                            // condition class below.
                            val deviceCondition = DeviceAutomationCondition(conditionJson)
                            when (deviceCondition.deviceType) {
                                HomeDeviceType.PLUG -> {
                                    PlugAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.DOOR -> {
                                    DoorSensorAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.WIFI_MOTION_SENSOR,
                                HomeDeviceType.MOTION -> {
                                    MotionSensorAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.SINGLE_POLE_SWITCH,
                                HomeDeviceType.DPST,
                                HomeDeviceType.THREE_POLE_SWITCH,
                                HomeDeviceType.FOUR_POLE_SWITCH -> {
                                    // Unlike the other branches, the lamp condition also receives
                                    // the device type, so the four switch variants share one
                                    // class.
                                    LampAutomationCondition(
                                        conditionJson,
                                        deviceCondition.deviceType
                                    )
                                }
                                // Both thermostat device types share the same condition class
                                // here, while their actions below use different classes.
                                HomeDeviceType.SEDNA_THERMOSTAT -> {
                                    ThermostatAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.PRIVIFEN_THERMOSTAT -> {
                                    ThermostatAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.SIREN -> {
                                    SirenAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.CURTAIN -> {
                                    CurtainAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.RELAY4 -> {
                                    RelayAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.EVAPORATE_COOLER -> {
                                    CoolerAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.WIFI_DOOR_SENSOR -> {
                                    DoorSensorAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.MULTI_PURPOSE_SENSOR -> {
                                    MultiSensorAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.TOILET_SWITCH -> {
                                    ToiletAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.DOOR_BELL->{
                                    DoorBellAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.ELEVATOR_SWITCH->{
                                    ElevatorAutomationCondition(conditionJson)
                                }
                                HomeDeviceType.CURTAIN_LAMP->{
                                    CurtainLampAutomationCondition(conditionJson)
                                }
                                else -> {
                                    // A device type without a condition class yields null, which
                                    // marks the message incorrect below, but the loop continues
                                    // with the next entry.
                                    null
                                }
                            }
                        }
                        else -> {
                            null
                        }
                    }

                    // A parsed condition whose own check failed is dropped from the list but still
                    // marks the whole automation incorrect.
                    if (condition != null) {
                        if (condition.isCorrectMessage) {
                            id?.let { condition.automationId = it }
                            conditionList.add(condition)
                        }
                        // Only conditions that parsed correctly are added to the list, and any
                        // entry that did not parse correctly marks the whole message incorrect.
                        isCorrectMessage = isCorrectMessage && condition.isCorrectMessage
                    } else {
                        isCorrectMessage = false
                    }

                }

            } else {
                // A missing conditions key is treated as invalid, the same as an empty conditions
                // array caught further down.
                isCorrectMessage = false
            }

            if (jsonObject.has(ACTIONS_KEY)) {
                val actionArray = jsonObject.getJSONArray(ACTIONS_KEY)
                val actionSize = actionArray.length()

                for (index in 0 until actionSize) {
                    val actionJson = actionArray.getJSONObject(index)
                    // Read first so its type can choose the class; for NOTIFICATION this same
                    // object is kept as the action.
                    val primitiveAction = AutomationAction(actionJson)

                    val action = when (primitiveAction.type) {
                        // notifications need no specialised action type
                        AutomationActionType.NOTIFICATION -> {
                            primitiveAction
                        }
                        AutomationActionType.CALL, AutomationActionType.SMS -> {
                            CallSMSAutomationAction(actionJson)
                        }
                        AutomationActionType.EMAIL -> {
                            EmailAutomationAction(actionJson)
                        }
                        AutomationActionType.SCENARIO -> {
                            ScenarioAutomationAction(actionJson)
                        }
                        AutomationActionType.DEVICE -> {
                            val deviceAction = DeviceAutomationAction(actionJson)
                            // For device actions, deviceType selects the concrete class, mirroring
                            // the condition dispatch above but with its own set of device types.
                            // For example, SPLIT_IR_REMOTE and TV_IR_REMOTE appear only here.
                            when (deviceAction.deviceType) {
                                HomeDeviceType.PLUG -> {
                                    PlugAutomationAction(actionJson)
                                }
                                HomeDeviceType.SINGLE_POLE_SWITCH,
                                HomeDeviceType.DPST,
                                HomeDeviceType.THREE_POLE_SWITCH,
                                HomeDeviceType.FOUR_POLE_SWITCH -> {
                                    LampAutomationAction(actionJson)
                                }
                                HomeDeviceType.SIREN -> {
                                    SirenAutomationAction(actionJson)
                                }
                                HomeDeviceType.CURTAIN -> {
                                    CurtainAutomationAction(actionJson)
                                }
                                HomeDeviceType.SEDNA_THERMOSTAT -> {
                                    VolkanAutomationAction(actionJson)
                                }
                                HomeDeviceType.SPLIT_IR_REMOTE -> {
                                    TuyaSplitAutomationAction(actionJson)
                                }
                                HomeDeviceType.TV_IR_REMOTE -> {
                                    TvAutomationAction(actionJson)
                                }
                                HomeDeviceType.RELAY4 -> {
                                    RelayAutomationAction(actionJson)
                                }
                                HomeDeviceType.EVAPORATE_COOLER -> {
                                    CoolerAutomationAction(actionJson)
                                }
                                HomeDeviceType.PRIVIFEN_THERMOSTAT -> {
                                    PrivifenThermostatAutomationAction(actionJson)
                                }
                                HomeDeviceType.TOILET_SWITCH -> {
                                    ToiletAutomationAction(actionJson)
                                }
                                HomeDeviceType.DOOR_BELL->{
                                    DoorBellAutomationAction(actionJson)
                                }
                                HomeDeviceType.ELEVATOR_SWITCH->{
                                    ElevatorAutomationAction(actionJson)
                                }
                                HomeDeviceType.CURTAIN_LAMP->{
                                    CurtainLampAutomationAction(actionJson)
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        else -> null
                    }

                    // Same rule as for conditions: only actions whose own check passed are kept,
                    // and any failure or unknown type lowers isCorrectMessage.
                    if (action != null) {
                        if (action.isCorrectMessage) {
                            id?.let { action.automationId = it }
                            actionList.add(action)
                        }
                        isCorrectMessage = isCorrectMessage && action.isCorrectMessage
                    } else {
                        isCorrectMessage = false
                    }
                }
            } else {
                isCorrectMessage = false
            }

            // A rule needs at least one kept condition and one kept action. For example, a JSON
            // with two conditions where both fail their own check leaves conditionList empty and
            // the rule invalid.
            if (actionList.isEmpty() || conditionList.isEmpty()) {
                isCorrectMessage = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isCorrectMessage = false
        }
    }

    /**
     * Writes the keys that the JSON constructor reads. Each child serialises itself through its
     * own toJson, so the subclasses chosen during parsing decide the nested layout.
     */
    fun toJson(): JSONObject {
        val automationJson = JSONObject().apply {
            // With org.json, putting a null value removes the key, so an automation without an id
            // is written with no id key at all.
            put(ID_KEY, id)
            put(NAME_KEY, name)
            put(ENABLE_KEY, enable)

            put(DURATION_ENABLE_KEY, periodType == AutomationPeriodType.CUSTOM)


            val weekdayArray = JSONArray()
            for (i in 0 until 7) {
                weekdayArray.put(repeat[i])
            }
            put(WEEKDAY_KEY, weekdayArray)

            // Leaving the key out for zero still round-trips, because the JSON constructor keeps
            // delay at 0 when the key is absent.
            if (delay > 0) put(DELAY_KEY, delay)

            // For CUSTOM periods a null time is likewise dropped by put, and reading it back then
            // marks the message incorrect.
            if (periodType == AutomationPeriodType.CUSTOM) {
                put(DURATION_FROM_TIME_KEY, fromTime)
                put(DURATION_TO_TIME_KEY, endTime)
            }

            val conditionArray = JSONArray()
            conditionList.forEach {
                conditionArray.put(it.toJson())
            }
            put(CONDITIONS_KEY, conditionArray)

            val actionArray = JSONArray()
            actionList.forEach {
                actionArray.put(it.toJson())
            }
            put(ACTIONS_KEY, actionArray)
        }

        return automationJson
    }


    /**
     * Reads exactly seven decimal digits from the right and fills the array from its last index
     * backwards; any higher digits are ignored. For example, 11011111 gives digits 1,1,1,1,1,0,1
     * for indexes 6 down to 0, so only index 1 is false. A digit counts as enabled when it is
     * greater than zero.
     */
    private fun decodeRepeat(encodeRepeat: Int): BooleanArray {
        // the last seven decimal digits map to the weekdays, the lowest digit to the last day
        var over = encodeRepeat
        val repeat = BooleanArray(7) { true }  // [true, true, true, true, true, true, true]
        for (i in 0..6) {
            repeat[6 - i] = over % 10 > 0
            over /= 10
        }
        return repeat
    }


    /**
     * Packs the flags into decimal digits, with index 0 as the most significant day digit. value
     * starts at 1, so the result has a leading 1 ahead of the seven day digits; decodeRepeat reads
     * only seven digits and therefore skips that leading 1.
     */
    fun encodeRepeat(): Int {
        var value = 1
        for (i in 0..6) {
            value *= 10
            value += repeat[i].toInt()
        }

        return value
    }


    /**
     * Sets the flag and starts a 60-second CountDownTimer that ticks every second with no work and
     * clears the flag when it finishes. A second call while one timer is running starts another
     * independent timer, and whichever finishes first clears the flag.
     */
    @Synchronized
    fun preventToRunTimeBindTwice() {
        timeBindRunning.set(true)

        object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                timeBindRunning.set(false)
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }.start()
    }


    /**
     * Orders by id only. If either id is null the result is -1 whatever the other id is. For
     * example, ids 5 and 3 give 1, 3 and 3 give 0, and 2 and 3 give -1.
     */
    operator fun compareTo(input: Automation): Int {
        id?:return -1
        val inputId = input.id ?: return -1
        // The null case already returned above, so the non-null assertion cannot throw here.
        if ((id!!) > inputId)return 1
        return if ((id!!) >= inputId) 0 else -1
    }

    /**
     * Compares delay, period type, weekday flags and list contents. It does not compare id, name,
     * enable, fromTime or endTime. Matching is one-directional: each element here must equal some
     * element of input, with no one-to-one pairing. For example, conditions [A, A] against [A, B]
     * of the same size pass when A equals the first input element.
     */
    fun equal(input: Automation?): Boolean {
        if (input == null)return false

        if (delay != input.delay)return false

        if (periodType != input.periodType)return false

        // The packed integer and the raw arrays are both checked. Any difference in the seven
        // flags already shows up in the packed value.
        if (encodeRepeat() != input.encodeRepeat())return false

        if (!repeat.contentEquals(input.repeat))return false

        if (conditionList.size != input.conditionList.size)return false
        if (actionList.size != input.actionList.size)return false
        conditionList.forEach { condition ->
            var conditionResult = false
            for (element in input.conditionList) {
                if (condition.equal(element)) {
                    conditionResult = true
                }
            }
            if (!conditionResult) {
                return false
            }
        }

        actionList.forEach { action ->
            var actionResult = false
            for (element in input.actionList) {
                if (action.equal(element)) {
                    actionResult = true
                }
            }
            if (!actionResult) {
                return false
            }
        }
        return true
    }


    /**
     * Uses the same size check and one-way matching as equal, restricted to conditions; everything
     * else about the two rules is ignored.
     */
    fun isEqualConditions(input: Automation?): Boolean {
        if (input == null)return false
        if (conditionList.size != input.conditionList.size)return false

        conditionList.forEach { condition ->
            var conditionResult = false
            for (element in input.conditionList) {
                if (condition.equal(element)) {
                    conditionResult = true
                }
            }
            if (!conditionResult) {
                return false
            }
        }
        return true
    }


    /**
     * Counterpart of isEqualConditions for actions, with the same size check and one-way,
     * non-pairing match.
     */
    fun isEqualActions(input: Automation?): Boolean {
        if (input == null)return false
        if (actionList.size != input.actionList.size)return false

        actionList.forEach { action ->
            var actionResult = false
            for (element in input.actionList) {
                if (action.equal(element)) {
                    actionResult = true
                }
            }
            if (!actionResult) {
                return false
            }
        }
        return true
    }


    fun setupText(context: Context) {

    }


    fun hasDelay(): Boolean {
        return delay > 0
    }

    /**
     * Key names shared by the JSON constructor and toJson. Changing one changes the stored format
     * and stops older JSON from parsing.
     */
    companion object {
        const val ID_KEY = "id"
        const val NAME_KEY = "name"
        const val ENABLE_KEY = "enable"
        const val DURATION_ENABLE_KEY = "duration_enabled"
        const val DURATION_FROM_TIME_KEY = "duration_from_time"
        const val DURATION_TO_TIME_KEY = "duration_end_time"
        const val DELAY_KEY = "delay"
        const val WEEKDAY_KEY = "day_of_week"
        const val CONDITIONS_KEY = "conditions"
        const val ACTIONS_KEY = "actions"
    }
}
