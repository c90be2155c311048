/*
 * Turns hub objects and device state changes into bilingual log content. getSubjectLog and
 * getObjectLog pick a LogSubject or LogObject record from an object's runtime type, and fall back
 * to a MANUAL record when no type matches. Every other function builds a Pair whose first element
 * is the Persian text and whose second is the English text, from explicit values, change flags or
 * a device's current fields. Multi-part texts are built in a fixed order and joined with "\n",
 * using a local flag that records whether an earlier part was written. Numbers in the Persian text
 * usually pass through Utilities.convertNumberToPersian or LanguageUtil.convertToPersian, while
 * the English text uses the raw value. Several builders throw DeviceStateException when an enum
 * state is outside the values they describe.
 */
package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.automation.Automation
import com.privifen.tvboxhub.core.automation.AutomationCondition
import com.privifen.tvboxhub.core.automation.AutomationConditionType
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition
import com.privifen.tvboxhub.core.automation.TimeAutomationCondition
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationCondition
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationEventType
import com.privifen.tvboxhub.core.automation.cooler.CoolerFanAutomationEventType
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationCondition
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationCondition
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationEventType
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationCondition
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationCondition
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationEventType
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationCondition
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationPowerEvent
import com.privifen.tvboxhub.core.automation.thermostat.ThermostatAutomationCondition
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenChargeState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.core.room.RoomAvatar
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject
import com.privifen.tvboxhub.core.user.UserConnectionType
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.sharedMem.LanguageManager
import com.privifen.tvboxhub.sharedMem.ProfileManager
import com.privifen.tvboxhub.utility.LanguageUtil
import com.privifen.tvboxhub.utility.Utilities

/**
 * Chooses the subject record by runtime type, tested top to bottom, so the first matching branch
 * wins. A null item, or any type not listed, gets the MANUAL subject with every name and id null.
 * Users, automations and scenarios turn their numeric id into a string and use the same name for
 * both languages. The ProfileManager case has no id, uses fixed bilingual gateway names and takes
 * its icon from avatarId. Only the ScenarioSwitchDevice case fills roomId, and it uses the device
 * uuid as the id.
 */
fun getSubjectLog(item: Any?): LogSubject {
    when (item) {
        is UserObj -> return LogSubject(
            id = item.id.toString(),
            type = SubjectType.USER,
            icon = item.avatarId,
            nameEn = item.name,
            nameFa = item.name,
            roomId = null
        )

        is Automation -> return LogSubject(
            id = item.id.toString(),
            type = SubjectType.AUTOMATION,
            icon = null,
            nameEn = item.name,
            nameFa = item.name,
            roomId = null
        )

        is ScenarioObject -> return LogSubject(
            id = item.id.toString(),
            type = SubjectType.SCENARIO,
            icon = item.pictureId,
            nameEn = item.name,
            nameFa = item.name,
            roomId = null
        )

        is ProfileManager -> return LogSubject(
            id = null,
            type = SubjectType.GATEWAY,
            icon = item.avatarId,
            nameEn = "Gateway",
            nameFa = "هاب مرکزی",
            roomId = null
        )

        is ScenarioSwitchDevice -> return LogSubject(
            id = item.uuid,
            type = SubjectType.SCENARIO_SWITCH,
            icon = null,
            nameEn = item.aliasName,
            nameFa = item.aliasName,
            roomId = item.roomId
        )

        else -> return LogSubject(
            id = null,
            type = SubjectType.MANUAL,
            icon = null,
            nameEn = null,
            nameFa = null,
            roomId = null
        )
    }
}

/**
 * Uses the same type dispatch as getSubjectLog but builds a LogObject, where subType holds a
 * detail for each kind. That detail is avatarId for the gateway and users, the deviceType value
 * for any HomeDevice, pictureId for scenarios and the avatar value for rooms. Automation names are
 * decorated: the English text appends " Automation" and the Persian text puts its word before the
 * name. A null Room.name becomes "" so both name fields stay non-null. Null or unknown input gives
 * MANUAL with fixed "Unknown" names instead of nulls.
 */
fun getObjectLog(item: Any?): LogObject {

    // Branches are checked in the order written, and a null item matches no is-check and reaches
    // else. A device is logged through the general HomeDevice branch, with its uuid as the id.
    when (item) {
        is ProfileManager -> return LogObject(
            id = null,
            type = LogObjectType.GATEWAY,
            subType = item.avatarId,
            nameEn = "Gateway",
            nameFa = "هاب مرکزی",
            roomId = null
        )

        is HomeDevice -> return LogObject(
            id = item.uuid,
            type = LogObjectType.DEVICE,
            subType = item.deviceType.value,
            nameEn = item.aliasName,
            nameFa = item.aliasName,
            roomId =item.roomId )

        is UserObj -> return LogObject(
            id = item.id.toString(),
            type = LogObjectType.USER,
            subType = item.avatarId,
            nameEn = item.name,
            nameFa = item.name,
            roomId = null
        )

        is Automation -> return LogObject(
            id = item.id.toString(),
            type = LogObjectType.AUTOMATION,
            subType = null,
            nameEn = item.name + " Automation",
            nameFa = "اگرآنگاه " + item.name,
            roomId = null
        )

        is ScenarioObject -> return LogObject(
            id = item.id.toString(),
            type = LogObjectType.SCENARIO,
            subType = item.pictureId,
            nameEn = item.name,
            nameFa = item.name,
            roomId = null
        )

        is Room -> return LogObject(
            id = item.id.toString(),
            type = LogObjectType.ROOM,
            subType = item.avatar.value,
            nameEn = item.name ?: "",
            nameFa = item.name ?: "",
            roomId = null
        )

        else -> return LogObject(
            id = null,
            type = LogObjectType.MANUAL,
            subType = null,
            nameEn = "Unknown",
            nameFa = "ناشناس",
            roomId = null)
    }
}

/**
 * Builds one sentence pair from the color's own getPersianName and getEnglishName, with the
 * Persian sentence first, as in every builder in this file.
 */
fun getDeviceLedColorChangedEventText(color: TitanSwitchColor): Pair<String, String> {

    val text1 = "رنگ آن به " + color.getPersianName() + " تغییر کرد."
    val text2 = "Its color changed to " + color.getEnglishName()

    return Pair(text1, text2)
}

/**
 * Chooses between two fixed sentence pairs. true means the device will follow its room's color,
 * and false means its color is set on its own.
 */
fun getDeviceUseRoomColorChangedEventText(userRoomColor: Boolean): Pair<String, String> {
    val text1: String
    val text2: String

    if (userRoomColor) {
        text1 = "همرنگ اتاق خواهد بود."
        text2 = "Will always have the same color as the room."
    } else {
        text1 = "رنگ آن مستقل از رنگ اتاق خواهد بود."
        text2 = "Its color no longer depends on the color of its room."
    }

    return Pair(text1, text2)
}

/**
 * Takes no arguments and always returns the same pair. It only reports that the level crossed the
 * threshold, not the level itself.
 */
fun getDeviceBatteryCrossedCriticalValueEventText(): Pair<String, String> {
    val text1 = "میزان باطری از میزان بحرانی تعیین شده، کمتر شد."
    val text2 = "Battery level is lower than set critical value."
    return Pair(text1, text2)
}

/**
 * Puts the threshold into the Persian text after digit conversion and into the English text as the
 * raw Int. For example, 20 gives "Critical Battery level was set to 20.".
 */
fun getDeviceBatteryCriticalValueChangedEventText(criticalValue: Int): Pair<String, String> {
    val text1 = "سطح بحرانی باطری به " + Utilities.convertNumberToPersian(criticalValue.toString()) + " تغییر کرد."
    val text2 = "Critical Battery level was set to $criticalValue."
    return Pair(text1, text2)
}

/**
 * The English text puts the percent sign before the number, so 45 gives "Battery level changed to
 * %45.". The Persian text carries the converted number followed by a percent word.
 */
fun getBatteryLevelChangedEventText(batteryLevel: Int): Pair<String, String> {
    val text1 = "میزان باطری " + Utilities.convertNumberToPersian(batteryLevel.toString()) + " درصد شد."
    val text2 = "Battery level changed to %" + "$batteryLevel."
    return Pair(text1, text2)
}

/**
 * Reports a power change, a charging change or both, and each part appears only when its *Change
 * flag is true. When both flags are false the result is two empty strings. When both are true, the
 * power sentence comes first and a newline separates it from the charging sentence. For example,
 * isPluggedIn=false with NO_BATTERY gives "The power of the device was cut off.\nThere is no
 * battery in the device.". isPluggedIn and chargingState are read only under their own flags.
 */
fun getDeviceBatteryStatusOrPowerChangedEventText(
    isPluggedIn: Boolean,
    chargingState: BatteryChargingState,
    isPluggedInChange: Boolean,
    isChargingChange: Boolean
): Pair<String, String> {
    var text1 = ""
    var text2 = ""
    // Set once the power sentence is written, so the charging section knows it must begin on a new
    // line.
    var hasChangedBeforeBattery = false

    // The power sentence is assigned rather than appended, which is safe because both texts are
    // still empty at this point.
    if (isPluggedInChange) {
        var sentence1: String
        var sentence2: String
        if (isPluggedIn) {
            sentence1 = "به برق متصل شد."
            sentence2 = "The power of the device is connected."
        } else {
            sentence1 = "از برق قطع شد."
            sentence2 = "The power of the device was cut off."
        }
        text1=sentence1
        text2=sentence2
        hasChangedBeforeBattery=true
    }
    if (isChargingChange) {
        //If there is a difference before the battery state change, will add a new line
        if(hasChangedBeforeBattery) {
            text1 += "\n"
            text2 += "\n"
        }
        // Appends one of three charging sentences to whatever is already there, including the
        // separating newline added just above.
        when(chargingState){
            BatteryChargingState.CHARGING ->{
                text1 +="باطری در حال شارژ شد."
                text2 +="Battery is charging."
            }
            BatteryChargingState.NO_CHARGING->{
                text1 +="باطری از حالت شارژ خارج شد."
                text2 +="The battery is not charging."
            }
            BatteryChargingState.NO_BATTERY->{
                text1 +="باطری در دستگاه نیست."
                text2 +="There is no battery in the device."
            }
        }
    }

    return Pair(text1, text2)
}

/**
 * Describes a change in the custom-name setting and the per-pole renames of a multi-pole device.
 * Pole labels come from two lists chosen by deviceType, and nameList and nameChangeList are read
 * by the same index. nameChangeList and both label lists must therefore cover every index of
 * nameList, or the lookup throws. For example, FOUR_POLE_SWITCH with useCustomNameChanged=false,
 * nameChangeList=[false,true,false,false] and nameList[1]="Kitchen" gives the English text "2nd
 * Switch: its name changed to “Kitchen”.".
 */
fun getDevicePoleNameChangedEventText(
    deviceType: HomeDeviceType,
    useCustomName:Boolean,
    useCustomNameChanged: Boolean,
    nameList:ArrayList<String>,
    nameChangeList:ArrayList<Boolean>
): Pair<String, String> {
    // Persian labels by device type: one for SINGLE_POLE_SWITCH, two for DPST and CURTAIN_LAMP,
    // four channel labels for RELAY4, and four pole labels for FOUR_POLE_SWITCH and any other
    // type.
    val defaultFaNames:ArrayList<String> = when (deviceType) {
        HomeDeviceType.SINGLE_POLE_SWITCH -> arrayListOf ("پل اول")
        HomeDeviceType.DPST,HomeDeviceType.CURTAIN_LAMP -> arrayListOf ("پل اول", "پل دوم")
        HomeDeviceType.FOUR_POLE_SWITCH -> arrayListOf ("پل اول", "پل دوم", "پل سوم", "پل چهارم")
        HomeDeviceType.RELAY4 -> arrayListOf ("کانال اول", "کانال دوم", "کانال سوم", "کانال چهارم")
        else->arrayListOf ("پل اول", "پل دوم", "پل سوم", "پل چهارم")
    }
    // The English labels already end with a colon, so the rename sentence adds no separator after
    // them. CURTAIN_LAMP has light-switch wording here, while in the Persian map it shares the
    // DPST list.
    val defaultEnNames:ArrayList<String> =  when (deviceType) {
        HomeDeviceType.SINGLE_POLE_SWITCH -> arrayListOf("1st Switch:")

        HomeDeviceType.DPST -> arrayListOf("1st Switch:", "2nd Switch:")
        HomeDeviceType.CURTAIN_LAMP -> arrayListOf("1st Light Switch:", "2nd Light Switch:")

        HomeDeviceType.FOUR_POLE_SWITCH -> arrayListOf("1st Switch:", "2nd Switch:", "3rd Switch:", "4th Switch:")
        HomeDeviceType.RELAY4 -> arrayListOf("1st channel:", "2nd channel:", "3rd channel:", "4th channel:")

        else-> arrayListOf("1st Switch:", "2nd Switch:", "3rd Switch:", "4th Switch:")
    }
    var text1 = ""
    var text2 = ""

    // Becomes true after any sentence is written, and each later rename sentence then starts with
    // a newline.
    var hasChangedBefore = false

    // When the setting changes to on, its sentence comes first and the per-pole renames follow on
    // later lines. When it changes to off, the early return below stops before any renames.
    if (useCustomNameChanged){
        if(useCustomName){
            text1="از نام دلخواه برای پل‌ها استفاده می‌کند."
            text2="It uses custom names for its switches."
        }else{
            text1="از نام دلخواه برای پل‌ها استفاده نمی‌کند."
            text2="It does not use custom names for its switches."
        }
        hasChangedBefore = true
    }

    //If it does not use custom names for its switches, we don't have to continue.
    if (useCustomNameChanged && !useCustomName) return Pair(text1, text2)


    // Only the index is used from nameList. Every pole is visited, but text is written only where
    // nameChangeList is true, so an all-false list after an unchanged setting returns two empty
    // strings.
    nameList.forEachIndexed { index, _ ->
        //Lets find which pols have changed one by one
        if (nameChangeList[index]){
            //If there is a difference before the above change, a newline will be added
            if(hasChangedBefore) {
                text1 += "\n"
                text2 += "\n"
            }
            text1+="${defaultFaNames[index]}: به «${nameList[index]}» تغییر نام پیدا کرد."
            text2+="${defaultEnNames[index]} its name changed to “${nameList[index]}”."
            hasChangedBefore=true
        }
    }

    return Pair(text1, text2)
}

/**
 * Builds the connect summary for a four-key scenario switch: a header with the sound state, then
 * one line for each key that runs a known scenario. scenarioList, keysHaveScenario and colors are
 * read at the same index, so they must be aligned. The key labels have four entries, so a true
 * flag past index 3 would throw. Each key line names the key, its color and the scenario's name.
 */
