/*
 * Hands out default display names for new home devices, numbered per device type. refreshNextNames
 * scans the alias names of existing devices for a type's base label, takes the highest trailing
 * number and stores "label N+1" (with Persian digits) in a shared concurrent map. getNextNameOf
 * returns that stored name and bumps its number, so repeated calls give distinct names without a
 * new scan. Related hardware types share one counter: the switch variants, the thermostat models,
 * and the door and motion sensors each map to a single key. A type that has not been refreshed
 * gets the generic UNKNOWN name.
 */
package com.privifen.tvboxhub.core.hardware

import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.utility.Utilities
import java.util.concurrent.ConcurrentHashMap

/**
 * this singleton is for dealing with naming devices
 */

object DeviceNameManager {

    /**
     * Base labels: a device counts toward a type when its aliasName contains the label, and new
     * names are built as the label, a space and a number.
     */
    private const val SWITCH_KEY = "کلید هوشمند"
    private const val IR_REMOTE_KEY = "ریموت هوشمند"
    private const val PRIVIFEN_THERMOSTAT_KEY = "ترموستات هوشمند"
    private const val SIREN_KEY = "آژیر هوشمند"
    private const val CURTAIN_KEY = "پرده برقی"
    private const val SCENARIO_SWITCH_KEY = "کلید سناریو"
    private const val RELAY4_KEY = "رله هوشمند"
    private const val AUDIO_CONTROLLER_KEY = "سیستم صوتی"
    private const val EVAPORATE_COOLER_KEY = "کولر آبی"
    private const val WIFI_DOOR_SENSOR_KEY = "سنسور درب"
    private const val WIFI_MOTION_SENSOR_KEY = "سنسور حرکت"
    private const val MULTI_PURPOSE_SENSOR_KEY = "سنسور چند منظوره"
    private const val TOILET_SWITCH_KEY = "کلید سرویس بهداشتی"
    private const val DOOR_BELL_KEY = "کلید زنگ در"
    private const val ELEVATOR_SWITCH_KEY = "کلید احضار آسانسور"
    private const val CURTAIN_LAMP_KEY = "کلید پرده و روشنایی"
    private const val PLUG_KEY="پریز هوشمند"

    /**
     * Serializes the read-then-increment in getNextNameOf so that two concurrent callers cannot
     * both receive the same name.
     */
    private val lock = Any()

    /**
     * Maps each canonical type to the next name to hand out. It starts with only the UNKNOWN
     * entry, which has no number; every other entry exists only after a refresh for that type.
     */
    private var nextNameHashmap = ConcurrentHashMap<HomeDeviceType, String>(
        hashMapOf(
            HomeDeviceType.UNKNOWN to "دستگاه هوشمند"
        )
    )

    /**
     * Returns the stored name for the type and advances the stored counter. For example, an entry
     * of "label ۳" returns "label ۳" and leaves "label ۴" for the next call.
     */
    fun getNextNameOf(homeDeviceType: HomeDeviceType): String {
        synchronized(lock) {
            var deviceType = homeDeviceType
            // Folds variant types onto the key that the refresh helpers write to. Without this,
            // lookups for the variants would miss and fall back to the generic name.
            when (deviceType) {
                HomeDeviceType.DPST,
                HomeDeviceType.THREE_POLE_SWITCH,
                HomeDeviceType.FOUR_POLE_SWITCH,
                HomeDeviceType.LAMP_X1_2WAY -> {deviceType = HomeDeviceType.SINGLE_POLE_SWITCH}
                HomeDeviceType.MARSUS_THERMOSTAT,
                HomeDeviceType.SEDNA_THERMOSTAT -> {deviceType = HomeDeviceType.PRIVIFEN_THERMOSTAT}
                HomeDeviceType.DOOR -> {deviceType = HomeDeviceType.WIFI_DOOR_SENSOR}
                HomeDeviceType.MOTION -> {deviceType = HomeDeviceType.WIFI_MOTION_SENSOR}
                else -> {}
            }

            // The name is read before the increment, so the caller gets the current value.
            // Unrefreshed types fall back to the UNKNOWN entry, and the literal covers a map with
            // no UNKNOWN entry.
            val nextName = nextNameHashmap[deviceType] ?: nextNameHashmap[HomeDeviceType.UNKNOWN]
            ?: "دستگاه هوشمند"

            // Only an existing entry for the exact type is advanced, so the fallback is never
            // incremented on behalf of another type. For UNKNOWN itself, the last word is not a
            // number, the parse throws, and the same generic name is returned every time.
            try {
                nextNameHashmap[deviceType]?.let { generalName->
                    val nameParts = generalName.trim().split(" ").toMutableList()
                    // Persian digits are converted to Latin before toInt. A token that is not
                    // numeric throws here, which leaves the entry as it was.
                    val index = Utilities.convertNumberToLatin(nameParts.last()).toInt()
                    nameParts[nameParts.size - 1] = (index + 1).toString()
                    // The whole name is converted back to Persian digits, matching the format that
                    // generalFindNextNames stores.
                    val newName = Utilities.convertNumberToPersian(nameParts.joinToString(" "))
                    nextNameHashmap[deviceType] = newName
                }
            } catch (E: Exception) {
                // A failure is only logged; the caller still receives nextName, and the entry is
                // not advanced.
                E.printStackTrace()
            }
            return nextName
        }
    }

