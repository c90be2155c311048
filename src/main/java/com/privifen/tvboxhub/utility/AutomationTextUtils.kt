/*
 * Builds the notification texts for device events: each event has a Persian builder and an English
 * builder that report a device's state change. Most builders start from the device alias and add
 * one phrase for each reported part. They choose each phrase by comparing enum states by identity,
 * then add a date line. Persian date lines take the time from TimeManager and write it as
 * yyyy-MM-dd HH:mm:ss. They then parse it back, have Utilities turn the day into a Shamsi date and
 * pass the result through convertNumberToPersian. Most English date lines format
 * Calendar.getInstance() directly. The builders share no state and call each other only through
 * convertDate, so callers may use them in any order; each call creates its own SimpleDateFormat.
 */
package com.privifen.tvboxhub.utility

import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenPowerState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState
import com.privifen.tvboxhub.sharedMem.LanguageManager
import com.privifen.tvboxhub.utility.TimeManager.convertDateToString
import com.privifen.tvboxhub.utility.TimeManager.getInstance
import com.privifen.tvboxhub.utility.Utilities.convertNumberToPersian
import com.privifen.tvboxhub.utility.Utilities.getHumanReadableShamsiDate
import com.privifen.tvboxhub.utility.Utilities.getShamsiDate

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Returns the Persian alarm notice with time inserted exactly as given; a null time is templated
 * as the text null, and no date line is added.
 */
internal fun generateAlarmArrivedPersianText(time: String?): String {
    var s = "آلارمی که در زمان $time"
    s += " فرا رسیده است."
    return s
}

/**
 * English counterpart of the alarm notice; like the Persian one it inserts time unformatted and
 * appends no date line.
 */
internal fun generateAlarmArrivedEnglishText(time: String?): String {
    var s = "\u064eAlarm that set  $time"
    s += " has come."
    return s
}

/**
 * Persian door message: alias, then the opened or closed phrase, then a Shamsi date line. A
 * DoorState other than OPEN or CLOSE adds an empty phrase, leaving only the alias and the date.
 */
