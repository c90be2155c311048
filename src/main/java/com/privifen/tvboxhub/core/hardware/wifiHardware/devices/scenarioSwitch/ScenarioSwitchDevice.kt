/*
 * Mirrors the state of a four-switch scenario device: one color per switch, a result-sound flag,
 * and an optional scenario id and scenario object per switch. updateState parses state and change
 * responses from the device into these fields and reports them through commandListener. The change
 * and read methods only build request objects and hand them to commandListener; they leave the
 * local fields alone. Scenario assignments are pushed to the device as a list of switch numbers
 * and saved through setDeviceConfig with a ScenarioSwitchConfig. When the device sends an
 * activation notification, the pressed switch number is resolved to its assigned scenario.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch

import android.util.Log

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchActionResultNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchActivationNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.scenarioSwitch.ScenarioSwitchGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject

import org.json.JSONObject

/**
 * The four switches are numbered 1 to 4 in notifications, actions and JSON keys, and 0 to 3 in the
 * arrays and lists passed to and from the listener.
 */
class ScenarioSwitchDevice : WifiDevice {
    /**
     * JSON keys written by toDeviceListJson; the scenario keys appear only for switches that have
     * an assignment.
     */
    companion object {
        const val COLOR_1_KEY = "color1"
        const val COLOR_2_KEY = "color2"
        const val COLOR_3_KEY = "color3"
        const val COLOR_4_KEY = "color4"
        const val RESULT_SOUND_KEY = "result_sound"
        const val SCENARIO_1_KEY = "scenario1"
        const val SCENARIO_2_KEY = "scenario2"
        const val SCENARIO_3_KEY = "scenario3"
        const val SCENARIO_4_KEY = "scenario4"
    }


    /**
     * Whether a scenario is assigned to each switch. sendRegisteredSwitchToDevice and
     * checkDeviceRegisteredAction read these flags as the local copy of the device's registered
     * actions.
     */
    var isScenarioAssignedToSwitch1 = false
    var isScenarioAssignedToSwitch2 = false
    var isScenarioAssignedToSwitch3 = false
    var isScenarioAssignedToSwitch4 = false
    /**
     * Resolved scenario per switch. It is filled by changePolesScenario or
     * initializeScenarioObject and cleared by scenarioRemoved.
     */
    var scenarioObj1 : ScenarioObject? = null
    var scenarioObj2 : ScenarioObject? = null
    var scenarioObj3 : ScenarioObject? = null
    var scenarioObj4 : ScenarioObject? = null
    /**
     * Colors start at COLOR_0 and are overwritten only by non-null entries in device responses.
     */
    var switchColor1 = TitanSwitchColor.COLOR_0
    var switchColor2 = TitanSwitchColor.COLOR_0
    var switchColor3 = TitanSwitchColor.COLOR_0
    var switchColor4 = TitanSwitchColor.COLOR_0
    /**
     * Starts as true until a device response says otherwise.
     */
    var switchResultSound = true
    /**
     * Scenario id per switch; a negative value (-1 by default) means no scenario is assigned.
     */
    var scenarioId1 : Long = -1
    var scenarioId2 : Long = -1
    var scenarioId3 : Long = -1
    var scenarioId4 : Long = -1

    private val TAG = "ScenarioSwitchDevice"

    constructor(
        wifiDeviceType: WifiDeviceType?,
        name: String?,
        build: String?,
        ipAddress: String?,
        aliasName: String?,
        brand: String?,
        model: String?,
        firmwareVersion: Long,
        roomId: Int?
    ) : super(
        wifiDeviceType,
        name,
        build,
        ipAddress,
        aliasName,
        brand,
        model,
        firmwareVersion,
        roomId ?: -1
    )

    /**
     * Builds the subtype from a generic WifiDevice by copying its identity fields, then its uuid,
     * and marks it as having an actuator.
     */
    constructor(wifiDevice: WifiDevice) : this(
        wifiDevice.wifiDeviceType,
        wifiDevice.name,
        wifiDevice.buildNumber,
        wifiDevice.ipAddress,
        wifiDevice.aliasName,
        wifiDevice.brand,
        wifiDevice.model,
        wifiDevice.firmwareVersion,
        wifiDevice.roomId ?: -1
    ) {
        this.uuid = wifiDevice.uuid
        this.hasActuator = true
    }