    /**
     * Recomputes the stored names from a device list. whichType selects the counter, with variants
     * routed as in getNextNameOf, and null or any unlisted type refreshes every counter. These
     * writes do not take the lock, so each one is a single put on the concurrent map.
     */
    fun refreshNextNames(whichType: HomeDeviceType?, devices: List<HomeDevice>) {
        when (whichType) {
            HomeDeviceType.DPST,
            HomeDeviceType.THREE_POLE_SWITCH,
            HomeDeviceType.FOUR_POLE_SWITCH,
            HomeDeviceType.LAMP_X1_2WAY,
            HomeDeviceType.SINGLE_POLE_SWITCH-> {
                refreshNextLampSwitchName(devices)
            }

            HomeDeviceType.MARSUS_THERMOSTAT,
            HomeDeviceType.SEDNA_THERMOSTAT,
            HomeDeviceType.PRIVIFEN_THERMOSTAT-> {
                refreshNextThermostatName(devices)
            }

            HomeDeviceType.DOOR,
            HomeDeviceType.WIFI_DOOR_SENSOR-> {
                refreshNextDoorName(devices)
            }

            HomeDeviceType.MOTION,
            HomeDeviceType.WIFI_MOTION_SENSOR-> {
                refreshNextMotionName(devices)
            }

            HomeDeviceType.IR_REMOTE -> {
                refreshNextRemoteName(devices)
            }

            HomeDeviceType.PLUG -> {
                refreshNextPlugName(devices)
            }

            HomeDeviceType.SIREN -> {
                refreshNextSirenName(devices)
            }

            HomeDeviceType.CURTAIN -> {
                refreshNextCurtainName(devices)
            }

            HomeDeviceType.SCENARIO_SWITCH -> {
                refreshNextScenarioName(devices)
            }

            HomeDeviceType.RELAY4 -> {
                refreshNextRelayName(devices)
            }

            HomeDeviceType.AUDIO_CONTROLLER -> {
                refreshNextAudioControllerName(devices)
            }

            HomeDeviceType.EVAPORATE_COOLER -> {
                refreshNextCoolerName(devices)
            }

            HomeDeviceType.MULTI_PURPOSE_SENSOR -> {
                refreshNextMultiPurposeSensorName(devices)
            }

            HomeDeviceType.TOILET_SWITCH -> {
                refreshNextToiletSwitchName(devices)
            }

            HomeDeviceType.DOOR_BELL -> {
                refreshNextDoorBellName(devices)
            }

            HomeDeviceType.ELEVATOR_SWITCH -> {
                refreshNextElevatorSwitchName(devices)
            }

            HomeDeviceType.CURTAIN_LAMP -> {
                refreshNextCurtainLampName(devices)
            }

            else -> {
                refreshNextLampSwitchName(devices)
                refreshNextRemoteName(devices)
                refreshNextPlugName(devices)
                refreshNextThermostatName(devices)
                refreshNextSirenName(devices)
                refreshNextCurtainName(devices)
                refreshNextScenarioName(devices)
                refreshNextRelayName(devices)
                refreshNextAudioControllerName(devices)
                refreshNextCoolerName(devices)
                refreshNextDoorName(devices)
                refreshNextMotionName(devices)
                refreshNextMultiPurposeSensorName(devices)
                refreshNextToiletSwitchName(devices)
                refreshNextDoorBellName(devices)
                refreshNextElevatorSwitchName(devices)
                refreshNextCurtainLampName(devices)
            }
        }
    }