fun getScenarioSwitchConnectedEventText(
    scenarioList: ArrayList<ScenarioObject?>,
    keysHaveScenario: ArrayList<Boolean>,
    switchResultSound:Boolean,
    colors: Array<TitanSwitchColor>
): Pair<String, String> {
    var text1 = ""
    var text2 = ""

    // The sound state is always in the header, whatever the keys hold, and it is the only part
    // shown when no key has a scenario.
    if(switchResultSound){
        text1+="به هاب مرکزی متصل شد در حالی که:\nصدای دستگاه: روشن بود."
        text2+="Connected to central hub while:\nThe device's sound was enable."
    }else{
        text1+="به هاب مرکزی متصل شد در حالی که:\nصدای دستگاه: خاموش بود."
        text2+="Connected to central hub while:\nThe device's sound was disable."
    }

    // any { it } is also false for an empty list, so an empty keysHaveScenario takes this
    // early-return path and adds the single "no scenario" line.
    if (!keysHaveScenario.any { it }){
        text1+="\n"
        text1+="هیچ سناریویی به هیچ پلی از کلید، مرتبط نشده بود."
        text2+="\n"
        text2+="No scenario was assigned to the key."


        return Pair(text1, text2)
    }

    // Key labels by position: index 0 is circle, 1 is cross, 2 is triangle and 3 is square. The
    // English list keeps the same order.
    val defaultFaNames:ArrayList<String> = arrayListOf ("پل دایره", "پل ضربدر", "پل مثلث", "پل مربع")
    val defaultEnNames:ArrayList<String> = arrayListOf("Circle switch", "Cross switch", "Triangle switch", "Square switch")

    // A flagged key whose scenario entry is null is left out, so the text can list fewer keys than
    // are flagged. If every flagged key is null, the text ends right after the header.
    keysHaveScenario.forEachIndexed { index, hasScenario ->
        if (hasScenario){
            val scenarioObject = scenarioList[index]
            //Keys without a known scenario are skipped
            if (scenarioObject != null) {
                text1+="\n"
                text2+="\n"
                // Each key line starts with its own newline, because the header always comes
                // before it. The color names come from TitanSwitchColor in each language.
                text1+=defaultFaNames[index]+ " با رنگ "+colors[index].getPersianName()+"، سناریو "+ scenarioObject.name+" را اجرا میکند."
                text2+="Color of "+defaultEnNames[index]+ " is "+colors[index].getEnglishName()+" and run "+ scenarioObject.name+"."
            }
        }
    }
    return Pair(text1, text2)
}

// Builds the pair of Persian and English log texts for scenario switch, split remote,
// TV, siren and multi-purpose sensor events.

fun getScenarioSwitchStateChangedEventText(
    switchColors: Array<TitanSwitchColor>,
    resultSound: Boolean,
    colorsChanged: BooleanArray,
    resultSoundChanged: Boolean
): Pair<String, String> {
    // horseText collects the Persian text and rushText the English text. Both are always changed
    // together, so a newline added to one is also added to the other. The function reports a sound
    // toggle and then color changes of the four keys, in key order.
    var horseText = ""
    var rushText = ""
    // Set after any sentence is written, so each color sentence after the first starts with a
    // newline, and the first sentence never does.
    var startNewLine = false
    if (resultSoundChanged) {
        if (resultSound) {
            horseText = "صدای دستگاه، روشن شد."
            rushText = "The device's sound was enabled."
        } else {
            horseText = "صدای دستگاه، خاموش شد."
            rushText = "The device's sound was disabled."
        }
        startNewLine = true
    }
    // With no color flag set, only the sound sentence is returned, or two empty strings when
    // resultSoundChanged is also false.
    if (!colorsChanged.contains(true)) {
        return Pair(horseText, rushText)
    }
    val collarColorsNames = arrayListOf("پل دایره", "پل ضربدر", "پل مثلث", "پل مربع")
    val englishCollarColorsNames = arrayListOf("Circle switch", "Cross switch", "Triangle switch", "Square switch")
    // colorsChanged drives the loop, while switchColors and both label lists are read at the same
    // index. For example, colorsChanged=[false,false,true,false] writes only the triangle key,
    // using switchColors[2].
    colorsChanged.forEachIndexed { index, change ->
        if (change) {
            if (startNewLine) {
                horseText += "\n"
                rushText += "\n"
            }
            horseText += "رنگ " + collarColorsNames[index] + " به " +  switchColors[index].getPersianName() + " تغییر کرد."
            rushText += englishCollarColorsNames[index] + "'s color changed to " + switchColors[index].getEnglishName()
            startNewLine = true
        }
    }
    return Pair(horseText, rushText)
}

/**
 * Each argument is optional, and null means that aspect is not reported. Present values are
 * written in the order power, mode, fan, setpoint, one per line. For example, power=null,
 * mode=COOL, fan=null and setpoint=24 give the English text "Mode changed to cooling.\nSetpoint
 * changed to 24°C.". When every argument is null the result is two empty strings.
 */
fun getSplitRemoteChangedEventText(
    power: Boolean?,
    mode: SplitMode?,
    fan: SplitFan?,
    setpoint: Int?,
): Pair<String, String> {
    var horseText = ""
    var rushText = ""
    var startNewLine = false
    // let on a nullable value always runs its lambda, so the null check inside decides whether
    // anything is written. Mode, fan and setpoint use the same pattern.
    power.let {
        if (it != null) {
            if (it) {
                horseText += "روشن شد."
                rushText += "Turned On."
            } else {
                horseText += "خاموش شد."
                rushText += "Turned Off."
            }
            startNewLine = true
        }
    }
    mode.let {
        if (it != null) {
            if (startNewLine) {
                horseText += "\n"
                rushText += "\n"
            }
            // Matches on mode rather than it; inside the null check both are the same value. Modes
            // other than the five listed get the else branch's generic sentence.
            when (mode) {
                SplitMode.COOL -> {
                    horseText+= "حالت سرمایش شد."
                    rushText+= "Mode changed to cooling."
                }
                SplitMode.HEAT -> {
                    horseText+= "حالت گرمایش شد."
                    rushText+= "Mode changed to heating."
                }
                SplitMode.AUTO -> {
                    horseText+= "حالت اتوماتیک شد."
                    rushText+= "Mode changed to auto."
                }
                SplitMode.FAN -> {
                    horseText+= "حالت فن شد."
                    rushText+= "Mode changed to fan."
                }
                SplitMode.DRY -> {
                    horseText+= "حالت خشک کردن شد."
                    rushText+= "Mode changed to dry."
                }
                else -> {
                    horseText+= "حالت تغییر کرد."
                    rushText+= "mode changed."
                }
            }
            startNewLine = true
        }
    }
    fan.let {
        if (it != null) {
            if (startNewLine) {
                horseText += "\n"
                rushText += "\n"
            }
            // The four listed speeds have their own sentences, and any other value takes the else
            // branch.
            when (fan) {
                SplitFan.LOW -> {
                    horseText+= "فن کند شد."
                    rushText+= "Fan changed to low."
                }
                SplitFan.MEDIUM -> {
                    horseText+= "فن متوسط شد."
                    rushText+= "Fan changed to medium."
                }
                SplitFan.HIGH -> {
                    horseText+= "فن تند شد."
                    rushText+= "Fan changed to high."
                }
                SplitFan.AUTO -> {
                    horseText+= "فن اتوماتیک شد."
                    rushText+= "Fan changed to auto."
                }
                else -> {
                    horseText+= "حالت تغییر کرد."
                    rushText+= "mode changed."
                }
            }
            startNewLine = true
        }
    }
    // Setpoint is the last part, so it does not set startNewLine. The Persian text uses the
    // converted digits, and the English text appends °C to the raw Int.
    setpoint.let {
        if (it != null) {
            if (startNewLine) {
                horseText += "\n"
                rushText += "\n"
            }
            val setpointText = Utilities.convertNumberToPersian(it.toString())
            horseText += "دمای هدف $setpointText درجه شد."
            rushText += "Setpoint changed to $it°C."
        }
    }
    return Pair(horseText, rushText)
}

/**
 * A command takes priority. When tvRemoteCommand is non-null, the function returns at once with
 * the command's own persianLogText and englishLogText, and channel is ignored. Otherwise a
 * non-null channel string is logged as the sent command. When both are null the result is two
 * empty strings.
 */
fun getTvChangedEventText(
    tvRemoteCommand: TvRemoteCommand?,
    channel: String?,
): Pair<String, String> {
    tvRemoteCommand.let {
        if (it != null) {
            val horseText = "فرمان «" + it.persianLogText() + "» ارسال شد."
            val rushText = it.englishLogText() + " command sent."
            return Pair(horseText, rushText)
        }
    }
    // Reached only when tvRemoteCommand is null, because the branch above returns.
    channel.let {
        if (it != null) {
            // channel is a String and is passed whole to the conversion. For example, "12" gives
            // the English text "12 command sent.".
            val number = Utilities.convertNumberToPersian(it)
            val horseText = "فرمان «$number» ارسال شد."
            val rushText = "$it command sent."
            return Pair(horseText, rushText)
        }
    }
    return Pair("", "")
}

/**
 * Writes a fixed-order connect summary: alarm state, charging, plug state, then the optional
 * battery level. A newline follows each part, including the battery part, so the result always
 * ends with "\n". A null batteryLevel leaves an empty line before that final newline, as in
 * "Plugged in.\n\n".
 */
fun getSirenConnectedEventText(
    alarming: Boolean,
    sirenChargeState: SirenChargeState,
    pluggedIn: Boolean,
    batteryLevel: Int?
): Pair<String, String> {
    var horseText = if (alarming) {
        "به هاب مرکزی متصل شد در حالی که:\nصدای آژیر فعال بود."
    } else {
        "به هاب مرکزی متصل شد در حالی که:\nصدای آژیر فعال نبود."
    }
    var rushText = if (alarming) {
        "Connected to central hub while:\nAlarming sound was On."
    } else {
        "Connected to central hub while:\nAlarming sound was off."
    }
    horseText += "\n"
    rushText += "\n"

    // Any charge state other than IN_CHARGE is reported as not charging.
    if (sirenChargeState == SirenChargeState.IN_CHARGE) {
        horseText += "باطری در حال شارژ بود."
        rushText += "Is charging."
    } else {
        horseText += "باطری در حال شارژ نبود."
        rushText += "Is not charging."
    }

    horseText += "\n"
    rushText += "\n"

    if (pluggedIn) {
        horseText += "در برق بود."
        rushText += "Plugged in."
    } else {
        horseText += "در برق نبود."
        rushText += "Plugged out."
    }

    horseText += "\n"
    rushText += "\n"

    // The battery level is a plain number in both texts; the English text adds no percent sign, so
    // 80 gives "Battery level was 80.".
    if (batteryLevel != null) {
        val batteryLevelText = Utilities.convertNumberToPersian(batteryLevel.toString())
        horseText += "میزان باطری $batteryLevelText درصد بود."
        rushText += "Battery level was $batteryLevel."
    }

    horseText += "\n"
    rushText += "\n"

    return Pair(horseText, rushText)
}

/**
 * Maps the alarming flag to one fixed sentence pair and uses no other state.
 */
fun getSirenStateChangedEventText(
    alarmingState: Boolean
): Pair<String, String> {
    var horseText: String
    var rushText: String
    if (alarmingState) {
        horseText = "صدای آژیر  فعال شد."
        rushText = "The siren turned on."
    } else {
        horseText = "صدای آژیر  غیرفعال شد."
        rushText = "The siren turned off."
    }
    return Pair(horseText, rushText)
}

/**
 * Reports a plug change, a charging change or both, each only when its *Changed flag is true. When
 * both are reported, the plug sentence comes first and the charging sentence goes on the next
 * line. When neither flag is set the result is two empty strings.
 */
fun getSirenBatteryAndPowerChangeEventText(
    pluggedIn: Boolean,
    charging: Boolean,
    pluggedInChanged: Boolean,
    chargingChanged: Boolean,
): Pair<String, String> {
    var horseText = ""
    var rushText = ""

    var startNewLine = false
    if (pluggedInChanged) {
        if (pluggedIn) {
            horseText += "به برق متصل شد."
            rushText += "Plugged In."
        } else {
            horseText += "از برق قطع شد."
            rushText += "It was cut off."
        }
        startNewLine = true
    }

    if (chargingChanged) {
        if (startNewLine) {
            horseText += "\n"
            rushText += "\n"
        }
        if (charging) {
            horseText += "باطری در حال شارژ شد."
            rushText += "Battery: is charging."
        } else {
            horseText += "شارژ باطری متوقف شد."
            rushText += "Battery: charging stopped."
        }
    }
    return Pair(horseText, rushText)
}

/**
 * Builds the connect summary for a sensor with five optional readings, in the order motion, sound,
 * temperature, humidity, light level. The header is always present. A newline follows each
 * reading's section whether or not the reading is null, so every reading keeps its own line slot,
 * and missing readings leave empty lines instead of shifting the others. A non-null motionState
 * other than MOTION or IMMOBILE throws DeviceStateException before any other reading is looked at.
 */
@Throws(DeviceStateException::class)
fun getMultiPurposeSensorConnectedEventText(
    motionState: MotionState?,
    sound: Boolean?,
    humidity: Int?,
    lightLevel: LightLevel?,
    temperature: Double?,
): Pair<String, String> {
    var horseText = ""
    var rushText = ""
    // With a known motion state, the motion line is written right after the header's newline. With
    // null motion, only the header and its newline are set, and the newline added just below makes
    // the motion slot an empty line.
    motionState.let {
        if (it != null) {
            when (it) {
                MotionState.MOTION -> {
                    horseText = "به هاب مرکزی متصل شد در حالی که:\nتشخیص حرکت داده بود."
                    rushText = "Connected to central hub while:\nMotion detected."
                }
                MotionState.IMMOBILE -> {
                    horseText = "به هاب مرکزی متصل شد در حالی که:\nحرکت تشخیص نداده بود."
                    rushText = "Connected to central hub while:\nNo motion Detected."
                }
                else -> throw DeviceStateException()
            }
        } else {
            horseText = "به هاب مرکزی متصل شد در حالی که:\n"
            rushText = "Connected to central hub while:\n"
        }
    }
    horseText += "\n"
    rushText += "\n"

    sound.let {
        if (it != null) {
            if (it) {
                horseText += "صدا تشخیص داده بود."
                rushText += "had detected a sound."
            } else {
                horseText += "سکوت بود."
                rushText += "had detected silence."
            }
        }
    }
    horseText += "\n"
    rushText += "\n"

    // Temperature is a Double, so its toString keeps a decimal part; 23.0 gives "Temperature was
    // 23.0.".
    temperature.let {
        if (it != null) {
            val temperatureText = Utilities.convertNumberToPersian(it.toString())
            horseText += "دما $temperatureText درجه بود."
            rushText += "Temperature was $it."
        }
    }
    horseText += "\n"
    rushText += "\n"

    humidity.let {
        if (it != null) {
            // Uses humidity rather than it; both hold the same non-null value here. For example,
            // 40 gives "Humidity was 40.".
            val humidityText = Utilities.convertNumberToPersian(humidity.toString())
            horseText += "میزان رطوبت $humidityText درصد بود."
            rushText += "Humidity was $humidity."
        }
    }
    horseText += "\n"
    rushText += "\n"

    lightLevel.let {
        if (it != null) {
            // The light level wording comes from LightLevel.getTextDescription, called once with
            // LANGUAGE_FA and once with LANGUAGE_EN. The two texts therefore contain whatever that
            // method returns for each language.
            val horseLightLevelText = it.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_FA)
            horseText += "میزان نور $horseLightLevelText درصد بود."
            val rushLightLevelText = it.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_EN)
            rushText += "Light level was $rushLightLevelText."
        }
    }
    return Pair(horseText, rushText)
}

/**
 * Reports only the readings whose *Changed flag is true and whose value is non-null, in the order
 * motion, sound, temperature, humidity, light level, one per line. For example, soundChanged=true
 * with sound=true and temperatureChanged=true with temperature=25.5 give "Sound
 * detected.\nTemperature changed to 25.5°C.". A changed motion state other than MOTION or IMMOBILE
 * throws DeviceStateException.
 */