    /**
     * With initialState true, the message is read as a full get-state response, the listener is
     * always told of the initialization, and the device's registered actions are checked.
     * Otherwise it is read as a change response, and the listener is told only when a color or the
     * sound actually differs. A null message throws at the !! in either branch.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        Log.d(TAG, "updateState: $message")
        super.updateState(message, initialState, isNotification)
        // The superclass parses the message first; only the subclass-specific fields are handled
        // below.
        if (initialState) {
            // Get the response and parse it
            val response = ScenarioSwitchGetStateResponse(message!!)

            // Get the color
            val switch1Colors = response.colors
            // Each switch takes the entry at its own index (0 to 3). A null list or a null entry
            // keeps the current color.
            if (switch1Colors != null) {
                val switch1Color = switch1Colors[0]
                if (switch1Color != null) {
                    this.switchColor1 = switch1Color
                }
            }

            val switch2Colors = response.colors
            if (switch2Colors != null) {
                val switch2Color = switch2Colors[1]
                if (switch2Color != null) {
                    this.switchColor2 = switch2Color
                }
            }

            val switch3Colors = response.colors
            if (switch3Colors != null) {
                val switch3Color = switch3Colors[2]
                if (switch3Color != null) {
                    this.switchColor3 = switch3Color
                }
            }

            val switch4Colors = response.colors
            if (switch4Colors != null) {
                val switch4Color = switch4Colors[3]
                if (switch4Color != null) {
                    this.switchColor4 = switch4Color
                }
            }

            // Get the result sound
            this.switchResultSound = response.resultSound

            // Inform the listener
            this.commandListener.onScenarioSwitchInitialized(
                this,
                arrayOf(
                    this.switchColor1,
                    this.switchColor2,
                    this.switchColor3,
                    this.switchColor4
                ),
                this.switchResultSound
            )

            // Check which switch has registered
            this.checkDeviceRegisteredAction(response.registeredActions)
        } else {
            // Get the response and parse it
            val response = ScenarioSwitchChangeStateResponse(message!!)
            // Per-switch change flags, passed to the listener so it can tell which colors moved.
            // For example, if only index 2 differs, the flags are [false,false,true,false].
            var colorsHasChanged = booleanArrayOf(false,false,false,false)
            var isSoundChanged = false

            // Check if has color change
            val switch1Colors = response.colors
            if (switch1Colors != null) {
                val switch1Color = switch1Colors[0]
                if (switch1Color != null && switch1Color != this.switchColor1) {
                    colorsHasChanged[0] = true
                    this.switchColor1 = switch1Color
                }
            }

            val switch2Colors = response.colors
            if (switch2Colors != null) {
                val switch2Color = switch2Colors[1]
                if (switch2Color != null && switch2Color != this.switchColor2) {
                    colorsHasChanged[1] = true
                    this.switchColor2 = switch2Color
                }
            }

            val switch3Colors = response.colors
            if (switch3Colors != null) {
                val switch3Color = switch3Colors[2]
                if (switch3Color != null && switch3Color != this.switchColor3) {
                    colorsHasChanged[2] = true
                    this.switchColor3 = switch3Color
                }
            }

            val switch4Colors = response.colors
            if (switch4Colors != null) {
                val switch4Color = switch4Colors[3]
                if (switch4Color != null && switch4Color != this.switchColor4) {
                    colorsHasChanged[3] = true
                    this.switchColor4 = switch4Color
                }
            }


            // Check if the result sound has changed
            val resultSound = response.resultSound
            // The sound is optional in a change response; null or an equal value counts as no
            // change.
            if (resultSound != null && resultSound != this.switchResultSound) {
                this.switchResultSound = resultSound
                isSoundChanged = true
            }

            // The listener is not called when the response repeats the current state. When it is
            // called, the full current state is sent along with the change flags and the response
            // tag.
            if (colorsHasChanged[0] || colorsHasChanged[1] || colorsHasChanged[2] || colorsHasChanged[3] || isSoundChanged) {
                // Inform the listener
                this.commandListener.onScenarioSwitchChanged(
                    this,
                    arrayOf(
                        this.switchColor1,
                        this.switchColor2,
                        this.switchColor3,
                        this.switchColor4
                    ),
                    this.switchResultSound,
                    colorsHasChanged,
                    isSoundChanged,
                    response.tag
                )
            }
        }
    }

    /**
     * Handles a button press reported by the device. Action 1 to 4 selects that switch's id and
     * object; any other action gives -1 and null. For example, action 3 with scenarioId3 = 42
     * reports activation with id 42, while action 5 gets a NOT_REGISTER result.
     */
    fun onSwitchActivationNotificationReceived(message: String) {
        val notification = ScenarioSwitchActivationNotification(message)

        val scenarioId = when (notification.action) {
            1 -> this.scenarioId1
            2 -> this.scenarioId2
            3 -> this.scenarioId3
            4 -> this.scenarioId4
            else -> {
                -1L
            }
        }

        val scenarioObject = when (notification.action) {
            1 -> this.scenarioObj1
            2 -> this.scenarioObj2
            3 -> this.scenarioObj3
            4 -> this.scenarioObj4
            else -> {
                null
            }
        }

        // This check uses the id only, not the isScenarioAssignedToSwitch flag. A switch whose
        // flag is true but whose id is -1 still gets NOT_REGISTER.
        if (scenarioId < 0) {
            // Scenario has not assigned, return invalid response ID
            val resultNotification = ScenarioSwitchActionResultNotification(
                notification.action,
                ScenarioSwitchActionResultNotification.ScenarioSwitchActionResult.NOT_REGISTER
            )
            // Is listener null?
            if (this.commandListener != null) {
                this.commandListener.onScenarioSwitchSendResult(this, resultNotification)
            }
        } else {
            // Inform the listener that the switch is activated
            this.commandListener.onScenarioSwitchActivated(
                this,
                notification.action,
                (scenarioId),
                scenarioObject
            )
        }
    }

