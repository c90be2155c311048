package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.ble.types.MotionState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.audioController.AudioControllerMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.motionSensor.WifiMotionSensor
import com.privifen.tvboxhub.core.musicPlayer.PlayerRepeatType
import com.privifen.tvboxhub.utility.Utilities

/**
 * Returns the texts as (Persian, English). The header line is always present, and each non-null
 * field adds one line. isFirst records whether a line already follows the header, so the next line
 * is preceded by a newline. If every field is null, only the header is returned, ending in its
 * newline.
 */
fun getWifiMotionSensorConnectedEventText(device: WifiMotionSensor): Pair<String,String> {
    var persianText = "به هاب مرکزی متصل شد در حالی که:\n"
    var englishText = "Connected to central hub while:\n"
    var isFirst = false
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
    // The battery value goes through toInt() before it is written into both texts.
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

    // Only CHARGING adds a line. Any other state, or null, leaves the text unchanged.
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
 * Throws DeviceStateException when isOn is null. Both texts check this, and the Persian check runs
 * first.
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
    // Mode and zone lines are added only while the device is on. When it is off, the text is just
    // the header and the power line.
    if (device.isOn == true) {
        persianText += "\n"
        englishText += "\n"

        persianText += "ورودی: "
        englishText += "Mode: "

        // A null mode leaves the "Mode: " label with no value.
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
            }
        }
        // All four zone lines are always written while on. A null zone state leaves the label with
        // nothing after it.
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

fun getAudioControllerPowerChangedEventText(power: Boolean): Pair<String,String> {
    return if (power)
        Pair("روشن شد.","Turned on.")
    else if (!power)
        Pair("خاموش شد.", "Turned off.")
    else
        Pair("","")
}

/**
 * Each of the three arrays is read at indices 0 to 3, so each needs at least four entries or an
 * ArrayIndexOutOfBoundsException is thrown. Zones whose change flag is false add nothing. For
 * example, changes [false, true, false, false], zonesState[1] = true and zoneName2 "Kitchen" give
 * the English text "\nKitchen: Turned On.".
 */
fun getAudioControllerZoneStateChangedEventText(
    device: AudioControllerDevice,
    zonesState: Array<Boolean>,
    zoneChanges: Array<Boolean>
): Pair<String,String> {
    var persianText = "\n\n"
    var englishText = "\n"
    if (zoneChanges[0] == true) {
        // An empty zone name is replaced by an ordinal label. The startup text for the same device
        // prints the name as it stands, even when empty.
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
 * The when is exhaustive over AudioControllerMode, so a new mode will not compile until it is
 * added here and in the English text.
 */
fun getAudioControllerModeChangedEventText(mode: AudioControllerMode): Pair<String,String> {
    val persianText = "ورودی: " + when(mode) {
        AudioControllerMode.AUX -> "AUX"
        AudioControllerMode.BLUETOOTH -> "بلوتوث"
        AudioControllerMode.HDMI -> "HDMI"
        AudioControllerMode.OPTIC -> "Optic(Vemora)"
    } + " شد."
    val englishText = "Mode: changed to " + when(mode) {
        AudioControllerMode.AUX -> "AUX"
        AudioControllerMode.BLUETOOTH -> "Bluetooth"
        AudioControllerMode.HDMI -> "HDMI"
        AudioControllerMode.OPTIC -> "Optic"
    }

    return Pair(persianText, englishText)
}

/**
 * The loop runs over zoneNamesChanged, so both name arrays need at least as many entries. A true
 * flag at index 4 or above has no ordinal label and throws. If no flag is set, both texts stay
 * empty.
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
    var isFirst = false
    // isFirst turns true after the first written entry, so every later entry starts on a new line
    // and the first has no leading newline.
    zoneNamesChanged.forEachIndexed { index, b ->
        if (b) {
            if (isFirst) {
                persianText += "\n"
                englishText += "\n"
            }
            // The entry is labelled with the old name. When that name is empty, it falls back to
            // the ordinal label for the index.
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
 * The when is exhaustive over PlayerRepeatType, so a new repeat type must get a pair here before
 * this compiles.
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
 * The Persian text passes the volume's decimal string through Utilities.convertNumberToPersian.
 * The English text uses the number unchanged.
 */
fun getAudioControllerVolumeChangedEventText(volume: Int): Pair<String,String> {
    return Pair(
        "صدای پحش کننده ${Utilities.convertNumberToPersian(volume.toString())} شد.",
        "Player volume was set $volume."
    )
}

fun getAudioControllerMuteChangedEventText(mute: Boolean): Pair<String,String> {
    return if (!mute) {
        Pair("صدای پحش کننده فعال شد.", "Player volume unmuted.")
    } else
        Pair("صدای پحش کننده غیرفعال شد.", "Player volume Muted.")
}

fun getAudioControllerPlaylistChangedEventText(): Pair<String,String> {
    return Pair("لیست پخش تغییر کرد.", "Playlist changed.")
}

fun getAudioControllerMusicChangedEventText(): Pair<String,String> {
    return Pair("آهنگ تغییر کرد.", "Music changed.")
}