@Throws(DeviceStateException::class)
fun getMultiPurposeSensorChangedEventText(
    motionState: MotionState?,
    sound: Boolean?,
    humidity: Int?,
    lightLevel: LightLevel?,
    temperature: Double?,
    movementChanged: Boolean,
    soundChanged: Boolean,
    humidityChanged: Boolean,
    lightLevelChanged: Boolean,
    temperatureChanged: Boolean,
): Pair<String, String> {
    var startNewLine = false
    var horseText = ""
    var rushText = ""
    // Motion is the first possible part, so it needs no leading newline. It sets startNewLine
    // before the when, and the else branch throws, so that flag never stays set without text.
    if (movementChanged && motionState != null) {
        startNewLine = true
        when (motionState) {
            MotionState.MOTION -> {
                horseText = "تشخیص حرکت داد."
                rushText = "Motion detected."
            }
            MotionState.IMMOBILE -> {
                horseText = "تشخیص حرکت متوقف شد."
                rushText = "Motion detection stopped."
            }
            else -> throw DeviceStateException()
        }
    }

    // Sound sets startNewLine only after a sentence is written, so a changed flag with a null
    // sound does not make later parts start with a newline.
    if (soundChanged) {
        if (startNewLine) {
            horseText += "\n"
            rushText += "\n"
        }

        if (sound != null) {
            if (sound) {
                horseText += "صدا تشخیص داد."
                rushText += "Sound detected."
            } else {
                horseText += "تشخیص صدا متوقف شد."
                rushText += "Sound stopped."
            }
            startNewLine = true
        }
    }

    // The flag and the value are checked together, so a changed temperature with a null value
    // writes nothing at all, not even a separator.
    temperature.let {
        if (temperatureChanged && it != null) {
            if (startNewLine) {
                horseText += "\n"
                rushText += "\n"
            }
            val temperatureText = Utilities.convertNumberToPersian(it.toString())
            horseText += "دما $temperatureText درجه شد."
            rushText += "Temperature changed to $it°C."
            startNewLine = true
        }
    }

    // Humidity is printed as the raw Int in English, with the percent sign before it, so 55 gives
    // "Humidity changed to %55.".
    if (humidityChanged) {
        if (startNewLine) {
            horseText += "\n"
            rushText += "\n"
        }
        humidity.let {
            if (it != null) {
                val humidityText = Utilities.convertNumberToPersian(humidity.toString())
                horseText += "میزان رطوبت $humidityText درصد شد."
                rushText += "Humidity changed to %$humidity."
                startNewLine = true
            }
        }
    }

    // Light level is the final part, so it does not update startNewLine.
    if (lightLevelChanged) {
        if (startNewLine) {
            horseText += "\n"
            rushText += "\n"
        }
        lightLevel.let {
            if (it != null) {
                val horseLightLevelText = it.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_FA)
                horseText += "میزان نور $horseLightLevelText درصد شد."
                val rushLightLevelText = it.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_EN)
                rushText += "Light level changed to $rushLightLevelText."
            }
        }
    }

    return Pair(horseText, rushText)
}

/**
 * displayString holds the Persian text and storageString the English text. Power is always
 * reported. Mode, fan, turbo and both temperatures are added only when power is true, so an off
 * thermostat gives just the header and "Was Off.". For example, on, COOLING, SPEED_2, no turbo,
 * 24.5 and 22.0 give English lines "Was On.", " Mode was cooling.", " Fan was medium.", "
 * Temperature was 24.5°C." and " Setpoint was 22.0°C.".
 */
fun getThermostatConnectedEventText(
    power: Boolean,
    mode: Mode,
    fanSetting: FanSetting,
    turbo: Boolean,
    temperature: Double,
    setpoint: Double
): Pair<String, String> {
    var displayString = "به هاب مرکزی متصل شد در حالی که:"
    var storageString = "Connected to central hub while:"

    if (power) {
        displayString += "\nروشن بود."
        storageString += "\nWas On."
    } else {
        displayString += "\nخاموش بود."
        storageString += "\nWas Off."
    }
    // The detail block below runs only for a powered thermostat. Modes other than HEATING and
    // COOLING, and fan settings other than the four listed, add no line.
    if (power) {
        when (mode) {
            Mode.HEATING -> {
                displayString += "\nحالت گرمایش بود."
                storageString += "\n Mode was heating."
            }

            Mode.COOLING -> {
                displayString += "\nحالت سرمایش بود."
                storageString += "\n Mode was cooling."
            }

            else -> {}
        }
        when (fanSetting) {
            FanSetting.SPEED_1 -> {
                displayString += "\nفن کند بود."
                storageString += "\n Fan was low."

            }

            FanSetting.SPEED_2 -> {
                displayString += "\nفن متوسط بود."
                storageString += "\n Fan was medium."

            }

            FanSetting.SPEED_3 -> {
                displayString += "\nفن تند بود."
                storageString += "\n Fan was High."

            }

            FanSetting.AUTO -> {
                displayString += "\nفن خودکار بود."
                storageString += "\n Fan was auto."
            }

            else -> {}
        }

        if (turbo){
            displayString += "\nحالت توربو فعال بود."
            storageString += "\n Turbo was active."

        }
        // Both temperatures are Doubles turned into strings before digit conversion, so the text
        // given to the conversion includes a fractional part such as ".0".
        displayString += "\nدمای محیط ${
            Utilities.convertNumberToPersian(temperature.toString())} درجه بود."
        displayString += "\nدمای هدف ${
            Utilities.convertNumberToPersian(setpoint.toString())} درجه بود."
        storageString += "\n Temperature was $temperature°C."
        storageString += "\n Setpoint was $setpoint°C."
    }

    return Pair(displayString, storageString)
}

/**
 * Builds one line per changed setting in the order power, mode, fan, setpoint, turbo. Each value
 * is read only when its matching flag is true. For example, isFanSettingChanged and
 * isSetpointChanged with SPEED_3 and 21.5 give "Fan changed to high.\nSetpoint changed to
 * 21.5°C.". When no flag is set the result is two empty strings.
 */
fun getThermostatStateChangedEventText(
    isOn: Boolean,
    mode: Mode,
    fanSetting: FanSetting,
    turbo: Boolean,
    setpoint: Double,
    economy: Boolean,
    isOnChanged: Boolean,
    isModeChanged: Boolean,
    isFanSettingChanged: Boolean,
    isTurboChanged: Boolean,
    isSetpointChanged: Boolean,
    isEconomyChanged: Boolean
): Pair<String, String> {
    // Set only after a sentence has actually been written, and it decides whether the next section
    // starts with a newline.
    var atLeastOneThingChanged = false
    var displayString = ""
    var storageString = ""

    // Power is the first possible part, so it never needs a leading newline.
    if (isOnChanged) {
        when {
            isOn -> {
                displayString += "روشن شد."
                storageString += "Turned On."


            }

            else -> {
                displayString += "خاموش شد."
                storageString += "Turned Off."
            }
        }

        atLeastOneThingChanged = true

    }
    // Only HEATING and COOLING write a mode line and set the flag.
    if (isModeChanged) {
        if (atLeastOneThingChanged) {
            displayString += "\n"
            storageString += "\n"
        }
        when (mode) {
            Mode.HEATING -> {
                displayString += "به حالت گرمایش رفت."
                storageString += "changed to heating"

                atLeastOneThingChanged = true
            }

            Mode.COOLING -> {
                displayString += "به حالت سرمایش رفت."
                storageString += "changed to cooling."

                atLeastOneThingChanged = true
            }

            else -> {}
        }
    }
    // Only the four listed fan settings write a line and set the flag.
    if (isFanSettingChanged) {
        if (atLeastOneThingChanged){
            displayString += "\n"
            storageString += "\n"
        }

        when (fanSetting) {
            FanSetting.SPEED_1 -> {
                displayString += "فن کند شد."
                storageString += "Fan changed to slow."
                atLeastOneThingChanged = true
            }

            FanSetting.SPEED_2 -> {
                displayString += "فن متوسط شد."
                storageString += "Fan changed to medium."
                atLeastOneThingChanged = true
            }

            FanSetting.SPEED_3 -> {
                displayString += "فن تند شد."
                storageString += "Fan changed to high."
                atLeastOneThingChanged = true
            }

            FanSetting.AUTO -> {
                displayString += "فن به حالت اتوماتیک رفت."
                storageString += "Fan changed to automatic."
                atLeastOneThingChanged = true
            }

            else -> {}
        }


    }
    // The setpoint always writes a line once its flag is set, with the Persian digits converted
    // and °C after the raw Double in English.
    if (isSetpointChanged) {
        if (atLeastOneThingChanged){
            displayString += "\n"
            storageString += "\n"
        }
        displayString += "دمای هدف به ${Utilities.convertNumberToPersian(setpoint.toString())} درجه تغییر کرد."
        storageString += "Setpoint changed to $setpoint°C."

        atLeastOneThingChanged = true
    }
    // Turbo is the last section and always writes a sentence when its flag is set, so it does not
    // update atLeastOneThingChanged.
    if (isTurboChanged) {
        if ((atLeastOneThingChanged)){
            displayString += "\n"
            storageString += "\n"
        }

        when {
            turbo -> {
                displayString += "توربو فعال شد."
                storageString += "Turbo activated."

            }

            else -> {
                displayString += "توربو غیرفعال شد."
                storageString += "Turbo deactivated."
            }
        }


    }

    return Pair(displayString, storageString)
}

/**
 * Single-value variant of the power line in getThermostatStateChangedEventText: true gives the on
 * pair and false the off pair.
 */
fun getThermostatPowerChangedEventText(
    power: Boolean
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when {
        power -> {
            displayString += "روشن شد."
            storageString += "Turned On."

        }

        else -> {
            displayString += "خاموش شد."
            storageString += "Turned Off."

        }
    }

    return Pair(displayString, storageString)
}

/**
 * Single-value variant of the turbo line in getThermostatStateChangedEventText, with the same
 * activated and deactivated sentences.
 */
fun getThermostatTurboChangedEventText(
    turbo: Boolean
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when {
        turbo -> {
            displayString += "توربو فعال شد."
            storageString += "Turbo activated."

        }

        else -> {
            displayString += "توربو غیرفعال شد."
            storageString += "Turbo deactivated."
        }
    }

    return Pair(displayString, storageString)
}

/**
 * Includes both the previous and the new temperature, each in its Double toString form. For
 * example, 22.0 and 23.5 give "Temperature changed from 22.0 to 23.5.".
 */
fun getThermostatTemperatureChangedEventText(
    lastTemperature: Double,
    newTemperature: Double
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "دمای محیط از ${
        Utilities.convertNumberToPersian(lastTemperature.toString())
    } به ${Utilities.convertNumberToPersian(newTemperature.toString())} درجه تغییر کرد."
    storageString += "Temperature changed from $lastTemperature to $newTemperature."

    return Pair(displayString, storageString)
}

/**
 * Standalone form of the setpoint line, with the same Persian sentence as the one in
 * getThermostatStateChangedEventText.
 */
fun getThermostatSetpointChangedEventText(
    setpoint: Double
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "دمای هدف به ${Utilities.convertNumberToPersian(setpoint.toString())} درجه تغییر کرد."
    storageString += "Setpoint changed to $setpoint°C.."

    return Pair(displayString, storageString)
}

/**
 * Only HEATING and COOLING produce text; any other mode returns two empty strings.
 */
fun getThermostatModeChangedEventText(
    mode: Mode
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when (mode) {
        Mode.HEATING -> {
            displayString += "حالت گرمایش شد."
            storageString += "Mode changed to heating."
        }

        Mode.COOLING -> {
            displayString += "حالت سرمایش شد."
            storageString += "Mode changed to cooling."

        }

        else -> {}
    }

    return Pair(displayString, storageString)
}

/**
 * Maps each of the four fan settings to one sentence pair. Any other setting returns two empty
 * strings.
 */
fun getThermostatFanChangedEventText(
    fanSetting: FanSetting
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when (fanSetting) {
        FanSetting.SPEED_1 -> {
            displayString += "فن کند شد."
            storageString += "Fan changed to low."
        }

        FanSetting.SPEED_2 -> {
            displayString += "فن متوسط شد."
            storageString += "Fan changed to medium."
        }

        FanSetting.SPEED_3 -> {
            displayString += "فن تند شد."
            storageString += "Fan changed to High."
        }

        FanSetting.AUTO -> {
            displayString += "فن خودکار شد."
            storageString += "Fan changed to auto."
        }

        else -> {}
    }

    return Pair(displayString, storageString)
}

/**
 * Calibration is a Double shown in its toString form, so -1.5 gives "Calibration offset changed to
 * -1.5°C.".
 */
fun getTemperatureCalibrationChangedEventText(
    calibration: Double

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "مقدار کالیبراسیون دما به ${
        Utilities.convertNumberToPersian(calibration.toString())
    } درجه تغییر کرد."
    storageString += "Calibration offset changed to $calibration°C."

    return Pair(displayString, storageString)
}

/**
 * The duration is in minutes, so 30 gives "Turbo duration changed to 30 minutes.".
 */
fun getThermostatTurboTimerChangedEventText(
    turboDuration: Int

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "مدت زمان توربو به ${
        Utilities.convertNumberToPersian(turboDuration.toString())
    } دقیقه تغییر کرد."
    storageString += "Turbo duration changed to $turboDuration minutes."

    return Pair(displayString, storageString)
}

/**
 * The offset is an Int reported in degrees Celsius in English, so 3 gives "Turbo set-point offset
 * changed to 3°C.".
 */
fun getThermostatTurboSetpointOffsetChangedEventText(
    turboSetpointOffset: Int

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "میزان اختلاف دما در حالت توربو به ${
        Utilities.convertNumberToPersian(turboSetpointOffset.toString())
    } درجه تغییر کرد."
    storageString += "Turbo set-point offset changed to $turboSetpointOffset°C."

    return Pair(displayString, storageString)
}

/**
 * true means the thermostat keeps its state after power returns, and false means it turns off. The
 * Persian sentence begins with a space in both cases.
 */
fun getThermostatKeepOnAfterRebootChangedEventText(
    keepOnAfterReboot: Boolean

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when (keepOnAfterReboot) {
        true -> {
            displayString += " تنظیم شد که پس از قطع و وصلی برق، حالت خود را حفظ کند."
            storageString += "Was set to maintain its state after power outage."
        }

        else -> {
            displayString += " تنظیم شد که پس از قطع و وصلی برق، خاموش باشد."
            storageString += "Was set to turn off after a power outage."
        }
    }

    return Pair(displayString, storageString)
}

/**
 * true means the ambient temperature stays visible while the device is off, and false means it is
 * hidden.
 */
fun getShowingTemperatureChangedEventText(
    showTemperature: Boolean
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when (showTemperature) {
        true -> {
            displayString += "تنظیم شد که در در حالت خاموش، دمای محیط را نمایش دهد."
            storageString += "Was set to show temperature when device is off."
        }

        else -> {
            displayString += "تنظیم شد که در در حالت خاموش، دمای محیط را نمایش ندهد."
            storageString += "Was set to doesn't show temperature when device is off."
        }
    }

    return Pair(displayString, storageString)
}

/**
 * Hysteresis is a Double in its toString form, and neither language adds a unit to it.
 */
fun getHysteresisChangeEventText(
    hysteresis: Double

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "اختلاف دماییِ بدون تغییر برای دمای هدف به ${
        Utilities.convertNumberToPersian(hysteresis.toString())
    } تغییر کرد."
    storageString += "Hysteresis offset from setpoint is changed to $hysteresis"

    return Pair(displayString, storageString)
}

/**
 * Returns the connect header plus one motion line. Any state other than MOTION or IMMOBILE throws
 * DeviceStateException instead of producing text.
 */
@Throws(DeviceStateException::class)
fun getMotionConnectedEventText(
    motionState: MotionState
): Pair<String, String> {
    var displayString = "به هاب مرکزی متصل شد در حالی که:"
    var storageString = "Connected to central hub while:"

    when (motionState) {
        MotionState.MOTION -> {
            displayString += "\nتشخیص حرکت داده بود."
            storageString += "\nMotion detected."
        }

        MotionState.IMMOBILE -> {
            displayString += "\nحرکت تشخیص نداده بود."
            storageString += "\nNo Motion Detected."
        }

        else -> throw DeviceStateException()
    }
    return Pair(displayString, storageString)
}

