package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.core.user.UserConnectionType
import com.privifen.tvboxhub.sharedMem.LanguageManager
import com.privifen.tvboxhub.utility.LanguageUtil
import com.privifen.tvboxhub.utility.Utilities

/**
 * Returns (Persian, English) texts with one line per changed field whose new value is known. If
 * nothing qualifies, both are empty. Throws DeviceStateException for a curtain state other than
 * OPEN, CLOSE or IDLE.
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
    // Null and DONTCARE are skipped without a line, so the else branch below only sees values
    // outside the three handled states.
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
    if (curtainTimeChanged && curtainTime != null) {
        // Only the Persian text converts digits; the English text prints the Int as is, so 15
        // reads "15 seconds".
        fa += "زمان باز شدن پرده اول به ${LanguageUtil.convertToPersian(curtainTime.toString())}" + " ثانیه تغییر کرد." + "\n"
        en += "1st channel " + "Open/Close duration is changed to $curtainTime seconds." + "\n"
    }
    // UNKNOWN and DONTCARE give no line; any other known state except ON reads as turned off.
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
    // trim drops the trailing newline, so the last entry ends without a line break.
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
 * The header line is always present. When state1 is null only the header is returned, and any
 * state other than CALL reads as idle.
 */
fun getElevatorSwitchConnectedEventText(elevator: ElevatorSwitchDevice): Pair<String, String> {
    val state1 = elevator.getState1()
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
    // The two sentences are appended with no separator, and trim only removes outer whitespace.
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
    if (ledDurationChanged) {
        fa += "مدت زمان روشن بودن ال‌ای‌دی به ${Utilities.convertNumberToPersian(ledDuration.toString())} ثانیه تغییر کرد."
        en += "LED duration " + " is changed to $ledDuration seconds."
    }
    return Pair(fa.trim(), en.trim())
}

fun getGatewayVersionChangedEventText(
    versionName: String
): Pair<String, String> {
    // versionName must contain a hyphen. Only the part between the first and second hyphen is
    // kept, so "hub-2.3.1" gives "2.3.1" and "a-1.2-beta" gives "1.2"; with no hyphen, index 1
    // throws IndexOutOfBoundsException.
    val version = versionName.split("-")[1]
    return Pair(
        "بروزرسانی به نسخه " + LanguageUtil.convertToPersian(version) + " با موفقیت انجام شد.",
        "Successfully updated to version $version."
    )
}

fun getServerConnectionChangedEventText(connection: Boolean): Pair<String, String> {
    val fa = if (connection) "به سرور وصل شد." else "از سرور قطع شد."
    val en = if (connection) "Connected to the server." else "Disconnected from the server."
    return Pair(fa, en)
}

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

fun getUserNameChangedEventText(
    newName: String
): Pair<String, String> {
    // The Persian text quotes the name with « » and the English text with curly quotes.
    val fa = "به «" + newName + "» تغییر نام داد."
    val en = "His/Her name changed to “$newName”."
    return Pair(fa, en)
}

/**
 * Each text names the language in its own language: FA for the Persian sentence and EN for the
 * English one.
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
 * Each permission is reported only when its Changed flag is set, and its value picks the granted
 * or the revoked list. Unchanged permissions never appear.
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
            trueFa.add("تنظیمات").also { trueEn.add("Enable bind") }
        else
            falseFa.add("تنظیمات").also { falseEn.add("Enable bind") }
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

    // Granted permissions come first on their own line, then revoked ones. Persian joins with " و
    // " and English with ", ", so granting Setting and Device gives "Granted Permissions: Setting,
    // Device".
    var fa = if(trueFa.isNotEmpty()) "اضافه شدن دسترسی: " + trueFa.joinToString(" و ") { it } + "\n" else ""
    var en = if(trueFa.isNotEmpty()) "Granted Permissions: " + trueEn.joinToString(", ") { it } + "\n" else ""
    if (falseEn.isNotEmpty()) {
        fa += "حذف دسترسی: " + falseFa.joinToString(" و ") { it }
        en += "Revoked permissoins: " + falseEn.joinToString(", ") { it }
    }
    return Pair(fa, en)
}

fun getUserConnectionChangedEventText(isConnect: Boolean, connectionType: UserConnectionType): Pair<String, String> {
    val fa = if (isConnect) "به هاب مرکزی وصل شد." else "از هاب مرکزی قطع شد."
    val en = if (isConnect) "Connected to the central hub" else "Disconnected from the central hub."
    return Pair(fa, en)
}

fun getUserReceivingNotificationChangedEventText(enable: Boolean): Pair<String, String> {
    val fa = if (enable) "اعلان دریافت خواهد کرد." else "اعلان دریافت نخواهد کرد."
    val en = if (enable) "Will receive notifications." else "Will no longer receive notifications."
    return Pair(fa, en)
}

fun getAutomationEnableText(enable: Boolean): Pair<String, String> {
    val fa = if (enable) "روشن شد تا در صورت لزوم اجرا شود." else "خاموش شد و در آینده اجرا نخواهد شد."
    val en = if (enable) "Turned On to run when is necessary." else "Turned Off and will not run in the future."
    return Pair(fa, en)
}

fun getAutomationCreatedEventText(): Pair<String, String> {
    return "ساخته شد." to "Created."
}

fun getAutomationRemovedEventText(): Pair<String, String> {
    return "حذف شد." to "Deleted."
}

fun getAutomationEnabledEventText(enable: Boolean): Pair<String, String> {
    val fa = if (enable) "روشن شد تا در صورت لزوم اجرا شود." else "خاموش شد و در آینده اجرا نخواهد شد."
    val en = if (enable) "Turned On to run when is necessary." else "Turned OFF and will not run until it turn on again."
    return Pair(fa, en)
}