    /**
     * Compares the device's registered switch numbers with the local assignment flags. If any
     * switch disagrees, the full local list is re-sent, so the local flags override the device. A
     * null list skips every comparison and sends nothing.
     */
    private fun checkDeviceRegisteredAction(registeredActions: List<Int>?) {
        // This stays true while the device and local state agree; a single mismatch sets it to
        // false.
        var sendConfigAndPersistence = true

        // xor is true only when the two sides differ. For example, if the device reports [1,3] but
        // switch 3 is not assigned locally, then true xor false sets the flag to false.
        if (registeredActions != null) {
            val switch1Registered = registeredActions.contains(1)
            // Is same with this.isScenarioAssignedToSwitch1?
            val isClosed1 = switch1Registered.xor(this.isScenarioAssignedToSwitch1)
            if (isClosed1) {
                sendConfigAndPersistence = false
            }
        }

        if (registeredActions != null) {
            val switch2Registered = registeredActions.contains(2)
            // Is same with this.isScenarioAssignedToSwitch2?
            val isClosed2 = switch2Registered.xor(this.isScenarioAssignedToSwitch2)
            if (isClosed2) {
                sendConfigAndPersistence = false
            }
        }

        if (registeredActions != null) {
            val switch3Registered = registeredActions.contains(3)
            // Is same with this.isScenarioAssignedToSwitch3?
            val isClosed3 = switch3Registered.xor(this.isScenarioAssignedToSwitch3)
            if (isClosed3) {
                sendConfigAndPersistence = false
            }
        }


        if (registeredActions != null) {
            val switch4Registered = registeredActions.contains(4)
            // Is same with this.isScenarioAssignedToSwitch4?
            val isClosed4 = switch4Registered.xor(this.isScenarioAssignedToSwitch4)
            if (isClosed4) {
                sendConfigAndPersistence = false
            }
        }


        // Re-sending happens at most once, however many switches disagree.
        if (!sendConfigAndPersistence) {
            this.sendRegisteredSwitchToDevice()
        }
    }