/**
 * Reads the duration as a sensitivity switch. Values below 10 report high sensitivity as enabled,
 * values above 50 report it as disabled, and 10 to 50 inclusive return two empty strings. So 5
 * gives "enabled", 60 gives "disabled" and 30 gives nothing.
 */
fun getMotionSensorSensitivityChangedEventText(
    sensitivityDuration: Int

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    if (sensitivityDuration < 10) {
        displayString += "«حساسیت بالا» فعال شد."
        storageString += "“High Sensitivity” enabled."
    } else if (sensitivityDuration > 50) {
        displayString += "«حساسیت بالا» غیرفعال شد."
        storageString += "“High Sensitivity” disabled."
    }


    return Pair(displayString, storageString)
}

/**
 * Change-event counterpart of getMotionConnectedEventText without the header. The same two states
 * are accepted, and any other state throws.
 */
@Throws(DeviceStateException::class)
fun getMotionChangedEventText(
    motionState: MotionState
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    when (motionState) {
        MotionState.MOTION -> {
            displayString += "حرکت تشخیص داد."
            storageString += "Motion detected."
        }

        MotionState.IMMOBILE -> {
            displayString += "حرکت متوقف شد."
            storageString += "Motion stopped."
        }

        else -> throw DeviceStateException()
    }
    return Pair(displayString, storageString)
}

/**
 * Reads the sensor's nullable fields: state, battery, isPluggedIn and batteryChargingState. Each
 * one present is added on its own line in that order. The header already ends with a newline, so
 * the first part needs no separator. isFirst becomes true once any part is written and then adds a
 * newline before each later part.
 */
fun getWifiMotionSensorConnectedEventText(device: WifiMotionSensor): Pair<String,String> {
    var persianText = "به هاب مرکزی متصل شد در حالی که:\n"
    var englishText = "Connected to central hub while:\n"
    var isFirst = false
    // A state other than MOTION or IMMOBILE leaves the bare header and does not set isFirst, so
    // the battery part then starts directly after the header.
    device.state?.let {
        if (it == MotionState.MOTION) {
            persianText = "به هاب مرکزی متصل شد در حالی که:\n" +
                    "حرکت تشخیص داد."
            englishText = "Connected to central hub while:\n" +
                    "Motion detected."
            isFirst = true
        } else if (it == MotionState.IMMOBILE) {
            persianText = "به هاب مرکزی متصل شد در حالی که:\n" +
                    "تشخیص حرکت متوقف شد."
            englishText = "Connected to central hub while:\n" +
                    "Motion detection stopped."
            isFirst = true
        }
    }
    // The battery value goes through toInt before printing. When it is the first part written, the
    // else branch sets isFirst so the parts after it get a newline.
    device.battery?.let { battery->
        battery.toInt().let { intBattery->
            if (isFirst) {
                persianText += "\n"
                englishText += "\n"
            } else
                isFirst = true
            persianText += "میزان باطری $intBattery بود."
            englishText += "Battery level was $intBattery"
        }
    }
    // isPluggedIn always writes a line when non-null, with true as plugged in and false as plugged
    // out.
    device.isPluggedIn?.let {isPluggedIn->
        if (isFirst) {
            persianText += "\n"
            englishText += "\n"
        }
        if (isPluggedIn) {
            persianText += "سنسور به برق متصل بود."
            englishText += "Sensor plugged in."
        } else {
            persianText += "سنسور به برق متصل نیست."
            englishText += "Sensor plugged out."
        }
        isFirst = true
    }

    // Only CHARGING adds text; any other charging state adds neither a line nor a separator.
    device.batteryChargingState?.let {
        if (it == BatteryChargingState.CHARGING) {
            if (isFirst) {
                persianText += "\n"
                englishText += "\n"
            }
            persianText += "باطری در حال شارژ بود."
            englishText += "Battery is charging."
        }
    }

    return Pair(persianText, englishText)
}

/**
 * Requires device.isOn to be true or false. A null value throws DeviceStateException while the
 * Persian text is built, before the English text is built. When the device is on, the input mode
 * and the four zones are added, each zone labelled with its zoneName and followed by its on or off
 * word. When it is off, only the header and the power line are returned.
 */
@Throws(DeviceStateException::class)
fun getAudioControllerConnectedEventText(device: AudioControllerDevice): Pair<String,String> {
    var persianText = if (device.isOn == true)
        "به هاب مرکزی متصل شد در حالی که:\n" +
                "وضعیت دستگاه: روشن" else if (device.isOn == false) "به هاب مرکزی متصل شد در حالی که:\n" +
            "وضعیت دستگاه: خاموش" else throw DeviceStateException()

    var englishText = if (device.isOn == true)
        "Connected to central hub while:\n" +
                "Power: On" else if (device.isOn == false) "Connected to central hub while:\n" +
            "Power: Off" else throw DeviceStateException()
    // The detail lines below apply only to a powered device, because input and zone states are
    // described only while it is on.
    if (device.isOn == true) {
        persianText += "\n"
        englishText += "\n"

        persianText += "ورودی: "
        englishText += "Mode: "

        // A null mode leaves the label with no value after it. The four listed modes use the same
        // wording in both languages here.
        device.mode?.let {
            when (it) {
                AudioControllerMode.AUX -> {
                    persianText += "AUX"
                    englishText += "AUX"
                }
                AudioControllerMode.BLUETOOTH -> {
                    persianText += "Bluetooth"
                    englishText += "Bluetooth"
                }
                AudioControllerMode.HDMI -> {
                    persianText += "HDMI"
                    englishText += "HDMI"
                }
                AudioControllerMode.OPTIC -> {
                    persianText += "Optic(Vemora)"
                    englishText += "Optic(Vemora)"
                }
                else -> {}
            }
        }
        // Zone labels use the device's zone names as they are, with no ordinal fallback for empty
        // names. A null zone state leaves the label with nothing after it.
        persianText += "\n${device.zoneName1}: "
        englishText += "\n${device.zoneName1}: "
        when (device.zone1) {
            true -> {
                persianText += "روشن"
                englishText += "On"
            }
            false -> {
                persianText += "خاموش"
                englishText += "Off"
            }
            else -> {}
        }
        persianText += "\n${device.zoneName2}: "
        englishText += "\n${device.zoneName2}: "
        when (device.zone2) {
            true -> {
                persianText += "روشن"
                englishText += "On"
            }
            false -> {
                persianText += "خاموش"
                englishText += "Off"
            }
            else -> {}
        }
        persianText += "\n${device.zoneName3}: "
        englishText += "\n${device.zoneName3}: "
        when (device.zone3) {
            true -> {
                persianText += "روشن"
                englishText += "On"
            }
            false -> {
                persianText += "خاموش"
                englishText += "Off"
            }
            else -> {}
        }
        persianText += "\n${device.zoneName4}: "
        englishText += "\n${device.zoneName4}: "
        when (device.zone4) {
            true -> {
                persianText += "روشن"
                englishText += "On"
            }
            false -> {
                persianText += "خاموش"
                englishText += "Off"
            }
            else -> {}
        }
    }

    return Pair(persianText, englishText)
}

/**
 * true gives the turned-on pair and false the turned-off pair.
 */
fun getAudioControllerPowerChangedEventText(power: Boolean): Pair<String,String> {
    return if (power)
        Pair("روشن شد.","Turned on.")
    else if (!power)
        Pair("خاموش شد.", "Turned off.")
    else
        Pair("","")
}

/**
 * Walks the four zones in order, and each changed zone adds a line that begins with a newline, so
 * any non-empty result starts with "\n". zonesState and zoneChanges are read at indexes 0 to 3 and
 * must have at least four entries. An empty zone name falls back to an ordinal label, so zone 2
 * changed to on with no name gives "\nSecond Zone: Turned On.".
 */
fun getAudioControllerZoneStateChangedEventText(
    device: AudioControllerDevice,
    zonesState: Array<Boolean>,
    zoneChanges: Array<Boolean>
): Pair<String,String> {
    var persianText = ""
    var englishText = ""
    // Each zone block first adds its own leading newline, so no separator flag is kept between
    // blocks.
    if (zoneChanges[0] == true) {
        persianText += "\n"
        englishText += "\n"
        if (device.zoneName1.isEmpty()) {
            persianText += "ناحیه اول: "
            englishText += "First Zone: "
        } else {
            persianText += "${device.zoneName1}: "
            englishText += "${device.zoneName1}: "
        }
        if (zonesState[0] == true) {
            persianText += "روشن شد."
            englishText += "Turned On."
        } else {
            persianText += "خاموش شد."
            englishText += "Turned off."
        }
    }
    if (zoneChanges[1] == true) {
        persianText += "\n"
        englishText += "\n"
        if (device.zoneName2.isEmpty()) {
            persianText += "ناحیه دوم: "
            englishText += "Second Zone: "
        } else {
            persianText += "${device.zoneName2}: "
            englishText += "${device.zoneName2}: "
        }
        if (zonesState[1] == true) {
            persianText += "روشن شد."
            englishText += "Turned On."
        } else {
            persianText += "خاموش شد."
            englishText += "Turned off."
        }
    }
    if (zoneChanges[2] == true) {
        persianText += "\n"
        englishText += "\n"
        if (device.zoneName3.isEmpty()) {
            persianText += "ناحیه سوم: "
            englishText += "Third Zone: "
        } else {
            persianText += "${device.zoneName3}: "
            englishText += "${device.zoneName3}: "
        }
        if (zonesState[2] == true) {
            persianText += "روشن شد."
            englishText += "Turned On."
        } else {
            persianText += "خاموش شد."
            englishText += "Turned off."
        }
    }
    if (zoneChanges[3] == true) {
        persianText += "\n"
        englishText += "\n"
        if (device.zoneName4.isEmpty()) {
            persianText += "ناحیه چهارم: "
            englishText += "Fourth Zone: "
        } else {
            persianText += "${device.zoneName4}: "
            englishText += "${device.zoneName4}: "
        }
        if (zonesState[3] == true) {
            persianText += "روشن شد."
            englishText += "Turned On."
        } else {
            persianText += "خاموش شد."
            englishText += "Turned off."
        }
    }

    return Pair(persianText,englishText)
}

/**
 * Both when expressions are used as values without else, so they must list every
 * AudioControllerMode value; a new value needs a branch here. UNKNOWN gives an empty mode name, so
 * the English text becomes "Mode: changed to ". Only the Persian text adds a closing word after
 * the mode name.
 */
fun getAudioControllerModeChangedEventText(mode: AudioControllerMode): Pair<String,String> {
    val persianText = "ورودی: " + when(mode) {
        AudioControllerMode.AUX -> "AUX"
        AudioControllerMode.BLUETOOTH -> "بلوتوث"
        AudioControllerMode.HDMI -> "HDMI"
        AudioControllerMode.OPTIC -> "Optic(Vemora)"
        AudioControllerMode.UNKNOWN -> ""
    } + " شد."
    val englishText = "Mode: changed to " + when(mode) {
        AudioControllerMode.AUX -> "AUX"
        AudioControllerMode.BLUETOOTH -> "Bluetooth"
        AudioControllerMode.HDMI -> "HDMI"
        AudioControllerMode.OPTIC -> "Optic"
        AudioControllerMode.UNKNOWN -> ""
    }

    return Pair(persianText, englishText)
}

/**
 * Lists each renamed zone, labelled by its previous name or, when that was empty, by an ordinal,
 * with the new name in quotes. The three arrays are read at the same index. The ordinal lists have
 * four entries, so a changed zone past index 3 with an empty old name would throw. For example,
 * index 0 renamed from "" to "Hall" gives "First Zone: its name changed to “Hall”.".
 */
fun getAudioControllerZoneNameChangedEventText(
    newZoneNames: Array<String>,
    lastZoneNames: Array<String>,
    zoneNamesChanged: Array<Boolean>
): Pair<String,String> {
    var persianTranslation = arrayListOf("اول", "دوم", "سوم", "چهارم")
    var englishTranslation = arrayListOf("First", "Second", "Third", "Fourth")
    var persianText = ""
    var englishText = ""
    // isFirst turns true after an entry is written and then makes each later entry start on a new
    // line.
    var isFirst = false
    zoneNamesChanged.forEachIndexed { index, b ->
        if (b) {
            if (isFirst) {
                persianText += "\n"
                englishText += "\n"
            }
            // The label shows the name before the change, so a reader can tell which zone was
            // renamed.
            if (lastZoneNames[index].isEmpty()) {
                persianText += "ناحیه ${persianTranslation[index]}: "
                englishText += "${englishTranslation[index]} Zone: "
            } else {
                persianText += "${lastZoneNames[index]}: "
                englishText += "${lastZoneNames[index]}: "
            }
            persianText += "نام آن به «${newZoneNames[index]}» تغییر کرد."
            englishText += "its name changed to “${newZoneNames[index]}”."
            isFirst = true
        }
    }

    return Pair(persianText, englishText)
}

/**
 * A when expression without else, so it covers every PlayerRepeatType value: OFF, WHOLE_LIST and
 * ONE_TRACK. A new value needs a branch here.
 */
fun getAudioControllerRepeatTypeChangedEventText(repeat: PlayerRepeatType): Pair<String,String> {
    return when(repeat) {
        PlayerRepeatType.OFF -> Pair(
            "تنظیم شد که تکرار آهنگ خاموش باشد.",
            "Set repeat music off."
        )
        PlayerRepeatType.WHOLE_LIST -> Pair(
            "تنظیم شد که پخش کننده، لیست پخش را تکرار کند.",
            "Set the player to repeat the playlist."
        )
        PlayerRepeatType.ONE_TRACK -> Pair(
            "تنظیم شد که پخش کننده یک آهنگ را تکرار کند.",
            "Set the player to repeat one music."
        )
    }
}

/**
 * true gives the shuffle-on pair and false the shuffle-off pair.
 */
fun getAudioControllerShuffleChangedEventText(shuffle: Boolean): Pair<String,String> {
    return if (shuffle) Pair(
        "پخش لیست آهنگ به صورت درهم آمیخته، فعال شد.",
        "Play music with shuffling turned on."
    ) else Pair(
        "پخش لیست آهنگ به صورت درهم آمیخته، غیرفعال شد.",
        "Play music with shuffling turned off."
    )
}

/**
 * The volume is shown as given in English, so 40 gives "Player volume was set 40.". The Persian
 * text converts the digits.
 */
fun getAudioControllerVolumeChangedEventText(volume: Int): Pair<String,String> {
    return Pair(
        "صدای پحش کننده ${Utilities.convertNumberToPersian(volume.toString())} شد.",
        "Player volume was set $volume."
    )
}

/**
 * The test is inverted: mute=false gives the unmuted pair first.
 */
fun getAudioControllerMuteChangedEventText(mute: Boolean): Pair<String,String> {
    return if (!mute) {
        Pair("صدای پحش کننده فعال شد.", "Player volume unmuted.")
    } else
        Pair("صدای پحش کننده غیرفعال شد.", "Player volume Muted.")
}

/**
 * Fixed pair with no inputs; the text does not name the new playlist.
 */
fun getAudioControllerPlaylistChangedEventText(): Pair<String,String> {
    return Pair("لیست پخش تغییر کرد.", "Playlist changed.")
}

/**
 * Fixed pair with no inputs; the text does not name the new track.
 */
fun getAudioControllerMusicChangedEventText(): Pair<String,String> {
    return Pair("آهنگ تغییر کرد.", "Music changed.")
}

/**
 * The power state must be ON, OFF or TURNING_ON, and anything else throws DeviceStateException.
 * Pump and fan lines are added only for ON and TURNING_ON. The fan is described from the slowFan
 * and fastFan pair: both false means off, only fastFan means fast, only slowFan means slow. Both
 * true, or either one null, adds no fan line.
 */
