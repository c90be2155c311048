/*
 * Models a virtual split-unit remote that keeps the unit's power, mode, fan and set point, and
 * turns each change into one stored infrared command sent through the parent remote. Construction
 * builds a per-mode capability table from one of three sources: test key names, database lookups
 * by brand and model, or a saved SplitConfig. The table records which modes exist, each mode's set
 * point range and its valid fans. Every later step fits the state to that table, looks up the
 * command for the resulting combination, sends it with sendRawData and reports the change to the
 * listener. In test mode, changes go out instead as readable command strings through testCommand.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

import android.os.Handler
import android.os.Looper
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteButtonData
import com.privifen.tvboxhub.database.RemoteDatabaseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * splitConfig restores a saved snapshot such as the one getDeviceConfig returns; keyList is only
 * read when isTest is true.
 */
class SplitRemote(
    splitConfig: SplitConfig?,
    keyList: List<String>?,
    isTest: Boolean,
    parentRemote: PrivifenRemoteDevice?,
    database: RemoteDatabaseHandler?,
    aliasName: String,
    uuid: String?,
    brandName: String?,
    brandId: Int?,
    model: String?,
    firmwareVersion: Long,
    deviceId: String?
) : VirtualPrivifenRemote(
    parentRemote, database, aliasName, uuid,
    HomeDeviceType.SPLIT_IR_REMOTE, brandName, brandId, model, firmwareVersion, deviceId
) {

    /**
     * Cached config_per_mode payload, built by the first toDeviceListJson call that finds a
     * non-empty table and reused afterwards.
     */
    private var configPerModeJson: JSONObject? = null

    /**
     * Receives power, mode, fan, set point and combined state notifications; every call is skipped
     * while it is null.
     */
    var listener: SplitListener? = null
    var keyList: List<String>? = null
    /**
     * When true, mode, fan, set point and power toggles go to parentRemote.testCommand as text
     * instead of stored commands, with no listener calls; it also selects the key-list path at
     * construction.
     */
    var isTest = false
    /**
     * Holds UNKNOWN until construction picks a mode; changeMode only moves it to modes present in
     * configPerMode.
     */
    var mode: SplitMode = SplitMode.UNKNOWN
    /**
     * Capability table keyed by mode; changeMode skips a mode absent here, and the query methods
     * below return false or null for it.
     */
    private var configPerMode: HashMap<SplitMode, SplitStateConfig> = HashMap()
    var power = false
    /**
     * Null when the current mode has no fans; changeMode clears it when moving to such a mode.
     */
    var fan: SplitFan? = null
    /**
     * Null when there is no set point; changeMode clears it when moving to a mode with set points
     * disabled.
     */
    var setPoint: Int? = null

    /**
     * Property initializers above run before this block, so these assignments take effect. A test
     * instance builds table and state from keyList. Without a saved config, the table comes from
     * the database and a starting state is derived. A saved config restores the state and uses its
     * table, or rebuilds the table from the database without re-deriving the state.
     */
    init {
        this.keyList = keyList
        this.isTest = isTest
        mode = SplitMode.UNKNOWN
        configPerMode = HashMap()
        if (this.isTest) {
            createConfigFromKeyListAndInitialize()
        } else {
            if (splitConfig == null) {
                createConfigFromData()
                initializeState()
            } else {
                power = splitConfig.power ?: false
                mode = splitConfig.mode ?: SplitMode.UNKNOWN
                fan = splitConfig.fan
                setPoint = splitConfig.setPoint
                if (splitConfig.configPerMode == null) {
                    createConfigFromData()
                } else {
                    configPerMode = splitConfig.configPerMode!!
                }
            }
        }
    }

    /**
     * Advances mode with getNext until it names a configured mode; the loop is skipped for an
     * empty table and otherwise ends only once getNext reaches a table key. It then picks the
     * mode's first valid fan if none is set, and always resets setPoint to the mode's minSetPoint.
     */
    private fun initializeState() {
        while (!configPerMode.containsKey(mode) && configPerMode.keys.size > 0) mode = mode.getNext()
        if (fan == null) {
            if ((configPerMode[mode]?.validFan?.size ?: 0) > 0) fan =
                configPerMode[mode]?.validFan?.get(0)
        }
        if (configPerMode[mode] != null) setPoint = configPerMode[mode]!!.minSetPoint
    }

    /**
     * Parses test key names into the table. Regex.matches needs the whole key to match, so
     * "m1_t24_s2" (mode, set point, fan), "m1_t24" (set point only) and "m2_s1" (fan only) count,
     * while names such as "power_on" are dropped. Splitting "m1_t24_s2" on "_" and dropping each
     * part's first letter gives mode 1, set point 24 and fan 2.
     */
    private fun createConfigFromKeyListAndInitialize() {
        keyList?.let { keys ->
            val fanRegex = Regex("m[0-4]_t[0-9][0-9]?_s[0-3]")
            val fanAndSetRegex = Regex("m[0-4]_t[0-9][0-9]?")
            val setState = Regex("m[0-4]_s[0-3]")
            val validCommands = keys.filter { commandKey ->
                fanRegex.matches(commandKey) || fanAndSetRegex.matches(commandKey) || setState.matches(commandKey)
            }.map { commandKey ->
                commandKey.lowercase()
            }
            // toSet keeps the order of first appearance, so modes are processed in key order.
            val supportedModes = validCommands.map { commandKey ->
                SplitMode.fromValue(commandKey.split("_")[0].substring(1).toInt())
            }.toSet()
            // Each pass overwrites mode, plus fan and setPoint when the mode defines them, so
            // after the loop each field holds the value from the last mode that set it.
            for (supportedMode in supportedModes) {
                mode = supportedMode
                val modeConfig = SplitStateConfig()
                // Selects keys containing "m" followed by this mode's value.
                val modeCommands =
                    validCommands.filter { commandKey -> commandKey.contains("m" + supportedMode.value) }
                // keys with set point and fan
                val fanCommands = modeCommands.filter { commandKey -> fanRegex.matches(commandKey) }
                // keys with fan only
                val stateCommands =
                    modeCommands.filter { commandKey -> setState.matches(commandKey) }
                // keys with set point only
                val setCommands =
                    modeCommands.filter { commandKey -> fanAndSetRegex.matches(commandKey) }
                // Only one key form is used per mode, tried in the order full keys, fan-only keys,
                // set-point-only keys. With "m1_t24_s2" and "m1_s0" both present, fan 0 from the
                // fan-only key is ignored.
                if (fanCommands.isNotEmpty()) {
                    // For example, "m1_t24_s2" and "m1_t26_s0" give set points {24, 26}, so the
                    // range is 24 to 26 and setPoint starts at 24.
                    val supportedSetPoints = fanCommands.map { commandKey ->
                        commandKey.split("_")[1].substring(1).toInt()
                    }.toSet()
                    if (supportedSetPoints.isNotEmpty()) {
                        modeConfig.setPointEnable = true
                        modeConfig.minSetPoint = supportedSetPoints.minOrNull() ?: -1
                        modeConfig.maxSetPoint = supportedSetPoints.maxOrNull() ?: -1
                        setPoint = modeConfig.minSetPoint
                    } else {
                        modeConfig.setPointEnable = false
                    }
                    val supportedFans = fanCommands.map { commandKey ->
                        SplitFan.fromValue(commandKey.split("_")[2].substring(1).toInt())
                    }.toSet()
                    // validFan receives the fans in key order and fan ends at the last one; the
                    // example above gives fans 2 then 0, leaving fan at 0.
                    for (supportedFan in supportedFans) {
                        fan = supportedFan
                        modeConfig.validFan.add(supportedFan)
                    }
                } else if (stateCommands.isNotEmpty()) {
                    modeConfig.setPointEnable = false
                    // Fan-only keys keep set points disabled; "m2_s1" takes the fan from its
                    // second part, giving fan 1.
                    val supportedFan = stateCommands.map { commandKey ->
                        SplitFan.fromValue(commandKey.split("_")[1].substring(1).toInt())
                    }.toSet()
                    for (supportedFan in supportedFan) {
                        fan = supportedFan
                        modeConfig.validFan.add(supportedFan)
                    }
                } else if (setCommands.isNotEmpty()) {
                    // Set-point-only keys leave validFan empty, so this mode has no fan.
                    val supportedSetPoints = setCommands.map { commandKey ->
                        commandKey.split("_")[1].substring(1).toInt()
                    }.toSet()
                    if (supportedSetPoints.isNotEmpty()) {
                        modeConfig.setPointEnable = true
                        modeConfig.minSetPoint = supportedSetPoints.minOrNull() ?: -1
                        modeConfig.maxSetPoint = supportedSetPoints.maxOrNull() ?: -1
                        setPoint = modeConfig.minSetPoint
                    } else {
                        modeConfig.setPointEnable = false
                    }
                }
                configPerMode[supportedMode] = modeConfig
            }
        }
    }

    /**
     * Builds the table from the database for this remote's brand and model; with a null database
     * or no modes the table stays empty.
     */
    private fun createConfigFromData() {
        val supportedModes =
            database?.getSplitModes(brand, model)
        if (supportedModes != null) {
            for (supportedMode in supportedModes) {
                val min: Int? = database?.getMinimumSetPoint(brand, model, supportedMode)
                val max: Int? = database?.getMaximumSetPoint(brand, model, supportedMode)
                val fans = database?.getValidFanState(brand, model, supportedMode)
                val modeConfig = SplitStateConfig()
                // Set points are enabled unless both bounds are null or both are zero: bounds of
                // 16 and 30 enable them, while 0 and 0 disable them.
                modeConfig.setPointEnable = (min != null || max != null) && (min != 0 || max != 0)
                // A null bound leaves SplitStateConfig's own default in place.
                if (min != null) {
                    modeConfig.minSetPoint = min
                }
                if (max != null) {
                    modeConfig.maxSetPoint = max
                }
                if (fans != null) {
                    modeConfig.validFan = fans
                }
                configPerMode[supportedMode] = modeConfig
            }
        }
    }

    /**
     * Sends a named button such as "power_on" by looking up its stored data for this device type,
     * brand and model; a missing entry sends nothing.
     */
    private fun sendCommandData(keyValue: String?) {
        val data: RemoteButtonData? = database?.getButtonData(
            HomeDeviceType.SPLIT_IR_REMOTE,
            brand, model, keyValue
        )
        if (data != null) {
            sendCommandData(data.data, data.period, data.dutyCycle)
        }
    }

    /**
     * Sends only when data, period and duty cycle are all present and a parent remote exists.
     */
    private fun sendCommandData(data: String?, period: Int?, dutyCycle: Int?) {
        if (data != null && period != null && dutyCycle != null) {
            parentRemote?.sendRawData(data, period, dutyCycle)
        }
    }

    /**
     * Sends power on or off and reports the power change even when no button data was found. When
     * powering on, it then sends the stored command for the given mode, fan and temperature, with
     * a null temperature looked up as -1. It writes none of the instance's fields, so the power
     * field keeps its previous value.
     */
    fun changeToCustomState(
        power: Boolean,
        splitMode: SplitMode?,
        splitFan: SplitFan?,
        temperature: Int?,
        subjectTag: String?
    ) {
        if (power) {
            sendCommandData("power_on")
            listener?.onSplitPowerChanged(this, true, subjectTag)
        } else {
            sendCommandData("power_off")
            listener?.onSplitPowerChanged(this, false, subjectTag)
        }
        if (power) {
            val data = database?.getSplitRemoteStateData(
                brand,
                model,
                splitMode,
                splitFan,
                temperature ?: -1
            )
            if (data != null) {
                val command = data.data
                if (command != null) {
                    val period = data.period
                    if (period != null) {
                        val dutyCycle = data.dutyCycle
                        if (dutyCycle != null) {
                            sendCommandData(command, period, dutyCycle)
                            // The state change is reported only after the command was sent.
                            listener?.onSplitStateChange(
                                this,
                                splitMode,
                                splitFan,
                                temperature,
                                subjectTag
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the stored command for the given combination without touching power or any field;
     * powerOn uses it to replay the current state. The notification depends on this.fan being set,
     * not on splitFan.
     */
    fun changeToCustomState(splitMode: SplitMode?, splitFan: SplitFan?, temperature: Int?, subjectTag: String?) {
        val data = database?.getSplitRemoteStateData(
            brand,
            model,
            splitMode,
            splitFan,
            temperature ?: -1
        )
        if (data != null) {
            val command = data.data
            if (command != null) {
                val period = data.period
                if (period != null) {
                    val dutyCycle = data.dutyCycle
                    if (dutyCycle != null) {
                        sendCommandData(command, period, dutyCycle)
                        if (this.fan != null) listener?.onSplitStateChange(
                            this,
                            splitMode,
                            splitFan,
                            temperature,
                            subjectTag
                        )
                    }
                }
            }
        }
    }

    /**
     * Cycles to the next configured mode, fits set point and fan to it, then sends the command for
     * the new combination.
     */
    fun changeMode(subjectTag: String?) {
        val previousMode = mode
        var nextMode: SplitMode = previousMode.getNext()
        // Walks forward from the current mode; coming back to it means no other mode is
        // configured, and nothing changes.
        while (!configPerMode.containsKey(nextMode)) {
            nextMode = nextMode.getNext()
            if (mode == nextMode) {
                return
            }
        }
        val instanceModeConfig = configPerMode[nextMode]
        var fanModified = false
        var nextFan: SplitFan? = null
        var setPointModified = false
        var nextSetPoint: Int? = null
        if (instanceModeConfig != null) {
            // The set point is clamped into the target range: null becomes the minimum, 31 with a
            // range of 16 to 30 becomes 30, and 22 stays. A target without set points clears it to
            // null.
            if (instanceModeConfig.setPointEnable) {
                if (setPoint == null) {
                    nextSetPoint = instanceModeConfig.minSetPoint
                    setPointModified = true
                } else if (setPoint!! > instanceModeConfig.maxSetPoint) {
                    nextSetPoint = instanceModeConfig.maxSetPoint
                    setPointModified = true
                } else if (setPoint!! < instanceModeConfig.minSetPoint) {
                    nextSetPoint = instanceModeConfig.minSetPoint
                    setPointModified = true
                }
            } else if (setPoint != null) {
                setPointModified = true
            }
            // A target without fans clears fan. Otherwise an unsupported fan is replaced by the
            // next valid one reached with getNext from the current fan, or by the first valid fan
            // when none was set. If the walk returns to the current fan, that fan is kept.
            if (instanceModeConfig.validFan.size == 0) {
                if (fan != null) fanModified = true
            } else if (!instanceModeConfig.validFan.contains(fan)) {
                fanModified = true
                if (fan != null) {
                    nextFan = fan
                    while (!instanceModeConfig.validFan.contains(nextFan)) {
                        nextFan = nextFan?.getNext()
                        if (nextFan === fan) {
                            fanModified = false
                            break
                        }
                    }
                } else {
                    nextFan = instanceModeConfig.validFan[0]
                }
            }
            // Fields are committed before the lookup, so mode, fan and set point change even when
            // no command is found or sent.
            if (setPointModified) {
                setPoint = nextSetPoint
            }
            if (fanModified) {
                fan = nextFan
            }
            mode = nextMode
            if (isTest) {
                // Mode 1 with set point 24 and fan 2 gives "M1_T24_S2"; the part for a null set
                // point or fan is left out.
                var command =
                    "M" + nextMode.value
                if (setPoint != null) {
                    command += "_T" + setPoint
                }
                val currentFan = fan
                if (currentFan != null) {
                    command += "_S" + currentFan.value
                }
                parentRemote?.testCommand(HomeDeviceType.SPLIT_IR_REMOTE, model, command)
            } else {
                // A null set point is looked up as -1.
                val data = database?.getSplitRemoteStateData(
                    brand,
                    model,
                    mode,
                    fan,
                    setPoint ?: -1
                )
                if (data != null) {
                    val command = data.data
                    if (command != null) {
                        val period = data.period
                        if (period != null) {
                            val dutyCycle = data.dutyCycle
                            if (dutyCycle != null) {
                                sendCommandData(command, period, dutyCycle)
                                // A fan or set point adjustment is reported as a full state
                                // change; otherwise only the mode change is reported.
                                if (fanModified || setPointModified) {
                                    listener?.onSplitStateChange(
                                        this,
                                        mode,
                                        fan,
                                        setPoint,
                                        subjectTag
                                    )
                                } else {
                                    listener?.onSplitModeChanged(
                                        this,
                                        mode,
                                        subjectTag
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps fan to the next valid fan of the current mode, wrapping through getNext. Nothing
     * happens with fewer than two valid fans or an unconfigured mode. A null fan also does
     * nothing: validFan holds no null, so the walk returns on its first step.
     */
    fun changeFan(subjectTag: String?) {
        var nextFan = fan?.getNext()
        val instanceModeConfig = configPerMode[mode]
        if (instanceModeConfig != null) {
            if (instanceModeConfig.validFan.size < 2) return
            while (!instanceModeConfig.validFan.contains(nextFan)) {
                nextFan = nextFan?.getNext()
                if (nextFan === fan) {
                    return
                }
            }
            // Set before the lookup, so the field changes even when nothing is sent.
            fan = nextFan
            if (isTest) {
                var command =
                    "M" + mode.value
                // Mode 2 with set point 24 and fan 1 gives "M2_T24_S1"; the set point part is
                // added whenever set points are enabled.
                if (instanceModeConfig.setPointEnable) {
                    command += "_T$setPoint"
                }
                command += "_S" + nextFan?.value
                parentRemote?.testCommand(HomeDeviceType.SPLIT_IR_REMOTE, model, command)
            } else {
                val data: SplitKeyDataModel? = database?.getSplitRemoteStateData(
                    brand, model, mode,
                    nextFan, setPoint ?: -1
                )
                if (data != null) {
                    val command = data.data
                    if (command != null) {
                        val period = data.period
                        if (period != null) {
                            val dutyCycle = data.dutyCycle
                            if (dutyCycle != null) {
                                sendCommandData(command, period, dutyCycle)
                                val currentFan = fan
                                if (currentFan != null) listener?.onSplitFanChanged(
                                    this, currentFan,
                                    subjectTag
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Raises setPoint by one up to the current mode's maximum, with no wraparound: at 30 with a
     * maximum of 30 the step is ignored. Returns without change when there is no set point, the
     * mode is unconfigured or set points are disabled.
     */
    fun incrementSetPoint(subjectTag: String?) {
        var nextSetPoint = if (setPoint != null) setPoint else return
        if (configPerMode[mode] == null  || configPerMode[mode]?.setPointEnable == false) {
            return
        }
        nextSetPoint = nextSetPoint?.plus(1)
        if (nextSetPoint!! > configPerMode[mode]?.maxSetPoint!!) {
            return
        }
        // Committed before the lookup, so the field changes even when nothing is sent.
        setPoint = nextSetPoint
        if (isTest) {
            var command =
                "M" + mode.value + "_T" + nextSetPoint
            // The fan part is added only when the mode has at least one valid fan, as in
            // "M1_T25_S2".
            if (configPerMode[mode]?.validFan?.size!! > 0) {
                command += "_S" + fan?.value
            }
            parentRemote?.testCommand(HomeDeviceType.SPLIT_IR_REMOTE, model, command)
        } else {
            val data: SplitKeyDataModel? = database?.getSplitRemoteStateData(
                brand,
                model,
                mode,
                fan,
                nextSetPoint
            )
            if (data != null) {
                val command = data.data
                if (command != null) {
                    val period = data.period
                    if (period != null) {
                        val dutyCycle = data.dutyCycle
                        if (dutyCycle != null) {
                            sendCommandData(command, period, dutyCycle)
                            listener?.onSplitSetPointChanged(
                                this,
                                nextSetPoint,
                                subjectTag
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors incrementSetPoint, lowering by one down to the mode's minimum: at 16 with a minimum
     * of 16 the step is ignored.
     */
    fun decrementSetPoint(subjectTag: String?) {
        var nextSetPoint = if (setPoint != null) setPoint else return
        if (configPerMode[mode] == null  || configPerMode[mode]?.setPointEnable == false) {
            return
        }
        nextSetPoint = nextSetPoint?.minus(1)
        if (nextSetPoint!! < configPerMode[mode]?.minSetPoint!!) {
            return
        }
        setPoint = nextSetPoint
        if (isTest) {
            var command =
                "M" + mode.value + "_T" + nextSetPoint
            if (configPerMode[mode]?.validFan?.size!! > 0) {
                command += "_S" + fan?.value
            }
            parentRemote?.testCommand(HomeDeviceType.SPLIT_IR_REMOTE, model, command)
        } else {
            val data: SplitKeyDataModel? = database?.getSplitRemoteStateData(
                brand, model, mode, fan, nextSetPoint
            )
            if (data != null) {
                val command = data.data
                if (command != null) {
                    val period = data.period
                    if (period != null) {
                        val dutyCycle = data.dutyCycle
                        if (dutyCycle != null) {
                            sendCommandData(command, period, dutyCycle)
                            listener?.onSplitSetPointChanged(
                                this,
                                nextSetPoint,
                                subjectTag
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * In test mode the key name itself goes to testCommand, and the listener is not called.
     */
    private fun powerOff(subjectTag: String?) {
        power = false
        if (isTest) {
            parentRemote?.testCommand(HomeDeviceType.SPLIT_IR_REMOTE, model, "power_off")
        } else {
            sendCommandData("power_off")
            listener?.onSplitPowerChanged(this, false, subjectTag)
        }
    }

    /**
     * After sending power on, it replays the state one second later on the main thread's looper.
     * The delayed block reads mode, fan and setPoint when it runs, so changes made within that
     * second are the ones sent.
     */
    private fun powerOn(subjectTag: String?) {
        power = true
        if (isTest) {
            parentRemote?.testCommand(HomeDeviceType.SPLIT_IR_REMOTE, model, "power_on")
        } else {
            sendCommandData("power_on")
            listener?.onSplitPowerChanged(this, true, subjectTag)
            // wait for change to last state
            Handler(Looper.getMainLooper()).postDelayed({
                changeToCustomState(
                    mode,
                    fan,
                    setPoint,
                    subjectTag
                )
            }, 1000)
        }
    }

    /**
     * Chooses by the power field, which after construction only powerOn and powerOff update.
     */
    fun togglePower(subjectTag: String?) {
        if (power) powerOff(subjectTag)
        else powerOn(subjectTag)
    }

    fun hasSetPoint(): Boolean {
        return configPerMode[mode]?.setPointEnable ?: false
    }

    /**
     * Needs more than one valid fan, matching changeFan's minimum and the fan_enable flag in
     * generateConfigJson.
     */
    fun isFanEnable(): Boolean {
        return if (configPerMode[mode] != null) (configPerMode[mode]!!.validFan?.size ?: 0) > 1 else false
    }

    /**
     * Null when the current mode is unconfigured or has set points disabled; getMinSetPoint
     * follows the same rule for the lower bound.
     */
    fun getMaxSetPoint(): Int? {
        return if (configPerMode[mode] != null && configPerMode[mode]!!
                .setPointEnable
        ) configPerMode[mode]!!.maxSetPoint else null
    }

    fun getMinSetPoint(): Int? {
        return if (configPerMode[mode] != null && configPerMode[mode]!!
                .setPointEnable
        ) configPerMode[mode]!!.minSetPoint else null
    }

    /**
     * A null function, or any other SplitFunction, is ignored.
     */
    fun change(function: SplitFunction?, subjectTag: String?) {
        when (function) {
            SplitFunction.CHANGE_MODE -> changeMode(subjectTag)
            SplitFunction.CHANGE_FAN -> changeFan(subjectTag)
            SplitFunction.TOGGLE_POWER -> togglePower(subjectTag)
            SplitFunction.INCREMENT_TEMPERATURE -> incrementSetPoint(subjectTag)
            SplitFunction.DECREMENT_TEMPERATURE -> decrementSetPoint(subjectTag)
            else -> {}
        }
    }

    /**
     * Adds live state to the base device JSON; a null fan or setPoint leaves its key absent, since
     * org.json's put removes a key given null.
     */
    override fun toDeviceListJson(): JSONObject {
        val json = super.toDeviceListJson()
        try {
            json.put("is_on", this.power)
            json.put("mode", this.mode.getClientValue())
            json.put("fan", this.fan?.value)
            json.put("set_point", this.setPoint)
            // The table payload is built once and reused; an empty table yields null, so the key
            // is omitted and generation is retried on the next call.
            if (this.configPerModeJson != null) {
                json.put("config_per_mode", this.configPerModeJson)
            } else {
                this.configPerModeJson = generateConfigJson()
                if (this.configPerModeJson != null) json.put("config_per_mode", this.configPerModeJson)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Maps each mode's client value, as a string, to its capabilities, for example
     * {"set_point_enable": true, "fan_enable": true, "min_set_point": 16, "max_set_point": 30,
     * "fan_values": [0, 1, 2]}. Bounds appear only when set points are enabled, and an empty table
     * returns null.
     */
    private fun generateConfigJson(): JSONObject? {
        if (configPerMode.size == 0) return null
        val data = JSONObject()
        try {
            for (splitMode in configPerMode.keys) {
                val config = configPerMode[splitMode]
                if (config != null) {
                    val modeConfig = JSONObject()
                    modeConfig.put("set_point_enable", config.setPointEnable)
                    modeConfig.put("fan_enable", config.validFan.size > 1)
                    if (config.setPointEnable) {
                        modeConfig.put("min_set_point", config.minSetPoint)
                        modeConfig.put("max_set_point", config.maxSetPoint)
                    }
                    val fanArray = JSONArray()
                    for (splitFan in config.validFan) {
                        fanArray.put(splitFan.value)
                    }
                    modeConfig.put("fan_values", fanArray)
                    data.put(splitMode.getClientValue().toString(), modeConfig)
                }
            }
            return data
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return data
    }


    /**
     * Snapshots state and table into a SplitConfig; passing it back to the constructor restores
     * both without reading the database.
     */
    override fun getDeviceConfig(): BaseDeviceConfig {
        return SplitConfig(power, mode, fan, setPoint, configPerMode)
    }
}