internal fun generateDoorChangedPersianString(
    state: DoorState,
    deviceAliasName: String?
): String {

    // A null alias is templated as the literal text null, as in the other builders that take a
    // nullable alias.
    var strDoorChanged = "$deviceAliasName "
    strDoorChanged += if (state === DoorState.OPEN) {
        "باز شد."
    } else if (state === DoorState.CLOSE) {
        "بسته شد."
    } else {
        ""
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strDoorChanged += " \nتاریخ: "

    // time
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")

    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Stays empty if parsing throws, so the message then ends with the date label and nothing
    // after it.
    var strDate = ""
    try {
        // Formatting and reparsing with the same pattern turns the TimeManager time into a Date,
        // which getHumanReadableShamsiDate renders in the Shamsi calendar.
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        // The pattern yields 19 characters, so the last 8 are the clock part HH:mm:ss, for example
        // 14:07:09. A shorter string would make substring throw StringIndexOutOfBoundsException,
        // which the ParseException handler does not catch.
        val timePart = timeStampString.substring(timeStampString.length - 8)
        // Four spaces separate the Shamsi date from the clock part in the date lines built this
        // way.
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // Conversion happens only after slicing, so the fixed-width substring above works on the
    // string exactly as convertDateToString produced it.
    strDoorChanged += convertNumberToPersian(strDate)


    return strDoorChanged
}

/**
 * English door message; its date is the device clock from Calendar.getInstance() in Gregorian
 * yyyy-MM-dd HH:mm:ss, not the TimeManager time and not Shamsi.
 */
internal fun generateDoorChangedEnglishString(
    state: DoorState,
    deviceAliasName: String
): String {
    // The word The is prefixed to the alias, which the Persian variant does not do.
    var strDoorChanged = "The $deviceAliasName"
    strDoorChanged += " "
    strDoorChanged += if (state === DoorState.OPEN) {
        " opened."
    } else if (state === DoorState.CLOSE) {
        " closed."
    } else {
        ""
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strDoorChanged += " \nDateTime: "
    // SimpleDateFormat here uses the default locale and time zone, so the printed time follows the
    // device settings.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strDoorChanged += sdf.format(calendar.time)
    return strDoorChanged
}

/**
 * English power message. The phrase Plugged in. carries its own leading space and Plugged out.
 * does not, so the spacing after the colon differs between the two outcomes.
 */
internal fun generatePowerChangedEnglishString(
    isPluggedIn: Boolean,
    aliasName: String
): String {
    var text = "$aliasName: "
    text += if (isPluggedIn) {
        " Plugged in."
    } else {
        "Plugged out."
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    text += " \nDate: "
    // Device clock, not TimeManager, as in the other English builders that use Calendar.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    text += sdf.format(calendar.time)
    return text
}

/**
 * Persian power message with the same steps as the Persian door message: alias and colon, the
 * connected or disconnected phrase chosen by isPluggedIn, then the Shamsi date line.
 */
internal fun generatePowerChangedPersianString(
    isPluggedIn: Boolean,
    aliasName: String
): String {
    var text = "$aliasName: "
    text += if (isPluggedIn) {
        "به برق متصل شد."
    } else {
        "از برق قطع شد."
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    text += " \nتاریخ: "

    // time
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Left empty when parsing fails, which leaves the date label bare.
    var strDate = ""
    try {
        // The same format-then-parse round trip as the other Persian builders; only the Date it
        // produces is passed to the Shamsi converter.
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // The whole date string, clock part included, goes through convertNumberToPersian.
    text += convertNumberToPersian(strDate)

    return text
}

/**
 * English battery notice whose date line follows the Persian path: TimeManager time, Shamsi date
 * and convertNumberToPersian, unlike the English builders that format Calendar.getInstance().
 */
internal fun generateSensorBatteryCriticalEnglishString(
    batteryLevel: Int,
    aliasName: String
): String {
    // batteryLevel is inserted as given, for example 12 with alias Hall gives Battery level of
    // 'Hall' is 12%.
    var text = "Battery level of '$aliasName' is $batteryLevel%."
    text += " \nDate: "
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty when the parse fails, so the line ends at the Date label.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // Only the date part is converted; the battery figure earlier in the text is left as Kotlin
    // wrote it.
    text += convertNumberToPersian(strDate)
    return text
}

/**
 * Persian battery notice. The level is written by Kotlin's Int templating, and only the date part
 * passes through convertNumberToPersian.
 */
internal fun generateSensorBatteryCriticalPersianString(
    batteryLevel: Int,
    aliasName: String
): String {
    // The level and the percent phrase are added in two steps, so the number sits between the
    // quoted alias and the closing phrase.
    var text = "میزان باطری '$aliasName' به $batteryLevel"
    text += " درصد رسید."
    text += " \nتاریخ: "
    // Time comes from TimeManager rather than the device clock.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    text += convertNumberToPersian(strDate)

    return text
}

/**
 * Persian motion message. A MotionState other than MOTION or IMMOBILE adds no phrase, but the
 * separate dot step still runs, so the text reads alias, space and a dot.
 */
internal fun generateMotionChangedPersianString(
    motionState: MotionState,
    deviceAliasName: String?
): String {
    var text = "$deviceAliasName "
    // Identity comparison is used for the enum constants; each constant has a single instance, so
    // this behaves like equality.
    if (motionState === MotionState.MOTION) {
        text += "حرکت تشخیص داد"
    } else if (motionState === MotionState.IMMOBILE) {
        text += "حرکت متوقف شد"
    }
    // add a dot to the end of the message
    text += "."

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    text += " \nتاریخ: "

    // time
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")

    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure, as in the other Persian builders.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // The alias and phrase are not converted; only the date string is.
    text += convertNumberToPersian(strDate)

    return text
}

/**
 * English motion message. Here the dot is part of each phrase, so an unmatched state leaves the
 * alias followed only by a space before the date line.
 */
internal fun generateMotionChangedEnglishString(
    motionState: MotionState,
    deviceAliasName: String?
): String {
    var text = "$deviceAliasName "
    if (motionState === MotionState.MOTION) {
        text += "motion detected."
    } else if (motionState === MotionState.IMMOBILE) {
        text += "movement stopped."
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    text += " \nDate: "
    // Device clock in the default time zone.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    text += sdf.format(calendar.time)
    return text
}

/**
 * Persian plug message: alias and colon, the on or off phrase, then the Shamsi date line.
 */
internal fun generatePlugChangedPersianString(
    plugState: PlugState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName: "
    // A PlugState other than ON or OFF appends nothing, leaving the alias and colon.
    if (plugState === PlugState.ON) strPoleChanged += "روشن شد." else if (plugState === PlugState.OFF) strPoleChanged += "خاموش شد."

    // time & date
    strPoleChanged += " \nتاریخ: "

    // time
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")

    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty if parsing fails.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // Converted into the same variable before appending; this has the same result as converting
    // inline.
    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate
    return strPoleChanged
}

/**
 * English plug message with the same branching as the Persian one and a device-clock date.
 */
internal fun generatePlugChangedEnglishString(
    plugState: PlugState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName: "
    // Unmatched PlugState values add no phrase.
    if (plugState === PlugState.ON) strPoleChanged += "turned on." else if (plugState === PlugState.OFF) strPoleChanged += "turned off."

    // time & date
    strPoleChanged += " \nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)
    return strPoleChanged
}

/**
 * Persian single-pole message. A DONTCARE pole adds neither the pole label nor a phrase, so only
 * the alias and the date remain.
 */
internal fun generateSinglePoleChangedPersianString(
    firstPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    // DONTCARE marks a pole whose state is not reported. Only ON and OFF produce a phrase; any
    // other value leaves the label with nothing after it.
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " پل اول "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "
    // Time comes from TimeManager rather than the device clock.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate

    return strPoleChanged
}

/**
 * Persian doorbell message. true selects the Persian counterpart of the English rang phrase and
 * false the turned-off phrase; each starts with the alias.
 */
internal fun generateDoorBellChangedPersianString(
    state: Boolean,
    deviceAliasName: String?
): String {

    // The state and alias are combined in one expression, so there is no separate unmatched case.
    var strDoorChanged = if (state) {
        "$deviceAliasName زنگ زد."
    } else {
        "$deviceAliasName خاموش شد."
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strDoorChanged += " \nتاریخ: "

    // time
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")

    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure, leaving the date label bare.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    strDoorChanged += convertNumberToPersian(strDate)


    return strDoorChanged
}

/**
 * English single-pole message; unlike the Persian phrases, turned on and turned off carry no
 * period.
 */
internal fun generateSinglePoleChangedEnglishString(
    firstPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    // A DONTCARE pole leaves only the alias before the date line.
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " first pole "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)

    return strPoleChanged
}

/**
 * English doorbell message; true gives alias rang. and false gives alias turned off.
 */
internal fun generateDoorBellChangedEnglishString(
    state: Boolean,
    deviceAliasName: String?
): String {

    // Alias and phrase are joined in one expression per branch.
    var strDoorChanged = if (state) {
        "$deviceAliasName rang."
    } else {
        "$deviceAliasName" + " turned off."
    }


    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strDoorChanged += " \nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strDoorChanged += sdf.format(calendar.time)


    return strDoorChanged
}

/**
 * Persian two-pole message. It labels the first pole as the right one and the second as the left
 * one, and it builds its date line through convertDate on the device clock instead of the
 * TimeManager path.
 */
internal fun generateDpstChangedPersianString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {

    var strPoleChanged = "$deviceAliasName"
    // Each pole is reported independently; both DONTCARE leaves only the alias.
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " پل راست "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += "پل چپ "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "
    // The device clock is written as yyyy-MM-dd HH:mm:ss so that convertDate can split it back
    // into its date and time parts.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val formattedDec = sdf.format(calendar.time)
    // convertDate returns the Shamsi date and the clock part joined by a single space, or null if
    // splitting or number parsing fails.
    val timeStampString = convertDate(formattedDec)
    strPoleChanged += convertNumberToPersian(timeStampString)
    return strPoleChanged
}

/**
 * English two-pole message. Reported poles are joined only by spaces, for example first ON and
 * second OFF gives X first pole turned on second pole turned off.
 */
internal fun generateDpstChangedEnglishString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " first pole "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    // The second pole is checked whether or not the first was reported.
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " second pole "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDate: "
    // Device clock, Gregorian format.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)

    return strPoleChanged
}

/**
 * Persian three-pole message. The first part uses the pole label and the second and third use the
 * switch label; each part appears only when not DONTCARE.
 */
internal fun generateThreePoleChangedPersianString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    thirdPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " پل اول "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    // Each label begins with a space, so it follows the previous phrase's period with a space
    // between them.
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کلید دوم "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (thirdPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کلید سوم "

        if (thirdPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (thirdPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "
    // Time comes from TimeManager.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate


    return strPoleChanged
}

/**
 * English three-pole message; the text grows by one space-separated clause per pole that is not
 * DONTCARE, in pole order.
 */
internal fun generateThreePoleSwitchChangedEnglishString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    thirdPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " first pole "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " second pole "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    // The third pole is checked independently of the first two.
    if (thirdPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " third pole "

        if (thirdPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (thirdPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDate: "
    // Device clock in the default time zone.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)
    return strPoleChanged
}

/**
 * English four-pole message. For example first ON, second and fourth DONTCARE, third OFF gives X
 * first pole turned on third pole turned off, followed by the date line.
 */
internal fun generateFourPoleSwitchChangedEnglishString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    thirdPoleState: PoleSwitchState,
    fourPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " first pole "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " second pole "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    if (thirdPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " third pole "

        if (thirdPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (thirdPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    // fourPoleState is the fourth pole; it is skipped when DONTCARE like the others.
    if (fourPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " fourth pole "

        if (fourPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (fourPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)
    return strPoleChanged
}

/**
 * Persian four-pole message. Its labels mix the pole wording for the first and fourth parts with
 * the switch wording for the second and third.
 */
internal fun generateFourPoleChangedPersianString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    thirdPoleState: PoleSwitchState,
    fourPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " پل اول "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کلید دوم "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (thirdPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کلید سوم "
        if (thirdPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (thirdPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    // The fourth part is reported independently of the others.
    if (fourPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " پل چهارم "

        if (fourPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (fourPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "
    // Time comes from TimeManager.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure, so only the date label is printed.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate
    return strPoleChanged
}

/**
 * Persian toilet-switch message. Only items whose changed flag is set are written, each on its own
 * line, in this order: lamp, fan, spray, music, scenario. The date line follows.
 */
internal fun generateToiletSwitchChangedPersianString(
    lamp: Boolean,
    fan: Boolean,
    spray: Boolean,
    music: Boolean,
    scenario: ToiletScenarioState,
    lampChanged: Boolean,
    fanChanged: Boolean,
    sprayChanged: Boolean,
    musicChanged: Boolean,
    scenarioChanged: Boolean,
    deviceAliasName: String
): String {
    // Starts with the alias and no separator, unlike the English builder, which adds a newline
    // after it.
    var strPoleChanged = deviceAliasName
    val turnedOffStr: String
    // turnedOffStr holds the same phrase as the lamp's turned-on branch. It is what the music step
    // appends when music is true.
    turnedOffStr = "روشن شد."
    // Set after each written item so that the next one starts on a new line; the first item needs
    // no separator.
    var isPrevPoleChanged = false
    if (lampChanged) {
        strPoleChanged += "لامپ "
        strPoleChanged += if (lamp) {
            "روشن شد."
        } else {
            "خاموش شد."
        }
        isPrevPoleChanged = true
    }
    if (fanChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "هواکش "
        strPoleChanged += if (fan) {
            "روشن شد."
        } else {
            "خاموش شد."
        }
        isPrevPoleChanged = true
    }
    // The spray value is not read; only sprayChanged decides whether the spray line appears.
    if (sprayChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "اسپری زد. "
        isPrevPoleChanged = true
    }
    // music false selects the turned-off phrase and true selects turnedOffStr.
    if (musicChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "موسیقی "
        strPoleChanged += if (!music) {
            ("خاموش شد.")
        } else (turnedOffStr)
        isPrevPoleChanged = true
    }
    // Scenario is the last item and does not set isPrevPoleChanged, since nothing follows it. A
    // scenario other than REFRESHING or OFF leaves only the label.
    if (scenarioChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "سناربو "
        strPoleChanged += if (scenario === ToiletScenarioState.REFRESHING) {
            "تازه‌سازی فعال شد."
        } else if (scenario === ToiletScenarioState.OFF) {
            "لغو شد."
        } else {
            ""
        }
    }


    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "
    // Time comes from TimeManager.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate

    return strPoleChanged
}

/**
 * English toilet-switch message. It reports the same items with separating newlines, but writes
 * music before spray, so the lines come in a different order than in the Persian text.
 */
internal fun generateToiletSwitchChangedEnglishString(
    lamp: Boolean,
    fan: Boolean,
    spray: Boolean,
    music: Boolean,
    scenario: ToiletScenarioState,
    lampChanged: Boolean,
    fanChanged: Boolean,
    sprayChanged: Boolean,
    musicChanged: Boolean,
    scenarioChanged: Boolean,
    deviceAliasName: String
): String {
    // The alias is followed by a newline, so the first item starts on its own line.
    var strPoleChanged = "$deviceAliasName\n"
    // Tracks whether a line was already written, so a newline is inserted only between items.
    var isPrevPoleChanged = false
    val turnedOnStr =
        "turned on."
    if (lampChanged) {
        strPoleChanged += "Lamp "
        strPoleChanged += if (lamp) {
            "turned on."
        } else {
            "turned off."
        }
        isPrevPoleChanged = true
    }
    // For example lampChanged and fanChanged both true with lamp true and fan false gives Lamp
    // turned on., a newline, then Fan turned off.
    if (fanChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "Fan "
        strPoleChanged +=
            if (fan) {
                "turned on."
            } else {
                "turned off."
            }
        isPrevPoleChanged = true
    }
    if (musicChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "Music "
        strPoleChanged +=
            if (!music) {
                "turned off."
            } else (turnedOnStr)
        isPrevPoleChanged = true
    }
    // As in the Persian builder, only sprayChanged is read; the text is always Spray Enabled.
    if (sprayChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += "Spray "
        strPoleChanged += "Enabled."
        isPrevPoleChanged = true
    }
    // A scenario other than OFF or REFRESHING adds no text, but the newline from a preceding item
    // is still appended.
    if (scenarioChanged) {
        if (isPrevPoleChanged) strPoleChanged += "\n"
        strPoleChanged += if (scenario === ToiletScenarioState.OFF) {
            "Scenario canceled."
        } else if (scenario === ToiletScenarioState.REFRESHING) {
            "Refreshing scenario enabled."
        } else {
            ""
        }
    }


    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDate: "
    // Device clock, Gregorian format.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)

    return strPoleChanged
}

/**
 * Persian elevator message. CALL selects the turned-on phrase and any other ElevatorState is
 * reported as turned off.
 */
internal fun generateElevatorSwitchChangedPersianString(
    state: ElevatorState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    strPoleChanged += if (state === ElevatorState.CALL) {
        " احضار آسانسور روشن شد "
    } else {
        " احضار آسانسور خاموش شد "
    }
    // Together with the newline that opens the date label, this leaves a line holding only a space
    // between the state and the date.
    strPoleChanged += "\n"


    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "

    // time
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")

    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate
    return strPoleChanged
}

/**
 * English elevator message. It takes the TimeManager and Shamsi path but skips
 * convertNumberToPersian, so the Shamsi date keeps the digits it was written with.
 */
internal fun generateElevatorSwitchChangedEnglishString(
    state: ElevatorState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    strPoleChanged += if (state === ElevatorState.CALL) {
        " elevator call turned on."
    } else {
        " elevator call turned off."
    }
    // As in the Persian builder, this newline plus the one before the label leaves a line holding
    // only a space.
    strPoleChanged += "\n"
    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDatetime: "
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // The date is appended inside the try, so a parse failure leaves the Datetime label bare
    // without any placeholder.
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strPoleChanged += shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return strPoleChanged
}

/**
 * Describes a curtain with two switches, with no alias and no date line. Each part is written only
 * when its changed flag is set and its value is non-null and not DONTCARE. The result is empty if
 * no part qualifies.
 */
internal fun generateCurtainLampChangedPersianString(
    curtainState: CurtainState?,
    pole1: PoleSwitchState?,
    pole2: PoleSwitchState?,
    curtainStateChanged: Boolean,
    pole1Changed: Boolean,
    pole2Changed: Boolean
): String {
    var str = ""
    // The null check is short-circuited after the changed flag, so a null curtainState is only
    // examined when a change is reported.
    if (curtainStateChanged &&
        curtainState != null && curtainState !== CurtainState.DONTCARE
    ) {
        // After excluding DONTCARE, any state other than OPEN or CLOSE yields only the curtain
        // word.
        str = if (curtainState === CurtainState.OPEN) {
            "پرده  باز شد."
        } else {
            if (curtainState === CurtainState.CLOSE) {
                "پرده  بسته شد"
            } else {
                "پرده  "
            }
        }
    }
    // Pole phrases are appended to whatever the curtain step left, including an empty string.
    if (pole1Changed &&
        pole1 != null && pole1 !== PoleSwitchState.DONTCARE
    ) {
        str += " پل اول "
        if (pole1 === PoleSwitchState.ON) {
            str += "روشن شد."
        } else if (pole1 === PoleSwitchState.OFF) {
            str += "خاموش شد."
        }
    }
    // The second switch is handled independently of the first.
    if (pole2Changed &&
        pole2 != null && pole2 !== PoleSwitchState.DONTCARE
    ) {
        str += " پل دوم "
        if (pole2 === PoleSwitchState.ON) {
            str += "روشن شد."
        } else if (pole2 === PoleSwitchState.OFF) {
            str += "خاموش شد."
        }
    }
    return str
}

/**
 * English counterpart with the same filters. For example the curtain unchanged and pole1 ON gives
 * First switch turned on. with its leading space.
 */
internal fun generateCurtainLampChangedEnglishString(
    curtainState: CurtainState?,
    pole1: PoleSwitchState?,
    pole2: PoleSwitchState?,
    curtainStateChanged: Boolean,
    pole1Changed: Boolean,
    pole2Changed: Boolean
): String {
    var str = ""
    if (curtainStateChanged &&
        curtainState != null && curtainState !== CurtainState.DONTCARE
    ) {
        // OPEN and CLOSE give full phrases; other non-DONTCARE states give only the word curtain.
        str = if (curtainState === CurtainState.OPEN) {
            "curtain is opened"
            } else {        if (curtainState === CurtainState.CLOSE) {
            "curtain is closed"
        } else {
            "curtain "
    }}
    }
    // pole1 is skipped when unchanged, null or DONTCARE.
    if (pole1Changed &&
        pole1 != null && pole1 !== PoleSwitchState.DONTCARE
    ) {
        str += " First switch "
        if (pole1 === PoleSwitchState.ON) {
            str += "turned on."
        } else if (pole1 === PoleSwitchState.OFF) {
            str += "turned off."
        }
    }
    if (pole2Changed &&
        pole2 != null && pole2 !== PoleSwitchState.DONTCARE
    ) {
        str += " Second switch "
        if (pole2 === PoleSwitchState.ON) {
            str += "turned on."
        } else if (pole2 === PoleSwitchState.OFF) {
            str += "turned off."
        }
    }
    return str
}

/**
 * English relay message with the same shape as the four-pole builders, but each part is labelled
 * as a channel. Unlike most builders in this file it is not internal.
 */
fun generateRelayChangedEnglishString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    thirdPoleState: PoleSwitchState,
    fourPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " First Channel "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " Second channel "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    if (thirdPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " Third channel "

        if (thirdPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (thirdPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }
    // The fourth channel is checked independently of the others.
    if (fourPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " Fourth channel "

        if (fourPoleState === PoleSwitchState.ON) {
            strPoleChanged += "turned on"
        } else if (fourPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "turned off"
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nDate: "
    // Device clock, Gregorian format.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strPoleChanged += sdf.format(calendar.time)

    return strPoleChanged
}

/**
 * Persian relay message: channel labels, on or off phrases, then the TimeManager Shamsi date line.
 */
internal fun generateRelayChangedPersianString(
    firstPoleState: PoleSwitchState,
    secondPoleState: PoleSwitchState,
    thirdPoleState: PoleSwitchState,
    fourPoleState: PoleSwitchState,
    deviceAliasName: String?
): String {
    var strPoleChanged = "$deviceAliasName"
    if (firstPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کانال اول "

        if (firstPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (firstPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (secondPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کانال دوم "

        if (secondPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (secondPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (thirdPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کانال سوم "

        if (thirdPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (thirdPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }
    if (fourPoleState !== PoleSwitchState.DONTCARE) {
        strPoleChanged += " کانال چهارم "
        if (fourPoleState === PoleSwitchState.ON) {
            strPoleChanged += "روشن شد."
        } else if (fourPoleState === PoleSwitchState.OFF) {
            strPoleChanged += "خاموش شد."
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strPoleChanged += " \nتاریخ: "
    // Time comes from TimeManager.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    // convert time & date to persian format
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    strDate = convertNumberToPersian(strDate)
    strPoleChanged += strDate


    return strPoleChanged
}

/**
 * Persian siren message. Like the Persian two-pole builder, it dates the text through convertDate
 * on the device clock rather than through TimeManager.
 */
fun generateSirenChangedPersianString(
    sirenState: SirenAlarmingState,
    deviceAliasName: String?
): String {
    var str = "$deviceAliasName: "
    // A SirenAlarmingState other than ON or OFF appends nothing, leaving the alias and colon.
    if (sirenState === SirenAlarmingState.ON) str += "روشن شد." else if (sirenState === SirenAlarmingState.OFF) str += "خاموش شد."

    // ++++++++++++++++++++++++++ time & date ++++++++++++++++++++++++++++++++
    str += " \nتاریخ: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val formattedDec = sdf.format(calendar.time)
    // Null from convertDate, when the formatted time cannot be split, is passed on unchanged.
    val timeStampString = convertDate(formattedDec)
    str += convertNumberToPersian(timeStampString)
    return str
}

/**
 * English siren message; its phrases have no trailing period, and its date is the device clock.
 */
fun generateSirenChangedEnglishString(
    sirenState: SirenAlarmingState,
    deviceAliasName: String?
): String {
    var str = "$deviceAliasName: "
    if (sirenState === SirenAlarmingState.ON) str += "turned on" else if (sirenState === SirenAlarmingState.OFF) str += "turned off"

    // ++++++++++++++++++++++++++ time & date ++++++++++++++++++++++++++++++++
    str += " \nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    str += sdf.format(calendar.time)
    return str
}

/**
 * Persian siren power message. The date label here is the English word Date, though the date
 * itself is Shamsi and goes through convertNumberToPersian.
 */
internal fun generateSirenPowerChangedPersianString(
    state: SirenPowerState,
    aliasName: String?
): String {
    var str = "$aliasName: "
    // A SirenPowerState other than PLUG_IN or PLUG_OUT adds an empty phrase.
    str += if (state === SirenPowerState.PLUG_IN) {
        "به برق متصل شد."
    } else if (state === SirenPowerState.PLUG_OUT) {
        "از برق قطع شد."
    } else {
        ""
    }

    // ++++++++++++++++++++++++++ time & date ++++++++++++++++++++++++++++++++
    str += " \nDate: "
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    str += convertNumberToPersian(strDate)
    return str
}

/**
 * English siren power message; as in generatePowerChangedEnglishString, only the plugged-in phrase
 * carries a leading space.
 */
internal fun generateSirenPowerChangedEnglishString(
    state: SirenPowerState,
    aliasName: String?
): String {
    var str = "$aliasName: "
    str += if (state === SirenPowerState.PLUG_IN) {
        " Plugged in."
    } else if (state === SirenPowerState.PLUG_OUT) {
        "Plugged out."
    } else {
        ""
    }

    // ++++++++++++++++++++++++++ time & date ++++++++++++++++++++++++++++++++
    str += " \nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    str += sdf.format(calendar.time)
    return str
}

/**
 * English curtain message. channelNumber 1 treats the device as a single curtain and ignores
 * channel2; any other value reports each channel that is not DONTCARE.
 */
internal fun generateCurtainChangedEnglishString(
    channel1: CurtainState,
    channel2: CurtainState,
    aliasName: String,
    channelNumber: Int
): String {
    var strCurtainChanged = ""
    // In the single-curtain branch, DONTCARE or any state other than OPEN or CLOSE leaves only the
    // alias and a space.
    if (channelNumber == 1) {
        strCurtainChanged = "$aliasName "
        if (channel1 === CurtainState.OPEN) {
            strCurtainChanged += "opened"
        } else if (channel1 === CurtainState.CLOSE) {
            strCurtainChanged += "closed"
        }
    } else {
        // If both channels are DONTCARE in the multi-channel branch, the text stays empty before
        // the date line.
        if (channel1 !== CurtainState.DONTCARE) {
            strCurtainChanged = "first channel of $aliasName "
            if (channel1 === CurtainState.OPEN) {
                strCurtainChanged += "is opened"
            } else if (channel1 === CurtainState.CLOSE) {
                strCurtainChanged += "is closed"
            }
        }
        // The wording depends on whether channel1 was written. With both channels, OPEN then CLOSE
        // gives first channel of X is opened and the second one is closed. With channel1 DONTCARE
        // and channel2 OPEN it gives second of X is opened.
        if (channel2 !== CurtainState.DONTCARE) {
            strCurtainChanged += if (channel1 !== CurtainState.DONTCARE) {
                " and the second one "
            } else {
                "second of $aliasName "
            }
            if (channel2 === CurtainState.OPEN) {
                strCurtainChanged += "is opened"
            } else if (channel2 === CurtainState.CLOSE) {
                strCurtainChanged += "is closed"
            }
        }
    }

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    strCurtainChanged += "\nDate: "

    // Device clock, Gregorian format.
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    strCurtainChanged += sdf.format(calendar.time)
    return strCurtainChanged
}

/**
 * Persian curtain message with the same branching as the English one. It joins two reported
 * channels with a connecting phrase that refers back to the alias, and it dates the text through
 * TimeManager.
 */
internal fun generateCurtainChangedPersianString(
    channel1: CurtainState,
    channel2: CurtainState,
    aliasName: String,
    channelNumber: Int
): String {
    var strCurtainChanged = ""
    if (channelNumber == 1) {
        strCurtainChanged = "$aliasName "
        if (channel1 === CurtainState.OPEN) {
            strCurtainChanged += "باز شد"
        } else if (channel1 === CurtainState.CLOSE) {
            strCurtainChanged += "بسته شد"
        }
    } else {
        if (channel1 !== CurtainState.DONTCARE) {
            strCurtainChanged = "پرده اول $aliasName "
            if (channel1 === CurtainState.OPEN) {
                strCurtainChanged += "باز شد"
            } else if (channel1 === CurtainState.CLOSE) {
                strCurtainChanged += "بسته شد"
            }
        }
        // channel2 starts its own clause naming the alias only when channel1 was DONTCARE.
        if (channel2 !== CurtainState.DONTCARE) {
            strCurtainChanged += if (channel1 !== CurtainState.DONTCARE) {
                " و پرده دوم آن "
            } else {
                "پرده دوم $aliasName "
            }
            if (channel2 === CurtainState.OPEN) {
                strCurtainChanged += "باز شد"
            } else if (channel2 === CurtainState.CLOSE) {
                strCurtainChanged += "بسته شد"
            }
        }
    }
    // The state text ends with a newline and the date label starts without one, so the date sits
    // on the next line.
    strCurtainChanged += "\n"
    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++

    strCurtainChanged += "تاریخ: "
    // Time comes from TimeManager.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // Persian date made by current time & date in persian and it will be added to notif. msg.
    strCurtainChanged += convertNumberToPersian(strDate)
    return strCurtainChanged
}

/**
 * English cooler message. Power, pump and fan changes are chained into one sentence, with and
 * joining each later part to the earlier ones; the device-clock date follows.
 */
internal fun generateCoolerChangedEnglishString(
    powerState: PowerState,
    pump: Boolean,
    slowFan: Boolean,
    fastFan: Boolean,
    powerChanged: Boolean,
    pumpChanged: Boolean,
    slowFanChanged: Boolean,
    fastFanChanged: Boolean,
    aliasName: String
): String {
    var str = ""

    // Power opens the text. TURNING_ON counts as on and every other PowerState as off. If power
    // did not change, the text starts empty, and the later steps add the alias themselves.
    if (powerChanged) {
        // TURNING_ON is worded as on, like ON.
        str = if (powerState === PowerState.ON || powerState === PowerState.TURNING_ON) {
            "$aliasName" + " turned on"
        } else {
            "$aliasName" + " turned off"
        }
    }

    // With a power change the pump clause is joined with and; without one it starts a new
    // possessive sentence ending in a period.
    if (pumpChanged) {
        if (powerChanged) {
            str += if (pump)" and pump turned on" else " and pump turned off"
        } else {
            str += if (pump) aliasName + "'s pump turned on." else aliasName + "'s pump turned off."
        }
    }

    // Neither fan flag set means off, slow only means slow and fast only means fast. Both set adds
    // nothing. The and form is used whenever power or pump already wrote text.
    if (slowFanChanged || fastFanChanged) {
        if (!powerChanged && !pumpChanged) {
            if (!slowFan && !fastFan) str += aliasName  + "'s engine turned off."
            else if (slowFan && !fastFan) str += aliasName  + "'s engine changed to slow."
            else if (!slowFan && fastFan) str += aliasName  + "'s engine changed to fast."
        } else {
            if (!slowFan && !fastFan) str += " and engine turned off."
            else if (slowFan && !fastFan) str += " and engine changed to slow."
            else if (!slowFan && fastFan) str += " and engine changed to fast."
        }
    }

    // No period follows power-only or and-joined text, so for example power ON with pump off gives
    // X turned on and pump turned off, then the date line.
    str += "\nDate: "
    val calendar = Calendar.getInstance()
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    str += sdf.format(calendar.time)
    return str
}

/**
 * Persian cooler message. fastFan is nullable but is force-unwrapped when a fan flag changed, so a
 * null there throws NullPointerException; callers must pass a value in that case.
 */
internal fun generateCoolerChangedPersianString(
    powerState: PowerState, pump: Boolean,
    slowFan: Boolean, fastFan: Boolean?, powerChanged: Boolean, pumpChanged: Boolean,
    slowFanChanged: Boolean, fastFanChanged: Boolean,
    aliasName: String?
): String {
    var str = "$aliasName: "
    // Marks that a clause was written, so the next one is joined with the Persian conjunction.
    var isPrevPoleChanged = false

    // TURNING_ON is worded as on, as in the English builder.
    if (powerChanged) {
        str +=
            if (powerState === PowerState.ON || powerState === PowerState.TURNING_ON) "روشن شد"
            else
                "خاموش شد"
        isPrevPoleChanged = true
    }

    if (pumpChanged) {
        if (isPrevPoleChanged) str += " و "
        str += if (pump) "پمپ آن روشن شد" else "پمپ آن خاموش شد"
        isPrevPoleChanged = true
    }

    if (slowFanChanged || fastFanChanged) {
        if (isPrevPoleChanged) str += " و "
        // The third branch checks only slowFan, because reaching it with slowFan false means
        // fastFan was true. slowFan and fastFan both true append nothing.
        if (!slowFan && !fastFan!!) str += "موتور آن خاموش شد"
        else if (slowFan && !fastFan!!) str += "موتور آن کند شد"
        else if (!slowFan) str += "موتور آن تند شد"
    }
    // The closing period is always added, so with no changed flag the text is the alias, a colon
    // and a lone period.
    str += ".\n"

    // +++++++++++++++++ time & date +++++++++++++++++++++++++++++++++++++
    str += "تاریخ: "
    // Time comes from TimeManager.
    val timeStampString = convertDateToString(getInstance().currentTimeWithTime, "yyyy-MM-dd HH:mm:ss")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Empty on parse failure.
    var strDate = ""
    try {
        val shamsiDate = getHumanReadableShamsiDate(sdf.parse(timeStampString))
        val timePart = timeStampString.substring(timeStampString.length - 8)
        strDate = shamsiDate.toString() + "    " + timePart
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // Persian date made by current time & date in persian and it will be added to notif. msg.
    return str + convertNumberToPersian(strDate)
}

/**
 * Persian multi-sensor summary. It lists each changed reading on its own line after the alias
 * line, appends no date, and yields only the alias line when no flag is set.
 */
internal fun generateMultiSensorStateChangedInPersian(
    aliasName: String,
    lightLevel: LightLevel,
    motionState: MotionState,
    sound: Boolean,
    temperature: Double,
    humidity: Int,
    pluggedIn: Boolean,
    batteryBecameCritical: Boolean,
    lightLevelChanged: Boolean,
    movementChanged: Boolean,
    soundChanged: Boolean,
    temperatureChanged: Boolean,
    humidityChanged: Boolean,
    pluggedInChange: Boolean
): String {
    var str = "$aliasName:\n"
    if (lightLevelChanged) {
        // LightLevel supplies its own Persian wording through getTextDescription.
        str += "میزان روشنایی" + lightLevel.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_FA) + " شد.\n"
    }
    if (soundChanged) {
        str += (if (sound) "صدا تشخیص داده شد." else "سکوت شد.") + "\n"
    }
    if (movementChanged) {
        // Any MotionState other than MOTION is reported as stopped.
        str += (if (motionState === MotionState.MOTION) "حرکت تشخیص داده شد." else "حرکت متوقف شد.") + "\n"
    }
    if (temperatureChanged) {
        // temperature.toString() keeps Kotlin's Double form, for example 23.5 or 24.0, before the
        // digits are converted.
        str += "دما " + convertNumberToPersian(temperature.toString()) + "شد.\n"
    }
    if (humidityChanged) {
        str += "میزان رطوبت " + convertNumberToPersian(humidity.toString()) + "درصد شد.\n"
    }
    if (pluggedInChange) {
        // The pluggedIn value is read only when pluggedInChange is set.
        str += if (pluggedIn) "به برق متصل شد.\n" else "از برق قطع شد.\n"
    }
    if (batteryBecameCritical) {
        // Only the flag matters; no battery level is shown.
        str += "میزان باتری به مقدار بحرانی تعریف شده در سیستم رسیده است.\n"
    }
    return str
}

/**
 * English multi-sensor summary with the same flag order and line-per-item layout as the Persian
 * one, and no date line.
 */
internal fun generateMultiSensorStateChangedInEnglish(
    aliasName: String,
    lightLevel: LightLevel,
    motionState: MotionState,
    sound: Boolean,
    temperature: Double,
    humidity: Int,
    pluggedIn: Boolean,
    batteryBecameCritical: Boolean,
    lightLevelChanged: Boolean,
    movementChanged: Boolean,
    soundChanged: Boolean,
    temperatureChanged: Boolean,
    humidityChanged: Boolean,
    pluggedInChange: Boolean
): String {
    var str = "$aliasName:\n"
    if (lightLevelChanged) {
        // The English wording is taken from LightLevel through getTextDescription.
        str += "Light level became " + lightLevel.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_EN) + ".\n"
    }
    if (soundChanged) {
        str += (if (sound) "detect sound." else "There was silence.") + "\n"
    }
    if (movementChanged) {
        // Any MotionState other than MOTION is reported as movement stopped.
        str += (if (motionState === MotionState.MOTION) "movement detected." else "movement stopped.") + "\n"
    }
    if (temperatureChanged) {
        // The Double is templated as given, so 24.0 prints as 24.0 degrees.
        str += "The temperature was $temperature degrees.\n"
    }
    if (humidityChanged) {
        // The percent sign comes before the value, for example humidity 45 gives The humidity was
        // %45.
        str += "The humidity was %$humidity.\n"
    }
    if (pluggedInChange) {
        str += if (pluggedIn) "Plugged in.\n" else "Plugged out.\n"
    }
    if (batteryBecameCritical) {
        // As in the Persian variant, the flag alone selects this line.
        str += "Battery level became lower than critical value.\n"
    }
    return str
}

// Turns "yyyy-MM-dd HH:mm:ss" into "<shamsi date> HH:mm:ss"; null if the input can't be split.
private fun convertDate(dateTime: String): String? {
    try {
        // Characters at or below the space code, such as tabs and newlines, are trimmed, and the
        // string is split on single spaces. A missing time part makes index 1 throw, and the outer
        // catch then returns null.
        val spaceSeparatedParts = dateTime.trim { it <= ' ' }.split(" ").toTypedArray()
        val timeParts = spaceSeparatedParts[1].trim { it <= ' ' }.split(":").toTypedArray()
        val dateParts = spaceSeparatedParts[0].trim { it <= ' ' }.split("-").toTypedArray()
        val date = Date()
        date.year = dateParts[0].toInt()
        date.month = dateParts[1].toInt()
        date.date = dateParts[2].toInt()
        date.hours = timeParts[0].toInt()
        date.minutes = timeParts[1].toInt()
        if (dateParts.size > 2) date.seconds = timeParts[2].toInt()
        // Same pattern as the input, so a string built by the two-pole and siren builders parses
        // back to the same moment.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var shamsiDate = ""
        try {
            // getShamsiDate formats the day here instead of getHumanReadableShamsiDate. A
            // ParseException leaves shamsiDate empty, so the result then starts with a space
            // before the clock part.
            shamsiDate = getShamsiDate(sdf.parse(dateTime))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // For the 19-character pattern the last 8 characters are HH:mm:ss. They are joined to the
        // date by one space, rather than the four spaces used in the other Persian date lines.
        val timePart = dateTime.substring(dateTime.length - 8)
        return "$shamsiDate $timePart"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