@Throws(DeviceStateException::class)
fun getCoolerConnectedEventText(device: EvaporateCoolerDevice): Pair<String, String> {
    var text = "به هاب مرکزی متصل شد در حالی که:\n"
    var enText = "Connected to central hub while:\n"
    // The header ends with a newline, so the status line follows it directly.
    when (device.powerState) {
        PowerState.ON -> {
            text += "وضعیت: روشن بود."
            enText += "Status: Is On."
        }

        PowerState.OFF -> {
            text += "وضعیت: خاموش بود."
            enText += "Status: Is Off."
        }

        PowerState.TURNING_ON -> {
            text += "وضعیت: در حال روشن شدن بود."
            enText += "Status: Turning On."
        }

        else -> throw DeviceStateException()
    }
    if (device.powerState in arrayListOf(PowerState.ON, PowerState.TURNING_ON)) {
        when (device.pump) {
            true -> {
                text += "\n"
                enText += "\n"
                text += "پمپ: "
                enText += "Pump: "
                text += "روشن بود."
                enText += "Is on."
            }

            false -> {
                text += "\n"
                enText += "\n"
                text += "پمپ آب: "
                enText += "Pump: "
                text += "خاموش بود."
                enText += "Is Off."
            }

            null -> {}
        }
        when {
            // The conditions compare with true and false, so a null in either fan field matches no
            // branch and no fan line is written.
            device.slowFan == false && device.fastFan == false -> {
                text += "\n"
                enText += "\n"
                text += "موتور: "
                enText += "Fan: "
                text += "خاموش بود."
                enText += "Is Off."
            }

            device.slowFan == false && device.fastFan == true -> {
                text += "\n"
                enText += "\n"
                text += "موتور: "
                enText += "Fan: "
                text += "دور تند بود."
                enText += "Is fast."
            }

            device.slowFan == true && device.fastFan == false -> {
                text += "\n"
                enText += "\n"
                text += "موتور: "
                enText += "Fan: "
                text += "دور کند بود."
                enText += "Is slow."
            }
        }
    }
    return Pair(text, enText)
}

/**
 * Writes lines for power, pump and fan in that order, each only when its flag is set. The fan
 * sentence comes from the current values with slowFan tested first, so slowFan=true reads as slow
 * even if fastFan is also true. For example, pumpChanged and fastFanChanged with pump=false,
 * slowFan=false and fastFan=true give "Pump turned OFF.\nFan changed to fast.".
 */
fun getCoolerChangedEventText(
    powerState: PowerState,
    pump: Boolean,
    slowFan: Boolean,
    fastFan: Boolean,
    powerChanged: Boolean,
    pumpChanged: Boolean,
    slowFanChanged: Boolean,
    fastFanChanged: Boolean
): Pair<String, String> {
    var text = ""
    var enText = ""
    var newLine = false
    // newLine records that an earlier section ran, so each later section starts with a newline.
    if (powerChanged) {
        newLine = true
        // TURNING_ON is reported as the start of the turning-on sequence, not as the device being
        // on.
        when (powerState) {
            PowerState.ON -> {
                text += "دستگاه روشن شد.";
                enText += "Device turned on."
            }

            PowerState.OFF -> {
                text += "دستگاه خاموش شد.";
                enText += "Device turned OFF."
            }

            PowerState.TURNING_ON -> {
                text += "سناریو روشن شدن کولر فعال شد.";
                enText += "turning on scenario started."
            }
            else -> {}
        }
    }
    if (pumpChanged) {
        if (newLine) {
            text += "\n"
            enText += "\n"
        }
        newLine = true
        if (pump) {
            text += "پمپ روشن شد."
            enText += "Pump turned on."
        } else {
            text += "پمپ خاموش شد."
            enText += "Pump turned OFF."
        }
    }
    // Either fan flag alone triggers the fan line, because slow and fast are reported together as
    // a single fan speed.
    if (slowFanChanged || fastFanChanged) {
        if (newLine) {
            text += "\n"
            enText += "\n"
        }
        if (slowFan) {
            text += "دور موتور کند شد."
            enText += "Fan changed to slow."
        } else if (fastFan) {
            text += "دور موتور تند شد."
            enText += "Fan changed to fast."
        } else {
            text += "موتور خاموش شد."
            enText += "Fan turned off."
        }
    }
    return Pair(text, enText)
}

/**
 * Reports the changed start-up settings in order: pump-only duration, start speed, fast-mode
 * duration, end speed. Each appears only when its flag is set and its value is non-null. Durations
 * are printed as raw seconds in both languages, without Persian digit conversion. For example,
 * pumpOnlyDurationChanged with 90 and keepFastModeChanged with false give two lines, the second
 * saying the sequence ends with the slow fan.
 */
fun getCoolerSettingChangedEventText(
    pumpOnlyDuration: Int?,
    startWithFastMode: Boolean?,
    fastModeDuration: Int?,
    keepFastMode: Boolean?,
    pumpOnlyDurationChanged: Boolean,
    startWithFastModeChanged: Boolean,
    fastModeDurationChanged: Boolean,
    keepFastModeChanged: Boolean
): Pair<String, String> {
    var text = ""
    var enText = ""
    var newLine = false

    // The first section needs no leading newline, and it sets newLine only when it actually
    // writes.
    if (pumpOnlyDurationChanged && pumpOnlyDuration != null) {
        newLine = true
        text += "در فرآیند روشن شدن، زمان پمپ $pumpOnlyDuration ثانیه خواهد بود."
        enText += "In the turning on process, the pump duration will be $pumpOnlyDuration seconds."
    }
    if (startWithFastModeChanged) {
        if (newLine) {
            text += "\n"
            enText += "\n"
        }
        if (startWithFastMode != null) {
            if (startWithFastMode) {
                text += "تنظیم شد تا در فرآیند روشن شدن، بعد از سپری شدن زمان پمپ، مستقیم به دور موتور تند برود."
                enText += "In the turning on process, it will start with the fast fan after the pump duration."
            } else {
                text += "تنظیم شد تا در فرآیند روشن شدن، بعد از سپری شدن زمان پمپ، مستقیم به دور موتور کند برود."
                enText += "In the turning on process, it will start with the slow fan after the pump duration."
            }
        }
        newLine = true
    }
    if (fastModeDurationChanged) {
        if (newLine) {
            text += "\n"
            enText += "\n"
        }
        if (fastModeDuration != null) {
            newLine = true
            text += "در فرآیند روشن شدن، زمان تند بودن $fastModeDuration ثانیه خواهد بود."
            enText += "In the starting process, the fast speed duration will be $fastModeDuration seconds."
        }
    }
    if (keepFastModeChanged) {
        if (newLine) {
            text += "\n"
            enText += "\n"
        }
        if (keepFastMode != null) {
            if (keepFastMode) {
                text += "تنظیم شد تا فرآیند روشن شدن، با دور موتور تند پایان یابد."
                enText += "In the turning on process,iIt will end with the fast fan."
            } else {
                text += "تنظیم شد تا فرآیند روشن شدن، با دور موتور کند پایان یابد."
                enText += "In the turning on process,iIt will end with the slow fan."
            }
        }
    }
    return Pair(text, enText)
}

fun getWifiDoorSensorConnectedEventText(device: WifiDoorSensor): Pair<String, String> {
    var text = "به هاب مرکزی متصل شد در حالی که:\n"
    var enText = "Connected to central hub while:\n"
    var newLine = false
    // Only OPEN and CLOSE produce a door line; any other state leaves just the header and keeps
    // newLine false.
    when (device.state) {
        DoorState.OPEN -> {
            text += "درب باز بود."
            newLine = true
            enText += "Door was open."
        }

        DoorState.CLOSE -> {
            text += "درب بسته بود."
            newLine = true
            enText += "Door was closed."
        }

        else -> {}
    }
    // When no door line was written, the battery line follows the header's trailing newline
    // directly and then sets newLine for the lines after it. The battery value is printed raw in
    // both texts.
    device.battery?.let { battery ->
        if (newLine) {
            text += "\n"
            enText += "\n"
        } else {
            newLine = true
        }
        text += "میزان باطری $battery بود."
        enText += "Battery level was $battery"
    }
    device.isPluggedIn?.let { plugged ->
        if (newLine) {
            text += "\n"
            enText += "\n"
        } else {
            newLine = true
        }
        if (plugged == true) {
            text += "سنسور به برق متصل بود."
            enText += "Sensor plugged in."
        } else {
            text += "سنسور به برق متصل نیست."
            enText += "Sensor plugged out."
        }
    }
    // Only CHARGING adds a line; any other charging state adds nothing.
    device.batteryChargingState?.let { batteryChargingState ->
        if (batteryChargingState == BatteryChargingState.CHARGING) {
            if (newLine) {
                text += "\n"
                enText += "\n"
            }
            text += "باطری در حال شارژ بود."
            enText += "Battery is charging."
        }
    }
    return Pair(text, enText)
}

/**
 * Only keepState affects the text: true means the relay keeps its state after power returns, and
 * false means it turns off.
 */
fun getRelaySettingChangedEventText(device: RelayWifiDevice, keepState: Boolean): Pair<String, String>{
    val dorsi = if (keepState)
        " تنظیم شد که پس از قطع و وصلی برق، ,وضعیت خود را حفظ کند."
    else
        " تنظیم شد که پس از قطع و وصلی برق، خاموش باشد."
    val english = if (keepState)
        "Was set to maintain its state after power outage."
    else
        "Was set to turn off after a power outage."
    return Pair(dorsi, english)
}
/**
 * Lists the four relay channels after the connect header and skips any pole that is null, UNKNOWN
 * or DONTCARE. Labels are the device's channelName1 to channelName4 when channelNamingEnable is
 * true, and ordinals otherwise. Any state that passes the filter and is not ON is reported as off.
 */