    /**
     * Adds the four color values and the sound flag to the superclass JSON. A scenario id is added
     * only when its switch is assigned, so an unassigned switch has no key at all rather than -1.
     */
    override fun toDeviceListJson(): JSONObject {
        val deviceJson = super.toDeviceListJson()
        deviceJson.put(COLOR_1_KEY, this.switchColor1.value)
        deviceJson.put(COLOR_2_KEY, this.switchColor2.value)
        deviceJson.put(COLOR_3_KEY, this.switchColor3.value)
        deviceJson.put(COLOR_4_KEY, this.switchColor4.value)
        deviceJson.put(RESULT_SOUND_KEY, this.switchResultSound)
        if (this.isScenarioAssignedToSwitch1) deviceJson.put(SCENARIO_1_KEY, this.scenarioId1)
        if (this.isScenarioAssignedToSwitch2) deviceJson.put(SCENARIO_2_KEY, this.scenarioId2)
        if (this.isScenarioAssignedToSwitch3) deviceJson.put(SCENARIO_3_KEY, this.scenarioId3)
        if (this.isScenarioAssignedToSwitch4) deviceJson.put(SCENARIO_4_KEY, this.scenarioId4)
        return deviceJson!!
    }

    /**
     * Sends a FAILURE result for the given switch key back through the listener, skipping it when
     * there is no listener.
     */
    fun onScenarioFailed(scenarioSwitchKey: Int) {
        val notification = ScenarioSwitchActionResultNotification(
            scenarioSwitchKey,
            ScenarioSwitchActionResultNotification.ScenarioSwitchActionResult.FAILURE
        )

        // Is listener null?
        if (this.commandListener != null) {
            this.commandListener.onScenarioSwitchSendResult(this, notification)
        }
    }

    /**
     * Same as onScenarioFailed, but with a SUCCESS result.
     */
    fun onScenarioSucceed(scenarioSwitchKey: Int) {
        val notification = ScenarioSwitchActionResultNotification(
            scenarioSwitchKey,
            ScenarioSwitchActionResultNotification.ScenarioSwitchActionResult.SUCCESS
        )

        // Is listener null?
        if (this.commandListener != null) {
            this.commandListener.onScenarioSwitchSendResult(this, notification)
        }
    }

    /**
     * Asks the device manager to fetch the full device state, using the device's current packetId
     * as the request id.
     */
    fun readState() {
        // Send get state request to device manager
        val getStateRequest = GetStateRequest()
        getStateRequest.id = this.packetId.toLong()
        if (this.commandListener != null) {
            this.commandListener.onDeviceGetStateCommand(this, getStateRequest)
        }
    }

    /**
     * Requests only a sound change. It returns early when the value already matches. The local
     * flag is left unchanged here; updateState updates it when a change response reports the new
     * value.
     */
    fun enableResultSound(resultSound: Boolean, subjectTag: String) {
        if (this.switchResultSound == resultSound) {
            // There is not any change
            return
        }

        // Colors and actions are null, so the request carries only the sound setting.
        val scenarioSwitchChangeRequest = ScenarioSwitchChangeStateRequest(null, resultSound, null)
        // Is it supports subject tag?
        if (this.isSupportSubjectTag()) {
            scenarioSwitchChangeRequest.tag = subjectTag
        }

        // Inform the device manager
        this.commandListener.onScenarioSwitchUpdateCommand(this, scenarioSwitchChangeRequest)
    }

