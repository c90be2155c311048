package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.ble.types.DoorState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.BatteryChargingState
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorSensor.WifiDoorSensor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState

/**
 * Returns Persian text first and English second, and throws DeviceStateException for any power
 * state other than ON, OFF or TURNING_ON.
 */
@Throws(DeviceStateException::class)
fun getCoolerConnectedEventText(device: EvaporateCoolerDevice): Pair<String, String> {
    var text = "به هاب مرکزی متصل شد در حالی که:\n"
    var enText = "Connected to central hub while:\n"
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
    // Pump and fan lines are added only while the cooler is on or turning on; an OFF cooler yields
    // just the header and the status line.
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
            // With no else branch, both fans true or either fan null adds no fan line.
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
 * Each changed flag adds one line for the matching new value. Unchanged values are ignored even if
 * they differ from earlier ones.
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
    // newLine records that a part was already written, so "\n" goes only between parts and never
    // before the first. If no flag is set, both strings come back empty.
    var newLine = false
    if (powerChanged) {
        newLine = true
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
    if (slowFanChanged || fastFanChanged) {
        if (newLine) {
            text += "\n"
            enText += "\n"
        }
        // slowFan is tested before fastFan, so if both are true the text reports slow; if both are
        // false it reports the fan off.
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
 * Text for a setting is added only when its changed flag is set and its value is non-null.
 * Durations are shown as seconds.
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
        // A null value here adds no sentence, although a separating newline may already have been
        // written above.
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

/**
 * The header already ends in "\n", so the first item follows it directly. newLine only separates
 * later items from earlier ones.
 */
fun getWifiDoorSensorConnectedEventText(device: WifiDoorSensor): Pair<String, String> {
    var text = "به هاب مرکزی متصل شد در حالی که:\n"
    var enText = "Connected to central hub while:\n"
    var newLine = false
    // Door states other than OPEN and CLOSE add no line.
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
    // Battery and plug lines are added only when their values are non-null. The battery value is
    // printed as it is, with no unit.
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
    // Only the CHARGING state adds a line; any other charging state adds nothing.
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
