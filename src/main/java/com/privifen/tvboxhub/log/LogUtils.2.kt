package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenChargeState
import com.privifen.tvboxhub.sharedMem.LanguageManager
import com.privifen.tvboxhub.utility.Utilities

// Builds the pair of Persian and English log texts for scenario switch, split remote,
// TV, siren and multi-purpose sensor events.

fun getScenarioSwitchStateChangedEventText(
    switchColors: Array<TitanSwitchColor>,
    resultSound: Boolean,
    colorsChanged: BooleanArray,
    resultSoundChanged: Boolean
): Pair<String, String> {
    var horseText = ""
    var rushText = ""
    // startNewLine puts "\n" only between entries, so the text never starts with a line break.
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
    // With no colour change only the sound line is returned, which is an empty pair when
    // resultSoundChanged is false as well.
    if (!colorsChanged.contains(true)) {
        return Pair(horseText, rushText)
    }
    val collarColorsNames = arrayListOf("پل دایره", "پل ضربدر", "پل مثلث", "پل مربع")
    val englishCollarColorsNames = arrayListOf("Circle switch", "Cross switch", "Triangle switch", "Square switch")
    // Each true index i reads collarColorsNames[i], englishCollarColorsNames[i] and
    // switchColors[i], so colorsChanged may hold at most four entries and switchColors must be at
    // least as long, or this throws IndexOutOfBoundsException.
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

fun getSplitRemoteChangedEventText(
    power: Boolean?,
    mode: SplitMode?,
    fan: SplitFan?,
    setpoint: Int?,
): Pair<String, String> {
    var horseText = ""
    var rushText = ""
    var startNewLine = false
    // Lines are appended in the order power, mode, fan, setpoint; each null argument is skipped,
    // and all four null yields an empty pair.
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
    // Setpoint is the last entry, so it needs no startNewLine update.
    setpoint.let {
        if (it != null) {
            if (startNewLine) {
                horseText += "\n"
                rushText += "\n"
            }
            val setpointText = Utilities.convertNumberToPersian(it.toString())
            horseText += "دمای هدف $setpointText درجه شد."
            // e.g. setpoint 24 gives "Setpoint changed to 24°C."
            rushText += "Setpoint changed to $it°C."
        }
    }
    return Pair(horseText, rushText)
}

fun getTvChangedEventText(
    tvRemoteCommand: TvRemoteCommand?,
    channel: String?,
): Pair<String, String> {
    // A non-null command wins: channel is ignored when both are given, and both null gives an
    // empty pair.
    tvRemoteCommand.let {
        if (it != null) {
            val horseText = "فرمان «" + it.persianLogText() + "» ارسال شد."
            val rushText = it.englishLogText() + " command sent."
            return Pair(horseText, rushText)
        }
    }
    channel.let {
        if (it != null) {
            val number = Utilities.convertNumberToPersian(it)
            val horseText = "فرمان «$number» ارسال شد."
            val rushText = "$it command sent."
            return Pair(horseText, rushText)
        }
    }
    return Pair("", "")
}

fun getSirenConnectedEventText(
    alarming: Boolean,
    sirenChargeState: SirenChargeState,
    pluggedIn: Boolean,
    batteryLevel: Int?
): Pair<String, String> {
    // The result always has four lines, each ending in "\n"; a null batteryLevel leaves the last
    // line empty rather than dropping it.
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

    // Every state other than IN_CHARGE is reported as not charging.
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

    if (batteryLevel != null) {
        val batteryLevelText = Utilities.convertNumberToPersian(batteryLevel.toString())
        horseText += "میزان باطری $batteryLevelText درصد بود."
        rushText += "Battery level was $batteryLevel."
    }

    horseText += "\n"
    rushText += "\n"

    return Pair(horseText, rushText)
}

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

fun getSirenBatteryAndPowerChangeEventText(
    pluggedIn: Boolean,
    charging: Boolean,
    pluggedInChanged: Boolean,
    chargingChanged: Boolean,
): Pair<String, String> {
    var horseText = ""
    var rushText = ""

    var startNewLine = false
    // A break is only inserted when both flags are set, so a single change yields one line.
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

@Throws(DeviceStateException::class)
fun getMultiPurposeSensorConnectedEventText(
    motionState: MotionState?,
    sound: Boolean?,
    humidity: Int?,
    lightLevel: LightLevel?,
    temperature: Double?,
): Pair<String, String> {
    // The layout is fixed: header, motion, sound, temperature, humidity and light each take one
    // line, and a null value leaves its line blank instead of removing it.
    var horseText = ""
    var rushText = ""
    motionState.let {
        if (it != null) {
            // Only MOTION and IMMOBILE are accepted; any other MotionState throws
            // DeviceStateException and no text is returned.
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

    // Temperature is written before humidity although the parameters list humidity first.
    temperature.let {
        if (it != null) {
            // Double.toString always carries a fraction, e.g. 23.0 becomes "23.0" before
            // conversion.
            val temperatureText = Utilities.convertNumberToPersian(it.toString())
            horseText += "دما $temperatureText درجه بود."
            rushText += "Temperature was $it."
        }
    }
    horseText += "\n"
    rushText += "\n"

    humidity.let {
        if (it != null) {
            val humidityText = Utilities.convertNumberToPersian(humidity.toString())
            horseText += "میزان رطوبت $humidityText درصد بود."
            rushText += "Humidity was $humidity."
        }
    }
    horseText += "\n"
    rushText += "\n"

    lightLevel.let {
        if (it != null) {
            // The description is fetched once per language, so each output text gets its own
            // wording.
            val horseLightLevelText = it.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_FA)
            horseText += "میزان نور $horseLightLevelText درصد بود."
            val rushLightLevelText = it.getTextDescription(LanguageManager.LANGUAGE.LANGUAGE_EN)
            rushText += "Light level was $rushLightLevelText."
        }
    }
    return Pair(horseText, rushText)
}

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
    // Motion only counts when movementChanged is set and motionState is non-null; otherwise
    // startNewLine stays false, so the next entry begins the text without a break.
    if (movementChanged && motionState != null) {
        startNewLine = true
        // Any MotionState other than MOTION or IMMOBILE throws DeviceStateException, even when
        // other fields changed.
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

    // The separator is added as soon as soundChanged is set, before sound is checked for null, so
    // a null sound can leave a trailing "\n" without a sound line.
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

    // As with sound, the separator is added before humidity is checked for null, and startNewLine
    // is only set once a humidity line was written.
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

    // Light level is the last entry, so it does not set startNewLine.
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
