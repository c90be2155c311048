package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.utility.LanguageUtil

/**
 * Returns Persian then English text. keepState chooses between keeping the last state and staying
 * off after power returns.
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
 * A null, UNKNOWN or DONTCARE pole leaves out that channel's line. If every pole is left out, only
 * the header and its trailing newline are returned.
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
    if (pole1 != null
        && pole1 != PoleSwitchState.UNKNOWN
        && pole1 != PoleSwitchState.DONTCARE) {
        // Uses the user's channel name when channelNamingEnable is set, and the ordinal label
        // otherwise.
        txt1 = if (device.channelNamingEnable) txt1Dorsi + "${device.channelName1} : "
        else txt1Dorsi + "کانال اول: "
        txt1 += if (pole1 == PoleSwitchState.ON) onDorsi else offDorsi
        txt2 = if (device.channelNamingEnable) txt1English + "${device.channelName1} : "
        else txt1English + "1st Channel: "
        txt2 += if (pole1 == PoleSwitchState.ON) onEnglish else offEnglish

    }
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
 * Skips UNKNOWN and DONTCARE channels; if all four are skipped, both strings are empty. Any other
 * state except ON is reported as turned off.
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
    // Records whether a channel line has already been written, so that each later line gets a "\n"
    // in front of it and the first line does not.
    var hasAnyCh = false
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
        // The flag is set here, after the Persian text has checked it at the same step, so both
        // texts agree on the separator. Moving the flag assignment above the Persian check would
        // add a leading "\n" to the Persian text only.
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
        // Pole 4 is the last channel, so it does not need to update the flag.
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
 * A negative time means that channel was not changed, and it is left out. Zero is still reported.
 * For example, (30, -1) gives only the first channel's line, and (-1, -1) gives two empty strings.
 */
fun getCurtainSettingChangedEventText(c1Time: Int, c2Time: Int): Pair<String, String>{
    var dorsi = ""
    var english = ""
    var anything = false
    if (c1Time >= 0) {
        // The digits are converted for the Persian text only; the English text keeps Western
        // digits.
        dorsi = "زمان باز شدن پرده اول به ${LanguageUtil.convertToPersian(c1Time.toString())} ثانیه تغییر کرد."
        english = "1st channel Open/Close duration is changed to $c1Time seconds."
        anything = true
    }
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
 * Takes the second curtain's state first and the first curtain's second, so callers must pass
 * c2State before c1State. Returns Persian then English text.
 */
@Throws(DeviceStateException::class)
fun getCurtainChangedEventText(
    c2State: CurtainState,
    c1State: CurtainState,
): Pair<String, String> {
    var dorsi = ""
    var english = ""
    // DONTCARE leaves out that curtain. Any state other than IDLE, OPEN or CLOSE throws
    // DeviceStateException, and no partial text is returned.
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
        // The separator is added only when the first curtain's line was written.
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
 * Always produces both states and both durations. Either state outside IDLE, OPEN and CLOSE throws
 * DeviceStateException before any text is returned.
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
    // The durations are printed as stored, without any range check.
    dorsi += "زمان باز شدن پرده اول: "
    english += "1st channel: "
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
