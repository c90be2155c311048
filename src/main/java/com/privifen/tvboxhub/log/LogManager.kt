/*
 * Turns home-automation events into log entries that each have a Persian and an English text, and
 * computes average power use for Wi-Fi devices. Each public event method gets a text pair, usually
 * from a get…EventText helper defined elsewhere, and passes it to one of the private addBasic*Log
 * helpers. Those helpers wrap the subject (who or what caused the event) and the object (scenario,
 * automation, room, device, user or hub profile) into a NewLog and store it through
 * LogDatabaseHandler. The event methods catch and print exceptions, so a failed text build or
 * write never reaches the caller. Power readings take a separate path through DatabaseHandler:
 * each new reading closes the device's previous record before it is inserted, and getPowerUsage
 * averages those records over fixed-length windows.
 */
package com.privifen.tvboxhub.log

import android.content.Context
import android.util.Log

import com.privifen.tvboxhub.core.automation.Automation
import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject
import com.privifen.tvboxhub.core.user.UserConnectionType
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.database.DatabaseHandler
import com.privifen.tvboxhub.database.LogDatabaseHandler
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.sharedMem.ProfileManager
import com.privifen.tvboxhub.utility.TimeManager

import java.util.Calendar

import kotlin.jvm.JvmStatic

/**
 * Holds the context used to open the log database and to look up the hub profile, and the
 * DatabaseHandler used only by the power-usage methods at the end of the class. Both are public
 * vars. logDataBase is built once from the context given at construction, so reassigning context
 * later only affects the profile lookup in addBasicGatewayLog.
 */
class LogManager(var context: Context?, var dbHandler: DatabaseHandler) {
    /**
     * Created eagerly, even when context is null. Every event method reaches it through a safe
     * call, so if it is ever set to null, events are dropped without error and both requestLog
     * overloads return null.
     */
    private var logDataBase: LogDatabaseHandler? = LogDatabaseHandler(context)

    /**
     * Passes maxLogId straight to LogDatabaseHandler.getLogs, which decides how the id bounds the
     * returned page. The result is null only when logDataBase is null, never because of an empty
     * query.
     */
    fun requestLog(maxLogId: Long?): List<NewLog>? {
        Log.d(TAG, "requestLog: $maxLogId")
        return if (logDataBase != null) logDataBase!!.getLogs(maxLogId) else null
    }

    /**
     * Filtered query: every filter list and both time bounds go unchanged to
     * LogDatabaseHandler.getLogs, which decides how null lists or bounds are treated. Device and
     * user filters are string keys, while automation, scenario and room filters are integer ids.
     * Like the simpler overload, it yields null only when logDataBase is null.
     */
    fun requestLog(
        id: Long?,
        filterDevices: ArrayList<String>?,
        filterUsers: ArrayList<String>?,
        filterAutomations: ArrayList<Int>?,
        filterScenarios: ArrayList<Int>?,
        filterRooms: ArrayList<Int>?,
        startTime: String?,
        endTime: String?
    ) = if (logDataBase != null) logDataBase!!.getLogs(
        id,
        filterDevices,
        filterUsers,
        filterAutomations,
        filterScenarios,
        filterRooms,
        startTime,
        endTime
    ) else null

    /**
     * log scenario event
     */
    private fun addBasicScenarioLog(
        scenario: ScenarioObject, eventFa: String, eventEn: String, subject: Any?
    ) = logDataBase?.addLog(
        NewLog(
            getSubjectLog(subject),
            getObjectLog(scenario),
            eventEn,
            eventFa
        )
    )

