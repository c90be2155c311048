package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.FanSetting
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.Mode
import com.privifen.tvboxhub.utility.Utilities

/**
 * Builds the pair (Persian display text, English storage text) for a thermostat joining the hub.
 * Both strings always start with the same header line, followed by one line per reported field.
 */
fun getThermostatConnectedEventText(
    power: Boolean,
    mode: Mode,
    fanSetting: FanSetting,
    turbo: Boolean,
    temperature: Double,
    setpoint: Double
): Pair<String, String> {
    // The header ends with a colon because every later field is appended after "\n". Keep the two
    // strings in step so each display line matches a storage line.
    var displayString = "به هاب مرکزی متصل شد در حالی که:"
    var storageString = "Connected to central hub while:"

    if (power) {
        displayString += "\nروشن بود."
        storageString += "\nWas On."
    } else {
        displayString += "\nخاموش بود."
        storageString += "\nWas Off."
    }
    // Mode, fan, turbo and temperatures are reported only while powered on. When off, the result
    // is just the header plus the "Was Off" line.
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
        // FanSetting values other than the four listed add nothing to either string.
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
        // The display text runs the number through Utilities.convertNumberToPersian on
        // Double.toString output. A whole value such as 22.0 still carries its ".0".
        displayString += "\nدمای محیط ${
            Utilities.convertNumberToPersian(temperature.toString())} درجه بود."
        displayString += "\nدمای هدف ${
            Utilities.convertNumberToPersian(setpoint.toString())} درجه بود."
        // Storage keeps Kotlin's default Double formatting, so 21.5 becomes "Temperature was
        // 21.5°C."
        storageString += "\n Temperature was $temperature°C."
        storageString += "\n Setpoint was $setpoint°C."
    }

    return Pair(displayString, storageString)
}

/**
 * Describes only the fields whose matching is…Changed flag is set. Entries follow a fixed order:
 * power, mode, fan, setpoint, turbo. If no flag is set, both strings stay empty.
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
    // Controls the separator, so "\n" goes between entries and never before the first one.
    // Example: with only the power and setpoint flags set, storage is "Turned On.\nSetpoint
    // changed to 20.0°C."
    var atLeastOneThingChanged = false
    var displayString = ""
    var storageString = ""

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
    if (isModeChanged) {
        // The separator is appended before the mode is checked. A mode other than HEATING or
        // COOLING therefore adds the newline but no text.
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
    if (isSetpointChanged) {
        if (atLeastOneThingChanged){
            displayString += "\n"
            storageString += "\n"
        }
        displayString += "دمای هدف به ${Utilities.convertNumberToPersian(setpoint.toString())} درجه تغییر کرد."
        storageString += "Setpoint changed to $setpoint°C."

        atLeastOneThingChanged = true
    }
    // Turbo is the last entry, so the flag is not updated after it.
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
 * Each single-field helper below returns the same (display, storage) pair shape without a header,
 * and both strings describe one change.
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
 * Unlike the setpoint text, the storage string carries no °C unit after the numbers.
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

fun getThermostatSetpointChangedEventText(
    setpoint: Double
): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    displayString += "دمای هدف به ${Utilities.convertNumberToPersian(setpoint.toString())} درجه تغییر کرد."
    storageString += "Setpoint changed to $setpoint°C.."

    return Pair(displayString, storageString)
}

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
 * The display text states the duration in minutes, and the storage text uses the same raw Int with
 * no conversion.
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
 * The storage string ends without a unit or full stop.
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
 * Any MotionState other than MOTION or IMMOBILE throws DeviceStateException instead of returning
 * text, so callers must handle it.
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
 * Maps a sensitivity duration to an enable or disable message. Below 10 counts as high sensitivity
 * enabled, and above 50 as disabled.
 */
fun getMotionSensorSensitivityChangedEventText(
    sensitivityDuration: Int

): Pair<String, String> {
    var displayString = ""
    var storageString = ""

    // The bounds are strict. Values from 10 through 50, for example 30, match neither branch and
    // return ("", ""), so callers get empty text rather than an exception.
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
 * Same state check as the connected text. An unexpected MotionState throws DeviceStateException
 * rather than producing an empty pair.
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