    /**
     * colors and colorsChange must each have an entry at every index that is read (0 to 3 for
     * colorsChange). Unlike enableResultSound, there is no early return, so a request is sent even
     * when nothing differs from the current state.
     */
    fun changeSetting(
        colors: ArrayList<TitanSwitchColor>,
        colorsChange: ArrayList<Boolean>,
        resultSound: Boolean?,
        subjectTag: String
    ) {
        // Starts from the current colors so that switches not flagged keep their value in the
        // request. For example, flags [false,true,false,false] give [color1, colors[1], color3,
        // color4].
        val list = arrayOf<TitanSwitchColor?>(
            this.switchColor1,
            this.switchColor2,
            this.switchColor3,
            this.switchColor4
        )

        // if color one changed?
        if (colorsChange[0]) {
            list[0] = colors[0]
        }

        // if color two changed?
        if (colorsChange[1]) {
            list[1] = colors[1]
        }

        // if color three changed?
        if (colorsChange[2]) {
            list[2] = colors[2]
        }

        // if color four changed?
        if (colorsChange[3]) {
            list[3] = colors[3]
        }


        // The color list is sent only if at least one flag is set; otherwise colors are null.
        // resultSound is passed as given and may be null.
        val scenarioSwitchChangeRequest =
            ScenarioSwitchChangeStateRequest(if (colorsChange.any { it }) list else null , resultSound, null)
        // Is it supports subject tag?
        if (this.isSupportSubjectTag()) {
            scenarioSwitchChangeRequest.tag = subjectTag
        }

        // Inform the device manager
        this.commandListener.onScenarioSwitchUpdateCommand(this, scenarioSwitchChangeRequest)
    }

    /**
     * Applies new scenario ids and objects to the switches whose hasScenarios entry is true. It
     * re-sends the registration list when any switch's assigned state flips, and saves the config
     * and notifies the listener when either flag is set. Each array must have an entry at every
     * index that is read.
     */
    fun changePolesScenario(scenarioObjects : Array<ScenarioObject>, hasScenarios : Array<Boolean>, scenarioIds : LongArray) {
        var isDeviceScenariosChanged = false
        var isUserScenarioChanged = false
        val listOfChangeBoolean = arrayListOf(false,false,false,false)
        // Set the scenario 1
        if(hasScenarios[0]){
            // assigned == (new id < 0) is true exactly when the switch goes from assigned to
            // unassigned or the reverse. For example, if assigned is true and the new id is -1,
            // then !(true xor true) is true.
            isDeviceScenariosChanged = !this.isScenarioAssignedToSwitch1.xor(scenarioIds[0] < 0)
            // True when an assigned switch is being cleared. Any case that sets this also sets the
            // device flag above.
            isUserScenarioChanged = this.isScenarioAssignedToSwitch1 && scenarioIds[0] < 0
            this.scenarioId1 = scenarioIds[0]
            this.scenarioObj1 = scenarioObjects[0]
            this.isScenarioAssignedToSwitch1 = scenarioIds[0] >= 0
            // The change list marks every switch named in hasScenarios, even if its value did not
            // differ.
            listOfChangeBoolean[0] = true
        }

        // Set the scenario 2
        if(hasScenarios[1]){
            if (!this.isScenarioAssignedToSwitch2.xor(scenarioIds[1] < 0)) {
                isDeviceScenariosChanged = true
            }
            if (this.isScenarioAssignedToSwitch2 && scenarioIds[1] < 0) {
                isUserScenarioChanged = true
            }
            this.scenarioId2 = scenarioIds[1]
            this.scenarioObj2 = scenarioObjects[1]
            this.isScenarioAssignedToSwitch2 = scenarioIds[1] >= 0
            listOfChangeBoolean[1] = true
        }

        // Set the scenario 3
        if(hasScenarios[2]){
            if (!this.isScenarioAssignedToSwitch3.xor(scenarioIds[2] < 0)) {
                isDeviceScenariosChanged = true
            }
            if (this.isScenarioAssignedToSwitch3 && scenarioIds[2] < 0) {
                isUserScenarioChanged = true
            }
            this.scenarioId3 = scenarioIds[2]
            this.scenarioObj3 = scenarioObjects[2]
            this.isScenarioAssignedToSwitch3 = scenarioIds[2] >= 0
            listOfChangeBoolean[2] = true
        }

        // Set the scenario 4
        if(hasScenarios[3]){
            if (!this.isScenarioAssignedToSwitch4.xor(scenarioIds[3] < 0)) {
                isDeviceScenariosChanged = true
            }
            if (this.isScenarioAssignedToSwitch4 && scenarioIds[3] < 0) {
                isUserScenarioChanged = true
            }
            this.scenarioId4 = scenarioIds[3]
            this.scenarioObj4 = scenarioObjects[3]
            this.isScenarioAssignedToSwitch4 = scenarioIds[3] >= 0
            listOfChangeBoolean[3] = true
        }

        // The fields above must already be updated, because sendRegisteredSwitchToDevice builds
        // its list from the new flags.
        if (isDeviceScenariosChanged) {
            this.sendRegisteredSwitchToDevice()
        }

        // Does the device scenario or user has been changed
        if (isDeviceScenariosChanged || isUserScenarioChanged) {
            // Set the device config
            this.setDeviceConfig(
                ScenarioSwitchConfig(
                    this.scenarioId1,
                    this.scenarioId2,
                    this.scenarioId3,
                    this.scenarioId4,
                    this.isScenarioAssignedToSwitch1,
                    this.isScenarioAssignedToSwitch2,
                    this.isScenarioAssignedToSwitch3,
                    this.isScenarioAssignedToSwitch4
                )
            )

            // Notify the listener
            this.commandListener.onScenarioSwitchActionChanged(this, listOfChangeBoolean)
        }
    }