    /**
     * created scenario
     */
    fun scenarioCreated(scenario: ScenarioObject, subject: Any?) {
        // The text helper returns a Pair whose first element fills the Persian slot and whose
        // second fills the English slot of addBasicScenarioLog. That helper reorders them into
        // NewLog's (subject, object, English, Persian) layout. The same first-Persian,
        // second-English convention holds for every with(...) block in this class, and any
        // exception from the helper or the database is printed and swallowed.
        try {
            with(getScenarioCreatedEventText()) {
                addBasicScenarioLog(scenario, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * removed scenario
     */
    fun scenarioDeleted(scenario: ScenarioObject, subject: Any?) {
        // The scenario is described through getObjectLog(scenario), so the entry reflects whatever
        // the object still holds when this is called, even though the scenario is being removed.
        try {
            with(getScenarioRemovedEventText()) {
                addBasicScenarioLog(scenario, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * scenario edited
     */
    fun scenarioEdited(scenario: ScenarioObject, subject: Any?) {
        // getScenarioEditedEventText takes no arguments, so the entry only says the scenario was
        // edited and carries no details of what changed.
        try {
            with(getScenarioEditedEventText()) {
                addBasicScenarioLog(scenario, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * scenario ran
     */
    fun scenarioRan(scenario: ScenarioObject, subject: Any?) {
        // subject may be null here as in the other scenario methods; getSubjectLog decides how a
        // missing cause is recorded in the entry.
        try {
            with(getScenarioRunEventText()) {
                addBasicScenarioLog(scenario, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ***********log automation****************
     */
    private fun addBasicAutomationLog(
        automation: Automation,
        eventFa: String,
        eventEn: String,
        subject: Any?
    ) = logDataBase?.addLog(
        NewLog(
            getSubjectLog(subject),
            getObjectLog(automation),
            eventEn,
            eventFa
        )
    )

    /**
     * Automation events follow the scenario pattern but go through addBasicAutomationLog, whose
     * object part comes from getObjectLog(automation).
     */
    fun automationCreated(automation: Automation, subject: Any?) {
        try {
            with(getAutomationCreatedEventText()) {
                addBasicAutomationLog(automation, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The removed automation is still passed in whole, so its name and id can be captured in the
     * object part of the entry.
     */
    fun automationDeleted(automation: Automation, subject: Any?) {
        try {
            with(getAutomationRemovedEventText()) {
                addBasicAutomationLog(automation, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The new enable value is handed to the text helper, so this single method covers both
     * enabling and disabling and the wording is chosen by the helper.
     */
    fun automationEnableChanged(automation: Automation, subject: Any?, enable: Boolean) {
        try {
            with(getAutomationEnableText(enable)) {
                addBasicAutomationLog(automation, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A trigger is logged with a null subject because no actor is passed in. What caused it is
     * carried in the text instead: the matched condition and deviceName are both nullable and go
     * to the helper as they are.
     */
    fun automationTriggered(
        automation: Automation,
        condition: AutomationCondition?,
        deviceName: String?
    ) {
        try {
            with(getAutomationTriggeredEventText(condition, deviceName)) {
                addBasicAutomationLog(automation, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like scenarioEdited, the text is fixed and says nothing about which parts of the automation
     * changed.
     */
    fun automationEdited(automation: Automation, subject: Any?) {
        try {
            with(getAutomationEditedEventText()) {
                addBasicAutomationLog(automation, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ****************log room*************
     */
    private fun addBasicRoomLog(room: Room, eventFa: String, eventEn: String, subject: Any?) =
        logDataBase?.addLog(
            NewLog(getSubjectLog(subject), getObjectLog(room), eventEn, eventFa)
        )

    /**
     * Room texts are literal strings here rather than helper results. The first argument is the
     * Persian text and the second the English one, matching addBasicRoomLog's parameter order.
     */
    fun roomCreated(room: Room, subject: Any?) {
        try {
            addBasicRoomLog(room, "اضافه شد.", "Created.", subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the log entry is written. The text states that the room's devices now have no room, but
     * nothing in this method changes those devices; that has to happen wherever the room is
     * actually removed.
     */
    fun roomRemoved(room: Room, subject: Any?) {
        try {
            addBasicRoomLog(
                room,
                "حذف شد. دستگاه\u200cهای این اتاق نیز، بدون اتاق شدند.",
                "Deleted; Its devices have no room now.",
                subject
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other room methods, the actor is typed as UserObj; it is still passed through
     * getSubjectLog as the subject.
     */
    fun roomSettingChanged(
        room: Room,
        nameChanged: Boolean,
        avatarChanged: Boolean,
        colorChanged: Boolean,
        user: UserObj?
    ) {
        try {
            // A null room name is replaced with a single space before reaching the helper. The
            // change flags are passed as name, color, avatar while the parameters arrive as name,
            // avatar, color, so this call must stay aligned with the helper's own parameter order.
            with(
                getRoomSettingChangedEventText(
                    room.name ?: " ",
                    room.color,
                    room.avatar,
                    nameChanged,
                    colorChanged,
                    avatarChanged
                )
            ) {
                addBasicRoomLog(room, this.first, this.second, user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ******************log device**********************************
     * device connected/disconnected
     * device added/removed
     * device led color changed
     * device battery level changed
     * device battery crossed its critical value
     * device set critical level for battery value
     */
    private fun addBasicDeviceLog(
        device: HomeDevice,
        eventFa: String,
        eventEn: String,
        subject: Any?
    ) = logDataBase?.addLog(
        NewLog(getSubjectLog(subject), getObjectLog(device), eventEn, eventFa)
    )

    /**
     * disconnected
     */
    fun deviceDisconnected(device: HomeDevice) {
        // No subject comes from the caller. SubjectType.MANUAL is passed as the subject value for
        // getSubjectLog to convert, and the fixed texts say the device left the central hub.
        try {
            addBasicDeviceLog(
                device, "از هاب مرکزی قطع شد.", "Disconnected from the central hub.",
                SubjectType.MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * added to home
     */
    fun deviceAdded(device: HomeDevice, subject: Any?) {
        // subject is forwarded untouched; the device's own identity goes into the object part
        // through getObjectLog(device).
        try {
            addBasicDeviceLog(device, "به خانه اضافه شد.", "Added to the home.", subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares its "Deleted." texts with virtualDeviceRemoved, so only the object part of the entry
     * tells a real device from a virtual remote.
     */
    fun deviceRemoved(device: HomeDevice, subject: Any?) {
        try {
            addBasicDeviceLog(device, "حذف شد.", "Deleted.", subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A VirtualPrivifenRemote is passed where addBasicDeviceLog wants a HomeDevice, so the virtual
     * remote type must be a HomeDevice. These virtual methods differ from the device ones only in
     * their narrower parameter and the shorter "Added." text.
     */
    fun virtualDeviceAdded(device: VirtualPrivifenRemote, subject: Any?) {
        try {
            addBasicDeviceLog(device, "اضافه شد.", "Added.", subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same texts as deviceRemoved; kept separate so callers can only pass virtual remotes here.
     */
    fun virtualDeviceRemoved(device: VirtualPrivifenRemote, subject: Any?) {
        try {
            addBasicDeviceLog(device, "حذف شد.", "Deleted.", subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * log device name changed
     */
    fun deviceNameChanged(device: HomeDevice, lastName: String, subject: Any?) {
        // The new name is read from device.aliasName when the text is built, so the device must
        // already be renamed when this is called. Example: lastName "Lamp" and aliasName "Hall
        // Lamp" give the English text: name of “Lamp” changed to “Hall Lamp”.
        try {
            addBasicDeviceLog(
                device, "نام «$lastName» به «${device.aliasName}» تغییر کرد.",
                "name of “$lastName” changed to “${device.aliasName}”.", subject
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * log device led color changed
     */
    fun deviceLedColorChanged(device: WifiDevice, color: TitanSwitchColor, subject: Any?) {
        // An UNKNOWN color writes no entry; this guard sits outside the try because it cannot
        // throw.
        if (color == TitanSwitchColor.UNKNOWN) return
        try {
            with(getDeviceLedColorChangedEventText(color)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * log light use room color change
     */
    fun deviceUseRoomColorChanged(device: WifiDevice, userRoomColor: Boolean, subject: Any?) {
        // The flag is passed unchanged; the helper picks the text for starting or stopping use of
        // the room color.
        try {
            with(getDeviceUseRoomColorChangedEventText(userRoomColor)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logged with a null subject. The text helper takes no arguments, so neither the current level
     * nor the threshold appears in the entry.
     */
    fun deviceBatteryCrossedCriticalValue(device: HomeDevice) {
        try {
            with(getDeviceBatteryCrossedCriticalValueEventText()) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike most methods here, subject is a non-null Any. The new threshold is handed to the
     * helper so the entry records the value that was set.
     */
    fun deviceCriticalBatteryValueChanged(
        device: HomeDevice, criticalBatteryLevel: Int, subject: Any
    ) {
        try {
            with(getDeviceBatteryCriticalValueChangedEventText(criticalBatteryLevel)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reported device values are logged with a null subject; the level is passed to the helper
     * exactly as received, with no range check here.
     */
    fun deviceBatteryLevelChanged(device: HomeDevice, batteryLevel: Int) {
        try {
            with(getBatteryLevelChangedEventText(batteryLevel)) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both current values and both change flags go to the helper, which decides which parts to
     * mention. There is no guard here, so the helper is still called, and an entry written, when
     * neither flag is set.
     */
    fun deviceBatteryStatusOrPowerChanged(
        device: HomeDevice,
        isPluggedIn: Boolean,
        chargingState: BatteryChargingState,
        isPluggedInChange: Boolean,
        isChargingChange: Boolean
    ) {
        try {
            with(
                getDeviceBatteryStatusOrPowerChangedEventText(
                    isPluggedIn,
                    chargingState,
                    isPluggedInChange,
                    isChargingChange
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /************
     * scenario switch device log
     ***************/
    fun scenarioSwitchConnected(
        device: ScenarioSwitchDevice,
        switchResultSound: Boolean,
        colors: Array<TitanSwitchColor?>,
    ) {
        // The four scenario slots and their assignment flags are packed into index-aligned lists,
        // with slot 1 at index 0. The cast of colors to Array<TitanSwitchColor> targets the same
        // JVM array type, so it succeeds whatever the elements are, and null entries reach the
        // helper as they are.
        try {
            with(
                getScenarioSwitchConnectedEventText(
                    arrayListOf(
                        device.scenarioObj1,
                        device.scenarioObj2,
                        device.scenarioObj3,
                        device.scenarioObj4
                    ),
                    arrayListOf(
                        device.isScenarioAssignedToSwitch1,
                        device.isScenarioAssignedToSwitch2,
                        device.isScenarioAssignedToSwitch3,
                        device.isScenarioAssignedToSwitch4
                    ),
                    switchResultSound,
                    colors as Array<TitanSwitchColor>
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scenarioSwitchStateChanged(
        device: ScenarioSwitchDevice,
        switchColors: Array<TitanSwitchColor?>,
        resultSound: Boolean,
        colorsChanged: BooleanArray,
        resultSoundChanged: Boolean,
        subject: Any?
    ) {
        // switchColors and colorsChanged are handed over side by side for the helper to pair by
        // index. resultSoundChanged tells it whether the sound setting belongs in the text.
        try {
            with(
                getScenarioSwitchStateChangedEventText(
                    switchColors as Array<TitanSwitchColor>,
                    resultSound,
                    colorsChanged,
                    resultSoundChanged
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***************
     * virtual split log
     ***********/
    fun splitStateChanged(
        split: SplitRemote,
        power: Boolean?,
        mode: SplitMode?,
        fan: SplitFan?,
        setpoint: Int?,
        subject: Any?
    ) {
        // power, mode, fan and setpoint are all nullable and go to the helper as received. This
        // method does no change check, so every call writes an entry built from whichever values
        // are present.
        try {
            with(getSplitRemoteChangedEventText(power, mode, fan, setpoint)) {
                addBasicDeviceLog(split, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ************virtual tv remote log
     ******************/
    fun tvSendData(
        tvRemote: TvRemote,
        tvRemoteCommand: TvRemoteCommand?,
        channel: String?,
        subject: Any?
    ) {
        // Both command and channel may be null; the helper decides how a missing command or
        // channel is worded.
        try {
            with(getTvChangedEventText(tvRemoteCommand, channel)) {
                addBasicDeviceLog(tvRemote, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the device is passed, so the helper reads the cooler's current state from it; the entry
     * has a null subject.
     */
    fun coolerConnected(cooler: EvaporateCoolerDevice) {
        try {
            with(getCoolerConnectedEventText(cooler)) {
                addBasicDeviceLog(cooler, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun coolerStateChanged(
        device: EvaporateCoolerDevice,
        powerState: PowerState,
        pump: Boolean,
        slowFan: Boolean,
        fastFan: Boolean,
        powerChanged: Boolean,
        pumpChanged: Boolean,
        slowFanChanged: Boolean,
        fastFanChanged: Boolean,
        subject: Any?
    ) {
        try {
            // Nothing is logged unless at least one change flag is set. Example: only pumpChanged
            // true gives one entry whose text the helper builds from all four values and their
            // four flags.
            if (powerChanged || pumpChanged || slowFanChanged || fastFanChanged) with(
                getCoolerChangedEventText(
                    powerState, pump, slowFan, fastFan,
                    powerChanged, pumpChanged, slowFanChanged, fastFanChanged
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun coolerSettingChanged(
        device: EvaporateCoolerDevice,
        pumpOnlyDuration: Int?,
        startWithFastMode: Boolean?,
        fastModeDuration: Int?,
        keepFastMode: Boolean?,
        pumpOnlyDurationChanged: Boolean,
        startWithFastModeChanged: Boolean,
        fastModeDurationChanged: Boolean,
        keepFastModeChanged: Boolean,
        subject: Any
    ) {
        try {
            // Same guard as coolerStateChanged: with all four change flags false the call writes
            // nothing. subject is a non-null Any here, and the nullable setting values are passed
            // to the helper alongside their flags.
            if (pumpOnlyDurationChanged ||
                startWithFastModeChanged ||
                fastModeDurationChanged ||
                keepFastModeChanged
            ) with(
                getCoolerSettingChangedEventText(
                    pumpOnlyDuration,
                    startWithFastMode,
                    fastModeDuration,
                    keepFastMode,
                    pumpOnlyDurationChanged,
                    startWithFastModeChanged,
                    fastModeDurationChanged,
                    keepFastModeChanged
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sirenConnected(device: WifiSirenDevice) {
        try {
            // alarming is read as a number, and any value above zero counts as alarming, so 0 and
            // negative values read as idle. batteryLevel is converted with toInt before the helper
            // sees it; charge state and plug state are read from the device at call time.
            with(
                getSirenConnectedEventText(
                    device.alarming > 0,
                    device.chargeState,
                    device.isPluggedIn,
                    device.batteryLevel.toInt(),
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sirenBatteryAndPowerChange(
        device: WifiSirenDevice,
        pluggedIn: Boolean, isCharging: Boolean,
        pluggedInChanged: Boolean, chargingChanged: Boolean
    ) {
        try {
            // A call with neither flag set writes nothing; otherwise both values and both flags go
            // to the helper.
            if (chargingChanged || pluggedInChanged) with(
                getSirenBatteryAndPowerChangeEventText(
                    pluggedIn, isCharging, pluggedInChanged, chargingChanged
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sirenStateChange(
        device: WifiSirenDevice,
        alarmingState: Boolean,
        subject: Any?
    ) {
        try {
            // The alarm state alone selects the text; subject records who started or stopped it.
            with(getSirenStateChangedEventText(alarmingState)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun multiPurposeSensorConnected(device: MultiPurposeSensorDevice) {
        try {
            // All five readings are taken from the device at call time; the entry has a null
            // subject.
            with(
                getMultiPurposeSensorConnectedEventText(
                    device.motionState, device.isSound, device.humidity,
                    device.lightLevel, device.temperature
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun multiPurposeSensorStateChanged(
        device: MultiPurposeSensorDevice,
        lightLevel: LightLevel?, sound: Boolean?, humidity: Int?,
        temperature: Double?, motionState: MotionState?,
        lightLevelChanged: Boolean, soundChanged: Boolean, humidityChanged: Boolean,
        temperatureChanged: Boolean, movementChanged: Boolean
    ) {
        try {
            // The helper expects motion first and light level fourth, so values and flags are
            // reordered here from the parameter order. Each value stays at the same position as
            // its own flag. There is no change guard, so a call with every flag false still writes
            // an entry.
            with(
                getMultiPurposeSensorChangedEventText(
                    motionState, sound, humidity, lightLevel, temperature,
                    movementChanged, soundChanged, humidityChanged, lightLevelChanged, temperatureChanged
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun multiPurposeSensorTemperationCalibrationChanged(
        device: MultiPurposeSensorDevice,
        calibration: Double,
        subject: Any?
    ) {
        try {
            // Uses the same text helper as thermostatCalibrationChanged, so both device kinds log
            // identical calibration wording.
            with(getTemperatureCalibrationChangedEventText(calibration)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatConnected(
        thermostat: PrivifenThermostatDevice, power: Boolean,
        mode: Mode, fanSetting: FanSetting, turbo: Boolean,
        temperature: Double, setpoint: Double, subject: Any?
    ) {
        try {
            // Unlike the other connected methods, this one takes its state values and a subject
            // from the caller instead of reading them from the device.
            with(
                getThermostatConnectedEventText(
                    power, mode, fanSetting, turbo, temperature, setpoint
                )
            ) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*****state changed***/
    fun thermostatStateChanged(
        thermostat: PrivifenThermostatDevice, isOn: Boolean, mode: Mode,
        fanSetting: FanSetting, turbo: Boolean, setpoint: Double,
        economy: Boolean,
        isOnChanged: Boolean, isModeChanged: Boolean,
        isFanSettingChanged: Boolean, isTurboChanged: Boolean,
        isSetpointChanged: Boolean, isEconomyChanged: Boolean,
        subject: Any?
    ) {
        try {
            // Nothing is logged unless at least one of the six change flags is set. The helper
            // gets all current values plus the flags and decides which parts to mention.
            if (isOnChanged || isModeChanged ||
                isFanSettingChanged || isTurboChanged ||
                isSetpointChanged || isEconomyChanged
            ) {
                with(
                    getThermostatStateChangedEventText(
                        isOn, mode, fanSetting, turbo, setpoint, economy,
                        isOnChanged, isModeChanged, isFanSettingChanged,
                        isTurboChanged, isSetpointChanged, isEconomyChanged
                    )
                ) {
                    addBasicDeviceLog(thermostat, this.first, this.second, subject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun thermostatPowerChanged(thermostat: PrivifenThermostatDevice, power: Boolean, subject: Any?) {
        try {
            // The single-field thermostat methods below each log one value with no change check;
            // they write an entry on every call.
            with(getThermostatPowerChangedEventText(power)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatModeChanged(thermostat: PrivifenThermostatDevice, mode: Mode, subject: Any?) {
        try {
            // The mode value alone drives the text.
            with(getThermostatModeChangedEventText(mode)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatFanChanged(
        thermostat: PrivifenThermostatDevice, fan: FanSetting,
        subject: Any?
    ) {
        try {
            // The fan setting alone drives the text.
            with(getThermostatFanChangedEventText(fan)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatTurboChanged(
        thermostat: PrivifenThermostatDevice, turbo: Boolean,
        subject: Any?
    ) {
        try {
            // The turbo flag alone drives the text.
            with(getThermostatTurboChangedEventText(turbo)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatTemperatureChanged(
        thermostat: PrivifenThermostatDevice,
        newTemperature: Double,
        lastTemperature: Double,
        subject: Any?
    ) {
        try {
            // The helper takes the previous temperature first and the new one second, the reverse
            // of this method's parameter order.
            with(getThermostatTemperatureChangedEventText(lastTemperature, newTemperature)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatSetpointChanged(
        thermostat: PrivifenThermostatDevice,
        setpoint: Double, subject: Any?
    ) {
        try {
            // Only the new setpoint is logged; the previous value is not passed.
            with(getThermostatSetpointChangedEventText(setpoint)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**********settings changed**************/
    fun thermostatCalibrationChanged(
        thermostat: PrivifenThermostatDevice,
        calibration: Double, subject: Any?
    ) {
        try {
            // Same helper as multiPurposeSensorTemperationCalibrationChanged.
            with(getTemperatureCalibrationChangedEventText(calibration)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatTurboTimerChanged(
        thermostat: PrivifenThermostatDevice,
        turboTimer: Int, subject: Any?
    ) {
        try {
            // turboTimer goes to the helper unchecked; this method imposes no range.
            with(getThermostatTurboTimerChangedEventText(turboTimer)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatTurboSetpointOffsetChanged(
        thermostat: PrivifenThermostatDevice, turboSetpointOffset: Int,
        subject: Any?
    ) {
        try {
            // The offset goes to the helper unchecked.
            with(getThermostatTurboSetpointOffsetChangedEventText(turboSetpointOffset)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatKeepOnAfterRebootChanged(
        thermostat: PrivifenThermostatDevice,
        keepOnAfterReboot: Boolean, subject: Any?
    ) {
        try {
            // The boolean is passed straight to the text helper.
            with(getThermostatKeepOnAfterRebootChangedEventText(keepOnAfterReboot)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatShowingTemperatureChanged(
        thermostat: PrivifenThermostatDevice,
        showingTemperature: Boolean, subject: Any?
    ) {
        try {
            // The boolean is passed straight to the text helper.
            with(getShowingTemperatureChangedEventText(showingTemperature)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun thermostatHysteresisChanged(
        thermostat: PrivifenThermostatDevice, hysteresis: Double,
        subject: Any?
    ) {
        try {
            // hysteresis is passed as a Double with no range check here.
            with(getHysteresisChangeEventText(hysteresis)) {
                addBasicDeviceLog(thermostat, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*********************************************
     * plug log
     */
    private fun plugConnected(device: PlugWifiDevice, plugState: PlugState) {
        // Unknown and don't-care states produce no entry. trimIndent drops the trailing blank line
        // left by the final "\n" and spaces. There is no try here because plugChanged, its only
        // caller in this class, wraps it, and the subject is always null for a connection entry.
        if (plugState != PlugState.UNKNOWN && plugState != PlugState.DONT_CARE) addBasicDeviceLog(
            device,
            ("به هاب مرکزی متصل شد در حالی که:\n               " +
                (if (plugState == PlugState.ON) "روشن است." else "خاموش است.") + "\n               ").trimIndent(),
            ("Connected to the central hub while:\n               " +
                (if (plugState == PlugState.ON) "Is On" else "Is Off") + "\n               ").trimIndent(),
            null
        )
    }

    fun plugChanged(
        device: PlugWifiDevice, plugState: PlugState, subject: Any?, isInitialState: Boolean
    ) {
        try {
            // With isInitialState the caller's subject is dropped and the connection text is used.
            // Otherwise the same UNKNOWN/DONT_CARE filter applies. Example: ON and not initial
            // gives the English "Turned On", after trimIndent removes the trailing blank line.
            if (isInitialState) plugConnected(device, plugState)
            else if (plugState != PlugState.UNKNOWN && plugState != PlugState.DONT_CARE) addBasicDeviceLog(
                device,
                ((if (plugState == PlugState.ON) "روشن شد." else "خاموش شد.") + "\n               ").trimIndent(),
                ((if (plugState == PlugState.ON) "Turned On" else "Turned Off") + "\n               ").trimIndent(),
                subject
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /************************************************
     * lampx1 log
     */
    fun lampX1Connected(device: SinglePoleSwitchDevice, pole1: PoleSwitchState) {
        try {
            // No UNKNOWN/DONTCARE filter here, so any state other than ON takes the off text. The
            // Persian lines share the same leading spaces, so trimIndent strips them and drops the
            // trailing blank line.
            addBasicDeviceLog(
                device,
                ("               به هاب مرکزی متصل شد در حالی که:\n               " +
                    (if (pole1 == PoleSwitchState.ON) "روشن است." else "خاموش است.") + "\n               ").trimIndent(),
                ("Connected to the central hub while:\n               " +
                    (if (pole1 == PoleSwitchState.ON) "Is On" else "Is Off") + "\n               ").trimIndent(),
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX1Changed(device: SinglePoleSwitchDevice, pole1: PoleSwitchState, subject: Any?) {
        try {
            // Unknown or don't-care states write nothing, so only a real ON or OFF reaches the
            // log.
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE)
                addBasicDeviceLog(
                    device,
                    ((if (pole1 == PoleSwitchState.ON) "روشن شد." else "خاموش شد.") + "\n               ").trimIndent(),
                    ((if (pole1 == PoleSwitchState.ON) "Turned On" else "Turned Off") + "\n               ").trimIndent(),
                    subject
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /******************************************
     * lampx2 log
     */
    fun lampX2Connected(
        device: DpstWifiDevice,
        pole1: PoleSwitchState, pole2: PoleSwitchState
    ) {
        try {
            // Both poles must be known; if either is unknown or don't-care, no connection entry is
            // written at all.
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE &&
                pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE
            ) {
                var event: String?
                var eventEn: String?
                if (device.isCustomNameEnable) {
                    event =
                        "به هاب مرکزی متصل شد در حالی که:\n" + device.firstPoleName + " : "
                    eventEn = "Connected to the central hub while:\n" + device.firstPoleName + " : "
                } else {
                    event = "به هاب مرکزی متصل شد در حالی که:\nپل اول: "
                    eventEn = "Connected to the central hub while:\n1st Switch: "
                }
                event += if (pole1 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole1 == PoleSwitchState.ON) "Is On." else "Is Off."
                event += "\n"
                eventEn += "\n"
                if (device.isCustomNameEnable) {
                    event += device.secondPoleName + " : "
                    eventEn += device.secondPoleName + " : "
                } else {
                    event += "پل دوم: "
                    eventEn += "2nd Switch: "
                }
                event += if (pole2 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole2 == PoleSwitchState.ON) "Is On" else "Is Off"
                // Connection entries carry a null subject.
                addBasicDeviceLog(device, event, eventEn, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun lampX2Changed(
        device: DpstWifiDevice,
        pole1: PoleSwitchState, pole2: PoleSwitchState, subject: Any?
    ) {
        try {
            var event: String?
            var eventEn: String?
            var deviceTriggered = false
            // Each pole is added only if it is known. Example: pole1 DONTCARE and pole2 OFF with
            // default names gives just "2nd Switch: Turned Off", with no leading newline.
            event = ""
            eventEn = ""
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE) {
                deviceTriggered = true
                if (device.isCustomNameEnable) {
                    event = device.firstPoleName + " : "
                    eventEn = device.firstPoleName + " : "
                } else {
                    event = "پل اول: "
                    eventEn = "1st Switch: "
                }

                event += if (pole1 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole1 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            if (pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE) {
                deviceTriggered = true
                if (device.isCustomNameEnable) {
                    // The newline separator is added only when pole1 was written too, so a lone
                    // pole2 line does not start with a blank line.
                    if (pole1 != PoleSwitchState.UNKNOWN &&
                        pole1 != PoleSwitchState.DONTCARE
                    ) {
                        event += "\n"
                        eventEn += "\n"
                    }
                    event += device.secondPoleName + " : "
                    eventEn += device.secondPoleName + " : "
                } else {
                    if (pole1 != PoleSwitchState.UNKNOWN &&
                        pole1 != PoleSwitchState.DONTCARE
                    ) {
                        event += "\n"
                        eventEn += "\n"
                    }
                    event += "پل دوم: "
                    eventEn += "2nd Switch: "
                }
                event += if (pole2 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole2 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            // When both poles are skipped, deviceTriggered stays false and nothing is logged.
            if (deviceTriggered) addBasicDeviceLog(device, event, eventEn, subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***********************************************
     * lampx3 log
     */
    fun lampX3Connected(
        device: ThreePoleSwitchDevice, pole1: PoleSwitchState,
        pole2: PoleSwitchState, pole3: PoleSwitchState
    ) {
        try {
            // Unlike lampX2Connected, there is no all-known guard. The header is always present,
            // and an entry is logged even when all three poles are skipped, in which case it holds
            // only the header.
            var event: String?
            var eventEn: String?
            event = "به هاب مرکزی متصل شد در حالی که:\n"
            eventEn = "Connected to central hub while:\n"
            // The header ends with a newline, so the first pole's text starts on its own line.
            // Example: "Connected to central hub while:\n1st Switch: Is On."
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE) {
                // The three-pole device names its poles poleName1 to poleName3, while the two- and
                // four-pole devices use firstPoleName and so on.
                if (device.isCustomNameEnable) {
                    event += device.poleName1 + " : "
                    eventEn += device.poleName1 + " : "
                } else {
                    event += "پل اول: "
                    eventEn += "1st Switch: "
                }
                event += if (pole1 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole1 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            // Each later pole always starts with "\n", even when pole1 was skipped. A skipped
            // pole1 therefore leaves an empty line between the header and the next pole.
            if (pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE) {
                event += "\n"
                eventEn += "\n"
                if (device.isCustomNameEnable) {
                    event += device.poleName2 + " : "
                    eventEn += device.poleName2 + " : "
                } else {
                    event += "پل دوم: "
                    eventEn += "2nd Switch: "
                }
                event += if (pole2 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole2 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            if (pole3 != PoleSwitchState.UNKNOWN && pole3 != PoleSwitchState.DONTCARE) {
                event += "\n"
                eventEn += "\n"
                if (device.isCustomNameEnable) {
                    event += device.poleName3 + " : "
                    eventEn += device.poleName3 + " : "
                } else {
                    event += "پل سوم: "
                    eventEn += "3rd Switch: "
                }
                event += if (pole3 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole3 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            // Written unconditionally, with a null subject.
            addBasicDeviceLog(device, event, eventEn, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX3Changed(
        device: ThreePoleSwitchDevice, pole1: PoleSwitchState,
        pole2: PoleSwitchState, pole3: PoleSwitchState, subject: Any?
    ) {
        try {
            var eventFa = ""
            var eventEn = ""
            var deviceTriggered = false
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE) {
                deviceTriggered = true
                // The if block sets the Persian prefix as a side effect, and its last expression
                // becomes the English prefix. For pole1, eventEn is therefore assigned rather than
                // appended.
                eventEn = if (device.isCustomNameEnable) {
                    eventFa = device.poleName1 + " : "
                    device.poleName1 + " : "
                } else {
                    eventFa = "پل اول: "
                    "1st Switch: "
                }
                eventFa += if (pole1 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole1 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            if (pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE) {
                // deviceTriggered doubles as "a pole is already written", so a newline goes in
                // only between poles. Example: pole1 UNKNOWN, pole2 ON, pole3 OFF gives "2nd
                // Switch: Turned On\n3rd Switch: Turned Off".
                if (deviceTriggered) {
                    eventFa += "\n"
                    eventEn += "\n"
                } else deviceTriggered = true
                // Here += appends the English prefix returned by the if block, while the Persian
                // prefix is appended inside it.
                eventEn += if (device.isCustomNameEnable) {
                    eventFa += device.poleName2 + " : "
                    device.poleName2 + " : "
                } else {
                    eventFa += "پل دوم: "
                    "2nd Switch: "
                }
                eventFa += if (pole2 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole2 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            if (pole3 != PoleSwitchState.UNKNOWN && pole3 != PoleSwitchState.DONTCARE) {
                if (deviceTriggered) {
                    eventFa += "\n"
                    eventEn += "\n"
                } else deviceTriggered = true
                eventEn += if (device.isCustomNameEnable) {
                    eventFa += device.poleName3 + " : "
                    device.poleName3 + " : "
                } else {
                    eventFa += "پل سوم: "
                    "3rd Switch: "
                }
                eventFa += if (pole3 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole3 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            // All three poles skipped means no entry.
            if (deviceTriggered)
                addBasicDeviceLog(device, eventFa, eventEn, subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***********************************************
     * lampx4 log
     */
    fun lampX4Connected(
        device: FourPoleSwitchDevice, pole1: PoleSwitchState,
        pole2: PoleSwitchState, pole3: PoleSwitchState, pole4: PoleSwitchState
    ) {
        try {
            // Same layout as lampX3Connected but with four poles and the firstPoleName to
            // fourthPoleName fields. Each later pole always adds a leading newline.
            var eventFa: String?
            var eventEn: String?
            eventFa = "به هاب مرکزی متصل شد در حالی که:\n"
            eventEn = "Connected to central hub while:\n"
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE) {
                if (device.isCustomNameEnable) {
                    eventFa += device.firstPoleName + " : "
                    eventEn += device.firstPoleName + " : "
                } else {
                    eventFa += "پل اول: "
                    eventEn += "1st Switch: "
                }
                eventFa += if (pole1 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole1 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            if (pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE) {
                eventFa += "\n"
                eventEn += "\n"
                if (device.isCustomNameEnable) {
                    eventFa += device.secondPoleName + " : "
                    eventEn += device.secondPoleName + " : "
                } else {
                    eventFa += "پل دوم: "
                    eventEn += "2nd Switch: "
                }
                eventFa += if (pole2 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole2 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            if (pole3 != PoleSwitchState.UNKNOWN && pole3 != PoleSwitchState.DONTCARE) {
                eventFa += "\n"
                eventEn += "\n"
                if (device.isCustomNameEnable) {
                    eventFa += device.thirdPoleName + " : "
                    eventEn += device.thirdPoleName + " : "
                } else {
                    eventFa += "پل سوم: "
                    eventEn += "3rd Switch: "
                }
                eventFa += if (pole3 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole3 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            if (pole4 != PoleSwitchState.UNKNOWN && pole4 != PoleSwitchState.DONTCARE) {
                eventFa += "\n"
                eventEn += "\n"
                if (device.isCustomNameEnable) {
                    eventFa += device.fourthPoleName + " : "
                    eventEn += device.fourthPoleName + " : "
                } else {
                    eventFa += "پل چهارم: "
                    eventEn += "4th Switch: "
                }

                eventFa += if (pole4 == PoleSwitchState.ON) "روشن است." else "خاموش است."
                eventEn += if (pole4 == PoleSwitchState.ON) "Is On." else "Is Off."
            }
            // Always written, even when every pole was skipped and only the header remains.
            addBasicDeviceLog(device, eventFa, eventEn, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX4Changed(
        device: FourPoleSwitchDevice, pole1: PoleSwitchState,
        pole2: PoleSwitchState, pole3: PoleSwitchState, pole4: PoleSwitchState,
        subject: Any?
    ) {
        try {
            // Same separator rule as lampX3Changed, written with plain appends instead of
            // if-expressions.
            var eventFa = ""
            var eventEn = ""
            var deviceTriggered = false
            if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE) {
                deviceTriggered = true
                if (device.isCustomNameEnable) {
                    eventFa += device.firstPoleName + " : "
                    eventEn += device.firstPoleName + " : "
                } else {
                    eventFa += "پل اول: "
                    eventEn += "1st Switch: "
                }
                eventFa += if (pole1 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole1 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            if (pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE) {
                if (deviceTriggered) {
                    eventFa += "\n"
                    eventEn += "\n"
                } else deviceTriggered = true
                if (device.isCustomNameEnable) {
                    eventFa += device.secondPoleName + " : "
                    eventEn += device.secondPoleName + " : "
                } else {
                    eventFa += "پل دوم: "
                    eventEn += "2nd Switch: "
                }
                eventFa += if (pole2 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole2 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            if (pole3 != PoleSwitchState.UNKNOWN && pole3 != PoleSwitchState.DONTCARE) {
                if (deviceTriggered) {
                    eventFa += "\n"
                    eventEn += "\n"
                } else deviceTriggered = true
                if (device.isCustomNameEnable) {
                    eventFa += device.thirdPoleName + " : "
                    eventEn += device.thirdPoleName + " : "
                } else {
                    eventFa += "پل سوم: "
                    eventEn += "3rd Switch: "
                }
                eventFa += if (pole3 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole3 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            if (pole4 != PoleSwitchState.UNKNOWN && pole4 != PoleSwitchState.DONTCARE) {
                if (deviceTriggered) {
                    eventFa += "\n"
                    eventEn += "\n"
                } else deviceTriggered = true
                if (device.isCustomNameEnable) {
                    eventFa += device.fourthPoleName + " : "
                    eventEn += device.fourthPoleName + " : "
                } else {
                    eventFa += "پل چهارم: "
                    eventEn += "4th Switch: "
                }
                eventFa += if (pole4 == PoleSwitchState.ON) "روشن شد." else "خاموش شد."
                eventEn += if (pole4 == PoleSwitchState.ON) "Turned On" else "Turned Off"
            }
            // Only an entry with at least one known pole is stored.
            if (deviceTriggered) addBasicDeviceLog(device, eventFa, eventEn, subject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX4PoleNamesChanged(
        device: WifiDevice,
        useCustomName: Boolean,
        useCustomNameChanged: Boolean,
        poleName1: String,
        poleName2: String,
        poleName3: String,
        poleName4: String,
        pole1Change: Boolean,
        pole2Change: Boolean,
        pole3Change: Boolean,
        pole4Change: Boolean,
        subject: Any?
    ) {
        try {
            // Four names and four change flags go to the shared helper as index-aligned lists,
            // together with device.deviceType. The same helper serves the 1- to 4-pole lamps, the
            // relay channels and the curtain lamp; only the list length and device type differ.
            with(
                getDevicePoleNameChangedEventText(
                    device.deviceType,
                    useCustomName,
                    useCustomNameChanged,
                    arrayListOf(poleName1, poleName2, poleName3, poleName4),
                    arrayListOf(pole1Change, pole2Change, pole3Change, pole4Change)
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX3PoleNamesChanged(
        device: WifiDevice,
        useCustomName: Boolean,
        useCustomNameChanged: Boolean,
        poleName1: String,
        poleName2: String,
        poleName3: String,
        pole1Change: Boolean,
        pole2Change: Boolean,
        pole3Change: Boolean,
        subject: Any?
    ) {
        try {
            // Three-entry lists; index 0 is pole 1.
            with(
                getDevicePoleNameChangedEventText(
                    device.deviceType,
                    useCustomName,
                    useCustomNameChanged,
                    arrayListOf(poleName1, poleName2, poleName3),
                    arrayListOf(pole1Change, pole2Change, pole3Change)
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX2PoleNamesChanged(
        device: WifiDevice,
        useCustomName: Boolean,
        useCustomNameChanged: Boolean,
        poleName1: String,
        poleName2: String,
        pole1Change: Boolean,
        pole2Change: Boolean,
        subject: Any?
    ) {
        try {
            // Two-entry lists; index 0 is pole 1.
            with(
                getDevicePoleNameChangedEventText(
                    device.deviceType,
                    useCustomName,
                    useCustomNameChanged,
                    arrayListOf(poleName1, poleName2),
                    arrayListOf(pole1Change, pole2Change)
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun lampX1PoleNamesChanged(
        device: WifiDevice,
        useCustomName: Boolean,
        useCustomNameChanged: Boolean,
        poleName1: String,
        pole1Change: Boolean,
        subject: Any?
    ) {
        try {
            // Single-entry lists, so the helper sees exactly one pole.
            with(
                getDevicePoleNameChangedEventText(
                    device.deviceType,
                    useCustomName,
                    useCustomNameChanged,
                    arrayListOf(poleName1),
                    arrayListOf(pole1Change)
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /*****************
     * relay log
     */
    fun relayConnected(device: RelayWifiDevice) {
        try {
            // getChannel1 to getChannel4 read the channel states at call time, and the device
            // itself is passed alongside them. The entry has a null subject.
            with(
                getRelayConnectedEventText(
                    device,
                    device.getChannel1(),
                    device.getChannel2(),
                    device.getChannel3(),
                    device.getChannel4(),
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun relaySettingChanged(
        relayWifiDevice: RelayWifiDevice,
        keepStateAfterBoot: Boolean,
        subject: Any?
    ) {
        try {
            // Only the new keepStateAfterBoot value is passed, together with the device; there is
            // no change flag, so every call is logged.
            with(getRelaySettingChangedEventText(relayWifiDevice, keepStateAfterBoot)) {
                // The entry is written with the given subject, so the log records who changed it.
                addBasicDeviceLog(relayWifiDevice, this.first, this.second, subject)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun relayChanged(
        device: RelayWifiDevice,
        pole1: PoleSwitchState,
        pole2: PoleSwitchState,
        pole3: PoleSwitchState,
        pole4: PoleSwitchState,
        subject: Any?
    ) {
        try {
            // Unlike the lamp methods, this method filters no UNKNOWN or DONTCARE states; any such
            // handling is left to the helper, and an entry is written on every call that does not
            // throw.
            with(getRelayChangedEventText(device, pole1, pole2, pole3, pole4)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun relayChannelNamesChanged(
        device: RelayWifiDevice,
        useCustomName: Boolean,
        useCustomNameChanged: Boolean,
        chName1: String,
        chName2: String,
        chName3: String,
        chName4: String,
        ch1Change: Boolean,
        ch2Change: Boolean,
        ch3Change: Boolean,
        ch4Change: Boolean,
        subject: Any?
    ) {
        try {
            // Channel names use the same shared pole-name helper, with four index-aligned lists
            // and the relay's deviceType.
            with(
                getDevicePoleNameChangedEventText(
                    device.deviceType,
                    useCustomName,
                    useCustomNameChanged,
                    arrayListOf(chName1, chName2, chName3, chName4),
                    arrayListOf(ch1Change, ch2Change, ch3Change, ch4Change)
                )
            ) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*****************
     * door log
     */
    private fun doorConnected(device: HomeDevice, doorState: DoorState) {
        try {
            // The else -> return exits doorConnected from inside the when, so states other than
            // OPEN and CLOSE write nothing.
            with(
                when (doorState) {
                    DoorState.OPEN -> Pair(
                        "به هاب مرکزی متصل شد در حالی که:\nدرب باز است.",
                        "Connected to central hub while:\nDoor was open."
                    )
                    DoorState.CLOSE -> Pair(
                        "به هاب مرکزی متصل شد در حالی که:\nدرب بسته است.",
                        "Connected to central hub while:\nDoor was close."
                    )
                    else -> return
                }
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun doorChanged(device: HomeDevice, doorState: DoorState, isInitialState: Boolean) {
        try {
            // Door entries always have a null subject. Initial states get the connection wording;
            // later states give "Opened." or "Closed.", and any other state logs nothing.
            if (isInitialState) doorConnected(device, doorState)
            else with(
                when (doorState) {
                    DoorState.OPEN -> Pair("باز شد.", "Opened.")
                    DoorState.CLOSE -> Pair("بسته شد.", "Closed.")
                    else -> return
                }
            ) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*******************
     * motion sensor log
     */
    private fun motionConnected(device: HomeDevice, motionState: MotionState) {
        try {
            // Wording for each motion state comes from the helper; no subject.
            with(getMotionConnectedEventText(motionState)) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun motionSensorSensitivityChanged(device: HomeDevice, duration: Int, subject: Any?) {
        try {
            // duration is passed to the helper as given; this method does no validation.
            with(getMotionSensorSensitivityChangedEventText(duration)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun motionChanged(device: HomeDevice, motionState: MotionState, isInitialState: Boolean) {
        try {
            // Same split as doorChanged: an initial state is logged as the connection text, and
            // later ones use the changed text; both have a null subject.
            if (isInitialState) motionConnected(device, motionState)
            else with(getMotionChangedEventText(motionState)) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /***********
     * audio controller log
     */
    fun audioControllerConnected(device: AudioControllerDevice) {
        try {
            // The helper reads the controller's current state from the device itself.
            with(getAudioControllerConnectedEventText(device)) {
                addBasicDeviceLog(device, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun audioControllerPowerChanged(
        device: AudioControllerDevice,
        power: Boolean, subject: Any?
    ) {
        try {
            // The power flag alone selects the text.
            with(getAudioControllerPowerChangedEventText(power)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun audioControllerModeChanged(
        device: AudioControllerDevice,
        mode: AudioControllerMode, subject: Any?
    ) {
        try {
            // The mode value alone selects the text.
            with(getAudioControllerModeChangedEventText(mode)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerZoneChanged(
        device: AudioControllerDevice,
        zonesState: Array<Boolean>,
        zoneChanges: Array<Boolean>, subject: Any?
    ) {
        try {
            // zonesState and zoneChanges are passed as parallel arrays along with the device; the
            // helper decides which zones to mention.
            with(getAudioControllerZoneStateChangedEventText(device, zonesState, zoneChanges)) {
                addBasicDeviceLog(device, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerZoneNamesChanged(
        audioController: AudioControllerDevice,
        lastZoneNames: Array<String>, newZoneNames: Array<String>,
        zoneNamesChanged: Array<Boolean>, subject: Any?
    ) {
        try {
            // The helper takes the new names before the old ones, the reverse of this method's
            // parameters; zoneNamesChanged marks which positions differ.
            with(
                getAudioControllerZoneNameChangedEventText(
                    newZoneNames, lastZoneNames, zoneNamesChanged
                )
            ) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerRepeatTypeChanged(
        audioController: AudioControllerDevice,
        repeat: PlayerRepeatType, subject: Any?
    ) {
        try {
            // The repeat type alone selects the text.
            with(getAudioControllerRepeatTypeChangedEventText(repeat)) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerShuffleChanged(
        audioController: AudioControllerDevice,
        shuffle: Boolean, subject: Any?
    ) {
        try {
            // The shuffle flag alone selects the text.
            with(getAudioControllerShuffleChangedEventText(shuffle)) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerVolumeChanged(
        audioController: AudioControllerDevice,
        volume: Int, subject: Any?
    ) {
        try {
            // The volume is passed as received, with no range check here.
            with(getAudioControllerVolumeChangedEventText(volume)) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerMuteChanged(
        audioController: AudioControllerDevice,
        mute: Boolean, subject: Any?
    ) {
        try {
            // The mute flag alone selects the text.
            with(getAudioControllerMuteChangedEventText(mute)) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerMusicListPointerChanged(
        audioController: AudioControllerDevice, subject: Any?
    ) {
        try {
            // The helper takes no arguments, so the entry says the track changed but does not name
            // it.
            with(getAudioControllerMusicChangedEventText()) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun audioControllerPlayListChanged(audioController: AudioControllerDevice, subject: Any?) {
        try {
            // Like the music-pointer method, the text is fixed and does not describe the new
            // playlist.
            with(getAudioControllerPlaylistChangedEventText()) {
                addBasicDeviceLog(audioController, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /******************
     * curtain device log
     */
    fun curtainConnected(curtain: CurtainDevice) {
        try {
            // The helper reads both curtain states from the device; no subject.
            with(getCurtainConnectedEventText(curtain)) {
                addBasicDeviceLog(curtain, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun curtainChanged(
        curtain: CurtainDevice, c1State: CurtainState, c2state: CurtainState,
        subject: Any?
    ) {
        try {
            // When both curtains are DONTCARE, nothing is logged. If only one is DONTCARE, the
            // call still goes through, and the helper decides how to word the skipped curtain.
            if (c1State == CurtainState.DONTCARE && c2state == CurtainState.DONTCARE) return
            with(getCurtainChangedEventText(c1State, c2state)) {
                addBasicDeviceLog(curtain, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun curtainSettingChanged(
        curtain: CurtainDevice,
        c1Time: Int,
        c2Time: Int, subject: Any?
    ) {
        try {
            // A negative time acts as "not set", and the call is skipped only when both are
            // negative. Example: c1Time -1 and c2Time 20 still reach the helper.
            if (c1Time < 0 && c2Time < 0) return
            with(getCurtainSettingChangedEventText(c1Time, c2Time)) {
                addBasicDeviceLog(curtain, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*********************
     * wifi door sensor log
     */
    fun wifiDoorSensorConnected(wifiDoorSensor: WifiDoorSensor) {
        try {
            // The helper reads the sensor state from the device; no subject.
            with(getWifiDoorSensorConnectedEventText(wifiDoorSensor)) {
                addBasicDeviceLog(wifiDoorSensor, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*********************
     * wifi motion sensor log
     */
    fun wifiMotionSensorConnected(wifiMotionSensor: WifiMotionSensor) {
        try {
            // The helper reads the sensor state from the device; no subject.
            with(getWifiMotionSensorConnectedEventText(wifiMotionSensor)) {
                addBasicDeviceLog(wifiMotionSensor, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***********************
     * toilet switch log
     */
    fun toiletSwitchConnected(toiletSwitchDevice: ToiletSwitchDevice) {
        try {
            // The helper reads the switch state from the device; no subject.
            with(getToiletSwitchConnectedEventText(toiletSwitchDevice)) {
                addBasicDeviceLog(toiletSwitchDevice, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toiletSwitchStateChanged(
        toiletSwitchDevice: ToiletSwitchDevice, lamp: Boolean,
        fan: Boolean, spray: Boolean, music: Boolean,
        scenario: ToiletScenarioState, lampChanged: Boolean,
        fanChanged: Boolean, sprayChanged: Boolean,
        musicChanged: Boolean, scenarioChanged: Boolean,
        subject: Any?
    ) {
        // With no change flag set, the method returns before anything is built or written.
        if (!fanChanged && !lampChanged && !musicChanged &&
            !sprayChanged && !scenarioChanged
        )
            return
        try {
            // Unchanged values are masked to null so the helper only mentions what changed.
            // Example: only fanChanged with fan true gives the helper (null, true, null, null,
            // null).
            with(
                getToiletSwitchChangedEventText(
                    if (lampChanged) lamp else null,
                    if (fanChanged) fan else null,
                    if (sprayChanged) spray else null,
                    if (musicChanged) music else null,
                    if (scenarioChanged) scenario else null
                )
            ) {
                addBasicDeviceLog(toiletSwitchDevice, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toiletSwitchSettingChanged(
        toiletSwitchDevice: ToiletSwitchDevice, lampKeyFunction: ToiletLampKeyFunction?,
        exitScenarioDuration: Int?, musicInScenario: Boolean?,
        autoRefreshTimeout: Int?, lampKeyFunctionChanged: Boolean,
        exitScenarioDurationChanged: Boolean, musicInScenarioChanged: Boolean,
        autoRefreshTimeoutChanged: Boolean,
        subject: Any
    ) {
        // Same early exit as the state method when none of the four settings changed.
        if (!lampKeyFunctionChanged && !exitScenarioDurationChanged && !musicInScenarioChanged &&
            !autoRefreshTimeoutChanged
        )
            return
        try {
            // Each unchanged setting is replaced by null, so the helper only sees the changed
            // ones.
            with(
                getToiletSwitchSettingChangedEventText(
                    if (!lampKeyFunctionChanged) null else lampKeyFunction,
                    if (!exitScenarioDurationChanged) null else exitScenarioDuration,
                    if (!musicInScenarioChanged) null else musicInScenario,
                    if (!autoRefreshTimeoutChanged) null else autoRefreshTimeout
                )
            ) {
                addBasicDeviceLog(toiletSwitchDevice, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**************
     * door bell log
     */
    fun doorBellConnected(doorBellDevice: DoorBellDevice) {
        try {
            // The helper reads the bell state from the device; no subject.
            with(getDoorBellConnectedEventText(doorBellDevice)) {
                addBasicDeviceLog(doorBellDevice, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun doorBellStateChanged(
        doorBellDevice: DoorBellDevice,
        state: Boolean, subject: Any?
    ) {
        try {
            // The ring state alone selects the text.
            with(getDoorBellChangedEventText(state)) {
                addBasicDeviceLog(doorBellDevice, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun doorBellSettingChanged(
        doorBellDevice: DoorBellDevice,
        duration: Int, subject: Any?
    ) {
        try {
            // duration is passed to the helper unchecked.
            with(getDoorBellSettingChangedEventText(duration)) {
                addBasicDeviceLog(doorBellDevice, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /********************
     * elevator log
     */
    fun elevatorSwitchConnected(elevatorSwitch: ElevatorSwitchDevice) {
        try {
            // The helper reads the elevator switch state from the device; no subject.
            with(getElevatorSwitchConnectedEventText(elevatorSwitch)) {
                addBasicDeviceLog(elevatorSwitch, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun elevatorSwitchStateChanged(
        elevatorSwitch: ElevatorSwitchDevice,
        state1: ElevatorState?,
        state2: ElevatorState?, ledDuration: Int?, state1Changed: Boolean,
        state2Changed: Boolean, ledDurationChanged: Boolean, subject: Any?
    ) {
        try {
            // No change guard here: the nullable values and their flags all go to the helper,
            // which decides what to include.
            with(
                getElevatorSwitchChangedEventText(
                    state1, state2, ledDuration,
                    state1Changed, state2Changed, ledDurationChanged
                )
            ) {
                addBasicDeviceLog(elevatorSwitch, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /********************
     * curtain lamp
     */
    fun curtainLampConnected(
        curtainLampDevice: CurtainLampDevice
    ) {
        try {
            // The helper reads the curtain and light poles from the device; no subject.
            with(getCurtainLampConnectedEventText(curtainLampDevice)) {
                addBasicDeviceLog(curtainLampDevice, this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun curtainLampChanged(
        curtainLamp: CurtainLampDevice,
        curtainState: CurtainState?,
        curtainDuration: Int?,
        firstLightPole: PoleSwitchState?,
        secondLightPole: PoleSwitchState?,
        curtainStateChanged: Boolean,
        curtainTimeChanged: Boolean,
        firstLightPoleChanged: Boolean,
        secondLightPoleChanged: Boolean,
        subject: Any?
    ) {
        try {
            // Besides the values and change flags, the custom-name flag and both pole names are
            // read from the device so the helper can label the light poles the same way the lamp
            // methods do.
            with(
                getCurtainLampChangedEventText(
                    curtainState, curtainDuration, firstLightPole,
                    secondLightPole, curtainStateChanged, curtainTimeChanged,
                    firstLightPoleChanged, secondLightPoleChanged, curtainLamp.isCustomNameEnable,
                    curtainLamp.poleName1, curtainLamp.poleName2
                )
            ) {
                addBasicDeviceLog(curtainLamp, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun curtainLampPoleNamesChanged(
        curtainLamp: CurtainLampDevice,
        poleNamingEnable: Boolean,
        newPoleName1: String,
        newPoleName2: String,
        nameEnableChanged: Boolean,
        poleName1Changed: Boolean,
        poleName2Changed: Boolean,
        subject: Any?
    ) {
        try {
            // The type is fixed to HomeDeviceType.CURTAIN_LAMP instead of being read from the
            // device, with two index-aligned name and flag lists.
            with(
                getDevicePoleNameChangedEventText(
                    HomeDeviceType.CURTAIN_LAMP,
                    poleNamingEnable, nameEnableChanged,
                    arrayListOf(newPoleName1, newPoleName2),
                    arrayListOf(
                        poleName1Changed, poleName2Changed
                    )
                )
            ) {
                addBasicDeviceLog(curtainLamp, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*******************************************
     * log connected user
     */
    private fun addBasicUserLog(user: UserObj, eventFa: String, eventEn: String, subject: Any?) =
        logDataBase?.addLog(
            NewLog(getSubjectLog(subject), getObjectLog(user), eventEn, eventFa)
        )

    fun userWantToJoinHome(user: UserObj) {
        try {
            // The user is both the subject and the object, since the request comes from the user
            // it is about.
            with(getUserWantToJoinEventText()) {
                addBasicUserLog(user, this.first, this.second, user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userJoinRequestAccepted(user: UserObj, subject: Any?) {
        try {
            // subject is whoever accepted the request; the object is the requesting user.
            with(getUserAcceptedEventText()) {
                addBasicUserLog(user, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userJoinRequestRejected(user: UserObj, subject: Any?) {
        try {
            // subject is whoever rejected the request; the object is the requesting user.
            with(getUserRejectedEventText()) {
                addBasicUserLog(user, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userRemoved(user: UserObj, subject: Any?) {
        try {
            // subject is whoever removed the user.
            with(getUserRemovedEventText()) {
                addBasicUserLog(user, this.first, this.second, subject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * logs a user name change; the logged object carries the previous name
     * while the event text carries the current one
     */
    fun userNameChanged(user: UserObj, lastName: String) {
        try {
            // Kotlin evaluates arguments left to right, so getSubjectLog(user) is built before
            // getObjectLog(user) and its also block. The name override only sets fields on the
            // object getObjectLog returns. this.second and this.first go straight into NewLog,
            // whose English slot comes before the Persian one.
            with(getUserNameChangedEventText(user.name)) {
                logDataBase?.addLog(
                    NewLog(
                        getSubjectLog(user), getObjectLog(user).also {
                            it.nameEn = lastName
                            it.nameFa = lastName
                        },
                        this.second, this.first
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userLanguageChanged(user: UserObj) {
        try {
            // The user is both subject and object; the new language is read from user.language, so
            // it must be set before the call.
            with(getUserLanguageChangedEventText(user.language)) {
                addBasicUserLog(user, this.first, this.second, user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userConnectionChanged(user: UserObj, connectionType: UserConnectionType, isConnect: Boolean) {
        try {
            // Connect and disconnect share this method, with the connection type passed through to
            // the helper's text.
            with(getUserConnectionChangedEventText(isConnect, connectionType)) {
                addBasicUserLog(user, this.first, this.second, user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userReceivingNotificationChanged(user: UserObj, enable: Boolean) {
        try {
            // The user is both subject and object; only the new enable flag goes into the text.
            with(getUserReceivingNotificationChangedEventText(enable)) {
                addBasicUserLog(user, this.first, this.second, user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***************************** log gateway events **************************/
    private fun addBasicGatewayLog(eventFa: String, eventEn: String, subject: Any?) =
        logDataBase?.addLog(NewLog(getSubjectLog(subject), getObjectLog(ProfileManager.getInstance(context)), eventEn, eventFa))

    fun hubVersionChanged(versionName: String) {
        try {
            // Gateway events use the hub profile from ProfileManager.getInstance(context) as their
            // object and a null subject.
            with(getGatewayVersionChangedEventText(versionName)) {
                addBasicGatewayLog(this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun serverConnectionChangeLog(connection: Boolean) {
        try {
            // The connection flag alone selects the connected or disconnected text.
            with(getServerConnectionChangedEventText(connection)) {
                addBasicGatewayLog(this.first, this.second, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***************************** power usage events **************************/
    fun addWifiPowerChanged(device: WifiDevice, currentPower: Int): Long {
        // Records one power reading. The previous record of this device is closed first, then the
        // new one is inserted, and its database id is returned, or -1 if anything throws.
        try {
            val powerLog = PowerLog()
            powerLog.power = currentPower
            // EVENT marks the record as a change event rather than any other PowerLogType.
            powerLog.powerLogType = PowerLog.PowerLogType.EVENT
            // The timestamp is formatted with seconds, "yyyy-MM-dd HH:mm:ss", and the same string
            // becomes the end time of the previous record.
            powerLog.dateStr =
                TimeManager.convertDateToString(
                    TimeManager.getInstance().currentTimeWithTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
            powerLog.deviceUuid = device.uuid
            // New records start as not yet synced.
            powerLog.isSync = false
            // This must run before the insert. The record at device.lastPowerLogId gets this
            // reading's start time as its end, so consecutive records follow each other without
            // gaps.
            updatePowerToDate(device, powerLog.dateStr)
            return dbHandler.addCurrentPower(powerLog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception; -1 tells the caller nothing was stored.
        return -1
    }

    fun updatePowerToDate(device: WifiDevice, toDate: String?) {
        try {
            // Sets toDate on the record with device.lastPowerLogId. A null toDate is passed on to
            // the database handler unchanged.
            dbHandler.updateToDateOfPowerLog(toDate, device.lastPowerLogId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns one time-weighted average power per sample point from fromDate to toDate, spaced
     * step minutes apart. Each point is averaged over a window of step minutes centered on it; a
     * window with no records gives -1.0.
     */
    fun getPowerUsage(
        deviceUuid: String?,
        fromDate: String?,
        toDate: String?,
        step: Int
    ): List<Double?> {
        val result: MutableList<Double?> = ArrayList()
        try {
            // Both bounds must be in "yyyy-MM-dd HH:mm" form, without seconds, unlike the stored
            // timestamps.
            val from = TimeManager.convertStringToDate(fromDate, "yyyy-MM-dd HH:mm")
            val to = TimeManager.convertStringToDate(toDate, "yyyy-MM-dd HH:mm")
            // The range is widened by half a step on each side so each window is centered on a
            // sample point. Example: 10:00 to 11:00 with step 30 becomes 09:45 to 11:15.
            // step*60*1000 is Int arithmetic, so steps above about 35791 minutes overflow.
            from.time =
                from.time - step * 60 * 1000 / 2 //get half of time span before start time
            to.time =
                to.time + step * 60 * 1000 / 2 //get half of time span after end time

            // LOGIC for avg power usage
            // for each period we calculate the avg. Weighted on time period length(of the period event) in the period space.
            val periodStart = Calendar.getInstance()
            periodStart.time = from
            val periodEnd = Calendar.getInstance()
            periodEnd.timeInMillis = periodStart.timeInMillis + step * 60 * 1000
            // A window ending exactly at the widened end is included. Example: 09:45 to 11:15 with
            // step 30 gives windows 09:45–10:15, 10:15–10:45 and 10:45–11:15, one for each of
            // 10:00, 10:30 and 11:00.
            while (periodEnd.time.time <= to.time) {
                //avg power over time
                val logs = dbHandler.getMomentaryPowerLog(
                    periodStart.timeInMillis, periodEnd.timeInMillis, deviceUuid
                )
                // -1.0 is the sentinel for a window with no records, kept distinct from a real 0
                // power.
                if (logs.size == 0) result.add(-1.0)
                else {
                    var sumOfPower = 0.0
                    var sumOfDuration: Long = 0
                    for (i in 0 until logs.size) {
                        var duration: Long
                        // Each record's duration is clipped to the window. A start before the
                        // window counts from the window start, and an end after it, or a missing
                        // end, counts to the window end.
                        if (logs[i].date.time < periodStart.timeInMillis) //event start before the start of period in the space available for average
                            if (logs[i].toDate != null) { //log falls in the period then
                                if (logs[i].toDate.time >= periodEnd.timeInMillis) duration =
                                    periodEnd.timeInMillis - periodStart.timeInMillis //event start before the start of period space and end after the end of the space
                                else duration =
                                    logs[i].toDate.time - periodStart.timeInMillis //event start before the start of the period in the space available but end in the space
                            } else duration =
                                periodEnd.timeInMillis - periodStart.timeInMillis //last event which starts before the start of period space
                        else if (logs[i].toDate != null) {
                            // A record that starts inside the window counts from its own start,
                            // and ends at its toDate if that falls inside the window, or else at
                            // the window end.
                            if (logs[i].toDate.time < periodEnd.timeInMillis) duration =
                                logs[i].toDate.time - logs[i].date.time //event falls in the space available
                            else duration =
                                periodEnd.timeInMillis - logs[i].date.time //event start in time space but not end in time space
                        } else duration =
                            periodEnd.timeInMillis - logs[i].date.time //last event start in time space
                        sumOfDuration += duration
                        sumOfPower += duration * logs[i].power
                    }
                    // Weighted mean. Example: window 10:00–10:30, 100 W from 09:50 to 10:10 and
                    // 200 W from 10:10 with no end gives (10·100 + 20·200)/30 ≈ 166.7. A zero
                    // total duration gives NaN.
                    result.add(sumOfPower / sumOfDuration)
                }
                // Both window edges advance by one step, so windows never overlap.
                periodStart.add(Calendar.MINUTE, step)
                periodEnd.add(Calendar.MINUTE, step)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After an exception, the averages computed so far are returned, so the list can be
        // shorter than the number of sample points.
        return result
    }


    /**
     * Callback contract for delivering a prepared list of log entries together with a subject tag
     * string.
     */
    interface LogQueryCallBack {
        fun onLogPrepared(logList: List<NewLog>, subjectTag: String)
    }

    companion object {
        private const val TAG = ".LogManager"
        /**
         * Shared instance handed out by getInstance.
         */
        private var instance: LogManager? = null
        private const val MAX_REQUEST_LOG_COUNT = 30

        /**
         * Not synchronized. The first call creates the instance with its context and dbHandler,
         * and the arguments of later calls are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context?, dbHandler: DatabaseHandler): LogManager {
            if (instance == null) instance = LogManager(context, dbHandler)
            return instance!!
        }
    }

}
