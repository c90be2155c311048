package com.privifen.tvboxhub.log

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
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.utility.Utilities

/**
 * Returns the Persian text first and the English text second, the same order used by every builder
 * in this file.
 */
fun getAutomationNameChangedEventText(newName: String): Pair<String, String> {
    val faText = "نام آن به «$newName» تغییر کرد."
    val enText = "It's name changed to “$newName”"
    return Pair(faText, enText)
}

fun getAutomationEditedEventText(): Pair<String, String> {
    val faText = "ویرایش شد."
    val enText = "Edited."
    return Pair(faText, enText)
}

/**
 * Builds the log line for an automation run as (Persian, English). A null condition, or a
 * condition whose fields match no branch below, still yields a generic "ran" sentence rather than
 * null.
 */
fun getAutomationTriggeredEventText(condition: AutomationCondition?,
                                    deviceName: String?): Pair<String, String> {
    var faText: String? = null
    var enText: String? = null
    if (condition != null)
        when (condition.type) {
            AutomationConditionType.TIME -> {
                // A TIME condition is assumed to be a TimeAutomationCondition. The time is
                // embedded directly and deviceName is not used on this path.
                val timeCondition = condition as TimeAutomationCondition
                faText = "فرا رسیدن زمان ${timeCondition.time}"
                enText = "Time ${timeCondition.time} received."
            }
            else -> {
                // Every non-TIME condition must be a DeviceAutomationCondition, or this cast
                // throws ClassCastException. After this cast, `condition` is smart-cast, which
                // lets the device-name step below read condition.deviceType.
                val deviceCondition = condition as DeviceAutomationCondition
                // Each device branch casts again to the concrete condition class for its
                // deviceType. A type/class mismatch throws here instead of falling through to the
                // generic text.
                when(deviceCondition.deviceType) {
                    HomeDeviceType.LAMP_HUGE,
                    HomeDeviceType.LAMP, HomeDeviceType.LAMP_SMALL -> {
                        val lightCondition = condition as LampAutomationCondition
                        // The first matching check wins, so only one pole is described. Pole 1 is
                        // checked before 2, 3 and 4, and OFF before ON before TOGGLE. If several
                        // poles are set, only the lowest-numbered one appears in the log.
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
                    HomeDeviceType.SEDNA_COOLER -> {
                        val coolerAutomationCondition = condition as CoolerAutomationCondition
                        // Fan takes precedence over power, and power over pump. A condition that
                        // sets both fan and power is logged as a fan event only.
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
                    HomeDeviceType.SEDNA_RELAY -> {
                        val relayAutomationCondition = condition as RelayAutomationCondition
                        // Channels are checked in order 1 to 4, and only the first channel with a
                        // set event is described.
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
                    HomeDeviceType.SENSOR_DOOR,
                    HomeDeviceType.SENSOR_DOOR_FLAT -> {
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
                    HomeDeviceType.SEDNA_CURTAIN -> {
                        val curtainAutomationCondition = condition as CurtainAutomationCondition
                        // Channel 1 is checked before channel 2. Within channel 1, CLOSE is tested
                        // before OPEN, while channel 2 tests OPEN first. Reordering changes
                        // nothing as long as a channel holds only one value.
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
                    HomeDeviceType.SEDNA_PLUG -> {
                        val plugAutomationCondition = condition as
                                PlugAutomationCondition
                        // Any plugEvent other than ON, OFF or TOGGLE leaves both texts null, so
                        // the generic "ran" sentence is used.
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
                    HomeDeviceType.SENSOR_MOTION,
                    HomeDeviceType.SENSOR_MOTION_FLAT -> {
                        val motionSensorAutomationCondition = condition as MotionSensorAutomationCondition
                        // A motionEvent matching neither MOVE nor NO_MOVE leaves the texts null.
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
                    HomeDeviceType.SEDNA_SIREN -> {
                        val sirenAutomationCondition = condition as
                                SirenAutomationCondition
                        // The alarming event outranks the plugging event, so a condition carrying
                        // both is logged as on/off only.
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
                        // The thermostat sentences place deviceName and the threshold inside the
                        // text themselves. That is why the device-name step below skips this
                        // device type. Any other comparison value leaves the texts null.
                        when (thermostatAutomationCondition.comparison){
                            Utilities.Comparison.LESS -> {
                                // For example, deviceName "Hall" with temperature 18 and LESS
                                // gives "Hall temperature got lower than 18" in English.
                                faText = "کاهش دمای $deviceName از ${thermostatAutomationCondition.temperature}"
                                enText = "$deviceName temperature got lower than ${thermostatAutomationCondition.temperature}"
                            }
                            Utilities.Comparison.HIGH -> {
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
                // Adds the device name to every device event except the thermostat, which already
                // includes it. Persian puts the name after the event phrase, while English puts it
                // before. For example, deviceName "Kitchen" with lamp state1 ON gives "Kitchen
                // first pole turned on". A null deviceName is interpolated by Kotlin as the
                // literal text "null".
                if (condition.deviceType != HomeDeviceType.SEDNA_THERMOSTAT){
                // The null check keeps the name from being attached when no branch produced an
                // event phrase. This way an unmatched condition still falls back to the plain
                // sentence below.
                if (faText != null) faText += " $deviceName"
                if (enText != null) enText = "$deviceName $enText"}
            }
        }

    // Wraps the event phrase into the final sentence. For example, "Kitchen first pole turned on"
    // becomes "Run because Kitchen first pole turned on". A null phrase, meaning a null condition
    // or no matching branch, gives just the bare "ran" sentence.
    faText = if (faText != null) "به علت $faText اجرا شد." else "اجرا شد."
    enText = if (enText != null) "Run because $enText" else "Run."
    return Pair(faText, enText)
}

fun getScenarioCreatedEventText(): Pair<String, String> {
    val faText = "ساخته شد."
    val enText = "Created."
    return Pair(faText, enText)
}

fun getScenarioRemovedEventText(): Pair<String, String> {
    val faText = "حذف شد."
    val enText = "Deleted."
    return Pair(faText, enText)
}
