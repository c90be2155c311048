package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.automation.Automation
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice
import com.privifen.tvboxhub.core.room.Room
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.sharedMem.ProfileManager
import com.privifen.tvboxhub.utility.Utilities

/**
 * The first matching type wins. Anything else, including null, is logged as a MANUAL subject with
 * no id or names.
 */
fun getSubjectLog(item: Any?): LogSubject {
    when (item) {
        is UserObj -> return LogSubject(
            subjectId = item.id.toString(),
            subjectType = SubjectType.USER,
            subjectIconId = item.avatarId,
            subjectNameEn = item.name,
            subjectNameFa = item.name,
            subjectParameter = null
        )

        is Automation -> return LogSubject(
            subjectId = item.id.toString(),
            subjectType = SubjectType.AUTOMATION,
            subjectIconId = null,
            subjectNameEn = item.name,
            subjectNameFa = item.name,
            subjectParameter = null
        )

        is ScenarioObject -> return LogSubject(
            subjectId = item.id.toString(),
            subjectType = SubjectType.SCENARIO,
            subjectIconId = item.pictureId,
            subjectNameEn = item.name,
            subjectNameFa = item.name,
            subjectParameter = null
        )

        is ProfileManager -> return LogSubject(
            subjectId = null,
            subjectType = SubjectType.GATEWAY,
            subjectIconId = item.avatarId,
            subjectNameEn = "Gateway",
            subjectNameFa = "هاب مرکزی",
            subjectParameter = null
        )

        is ScenarioSwitchDevice -> return LogSubject(
            subjectId = item.uuid,
            subjectType = SubjectType.SCENARIO_SWITCH,
            subjectIconId = null,
            subjectNameEn = item.aliasName,
            subjectNameFa = item.aliasName,
            subjectParameter = item.roomId
        )

        else -> return LogSubject(
            subjectId = null,
            subjectType = SubjectType.MANUAL,
            subjectIconId = null,
            subjectNameEn = null,
            subjectNameFa = null,
            subjectParameter = null
        )
    }
}

/**
 * For devices, the icon id is the device type's value and the parameter is the room id. For rooms,
 * the icon id comes from the room's avatar value.
 */
fun getObjectLog(item: Any?): LogObject {

    // The first matching type wins, so HomeDevice is tested before the later types. Anything else,
    // including null, becomes a MANUAL object named "Unknown".
    when (item) {
        is ProfileManager -> return LogObject(
            objectId = null,
            objectType = LogObjectType.GATEWAY,
            objectIconId = item.avatarId,
            objectNameEn = "Gateway",
            objectNameFa = "هاب مرکزی",
            objectParameter = null
        )

        is HomeDevice -> return LogObject(
            objectId = item.uuid,
            objectType = LogObjectType.DEVICE,
            objectIconId = item.deviceType.value,
            objectNameEn = item.aliasName,
            objectNameFa = item.aliasName,
            objectParameter =item.roomId )

        is UserObj -> return LogObject(
            objectId = item.id.toString(),
            objectType = LogObjectType.USER,
            objectIconId = item.avatarId,
            objectNameEn = item.name,
            objectNameFa = item.name,
            objectParameter = null
        )

        is Automation -> return LogObject(
            objectId = item.id.toString(),
            objectType = LogObjectType.AUTOMATION,
            objectIconId = null,
            objectNameEn = item.name + " Automation",
            objectNameFa = "اگرآنگاه " + item.name,
            objectParameter = null
        )

        is ScenarioObject -> return LogObject(
            objectId = item.id.toString(),
            objectType = LogObjectType.SCENARIO,
            objectIconId = item.pictureId,
            objectNameEn = item.name,
            objectNameFa = item.name,
            objectParameter = null
        )

        is Room -> return LogObject(
            objectId = item.id.toString(),
            objectType = LogObjectType.ROOM,
            objectIconId = item.avatar.value,
            objectNameEn = item.name ?: "",
            objectNameFa = item.name ?: "",
            objectParameter = null
        )

        else -> return LogObject(
            objectId = null,
            objectType = LogObjectType.MANUAL,
            objectIconId = null,
            objectNameEn = "Unknown",
            objectNameFa = "ناشناس",
            objectParameter = null)
    }
}

/**
 * Every text helper in this file returns the Persian text as first and the English text as second.
 */
fun getDeviceLedColorChangedEventText(color: TitanSwitchColor): Pair<String, String> {

    val text1 = "رنگ آن به " + color.persianName + " تغییر کرد."
    val text2 = "Its color changed to " + color.englishName

    return Pair(text1, text2)
}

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

fun getDeviceBatteryCrossedCriticalValueEventText(): Pair<String, String> {
    val text1 = "میزان باطری از میزان بحرانی تعیین شده، کمتر شد."
    val text2 = "Battery level is lower than set critical value."
    return Pair(text1, text2)
}

fun getDeviceBatteryCriticalValueChangedEventText(criticalValue: Int): Pair<String, String> {
    // Only the Persian text has the number passed through Utilities.convertNumberToPersian. The
    // English text uses the plain integer.
    val text1 = "سطح بحرانی باطری به " + Utilities.convertNumberToPersian(criticalValue.toString()) + " تغییر کرد."
    val text2 = "Critical Battery level was set to $criticalValue."
    return Pair(text1, text2)
}