    /**
     * Sends the numbers of all assigned switches in ascending order. For example, flags
     * true,false,true,false send [1,3]; with no flags set, an empty list is sent. Colors and sound
     * are null, so only the registrations are carried.
     */
    private fun sendRegisteredSwitchToDevice(){
        // prepare list of scenarios that I need to register
        // Prepare list of registered actions
        val actions = ArrayList<Int>()

        if (this.isScenarioAssignedToSwitch1) {
            actions.add(1)
        }

        if (this.isScenarioAssignedToSwitch2) {
            actions.add(2)
        }

        if (this.isScenarioAssignedToSwitch3) {
            actions.add(3)
        }

        if (this.isScenarioAssignedToSwitch4) {
            actions.add(4)
        }

        // Create scenario switch request
        val scenarioSwitchRequest =
            ScenarioSwitchChangeStateRequest(null, null, actions)
        // Inform the device manager
        this.commandListener.onScenarioSwitchUpdateCommand(this, scenarioSwitchRequest)
    }

    /**
     * Clears every switch whose id matches the removed scenario, so a scenario used on several
     * switches is cleared from all of them. If any switch matched, it re-sends the registration
     * list, saves the config and notifies the listener; if none matched, it does nothing.
     */
    fun scenarioRemoved(scenario: ScenarioObject) {
        var isDeviceScenariosChanged = false
        val listOfChangeBoolean = arrayListOf(false,false,false,false)


        // Check if one of switches has changed?
        // Is it assigned to switch 1?
        if (scenario.id == this.scenarioId1) {
            isDeviceScenariosChanged = true
            this.isScenarioAssignedToSwitch1 = false
            this.scenarioId1 = -1
            this.scenarioObj1 = null
            listOfChangeBoolean[0] = true
        }

        // Is it assigned to switch 2?
        if (scenario.id == this.scenarioId2) {
            this.isScenarioAssignedToSwitch2 = false
            this.scenarioId2 = -1
            this.scenarioObj2 = null
            listOfChangeBoolean[1] = true
            isDeviceScenariosChanged = true
        }

        // Is it assigned to switch 3?
        if (scenario.id == this.scenarioId3) {
            this.isScenarioAssignedToSwitch3 = false
            this.scenarioId3 = -1
            this.scenarioObj3 = null
            listOfChangeBoolean[2] = true
            isDeviceScenariosChanged = true
        }

        // Is it assigned to switch 4?
        if (scenario.id == this.scenarioId4) {
            this.isScenarioAssignedToSwitch4 = false
            this.scenarioId4 = -1
            this.scenarioObj4 = null
            listOfChangeBoolean[3] = true
            isDeviceScenariosChanged = true
        }

        // Is there and change in device?
        if (isDeviceScenariosChanged) {
            // prepare list of scenarios that I need to register
            val actions = ArrayList<Int>()
            // Is scenario 1 assigned?
            if (this.isScenarioAssignedToSwitch1)
                // This builds the same list as sendRegisteredSwitchToDevice, from the flags just
                // cleared above.
                actions.add(1)
            // Is scenario 2 assigned?
            if (this.isScenarioAssignedToSwitch2)
                actions.add(2)
            // Is scenario 3 assigned?
            if (this.isScenarioAssignedToSwitch3)
                actions.add(3)
            // Is scenario 4 assigned?
            if (this.isScenarioAssignedToSwitch4)
                actions.add(4)

            // Create scenario switch request
            val scenarioSwitchRequest =
                ScenarioSwitchChangeStateRequest(null, null, actions)

            // Inform the device manager
            this.commandListener.onScenarioSwitchUpdateCommand(this, scenarioSwitchRequest)

            // Set the device config
            this.setDeviceConfig(
                ScenarioSwitchConfig(
                    this.scenarioId1,
                    this.scenarioId2,
                    this.scenarioId3,
                    this.scenarioId4,
                    this.isScenarioAssignedToSwitch1,
                    this.isScenarioAssignedToSwitch2,
                    this.isScenarioAssignedToSwitch3,
                    this.isScenarioAssignedToSwitch4
                )
            )

            // Notify the listener
            this.commandListener.onScenarioSwitchActionChanged(this, listOfChangeBoolean)
        }

    }