fun getRelayConnectedEventText(
    device: RelayWifiDevice,
    pole1: PoleSwitchState?,
    pole2: PoleSwitchState?,
    pole3: PoleSwitchState?,
    pole4: PoleSwitchState?,
): Pair<String, String>{
    val txt1Dorsi = "به هاب مرکزی متصل شد در حالی که:\n"
    val txt1English = "Connected to central hub while:\n"
    val onDorsi = "روشن بود."
    val offDorsi = "خاموش بود."
    val onEnglish = "Is On."
    val offEnglish = "Is Off."
    var txt1 = txt1Dorsi
    var txt2 = txt1English
    // Channel 1 rebuilds txt1 and txt2 as header plus line instead of appending. This gives the
    // same text, because both still hold only the header at this point.
    if (pole1 != null
        && pole1 != PoleSwitchState.UNKNOWN
        && pole1 != PoleSwitchState.DONTCARE) {
        txt1 = if (device.channelNamingEnable) txt1Dorsi + "${device.channelName1} : "
        else txt1Dorsi + "کانال اول: "
        txt1 += if (pole1 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) txt1English + "${device.channelName1} : "
        else txt1English + "1st Channel: "
        txt2 += if (pole1 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    // Channels 2 to 4 append to the running text and always put a newline before their label.
    if (pole2 != null
        && pole2 != PoleSwitchState.UNKNOWN
        && pole2 != PoleSwitchState.DONTCARE) {
        txt1 = if (device.channelNamingEnable) txt1 + "\n" + "${device.channelName2} : "
        else txt1 + "\n" + "کانال دوم: "
        txt1 += if (pole2 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) txt2 + "\n" + "${device.channelName2} : "
        else txt2 + "\n" + "2nd Channel: "
        txt2 += if (pole2 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    if (pole3 != null
        && pole3 != PoleSwitchState.UNKNOWN
        && pole3 != PoleSwitchState.DONTCARE) {
        txt1 = if (device.channelNamingEnable) txt1 + "\n" + "${device.channelName3} : "
        else txt1 + "\n" + "کانال سوم: "
        txt1 += if (pole3 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) txt2 + "\n" + "${device.channelName3} : "
        else txt2 + "\n" + "3rd Channel: "
        txt2 += if (pole3 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    if (pole4 != null
        && pole4 != PoleSwitchState.UNKNOWN
        && pole4 != PoleSwitchState.DONTCARE) {
        txt1 = if (device.channelNamingEnable) txt1 + "\n" + "${device.channelName4} : "
        else txt1 + "\n" + "کانال چهارم: "
        txt1 += if (pole4 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) txt2 + "\n" + "${device.channelName4} : "
        else txt2 + "\n" + "4th Channel: "
        txt2 += if (pole4 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    return Pair(txt1, txt2)
}
/**
 * Change text for four channels, using the same UNKNOWN and DONTCARE filter as
 * getRelayConnectedEventText, but the states are non-null. ON is reported as turned on and every
 * other kept state as turned off. Labels follow channelNamingEnable in the same way. For example,
 * pole1=ON with the others DONTCARE and naming off gives the English text "1st Channel: Turned
 * On".
 */
fun getRelayChangedEventText(
    device: RelayWifiDevice,
    pole1: PoleSwitchState,
    pole2: PoleSwitchState,
    pole3: PoleSwitchState,
    pole4: PoleSwitchState,
): Pair<String, String>{
    val onDorsi = "روشن شد."
    val offDorsi = "خاموش شد."
    val onEnglish = "Turned On"
    val offEnglish = "Turned Off"
    var txt1 = ""
    var txt2 = ""
    var hasAnyCh = false
    // Channel 1 assigns rather than appends, because both texts are still empty.
    if (pole1 != PoleSwitchState.UNKNOWN && pole1 != PoleSwitchState.DONTCARE) {
        hasAnyCh = true
        txt1 = if (device.channelNamingEnable) "${device.channelName1} : "
        else "کانال اول: "
        txt1 += if (pole1 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) "${device.channelName1} : "
        else "1st Channel: "
        txt2 += if (pole1 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    if (pole2 != PoleSwitchState.UNKNOWN && pole2 != PoleSwitchState.DONTCARE) {
        txt1 = if (hasAnyCh) { txt1 + "\n" } else { txt1 }
        txt1 = if (device.channelNamingEnable) txt1 + "${device.channelName2} : "
        else txt1 + "کانال دوم: "
        txt1 += if (pole2 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (hasAnyCh) { txt2 + "\n" } else { hasAnyCh = true; txt2 }
        txt2 = if (device.channelNamingEnable) txt2 + "${device.channelName2} : "
        else txt2 + "2nd Channel: "
        txt2 += if (pole2 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    if (pole3 != PoleSwitchState.UNKNOWN && pole3 != PoleSwitchState.DONTCARE) {
        txt1 = if (hasAnyCh) { txt1 + "\n" } else { txt1 }
        txt1 = if (device.channelNamingEnable) txt1 + "${device.channelName3} : "
        else txt1 + "کانال سوم: "
        txt1 += if (pole3 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (hasAnyCh) { txt2 + "\n" } else { hasAnyCh = true; txt2 }
        txt2 = if (device.channelNamingEnable) txt2 + "${device.channelName3} : "
        else txt2 + "3rd Channel: "
        txt2 += if (pole3 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    if (pole4 != PoleSwitchState.UNKNOWN && pole4 != PoleSwitchState.DONTCARE) {
        txt1 = if (hasAnyCh) { txt1 + "\n" } else { txt1 }
        txt2 = if (hasAnyCh) { txt2 + "\n" } else { txt2 }
        txt1 = if (device.channelNamingEnable) txt1 + "${device.channelName4} : "
        else txt1 + "کانال چهارم: "
        txt1 += if (pole4 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) txt2 + "${device.channelName4} : "
        else txt2 + "4th Channel: "
        txt2 += if (pole4 == PoleSwitchState.ON) onEnglish else offEnglish

    }
    return Pair(txt1, txt2)
}
/**
 * A negative time means that channel is not reported, while zero or more is reported. When both
 * are reported, the second goes on a new line. For example, c1Time=-1 with c2Time=12 gives only
 * the second channel's sentence, which in English is "2nd channel Open/Close duration is changed
 * 12 seconds.".
 */
fun getCurtainSettingChangedEventText(c1Time: Int, c2Time: Int): Pair<String, String>{
    var dorsi = ""
    var english = ""
    var anything = false
    if (c1Time >= 0) {
        dorsi = "زمان باز شدن پرده اول به ${LanguageUtil.convertToPersian(c1Time.toString())} ثانیه تغییر کرد."
        english = "1st channel Open/Close duration is changed to $c1Time seconds."
        anything = true
    }
    // The Persian text is put together in pieces, with the number converted by
    // LanguageUtil.convertToPersian, as in the first channel's sentence.
    if (c2Time >= 0) {
        if (anything){
            dorsi += "\n"
            english += "\n"
        }
        dorsi += "زمان باز شدن پرده دوم به "
        english += "2nd channel "
        dorsi = dorsi.plus(LanguageUtil.convertToPersian(c2Time.toString())) + " ثانیه تغییر کرد."
        english += "Open/Close duration is changed $c2Time seconds."
    }
    return Pair(dorsi, english)
}
/**
 * The parameters come in as c2State then c1State, but the text always lists channel 1 first.
 * DONTCARE means the channel did not change and is skipped. IDLE, OPEN and CLOSE are written, and
 * any other state throws DeviceStateException. When both are DONTCARE the result is two empty
 * strings.
 */
@Throws(DeviceStateException::class)
fun getCurtainChangedEventText(
    c2State: CurtainState,
    c1State: CurtainState,
): Pair<String, String> {
    var dorsi = ""
    var english = ""
    if (c1State != CurtainState.DONTCARE){
        dorsi += when(c1State){
            CurtainState.IDLE -> "پرده اول: متوقف شد."
            CurtainState.OPEN -> "پرده اول: به باز شدن تغییر کرد."
            CurtainState.CLOSE -> "پرده اول: به بسته شدن تغییر کرد."
            else -> throw DeviceStateException()
        }
        english += when(c1State){
            CurtainState.IDLE -> "1st channel: stopped."
            CurtainState.OPEN -> "1st channel: changed to open."
            CurtainState.CLOSE -> "1st channel: changed to close"
            else -> throw DeviceStateException()
        }
    }
    if (c2State != CurtainState.DONTCARE){
        // The separator depends on whether channel 1 wrote a line, using the same DONTCARE test as
        // above.
        if (c1State != CurtainState.DONTCARE) {
            dorsi += "\n"
            english += "\n"
        }
        dorsi += "پرده دوم: "
        english += "2nd channel: "
        dorsi += when(c2State){
            CurtainState.IDLE -> "متوقف شد."
            CurtainState.OPEN -> "به باز شدن تغییر کرد."
            CurtainState.CLOSE -> "به بسته شدن تغییر کرد."
            else -> throw DeviceStateException()
        }
        english += when(c2State){
            CurtainState.IDLE -> "stopped."
            CurtainState.OPEN -> "changed to open."
            CurtainState.CLOSE -> "changed to close"
            else -> throw DeviceStateException()
        }
    }
    return Pair(dorsi, english)
}
/**
 * Always writes four lines after the header: both channel states, then both open/close durations.
 * A state other than IDLE, OPEN or CLOSE on either channel, DONTCARE included, throws
 * DeviceStateException, so a connect log needs both states known.
 */
@Throws(DeviceStateException::class)
fun getCurtainConnectedEventText(device: CurtainDevice): Pair<String, String>{
    var dorsi = "به هاب مرکزی متصل شد در حالی که:\n"
    var english = "Connected to central hub while:\n"
    dorsi += "پرده اول: "
    english += "1st channel: "
    dorsi += when(device.state1){
        CurtainState.IDLE -> "متوقف بود."
        CurtainState.OPEN -> "در حال باز شدن بود."
        CurtainState.CLOSE -> "در حال بسته شدن بود."
        else -> throw DeviceStateException()
    }
    english += when(device.state1){
        CurtainState.IDLE -> "Is stopped."
        CurtainState.OPEN -> "Is opening."
        CurtainState.CLOSE -> "Is closing."
        else -> throw DeviceStateException()
    }
    dorsi += "\n"
    english += "\n"
    dorsi += "پرده دوم: "
    english += "2nd channel:"
    dorsi += when(device.state2){
        CurtainState.IDLE -> "متوقف بود."
        CurtainState.OPEN -> "در حال باز شدن بود."
        CurtainState.CLOSE -> "در حال بسته شدن بود."
        else -> throw DeviceStateException()
    }
    english += when(device.state2){
        CurtainState.IDLE -> "Is stopped."
        CurtainState.OPEN -> "Is opening."
        CurtainState.CLOSE -> "Is closing."
        else -> throw DeviceStateException()
    }
    dorsi += "\n"
    english += "\n"
    dorsi += "زمان باز شدن پرده اول: "
    english += "1st channel: "
    // The duration uses LanguageUtil.convertToPersian in the Persian text and the raw value in
    // English.
    dorsi += "${LanguageUtil.convertToPersian(device.c1Time.toString())} ثانیه بود."
    english += "Open/Close duration is ${device.c1Time} seconds."

    dorsi += "\n"
    english += "\n"
    dorsi += "زمان باز شدن پرده دوم: "
    english += "2nd channel: "
    dorsi += "${LanguageUtil.convertToPersian(device.c2Time.toString())} ثانیه بود."
    english += "Open/Close duration is ${device.c2Time} seconds."
    return Pair(dorsi, english)
}

/**
 * Each non-null field adds a line that ends with a newline, in the order lamp, music, spray, fan.
 * The final trim removes the trailing newline. When every field is null, the result is just the
 * header text.
 */
fun getToiletSwitchConnectedEventText(toiletSwitchDevice: ToiletSwitchDevice): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    logTextFarsi += "به هاب مرکزی متصل شد در حالی که:" + "\n"
    logTextEnglish += "Connected to central hub while:" + "\n"
    toiletSwitchDevice.lamp?.let {
        if (it) {
            logTextFarsi += "روشنایی: روشن است." + "\n"
            logTextEnglish += "Light State: is On." + "\n"
        } else {
            logTextFarsi += "روشنایی: خاموش است." + "\n"
            logTextEnglish += "Light State: is Off." + "\n"
        }
    }


    toiletSwitchDevice.music?.let {
        logTextFarsi += "موسیقی: ${if (it) "روشن است." else "خاموش است."}" + "\n"
        logTextEnglish += "Music State: ${if (it) "is On." else "is Off."}" + "\n"
    }

    toiletSwitchDevice.spray?.let {
        logTextFarsi += "اسپری: ${if (it) "روشن است." else "خاموش است."}" + "\n"
        logTextEnglish += "Spray State: ${if (it) "is On." else "is Off."}" + "\n"
    }

    toiletSwitchDevice.fan?.let {
        logTextFarsi += "فن: ${if (it) "روشن است." else "خاموش است."}" + "\n"
        logTextEnglish += "Fan State: ${if (it) "is On." else "is Off."}" + "\n"
    }

    // trim removes the trailing newline left by the last line.
    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * Writes a line for each non-null argument in the order lamp, fan, spray, music, scenario, with a
 * newline before each line except the first. Spray has text only when it is true.
 */
fun getToiletSwitchChangedEventText(
    lamp: Boolean?,
    fan: Boolean?,
    spray: Boolean?,
    music: Boolean?,
    scenario: ToiletScenarioState?
): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    var hasPreviousArg = false


    // Lamp is the first possible part, so it never needs a leading newline.
    lamp?.let {
        if (lamp) {
            hasPreviousArg = true
            logTextFarsi += "پل روشنایی روشن شد."
            logTextEnglish += "Light turned on."
        } else {
            hasPreviousArg = true
            logTextFarsi += "پل روشنایی خاموش شد."
            logTextEnglish += "Light turned off."
        }
    }


    fan?.let {
        if (fan) {
            if (hasPreviousArg) {
                logTextFarsi += "\n"
                logTextEnglish += "\n"
            }
            logTextFarsi += "فن روشن شد."
            logTextEnglish += "Fan turned on."
            hasPreviousArg = true
        } else {
            if (hasPreviousArg) {
                logTextFarsi += "\n"
                logTextEnglish += "\n"
            }
            logTextFarsi += "فن خاموش شد."
            logTextEnglish += "Fan turned off."
            hasPreviousArg = true
        }
    }


    // The separator is added before the spray value is checked.
    spray?.let {
        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }
        if (spray) {
            logTextFarsi += "اسپری عمل کرد."
            logTextEnglish += "Spray just went off."
        }
        hasPreviousArg = true
    }

    music?.let {
        if (music) {
            if (hasPreviousArg) {
                logTextFarsi += "\n"
                logTextEnglish += "\n"
            }
            logTextFarsi += "موسیقی روشن شد."
            logTextEnglish += "music turned on."
            hasPreviousArg = true
        } else {
            if (hasPreviousArg) {
                logTextFarsi += "\n"
                logTextEnglish += "\n"
            }
            logTextFarsi += "موسیقی خاموش شد."
            logTextEnglish += "music turned off."
            hasPreviousArg = true
        }
    }



    // Three scenario states have text: IN_USE, REFRESHING and OFF.
    scenario?.let {
        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }

        when (scenario) {
            ToiletScenarioState.IN_USE -> {
                logTextFarsi += "سناریو ورود به سرویس بهداشتی فعال شد."
                logTextEnglish += "Enter toilet scenario activated."
            }

            ToiletScenarioState.REFRESHING -> {
                logTextFarsi += "مطبوع‌سازی سرویس بهداشتی فعال شد."
                logTextEnglish += "Refreshing is activated."
            }

            ToiletScenarioState.OFF -> {
                logTextFarsi += "سناریو سرویس بعداشتی غیرفعال شد."
                logTextEnglish += "toilet scenario deactivated."
            }

            else -> {}
        }
    }

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * Reports each non-null setting in the order music-in-scenario, lamp key function, exit scenario
 * duration, auto-refresh timeout, which differs from the parameter order. Numbers are printed raw
 * in both languages. The English unit gets a plural "s" only for values above zero, so 30 gives
 * "30 seconds." and zero or less ends the unit with ".".
 */
fun getToiletSwitchSettingChangedEventText(
    lampKeyFunction: ToiletLampKeyFunction?,
    exitScenarioDuration: Int?,
    musicInScenario: Boolean?,
    autoRefreshTimeout: Int?
): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""
    var hasPreviousArg = false

    musicInScenario?.let {
        if (musicInScenario) {
            hasPreviousArg = true
            logTextFarsi += "در سناریو ورود به سرویس بهداشتی، موسیقی هم روشن می‌شود."
            logTextEnglish += "In the bathroom entry scenario, the music is also turned on."
        } else {
            hasPreviousArg = true
            logTextFarsi += "در سناریو ورود به سرویس بهداشتی، موسیقی روشن نمی‌شود."
            logTextEnglish += "In the bathroom entry scenario, the music doesn't turn on."
        }
    }

    // Only LAMP and SCENARIO write a line and set hasPreviousArg.
    lampKeyFunction?.let {

        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }


        when (lampKeyFunction) {
            ToiletLampKeyFunction.LAMP -> {
                logTextFarsi += "کلید روشنایی به عنوان روشنایی کار می‌کند."
                logTextEnglish += "Light switch will work as light."

                hasPreviousArg = true
            }

            ToiletLampKeyFunction.SCENARIO -> {
                logTextFarsi += "کلید روشنایی به عنوان سناریو کار می‌کند."
                logTextEnglish += "The light switch will function as part of the scenario."

                hasPreviousArg = true
            }

            else -> {}
        }
    }




    exitScenarioDuration?.let {
        val finalValue = exitScenarioDuration.toInt()

        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }

        logTextFarsi += "مدت اجرای سناریو خروج از سرویس بهداشتی به $finalValue ثانیه تغییر کرد."
        logTextEnglish += "Exit scenario duration is changed to $finalValue second"
        if (finalValue > 0) {
            logTextEnglish += "s."
        } else {
            logTextEnglish += "."
        }

        hasPreviousArg = true
    }

    // The timeout is in minutes. It is the last part, so it does not update hasPreviousArg.
    autoRefreshTimeout?.let {
        val finalValue = autoRefreshTimeout.toInt()

        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }

        logTextFarsi += "مدت زمان فاصله بین تازه‌سازی به $finalValue دقیقه تغییر کرد."
        logTextEnglish += "Duration between two refresh process changed to $finalValue minute"
        if (finalValue > 0) {
            logTextEnglish += "s."
        } else {
            logTextEnglish += "."
        }
    }

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * Returns the header, then an on/off line when state is known, then the on-duration in
 * milliseconds when known. Each line ends with a newline, and the final trim removes the last one,
 * so with both fields null only the header text remains.
 */
fun getDoorBellConnectedEventText(doorBellDevice: DoorBellDevice): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    logTextFarsi += "به هاب مرکزی متصل شد در حالی که:" + "\n"
    logTextEnglish += "Connected to central hub while:" + "\n"
    doorBellDevice.state?.let {
        if (it) {
            logTextFarsi += "روشن است." + "\n"
            logTextEnglish += "is On." + "\n"
        } else {
            logTextFarsi += "خاموش است." + "\n"
            logTextEnglish += "is Off." + "\n"
        }
    }


    doorBellDevice.onDuration?.let {
        val finalDuration = it.toInt()
        logTextFarsi += "مدت زمان روشن ماندن $finalDuration میلی‌ثانیه است." + "\n"
        logTextEnglish += "duration of be on is $finalDuration milli second." + "\n"
    }

    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * A fixed pair chosen by state. The trim does not change these sentences.
 */
fun getDoorBellChangedEventText(state: Boolean): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    if (state) {
        logTextFarsi += "روشن شد."
        logTextEnglish += "turned on."
    } else {
        logTextFarsi += "خاموش شد."
        logTextEnglish += "turned off."
    }

    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * The duration is in milliseconds and is printed raw in both languages.
 */
fun getDoorBellSettingChangedEventText(duration: Int): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    logTextFarsi += "مدت زمان روشن ماندن $duration میلی‌ثانیه است."
    logTextEnglish += "duration of being on is $duration milli second."

    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * Returns the header, then the curtain state, then the two light poles. Each pole is skipped when
 * it is null, UNKNOWN or DONTCARE. Pole labels are poleName1 and poleName2 when isCustomNameEnable
 * is true, and ordinals otherwise. The final trim removes the trailing newline.
 */
fun getCurtainLampConnectedEventText(curtainLampDevice: CurtainLampDevice): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    logTextFarsi += "به هاب مرکزی متصل شد در حالی که:" + "\n"
    logTextEnglish += "Connected to central hub while:" + "\n"

    // A non-null curtain state always adds its newline. OPEN, CLOSE and IDLE also add a sentence.
    curtainLampDevice.curtainState?.let {
        when (it) {
            CurtainState.OPEN -> {
                logTextFarsi += "در حال باز شدن بود."
                logTextEnglish += "Is opening."
            }

            CurtainState.CLOSE -> {
                logTextFarsi += "در حال بسته شدن بود."
                logTextEnglish += "Is closing."
            }

            CurtainState.IDLE -> {
                logTextFarsi += "متوقف بود."
                logTextEnglish += "Is stopped."
            }

            else -> {}
        }
        logTextFarsi += "\n"
        logTextEnglish += "\n"
    }



    if (curtainLampDevice.firstLightPole != null && curtainLampDevice.firstLightPole != PoleSwitchState.UNKNOWN && curtainLampDevice.firstLightPole != PoleSwitchState.DONTCARE) {
        if (curtainLampDevice.isCustomNameEnable) {
            logTextFarsi += "${curtainLampDevice.poleName1} : "
            logTextEnglish += "${curtainLampDevice.poleName1} : "
        } else {
            logTextFarsi += "پل اول: "
            logTextEnglish += "1st Switch: "
        }
        logTextFarsi += if (curtainLampDevice.firstLightPole == PoleSwitchState.ON) {
            "روشن است."
        } else {
            "خاموش است."
        }

        logTextEnglish += if (curtainLampDevice.firstLightPole == PoleSwitchState.ON) {
            "Is On."
        } else {
            "Is Off."
        }

        logTextFarsi += "\n"
        logTextEnglish += "\n"
    }

    if (curtainLampDevice.secondLightPole != null && curtainLampDevice.secondLightPole != PoleSwitchState.UNKNOWN && curtainLampDevice.secondLightPole != PoleSwitchState.DONTCARE) {
        logTextFarsi += "\n"
        logTextEnglish += "\n"
        if (curtainLampDevice.isCustomNameEnable) {
            logTextFarsi += "${curtainLampDevice.poleName2} : "
            logTextEnglish += "${curtainLampDevice.poleName2} : "
        } else {
            logTextFarsi += "پل دوم: "
            logTextEnglish += "2nd Switch: "
        }

        // The second pole's test is written as "not ON", which makes the same on/off choice as the
        // first pole's test.
        logTextFarsi += if (curtainLampDevice.secondLightPole != PoleSwitchState.ON) {
            "خاموش است."
        } else {
            "روشن است."
        }

        logTextEnglish += if (curtainLampDevice.secondLightPole != PoleSwitchState.ON) {
            "Is Off."
        } else {
            "Is On."
        }

        logTextFarsi += "\n"
        logTextEnglish += "\n"
    }




    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * Each part is written with a trailing newline, and the final trim removes the last one, so no
 * separator flag is needed. Parts appear in the order curtain state, curtain time, first pole,
 * second pole, each only when its flag is set and its value can be used. A changed curtain state
 * is skipped when it is DONTCARE. Any value other than OPEN, CLOSE or IDLE throws
 * DeviceStateException.
 */
@Throws(DeviceStateException::class)
fun getCurtainLampChangedEventText(
    curtainState: CurtainState?,
    curtainTime: Int?,
    firstLightPole: PoleSwitchState?,
    secondLightPole: PoleSwitchState?,
    curtainStateChanged: Boolean,
    curtainTimeChanged: Boolean,
    firstLightPoleChanged: Boolean,
    secondLightPoleChanged: Boolean,
    customNameEnable: Boolean,
    poleName1: String?,
    poleName2: String?,
): Pair<String, String> {
    var fa = ""
    var en = ""
    if (curtainStateChanged && curtainState != null && curtainState != CurtainState.DONTCARE) {
        when (curtainState) {
            CurtainState.OPEN -> {
                fa += "پرده: به باز شدن تغییر کرد." + "\n"
                en += "curtain: changed to open." + "\n"
            }
            CurtainState.CLOSE -> {
                fa += "پرده: به بسته شدن تغییر کرد." + "\n"
                en += "curtain: changed to close" + "\n"
            }
            CurtainState.IDLE -> {
                fa += "پرده: متوقف شد." + "\n"
                en += "curtain: stopped." + "\n"
            }
            else -> throw DeviceStateException()
        }
    }
    // The curtain time uses LanguageUtil.convertToPersian in the Persian text and raw seconds in
    // English.
    if (curtainTimeChanged && curtainTime != null) {
        fa += "زمان باز شدن پرده اول به ${LanguageUtil.convertToPersian(curtainTime.toString())}" + " ثانیه تغییر کرد." + "\n"
        en += "1st channel " + "Open/Close duration is changed to $curtainTime seconds." + "\n"
    }
    if (firstLightPoleChanged && firstLightPole != null && firstLightPole != PoleSwitchState.UNKNOWN
        && firstLightPole != PoleSwitchState.DONTCARE
    ) {
        fa += if (customNameEnable) "$poleName1 : " else "پل اول: "
        en += if (customNameEnable) "$poleName1 : " else "1st Switch: "
        fa += (if (firstLightPole == PoleSwitchState.ON) "روشن شد." else "خاموش شد.").trimIndent() + "\n"
        en += (if (firstLightPole == PoleSwitchState.ON) "Turned On" else "Turned Off").trimIndent() + "\n"
    }
    if (secondLightPoleChanged && secondLightPole != null && secondLightPole != PoleSwitchState.UNKNOWN
        && secondLightPole != PoleSwitchState.DONTCARE
    ) {
        fa += if (customNameEnable) "$poleName2 : " else "پل دوم: "
        en += if (customNameEnable) "$poleName2 : " else "2nd Switch: "
        fa += (if (secondLightPole == PoleSwitchState.ON) "روشن شد." else "خاموش شد.").trimIndent() + "\n"
        en += (if (secondLightPole == PoleSwitchState.ON) "Turned On" else "Turned Off").trimIndent() + "\n"
    }
    return Pair(
        fa.trim(),
        en.trim()
    )
}

fun getCurtainLampPoleNameChangedEventText(
    customNameEnable: Boolean,
    poleName1: String?,
    poleName2: String?,
    poleName1Changed: Boolean,
    poleName2Changed: Boolean
): Pair<String, String> {
    val fa = ""
    val en = ""
    return Pair(
        fa.trim(),
        en.trim()
    )
}

/**
 * Reads only state1. CALL reports calling, any other non-null value reports idle, and a null
 * state1 leaves just the header after trim.
 */
fun getElevatorSwitchConnectedEventText(elevator: ElevatorSwitchDevice): Pair<String, String> {
    val state1 = elevator.state1
    var fa = "" + "به هاب مرکزی متصل شد در حالی که:\n"
    var en = "Connected to central hub while:" + "\n"
    if (state1 != null) {
        fa += if (state1 == ElevatorState.CALL) "احضار آسانسور روشن است." + "\n"
        else "احضار آسانسور خاموش است." + "\n"
        en += if (state1 == ElevatorState.CALL) "Calling." + "\n"
            else "is idle." + "\n"
    }
    return Pair(fa.trim(), en.trim())
}

fun getElevatorSwitchChangedEventText(
    state1: ElevatorState?,
    state2: ElevatorState?,
    ledDuration: Int?,
    state1Changed: Boolean,
    state2Changed: Boolean,
    ledDurationChanged: Boolean
): Pair<String, String> {
    var fa = ""
    var en = ""
    // The two sentences are separated by a newline, and trim only removes outer whitespace.
    if (state1 != null) {
        if (state1Changed)
            if (state1 == ElevatorState.CALL) {
                fa += "آسانسور را احضار کرد."
                en += "Called the elevator."
            } else {
                fa += "احضار آسانسور غیرفعال شد."
                en += "Changed to IDLE."
            }
    }
    // The newline before the LED sentence depends only on whether the Persian text already has
    // content. Both texts are filled together, so the English text matches.
    if (ledDurationChanged && ledDuration != null) {
        if (fa.isNotEmpty()) {
            fa += "\n"
            en += "\n"
        }
        fa += "مدت زمان روشن بودن ال‌ای‌دی به ${Utilities.convertNumberToPersian(ledDuration.toString())} ثانیه تغییر کرد."
        en += "LED duration " + " is changed to $ledDuration seconds."
    }
    return Pair(fa.trim(), en.trim())
}

/**
 * Takes the second dash-separated part of versionName as the version, so "x-y-z" gives "y". A name
 * without a dash splits into a single element, and reading index 1 then throws
 * IndexOutOfBoundsException.
 */
fun getGatewayVersionChangedEventText(
    versionName: String
): Pair<String, String> {
    val version = versionName.split("-")[1]
    return Pair(
        "بروزرسانی به نسخه " + LanguageUtil.convertToPersian(version) + " با موفقیت انجام شد.",
        "Successfully updated to version $version."
    )
}

/**
 * true gives the connected pair and false the disconnected pair.
 */
fun getServerConnectionChangedEventText(connection: Boolean): Pair<String, String> {
    val fa = if (connection) "به سرور وصل شد." else "از سرور قطع شد."
    val en = if (connection) "Connected to the server." else "Disconnected from the server."
    return Pair(fa, en)
}

/**
 * Fixed pair for a join request, with no inputs. The builders for accepted, rejected, removed and
 * left-home events below follow the same pattern.
 */
fun getUserWantToJoinEventText(): Pair<String, String> {
    return Pair("درخواست داد به خانه اضافه شود.", "Requested to join the home.")
}

fun getUserAcceptedEventText(): Pair<String, String> {
    return Pair("درخواست اضافه شدنش به خانه تایید شد.", "Was accepted to join the home.")
}

fun getUserRejectedEventText(): Pair<String, String> {
    return Pair("درخواست اضافه شدنش به خانه رد شد.", "Was rejected to join the home.")
}

fun getUserRemovedEventText(): Pair<String, String> {
    return Pair(" از خانه حذف شد.", "Was removed from the home.")
}

fun getUserLeftHomeEventText(): Pair<String, String> {
    return Pair("خانه را ترک کرد.", "Left the home.")
}

/**
 * newName is inserted as it is, inside quotation marks, in both languages.
 */
fun getUserNameChangedEventText(
    newName: String
): Pair<String, String> {
    val fa = "به «" + newName + "» تغییر نام داد."
    val en = "His/Her name changed to “$newName”."
    return Pair(fa, en)
}

/**
 * getLanguageName is called once per output language, so each text names the new language in that
 * text's own language.
 */
fun getUserLanguageChangedEventText(
    newLanguage: LanguageManager.LANGUAGE
): Pair<String, String> {
    val fa =
        "زبان پروفایل خود را " + newLanguage.getLanguageName(LanguageManager.LANGUAGE.LANGUAGE_FA) + " کرد."
    val en = "His/Her profile language was changed to ${
        newLanguage.getLanguageName(LanguageManager.LANGUAGE.LANGUAGE_EN)
    }"
    return Pair(fa, en)
}

/**
 * Sorts the changed permissions into granted (new value true) and revoked (new value false) and
 * leaves unchanged ones out. The result has a granted line ending with a newline, then a revoked
 * line, and either line is left out when its list is empty. Persian items are joined with a
 * Persian "and", English items with commas. For example, device granted and runScenario revoked
 * give the English line "Granted Permissions: Device", a newline, then the revoked line naming Run
 * Scenario.
 */
fun getUserAccessChangedEventText(
    setting: Boolean,
    device: Boolean,

    createBind: Boolean,
    enableBind: Boolean,

    createScenario: Boolean,
    runScenario: Boolean,


    settingChanged: Boolean,
    deviceChanged: Boolean,

    createBindChanged: Boolean,
    enableBindChanged: Boolean,

    createScenarioChanged: Boolean,
    runScenarioChanged: Boolean,
): Pair<String, String> {
    val falseFa = mutableListOf<String>()
    val trueFa = mutableListOf<String>()

    val falseEn = mutableListOf<String>()
    val trueEn = mutableListOf<String>()
    if (settingChanged) {
        if (setting)
            // also adds the English label at the same point, keeping the Persian and English lists
            // in the same order.
            trueFa.add("تنظیمات").also { trueEn.add("Setting") }
        else
            falseFa.add("تنظیمات").also { falseEn.add("Setting") }
    }
    if (deviceChanged) {
        if (device)
            trueFa.add("دستگاه").also { trueEn.add("Device") }
        else
            falseFa.add("دستگاه").also { falseEn.add("Device") }
    }
    if (createBindChanged) {
        if (createBind)
            trueFa.add("ایجاد اگرآنگاه").also { trueEn.add("Create bind") }
        else
            falseFa.add("ایجاد اگرآنگاه").also { falseEn.add("Create bind") }
    }
    if (enableBindChanged) {
        if (enableBind)
            trueFa.add("فعال‌سازی اگرآنگاه").also { trueEn.add("Enable bind") }
        else
            falseFa.add("فعال‌سازی اگرآنگاه").also { falseEn.add("Enable bind") }
    }
    if (createScenarioChanged) {
        if (createScenario)
            trueFa.add("ایجاد سناریو").also { trueEn.add("Create Scenario") }
        else
            falseFa.add("ایجاد سناریو").also { falseEn.add("Create & Remove scenario") }
    }
    if (runScenarioChanged) {
        if (runScenario)
            trueFa.add("اجرای سناریو").also { trueEn.add("Run Scenario") }
        else
            falseFa.add("اجرای سناریو").also { falseEn.add("Run Scenario") }
    }

    // The granted line is tested on trueFa and the revoked line below on falseEn. Each add fills
    // both languages together, so testing either list of a pair gives the same result.
    var fa = if(trueFa.isNotEmpty()) "اضافه شدن دسترسی: " + trueFa.joinToString(" و ") { it } + "\n" else ""
    var en = if(trueFa.isNotEmpty()) "Granted Permissions: " + trueEn.joinToString(", ") { it } + "\n" else ""
    if (falseEn.isNotEmpty()) {
        fa += "حذف دسترسی: " + falseFa.joinToString(" و ") { it }
        en += "Revoked permissoins: " + falseEn.joinToString(", ") { it }
    }
    return Pair(fa, en)
}

/**
 * isConnect alone chooses between the connected and disconnected sentences.
 */
fun getUserConnectionChangedEventText(isConnect: Boolean, connectionType: UserConnectionType): Pair<String, String> {
    val fa = if (isConnect) "به هاب مرکزی وصل شد." else "از هاب مرکزی قطع شد."
    val en = if (isConnect) "Connected to the central hub" else "Disconnected from the central hub."
    return Pair(fa, en)
}

/**
 * true means notifications will arrive, and false means they will stop.
 */
fun getUserReceivingNotificationChangedEventText(enable: Boolean): Pair<String, String> {
    val fa = if (enable) "اعلان دریافت خواهد کرد." else "اعلان دریافت نخواهد کرد."
    val en = if (enable) "Will receive notifications." else "Will no longer receive notifications."
    return Pair(fa, en)
}

/**
 * Same texts as getAutomationEnabledEventText, apart from the wording of the English off sentence.
 */
fun getAutomationEnableText(enable: Boolean): Pair<String, String> {
    val fa = if (enable) "روشن شد تا در صورت لزوم اجرا شود." else "خاموش شد و در آینده اجرا نخواهد شد."
    val en = if (enable) "Turned On to run when is necessary." else "Turned Off and will not run in the future."
    return Pair(fa, en)
}

/**
 * Fixed pair built with the to infix.
 */
fun getAutomationCreatedEventText(): Pair<String, String> {
    return "ساخته شد." to "Created."
}

fun getAutomationRemovedEventText(): Pair<String, String> {
    return "حذف شد." to "Deleted."
}

/**
 * true means the automation is active and may run, and false means it will not run until it is
 * turned on again.
 */
fun getAutomationEnabledEventText(enable: Boolean): Pair<String, String> {
    val fa = if (enable) "روشن شد تا در صورت لزوم اجرا شود." else "خاموش شد و در آینده اجرا نخواهد شد."
    val en = if (enable) "Turned On to run when is necessary." else "Turned OFF and will not run until it turn on again."
    return Pair(fa, en)
}

/**
 * newName is quoted as it is in both languages.
 */
fun getAutomationNameChangedEventText(newName: String): Pair<String, String> {
    val faText = "نام آن به «$newName» تغییر کرد."
    val enText = "It's name changed to “$newName”"
    return Pair(faText, enText)
}

/**
 * Fixed pair with no inputs.
 */
fun getAutomationEditedEventText(): Pair<String, String> {
    val faText = "ویرایش شد."
    val enText = "Edited."
    return Pair(faText, enText)
}

/**
 * Explains why an automation ran. A null condition gives the bare "ran" texts. A TIME condition is
 * cast to TimeAutomationCondition and its time is quoted. Any other type is cast to
 * DeviceAutomationCondition and then, by deviceType, to the matching condition class; a mismatched
 * class throws ClassCastException. The reason fragment is then wrapped, so a PLUG ON condition
 * with deviceName "Lamp" gives "Run because Lamp turned on".
 */
fun getAutomationTriggeredEventText(condition: AutomationCondition?,
                                    deviceName: String?): Pair<String, String> {
    var faText: String? = null
    var enText: String? = null
    // A null condition skips the whole analysis, so both fragments stay null.
    if (condition != null)
        when (condition.type) {
            AutomationConditionType.TIME -> {
                // The time is inserted as whatever its string form is, without digit conversion in
                // either language.
                val timeCondition = condition as TimeAutomationCondition
                faText = "فرا رسیدن زمان ${timeCondition.time}"
                enText = "Time ${timeCondition.time} received."
            }
            else -> {
                // Every non-TIME type is treated as a device condition. Device types without a
                // branch below leave both fragments null.
                val deviceCondition = condition as DeviceAutomationCondition
                when(deviceCondition.deviceType) {
                    HomeDeviceType.SINGLE_POLE_SWITCH, HomeDeviceType.DPST,
                    HomeDeviceType.THREE_POLE_SWITCH, HomeDeviceType.FOUR_POLE_SWITCH -> {
                        val lightCondition = condition as LampAutomationCondition
                        // Poles are checked from state1 to state4, testing OFF, ON and TOGGLE
                        // within each, and the first match wins. A condition with several poles
                        // set is described only by its lowest-numbered pole.
                        when {
                            lightCondition.state1 == LampAutomationEventType.OFF -> {
                                faText = "خاموش شدن پل اول"
                                enText = "first pole turned off"
                            }
                            lightCondition.state1 == LampAutomationEventType.ON -> {
                                faText = "روشن شدن پل اول"
                                enText = "first pole turned on"
                            }
                            lightCondition.state1 == LampAutomationEventType.TOGGLE -> {
                                faText = "تغییر پل اول"
                                enText = "first pole toggled"
                            }
                            lightCondition.state2 == LampAutomationEventType.OFF -> {
                                faText = "خاموش شدن پل دوم"
                                enText = "second pole turned off"
                            }
                            lightCondition.state2 == LampAutomationEventType.ON -> {
                                faText = "روشن شدن پل دوم"
                                enText = "second pole turned on"
                            }
                            lightCondition.state2 == LampAutomationEventType.TOGGLE -> {
                                faText = "تغییر پل دوم"
                                enText = "second pole toggled"
                            }
                            lightCondition.state3 == LampAutomationEventType.OFF -> {
                                faText = "خاموش شدن پل سوم"
                                enText = "third pole turned off"
                            }
                            lightCondition.state3 == LampAutomationEventType.ON -> {
                                faText = "روشن شدن پل سوم"
                                enText = "third pole turned on"
                            }
                            lightCondition.state3 == LampAutomationEventType.TOGGLE -> {
                                faText = "تغییر پل سوم"
                                enText = "third pole toggled"
                            }
                            lightCondition.state4 == LampAutomationEventType.OFF -> {
                                faText = "خاموش شدن پل چهارم"
                                enText = "fourth pole turned off"
                            }
                            lightCondition.state4 == LampAutomationEventType.ON -> {
                                faText = "روشن شدن پل چهارم"
                                enText = "fourth pole turned on"
                            }
                            lightCondition.state4 == LampAutomationEventType.TOGGLE -> {
                                faText = "تغییر پل چهارم"
                                enText = "fourth pole toggled"
                            }
                        }
                    }
                    HomeDeviceType.EVAPORATE_COOLER -> {
                        val coolerAutomationCondition = condition as CoolerAutomationCondition
                        // Fan events are checked before power and pump, so a condition with a fan
                        // event reports only the fan.
                        when {
                            coolerAutomationCondition.fan == CoolerFanAutomationEventType.OFF -> {
                                faText = "خاموش شدن فن "
                                enText = "Fan turned off."
                            }
                            coolerAutomationCondition.fan == CoolerFanAutomationEventType.SLOW -> {
                                faText = "آرام شدن فن "
                                enText = "Fan turned slow."
                            }
                            coolerAutomationCondition.fan == CoolerFanAutomationEventType.FAST -> {
                                faText = "تند شدن فن "
                                enText = "Fan turned fast."
                            }
                            coolerAutomationCondition.fan == CoolerFanAutomationEventType.TOGGLE -> {
                                faText = "تغییر کردن فن "
                                enText = "Fan toggled."
                            }
                            coolerAutomationCondition.power == CoolerAutomationEventType.OFF -> {
                                faText = "خاموش شدن "
                                enText = "Turned off."
                            }
                            coolerAutomationCondition.power == CoolerAutomationEventType.ON -> {
                                faText = "روشن شدن "
                                enText = "Turned on."
                            }
                            coolerAutomationCondition.power == CoolerAutomationEventType.TOGGLE -> {
                                faText = "تغییر وضعیت "
                                enText = "State changed."
                            }
                            coolerAutomationCondition.pump == CoolerAutomationEventType.OFF -> {
                                faText = "خاموش شدن پمپ "
                                enText = "Pump turned off."
                            }
                            coolerAutomationCondition.pump == CoolerAutomationEventType.ON -> {
                                faText = "روشن شدن پمپ "
                                enText = "Pump turned on."
                            }
                            coolerAutomationCondition.pump == CoolerAutomationEventType.TOGGLE -> {
                                faText = "عوض شدن وضعیت پمپ "
                                enText = "Pump state changed."
                            }
                        }
                    }
                    HomeDeviceType.RELAY4 -> {
                        val relayAutomationCondition = condition as RelayAutomationCondition
                        when {
                            relayAutomationCondition.channel1 == RelayAutomationEventType.ON -> {
                                faText = "روشن شدن کانال اول"
                                enText = "first channel turned on"
                            }
                            relayAutomationCondition.channel1 == RelayAutomationEventType.OFF -> {
                                faText = "خاموش شدن کانال اول"
                                enText = "first channel turned off"
                            }
                            relayAutomationCondition.channel1 == RelayAutomationEventType.TOGGLE -> {
                                faText = "تغییر کردن کانال اول"
                                enText = "first channel toggled"
                            }
                            relayAutomationCondition.channel2 == RelayAutomationEventType.ON -> {
                                faText = "روشن شدن کانال دوم"
                                enText = "second channel turned on"
                            }
                            relayAutomationCondition.channel2 == RelayAutomationEventType.OFF -> {
                                faText = "خاموش شدن کانال دوم"
                                enText = "second channel turned off"
                            }
                            relayAutomationCondition.channel2 == RelayAutomationEventType.TOGGLE -> {
                                faText = "تغییر کردن کانال دوم"
                                enText = "second channel toggled"
                            }
                            relayAutomationCondition.channel3 == RelayAutomationEventType.ON -> {
                                faText = "روشن شدن کانال سوم"
                                enText = "third channel turned on"
                            }
                            relayAutomationCondition.channel3 == RelayAutomationEventType.OFF -> {
                                faText = "خاموش شدن کانال سوم"
                                enText = "third channel turned off"
                            }
                            relayAutomationCondition.channel3 == RelayAutomationEventType.TOGGLE -> {
                                faText = "تغییر کردن کانال سوم"
                                enText = "third channel toggled"
                            }
                            relayAutomationCondition.channel4 == RelayAutomationEventType.ON -> {
                                faText = "روشن شدن کانال چهارم"
                                enText = "fourth channel turned on"
                            }
                            relayAutomationCondition.channel4 == RelayAutomationEventType.OFF -> {
                                faText = "خاموش شدن کانال چهارم"
                                enText = "fourth channel turned off"
                            }
                            relayAutomationCondition.channel4 == RelayAutomationEventType.TOGGLE -> {
                                faText = "تغییر کردن کانال چهارم"
                                enText = "fourth channel toggled"
                            }
                        }
                    }
                    HomeDeviceType.DOOR,
                    HomeDeviceType.WIFI_DOOR_SENSOR -> {
                        val doorSensorAutomationCondition = condition as DoorSensorAutomationCondition
                        when {
                            doorSensorAutomationCondition.doorSensorEvent == DoorSensorAutomationEventType.OPEN -> {
                                faText = "باز شدن"
                                enText = "opened"
                            }
                            doorSensorAutomationCondition.doorSensorEvent == DoorSensorAutomationEventType.CLOSE -> {
                                faText = "بسته شدن"
                                enText = "closed"
                            }
                            doorSensorAutomationCondition.doorSensorEvent == DoorSensorAutomationEventType.TOGGLE -> {
                                faText = "تغییر وضعیت"
                                enText = "changed"
                            }
                        }
                    }
                    // Channel 1 is checked before channel 2, so only the first channel with an
                    // event is described.
                    HomeDeviceType.CURTAIN -> {
                        val curtainAutomationCondition = condition as CurtainAutomationCondition
                        when {
                            curtainAutomationCondition.channel1 == CurtainAutomationEventType.CLOSE -> {
                                faText = "بسته شدن پرده اول"
                                enText = "first channel closed"
                            }
                            curtainAutomationCondition.channel1 == CurtainAutomationEventType.OPEN -> {
                                faText = "باز شدن پرده اول"
                                enText = "fist channel opened"
                            }
                            curtainAutomationCondition.channel2 == CurtainAutomationEventType.OPEN -> {
                                faText = "باز شدن پرده دوم"
                                enText = "second channel opened"
                            }
                            curtainAutomationCondition.channel2 == CurtainAutomationEventType.CLOSE -> {
                                faText = "بسته شدن پرده دوم"
                                enText = "second channel closed"
                            }
                        }
                    }
                    // Plug events other than ON, OFF and TOGGLE leave the fragments null.
                    HomeDeviceType.PLUG -> {
                        val plugAutomationCondition = condition as
                                PlugAutomationCondition
                        when (plugAutomationCondition.plugEvent) {
                            PlugAutomationEventType.ON -> {
                                faText = "روشن شدن"
                                enText = "turned on"
                            }
                            PlugAutomationEventType.OFF -> {
                                faText = "خاموش شدن"
                                enText = "turned off"
                            }
                            PlugAutomationEventType.TOGGLE -> {
                                faText = "تغییر کردن"
                                enText = "toggled"
                            }
                            else -> {}
                        }
                    }
                    // Both the wired and Wi-Fi motion sensor types share the motion condition
                    // class and texts.
                    HomeDeviceType.MOTION,
                    HomeDeviceType.WIFI_MOTION_SENSOR -> {
                        val motionSensorAutomationCondition = condition as MotionSensorAutomationCondition
                        when {
                            motionSensorAutomationCondition.motionEvent == MotionSensorAutomationEventType.MOVE -> {
                                faText = "تشخیص حرکت"
                                enText = "motion detection"
                            }
                            motionSensorAutomationCondition.motionEvent == MotionSensorAutomationEventType.NO_MOVE -> {
                                faText = "توقف حرکت"
                                enText = "stop of motion"
                            }
                        }
                    }
                    HomeDeviceType.SIREN -> {
                        val sirenAutomationCondition = condition as
                                SirenAutomationCondition
                        // alarmingEvent is checked before pluggingEvent, so an alarm event takes
                        // priority.
                        when {
                            sirenAutomationCondition.alarmingEvent == SirenAutomationEventType.ON -> {
                                faText = "روشن شد"
                                enText = "turned on"
                            }
                            sirenAutomationCondition.alarmingEvent == SirenAutomationEventType.OFF -> {
                                faText = "خاموش شد"
                                enText = "turned off"
                            }
                            sirenAutomationCondition.pluggingEvent == SirenAutomationPowerEvent.CONNECT -> {
                                faText = "به برق وصل شد"
                                enText = "plugged in"
                            }
                            sirenAutomationCondition.pluggingEvent == SirenAutomationPowerEvent.DISCONNECT -> {
                                faText = "از برق قطع شد"
                                enText = "plugged out"
                            }
                        }
                    }
                    HomeDeviceType.SEDNA_THERMOSTAT -> {
                        val thermostatAutomationCondition = condition as ThermostatAutomationCondition
                        // The thermostat texts already contain deviceName and the raw threshold
                        // temperature, so the name-adding step below skips this device type.
                        when (thermostatAutomationCondition.comparison){
                            Utilities.Comparison.LOWER -> {
                                faText = "کاهش دمای $deviceName از ${thermostatAutomationCondition.temperature}"
                                enText = "$deviceName temperature got lower than ${thermostatAutomationCondition.temperature}"
                            }
                            Utilities.Comparison.GREATER -> {
                                faText = "افزایش دمای $deviceName از ${thermostatAutomationCondition.temperature}"
                                enText = "$deviceName temperature got higher than ${thermostatAutomationCondition.temperature}"
                            }
                            Utilities.Comparison.EQUAL -> {
                                faText = "برابر شدن دمای $deviceName با ${thermostatAutomationCondition.temperature}"
                                enText = "$deviceName temperature got equal to ${thermostatAutomationCondition.temperature}"

                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
                // For all other device types, the name goes after the Persian fragment and before
                // the English one. A fragment left null because no branch matched stays null.
                if (condition.deviceType != HomeDeviceType.SEDNA_THERMOSTAT){
                if (faText != null) faText += " $deviceName"
                if (enText != null) enText = "$deviceName $enText"}
            }
        }

    // A null fragment means no reason could be described, including a null condition, and gives
    // the plain "ran" sentence.
    faText = if (faText != null) "به علت $faText اجرا شد." else "اجرا شد."
    enText = if (enText != null) "Run because $enText" else "Run."
    return Pair(faText, enText)
}

/**
 * Fixed pair with no inputs, the same wording as getAutomationCreatedEventText.
 */
fun getScenarioCreatedEventText(): Pair<String, String> {
    val faText = "ساخته شد."
    val enText = "Created."
    return Pair(faText, enText)
}

/**
 * Fixed pair with no inputs, the same wording as getAutomationRemovedEventText.
 */
fun getScenarioRemovedEventText(): Pair<String, String> {
    val faText = "حذف شد."
    val enText = "Deleted."
    return Pair(faText, enText)
}

/**
 * newName is quoted as it is, matching getAutomationNameChangedEventText.
 */
fun getScenarioNameChangedEventText(
    newName: String,
): Pair<String, String> {
    return (
            "نام آن به «$newName» تغییر کرد."
                    to
                    "It's name changed to “$newName”"
            )
}

/**
 * Fixed pair built with the to infix.
 */
fun getScenarioEditedEventText(): Pair<String, String> {
    return (
            "ویرایش شد." to "Edited."
            )
}

// room: joins one line per changed setting, in persian and english
fun getRoomSettingChangedEventText(
    roomName: String,
    color: TitanSwitchColor,
    avatar: RoomAvatar,
    nameChanged: Boolean,
    colorChanged: Boolean,
    avatarChanged: Boolean
): Pair<String, String> {
    // Lines come in the order name, avatar, color, which differs from the parameter order.
    // roomName and color are read only when their flags are set. For example, avatarChanged and
    // colorChanged give the English text "Its avatar changed.\nIts color changed to " followed by
    // the color's English name.
    var changeText = ""
    var changeTextEn = ""
    // Records that an earlier line exists. The color line is last, so it does not set this flag.
    var changed = false
    if (nameChanged) {
        changeText += "نام آن به «$roomName" +
                "»" +
                "تغییر کرد"
        changeTextEn += "Its name changed to " +
                "“" +
                roomName +
                "”"
        changed = true
    }
    if (avatarChanged) {
        if (changed) {
            changeText += "\n"
            changeTextEn += "\n"
        }
        changeText += "آیکون آن تغییر کرد."
        changeTextEn += "Its avatar changed."
        changed = true
    }
    if (colorChanged) {
        if (changed) {
            changeText += "\n"
            changeTextEn += "\n"
        }
        changeText += "رنگ آن به ${color.getPersianName()} تغییر کرد."
        changeTextEn += "Its color changed to ${color.getEnglishName()}"
    }
    return changeText to changeTextEn
}

// scenario:
fun getScenarioRunEventText(): Pair<String, String> {
    // Fixed pair with no inputs, built with the to infix.
    return (
            "اجرا شد." to "Run."
            )
}
