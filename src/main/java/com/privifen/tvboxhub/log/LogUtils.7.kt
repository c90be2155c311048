package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletLampKeyFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState

/**
 * Builds the connect message as a Pair with the Farsi text first and the English text second. The
 * header line always comes first, then one line for each field that is not null; null fields add
 * nothing.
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

    // Every line ends with "\n", so trim drops the last one. If every field is null, the header
    // sentence is all that is left.
    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * Each non-null argument adds one sentence, always in the order lamp, fan, spray, music, scenario.
 * Sentences are joined by "\n" and there is no header. If all arguments are null, both strings are
 * empty.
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

    // Set once any sentence has been written. The "\n" goes before each later sentence, so the
    // text never starts or ends with a separator and needs no trim.
    var hasPreviousArg = false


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


    // The separator is written and the flag is set for any non-null spray, but only true adds a
    // sentence.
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



    scenario?.let {
        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }

        // Only IN_USE, REFRESHING and OFF add text. Any other value adds nothing after the
        // separator.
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
 * Same Farsi-first Pair. Sentences are joined by "\n" in the order musicInScenario,
 * lampKeyFunction, exitScenarioDuration, autoRefreshTimeout. If all arguments are null, both
 * strings are empty.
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

    lampKeyFunction?.let {

        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }


        // Only LAMP and SCENARIO write text and set the flag. For any other value, the separator
        // may still have been added.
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
        // The English plural depends only on the sign. For example, 30 gives "30 seconds." and 0
        // gives "0 second.", while any value above zero, 1 included, gets "s.".
        if (finalValue > 0) {
            logTextEnglish += "s."
        } else {
            logTextEnglish += "."
        }

        hasPreviousArg = true
    }

    // This is the last argument, so the flag is not updated after it.
    autoRefreshTimeout?.let {
        val finalValue = autoRefreshTimeout.toInt()

        if (hasPreviousArg) {
            logTextFarsi += "\n"
            logTextEnglish += "\n"
        }

        logTextFarsi += "مدت زمان فاصله بین تازه‌سازی به $finalValue دقیقه تغییر کرد."
        logTextEnglish += "Duration between two refresh process changed to $finalValue minute"
        // Same plural rule as the exit duration, but in minutes. For example, 5 gives "5 minutes."
        // and 0 gives "0 minute.".
        if (finalValue > 0) {
            logTextEnglish += "s."
        } else {
            logTextEnglish += "."
        }
    }

    return Pair(logTextFarsi, logTextEnglish)
}

/**
 * After the header come the on/off line for a non-null state and the on-duration line, in
 * milliseconds, for a non-null onDuration.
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
 * Builds a single sentence. The Pair holds Farsi first and English second.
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
 * The duration is written as given, and the text calls it milliseconds.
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
 * After the header come the curtain line, if curtainState is not null, and then the pole lines.
 */
fun getCurtainLampConnectedEventText(curtainLampDevice: CurtainLampDevice): Pair<String, String> {
    var logTextFarsi = ""
    var logTextEnglish = ""

    logTextFarsi += "به هاب مرکزی متصل شد در حالی که:" + "\n"
    logTextEnglish += "Connected to central hub while:" + "\n"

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
        // The newline is added for every non-null curtainState, even one with no text. Trailing
        // newlines are removed by trim at the end.
        logTextFarsi += "\n"
        logTextEnglish += "\n"
    }



    // A pole line is written only for a known state, meaning not null, not UNKNOWN and not
    // DONTCARE. Any remaining state other than ON reads as off.
    if (curtainLampDevice.firstLightPole != null && curtainLampDevice.firstLightPole != PoleSwitchState.UNKNOWN && curtainLampDevice.firstLightPole != PoleSwitchState.DONTCARE) {
        // With custom names enabled, poleName1 replaces the fixed "1st Switch" label in both
        // languages.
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

    if (curtainLampDevice.firstLightPole != null && curtainLampDevice.firstLightPole != PoleSwitchState.UNKNOWN && curtainLampDevice.firstLightPole != PoleSwitchState.DONTCARE) {
        logTextFarsi += "\n"
        logTextEnglish += "\n"
        if (curtainLampDevice.isCustomNameEnable) {
            logTextFarsi += "${curtainLampDevice.poleName2} : "
            logTextEnglish += "${curtainLampDevice.poleName2} : "
        } else {
            logTextFarsi += "پل دوم: "
            logTextEnglish += "2nd Switch: "
        }

        logTextFarsi += if (curtainLampDevice.firstLightPole != PoleSwitchState.ON) {
            "خاموش است."
        } else {
            "روشن است."
        }

        logTextEnglish += if (curtainLampDevice.firstLightPole != PoleSwitchState.ON) {
            "Is Off."
        } else {
            "Is On."
        }

        logTextFarsi += "\n"
        logTextEnglish += "\n"
    }




    // Removes the trailing newlines left by the last line written.
    logTextFarsi = logTextFarsi.trim()
    logTextEnglish = logTextEnglish.trim()

    return Pair(logTextFarsi, logTextEnglish)
}