fun getBatteryLevelChangedEventText(batteryLevel: Int): Pair<String, String> {
    val text1 = "میزان باطری " + Utilities.convertNumberToPersian(batteryLevel.toString()) + " درصد شد."
    // The percent sign comes before the number, so 80 gives "Battery level changed to %80."
    val text2 = "Battery level changed to %" + "$batteryLevel."
    return Pair(text1, text2)
}

fun getDeviceBatteryStatusOrPowerChangedEventText(
    isPluggedIn: Boolean,
    chargingState: BatteryChargingState,
    isPluggedInChange: Boolean,
    isChargingChange: Boolean
): Pair<String, String> {
    // When neither flag is set, both texts stay empty.
    var text1 = ""
    var text2 = ""
    var hasChangedBeforeBattery = false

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

fun getDevicePoleNameChangedEventText(
    deviceType: HomeDeviceType,
    useCustomName:Boolean,
    useCustomNameChanged: Boolean,
    nameList:ArrayList<String>,
    nameChangeList:ArrayList<Boolean>
): Pair<String, String> {
    val defaultFaNames:ArrayList<String> = when (deviceType) {
        HomeDeviceType.SINGLE_POLE_SWITCH -> arrayListOf ("پل اول")
        HomeDeviceType.DPST,HomeDeviceType.CURTAIN_LAMP -> arrayListOf ("پل اول", "پل دوم")
        HomeDeviceType.FOUR_POLE_SWITCH -> arrayListOf ("پل اول", "پل دوم", "پل سوم", "پل چهارم")
        HomeDeviceType.RELAY4 -> arrayListOf ("کانال اول", "کانال دوم", "کانال سوم", "کانال چهارم")
        else->arrayListOf ("پل اول", "پل دوم", "پل سوم", "پل چهارم")
    }
    // The English default names already end in a colon, while the Persian ones get theirs from the
    // message template below.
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

    var hasChangedBefore = false

    // The custom-name sentence is written only when that setting changed in this event.
    if (useCustomNameChanged){
        if(useCustomName){
            text1="از نام دلخواه برای پل‌ها استفاده می‌کند."
            text2="It uses custom names for its switches."
        }else{
            text1="از نام دلخواه برای پل‌ها استفاده نمی‌کند."
            text2="It does not use custom names for its switches."
        }
    }

    //If it does not use custom names for its switches, we don't have to continue.
    if (useCustomNameChanged && !useCustomName) return Pair(text1, text2)


    // Each index is read from nameChangeList and both default name lists too, so nameList must be
    // no longer than any of them. Otherwise this throws an out-of-bounds error: one name for
    // SINGLE_POLE_SWITCH, two for DPST and CURTAIN_LAMP, four for the rest.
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

fun getScenarioSwitchConnectedEventText(
    scenarioList: ArrayList<ScenarioObject?>,
    keysHaveScenario: ArrayList<Boolean>,
    switchResultSound:Boolean,
    colors: Array<TitanSwitchColor>
): Pair<String, String> {
    var text1 = ""
    var text2 = ""

    if(switchResultSound){
        text1+="به هاب مرکزی متصل شد در حالی که:\nصدای دستگاه: روشن بود."
        text2+="Connected to central hub while:\nThe device's sound was enable."
    }else{
        text1+="به هاب مرکزی متصل شد در حالی که:\nصدای دستگاه: خاموش بود."
        text2+="Connected to central hub while:\nThe device's sound was disable."
    }

    // An empty keysHaveScenario also counts as "no key has a scenario" and takes this early
    // return.
    if (!keysHaveScenario.any { it }){
        text1+="\n"
        text1+="هیچ سناریویی به هیچ پلی از کلید، مرتبط نشده بود."
        text2+="\n"
        text2+="No scenario was assigned to the key."


        return Pair(text1, text2)
    }

    val defaultFaNames:ArrayList<String> = arrayListOf ("پل دایره", "پل ضربدر", "پل مثلث", "پل مربع")
    val defaultEnNames:ArrayList<String> = arrayListOf("Circle switch", "Cross switch", "Triangle switch", "Square switch")

    // Keys are indexed in the order circle, cross, triangle, square, so keysHaveScenario must have
    // at most four entries, and scenarioList and colors must have at least as many entries as it.
    keysHaveScenario.forEachIndexed { index, hasScenario ->
        if (hasScenario){
            val scenarioObject = scenarioList[index]
            //Keys without a known scenario are skipped
            if (scenarioObject != null) {
                text1+="\n"
                text2+="\n"
                text1+=defaultFaNames[index]+ " با رنگ "+colors[index].persianName+"، سناریو "+ scenarioObject.name+" را اجرا میکند."
                text2+="Color of "+defaultEnNames[index]+ " is "+colors[index].englishName+" and run "+ scenarioObject.name+"."
            }
        }
    }
    return Pair(text1, text2)
}