    /**
     * Takes each matching alias, strips the label and all spaces, and parses the remainder. For
     * example, aliases "label ۲", "label ۵" and a bare "label" give 2, 5 and 0, so the result is
     * "label ۶". An empty list or no matches gives "label ۱". An alias with extra words after the
     * number also counts as 0.
     */
    private fun generalFindNextNames(devices: List<HomeDevice>, basicName: String): String {
        //names whose remainder is not a number count as index 0
        val relativeDevices = devices.filter { it.aliasName.contains(basicName) }.map {
            try {
                Utilities.convertNumberToLatin(it.aliasName.trim().replace(basicName, "").replace(" ", "")).toInt()
            } catch (_: Exception) {
                0
            }
        }
        // The whole string, label included, passes through the Persian-digit conversion, so the
        // stored number is in Persian digits.
        return Utilities.convertNumberToPersian(basicName + " " + ((relativeDevices.maxOrNull() ?: 0) + 1))
    }

    /**
     * Each helper writes under the canonical key that getNextNameOf reads. Here that key is
     * SINGLE_POLE_SWITCH, which DPST, three- and four-pole switches and LAMP_X1_2WAY all map to.
     */
    private fun refreshNextLampSwitchName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.SINGLE_POLE_SWITCH] = generalFindNextNames(devices, SWITCH_KEY)
    }
    private fun refreshNextRemoteName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.IR_REMOTE] = generalFindNextNames(devices, IR_REMOTE_KEY)
    }
    private fun refreshNextThermostatName(devices: List<HomeDevice>) {
        // Stored under PRIVIFEN_THERMOSTAT, which is also the key used for the MARSUS and SEDNA
        // models.
        nextNameHashmap[HomeDeviceType.PRIVIFEN_THERMOSTAT] = generalFindNextNames(devices, PRIVIFEN_THERMOSTAT_KEY)
    }
    private fun refreshNextSirenName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.SIREN] = generalFindNextNames(devices, SIREN_KEY)
    }
    private fun refreshNextCurtainName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.CURTAIN] = generalFindNextNames(devices, CURTAIN_KEY)
    }
    private fun refreshNextScenarioName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.SCENARIO_SWITCH] = generalFindNextNames(devices, SCENARIO_SWITCH_KEY)
    }
    private fun refreshNextRelayName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.RELAY4] = generalFindNextNames(devices, RELAY4_KEY)
    }
    private fun refreshNextAudioControllerName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.AUDIO_CONTROLLER] = generalFindNextNames(devices, AUDIO_CONTROLLER_KEY)
    }
    private fun refreshNextCoolerName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.EVAPORATE_COOLER] = generalFindNextNames(devices, EVAPORATE_COOLER_KEY)
    }
    /**
     * Stored under WIFI_DOOR_SENSOR, the key that DOOR requests are redirected to.
     */
    private fun refreshNextDoorName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.WIFI_DOOR_SENSOR] = generalFindNextNames(devices, WIFI_DOOR_SENSOR_KEY)
    }
    private fun refreshNextMotionName(devices: List<HomeDevice>) {
        // Stored under WIFI_MOTION_SENSOR, the key that MOTION requests are redirected to.
        nextNameHashmap[HomeDeviceType.WIFI_MOTION_SENSOR] = generalFindNextNames(devices, WIFI_MOTION_SENSOR_KEY)
    }
    private fun refreshNextMultiPurposeSensorName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.MULTI_PURPOSE_SENSOR] = generalFindNextNames(devices, MULTI_PURPOSE_SENSOR_KEY)
    }
    private fun refreshNextToiletSwitchName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.TOILET_SWITCH] = generalFindNextNames(devices, TOILET_SWITCH_KEY)
    }
    private fun refreshNextDoorBellName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.DOOR_BELL] = generalFindNextNames(devices, DOOR_BELL_KEY)
    }
    private fun refreshNextCurtainLampName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.CURTAIN_LAMP] = generalFindNextNames(devices, CURTAIN_LAMP_KEY)
    }
    private fun refreshNextElevatorSwitchName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.ELEVATOR_SWITCH] = generalFindNextNames(devices, ELEVATOR_SWITCH_KEY)
    }
    /**
     * PLUG has no variant mapping, so only PLUG requests read this entry.
     */
    private fun refreshNextPlugName(devices: List<HomeDevice>) {
        nextNameHashmap[HomeDeviceType.PLUG] = generalFindNextNames(devices, PLUG_KEY)
    }
}