    /**
     * The superclass is always called first, even with null. After that, a null config leaves
     * every switch field unchanged. A config of any other type than ScenarioSwitchConfig throws at
     * the cast.
     */
    override fun setDeviceConfig(config: BaseDeviceConfig?) {
        super.setDeviceConfig(config)
        // Check if the config is null
        if (config == null) {
            return
        }

        // Cast config to scenario switch config
        val scenarioSwitchConfig = config as ScenarioSwitchConfig

        // Get the scenario id of switch one
        val scenarioId1 = scenarioSwitchConfig.scenarioId1
        // Null ids in the config keep the current value instead of resetting it.
        if (scenarioId1 != null) {
            this.scenarioId1 = scenarioId1
        }

        // Get the scenario id of switch two
        val scenarioId2 = scenarioSwitchConfig.scenarioId2
        if (scenarioId2 != null) {
            this.scenarioId2 = scenarioId2
        }


        // Get the scenario id of switch three
        val scenarioId3 = scenarioSwitchConfig.scenarioId3
        if (scenarioId3 != null) {
            this.scenarioId3 = scenarioId3
        }


        // Get the scenario id of switch four
        val scenarioId4 = scenarioSwitchConfig.scenarioId4
        if (scenarioId4 != null) {
            this.scenarioId4 = scenarioId4
        }

        // A switch counts as assigned if the config says so or its id is non-negative. For
        // example, a config flag of false with id 7 still gives true, while a flag of true with id
        // -1 also gives true.
        this.isScenarioAssignedToSwitch1 =
            scenarioSwitchConfig.isAssignedToSwitch1 || this.scenarioId1 >= 0
        this.isScenarioAssignedToSwitch2 =
            scenarioSwitchConfig.isAssignedToSwitch2 || this.scenarioId2 >= 0
        this.isScenarioAssignedToSwitch3 =
            scenarioSwitchConfig.isAssignedToSwitch3 || this.scenarioId3 >= 0
        this.isScenarioAssignedToSwitch4 =
            scenarioSwitchConfig.isAssignedToSwitch4 || this.scenarioId4 >= 0

    }


    /**
     * Looks up each switch's object by its current id, so this must run after the ids are set, for
     * example by setDeviceConfig. An id of -1, or one missing from the map, leaves that object
     * null.
     */
    fun initializeScenarioObject(allScenario : Map<Long,ScenarioObject>){
        this.scenarioObj1 = allScenario[this.scenarioId1]
        this.scenarioObj2 = allScenario[this.scenarioId2]
        this.scenarioObj3 = allScenario[this.scenarioId3]
        this.scenarioObj4 = allScenario[this.scenarioId4]
    }
}
