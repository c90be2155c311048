/*
 * Models a Wi-Fi toilet switch: it keeps the last known lamp, fan, spray, music and scenario state
 * plus device settings and LED color, copied from a generic WifiDevice and an optional saved
 * config. updateState sends each incoming message to one of three parsers: the initial get-state
 * reply, a reply to a command, or an unsolicited notification. Each parser merges only the fields
 * the message carries and then reports through commandListener. Outgoing actions build a
 * ToiletChangeStateRequest and pass it to sendChangeStateCommand, which only hands it to
 * commandListener. LED color is tracked only once the get-state reply has set hasColoredLed and
 * room color is off.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch

import android.util.Log

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ToiletSwitchChangeRequest
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction
import com.privifen.tvboxhub.core.automation.toilet.ToiletFanAutomationEventType
import com.privifen.tvboxhub.core.automation.toilet.ToiletMusicAutomationEventType
import com.privifen.tvboxhub.core.automation.toilet.ToiletScenarioAutomationEventType
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch.ToiletChangeStateRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch.ToiletChangeStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch.ToiletGetStateResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.toiletSwitch.ToiletNotification
import com.privifen.tvboxhub.core.scenario.models.ToiletActionOfScenario

import java.io.Serializable

import org.json.JSONObject

class ToiletSwitchDevice(wifiDevice: WifiDevice, config: ToiletSwitchDeviceConfig?) : WifiDevice(
    wifiDevice.wifiDeviceType,
    wifiDevice.name,
    wifiDevice.buildNumber,
    wifiDevice.ipAddress,
    wifiDevice.aliasName,
    wifiDevice.brand,
    wifiDevice.model,
    wifiDevice.firmwareVersion,
    wifiDevice.roomId
) , Serializable {
    /**
     * Lamp, fan, spray and music stay null until the device reports them, and toDeviceListJson
     * leaves null values out.
     */
    var lamp: Boolean? = null
    var fan: Boolean? = null
    var spray: Boolean? = null
    var music: Boolean? = null
    /**
     * Persisted through getDeviceConfig. When true, device-reported colors are ignored and the
     * room's color is pushed to the LED.
     */
    var useRoomColor = false
    var ledColor: TitanSwitchColor? = null
    /**
     * Set only by parseGetStateResponse, so the color handling in every other method does nothing
     * until the first get-state reply has arrived.
     */
    var hasColoredLed = false
    var scenario: ToiletScenarioState? = null
    var autoRefreshTimeout: Int? = null
    var exitScenarioDuration: Int? = null
    var musicInScenario: Boolean? = null
    var lampKeyFunction: ToiletLampKeyFunction? = null

    init {
        // The superclass constructor does not take the uuid, so it is copied here to keep the same
        // identity as the wrapped device.
        uuid = wifiDevice.uuid
        // With no saved config, useRoomColor stays false and ledColor stays null until the device
        // reports them.
        if (config != null) {
            
            useRoomColor = config.useRoomColor
            ledColor = config.ledColor
        }
    }

    override fun updateState(message: String?, isInitState: Boolean, isNotification: Boolean) {
        // The base class gets the message first, even a null one. The null check only skips this
        // class's own parsing.
        super.updateState(message, isInitState, isNotification)
        message ?: return
        // isInitState takes priority: a get-state reply is parsed the same way whatever
        // isNotification says.
        if (isInitState) {
            Log.d("TAG", "updateState: onToiletSwitchInitialized ")
            parseGetStateResponse(message)
        } else {
            if (isNotification) {
                parseNotificationMessage(message)
            } else {
                parseResponseMessage(message)
            }
        }
    }

    private fun parseGetStateResponse(message: String?) {
        // Any field missing from the reply keeps its previous value, so a partial reply never
        // clears the known state.
        val response = ToiletGetStateResponse(message!!)
        Log.d("toilet", "parseGetStateResponse: toilet initialize")
        //state
        if (response.lamp != null) {
            
            lamp = response.lamp
        }
        if (response.fan != null) {
            
            fan = response.fan
        }
        if (response.music != null) {
            
            music = response.music
        }
        if (response.spray != null) {
            
            spray = response.spray
        }
        if (response.scenario != null) {
            
            scenario = response.scenario
        }
        if (response.musicInScenario != null) {
            
            musicInScenario = response.musicInScenario
        }
        if (response.lampKeyFunction != null) {
            
            lampKeyFunction = response.lampKeyFunction
        }
        if (response.exitScenarioDuration != null) {
            
            exitScenarioDuration = response.exitScenarioDuration
        }
        if (response.autoRefreshTimeout != null) {
            
            autoRefreshTimeout = response.autoRefreshTimeout
        }

        //led color
        hasColoredLed = response.hasColoredLed()
        if (hasColoredLed && !useRoomColor) {
            if (response.color != null) {
                
                ledColor = response.color
            }
        }
        // The initialized callback fires before the color callback, so listeners see the state
        // fields before the LED color.
        commandListener.onToiletSwitchInitialized(this)
        if (hasColoredLed && !useRoomColor) {
            
            // The true flag marks this as the initial color report. It fires even when ledColor is
            // still null because the reply had no color.
            commandListener.onDeviceLedColorChanged(this as WifiDevice, ledColor, true, null)
        }
    }

    private fun parseResponseMessage(message: String?) {
        // Reply to a command this hub sent. response.tag carries the subject tag back to the
        // listeners.
        val response = ToiletChangeStateResponse(message!!)
        //state
        if (response.lamp != null) {
            
            lamp = response.lamp
        }
        if (response.fan != null) {
            
            fan = response.fan
        }
        if (response.music != null) {
            
            music = response.music
        }
        if (response.spray != null) {
            
            spray = response.spray
        }
        if (response.scenario != null) {
            
            scenario = response.scenario
        }
        if (response.musicInScenario != null) {
            
            musicInScenario = response.musicInScenario
        }
        if (response.lampKeyFunction != null) {
            
            lampKeyFunction = response.lampKeyFunction
        }
        if (response.exitScenarioDuration != null) {
            
            exitScenarioDuration = response.exitScenarioDuration
        }
        // The reply names this field autoRefreshTime, unlike the get-state reply and the
        // notification.
        if (response.autoRefreshTime != null) {
            
            autoRefreshTimeout = response.autoRefreshTime
        }

        //led color
        if (hasColoredLed && !useRoomColor) {
            if (response.color != null) {
                
                ledColor = response.color
            }
        }
        // The color callback needs colorChanged as well as the color gates, so a reply that
        // repeats the same color raises nothing.
        if (hasColoredLed && !useRoomColor && response.colorChanged) {
            
            commandListener.onDeviceLedColorChanged(this as WifiDevice, ledColor, false, null)
        }
        // The listener gets the merged full state (stored values for fields absent from this
        // reply) together with the reply's own per-field change flags.
        if (response.isStateChanged()) {
            
            Log.d("toiletSwitchDevice", "ToiletWc parseResponseMessage: " + response.scenarioChanged)
            commandListener.onToiletSwitchStateChanged(
                this,
                lamp,
                fan,
                spray,
                music,
                scenario,
                response.lampChanged,
                response.fanChanged,
                response.sprayChanged,
                response.musicChanged,
                response.scenarioChanged,
                response.tag
            )
        }
        // The settings callback fires separately from the state callback, so one reply can trigger
        // both, either one, or neither.
        if (response.isSettingChanged()) {
            commandListener.onToiletSwitchSettingChanged(this,
                lampKeyFunction,
                exitScenarioDuration,
                musicInScenario,
                autoRefreshTimeout,
                response.lampKeyFunctionChanged,
                response.exitScenarioDurationChanged,
                response.musicInScenarioChanged,
                response.autoRefreshTimeoutChanged,
                response.tag
            )
        }
    }

    private fun parseNotificationMessage(message: String?) {
        // Notifications carry no exitScenarioDuration or musicInScenario, so those two keep their
        // stored values here.
        val notification = ToiletNotification(message!!)
        //state
        if (notification.lamp != null) {
            
            lamp = notification.lamp
        }
        if (notification.fan != null) {
            
            fan = notification.fan
        }
        if (notification.spray != null) {
            
            spray = notification.spray
        }
        if (notification.music != null) {
            
            music = notification.music
        }
        if (notification.scenario != null) {
            
            scenario = notification.scenario
        }
        if (notification.lampKeyFunction != null) {
            
            lampKeyFunction = notification.lampKeyFunction
        }
        if (notification.autoRefreshTimeout != null) {
            
            autoRefreshTimeout = notification.autoRefreshTimeout
        }

        //led color
        if (hasColoredLed && !useRoomColor) {
            if (notification.color != null) {
                
                ledColor = notification.color
            }
        }
        if (hasColoredLed && !useRoomColor && notification.colorChanged) {
            
            commandListener.onDeviceLedColorChanged(this as WifiDevice, ledColor, false, null)
        }
        // Unlike a command reply, a notification always raises the state callback, even when no
        // change flag is set. The tag is null because nothing from this hub caused it.
        commandListener.onToiletSwitchStateChanged(
            this,
            lamp,
            fan,
            spray,
            music,
            scenario,
            notification.lampChanged,
            notification.fanChanged,
            notification.sprayChanged,
            notification.musicChanged,
            notification.scenarioChanged,
            null
        )
        // Only a lamp-key-function change raises the settings callback here, with that one change
        // flag true and the other three false.
        if (notification.lampKeyFunctionChanged) {
            
            commandListener.onToiletSwitchSettingChanged(this,
                lampKeyFunction,
                exitScenarioDuration,
                musicInScenario,
                autoRefreshTimeout,
                true,
                false,
                false,
                false,
                null
            )
        }
    }

    fun changeUseRoomColor(isUseRoomColor: Boolean, subjectTag: String?) {


        // Without a colored LED, a missing room, or a request for the mode already set, nothing
        // changes and no listener is called.
        if (hasColoredLed == false) return


        if (roomObj == null) return


        if (isUseRoomColor == useRoomColor) return
        useRoomColor = isUseRoomColor
        // Listeners hear about the mode change before any color is sent.
        commandListener.onToiletSwitchUseRoomColorChanged(this, isUseRoomColor, subjectTag)

        if (isUseRoomColor) {

            // callByRoomColor is true so changeColor does not treat this as a manual color and
            // turn room-color mode back off.
            changeColor(roomObj.color, true, subjectTag)
        } else if (ledColor != null) {

            // Going back to the device's own color re-sends the last known ledColor. If none is
            // known, only the mode changes.
            changeColor(ledColor!!, true, subjectTag)
        }
    }

    /**
     * callByRoomColor tells a color pushed from the room apart from one chosen directly for this
     * switch.
     */
    fun changeColor(color: TitanSwitchColor, callByRoomColor: Boolean, subjectTag: String?) {


        if (hasColoredLed == false) return
        // The check reads room-color mode from the stored config (isUseRoomColor), not from the
        // useRoomColor field.
        if (callByRoomColor == false && isUseRoomColor) {

            // A manual pick equal to the room color is dropped, so room-color mode stays on. Any
            // other manual color turns that mode off and is then sent.
            if (color == roomObj?.color) return


            useRoomColor = false
            commandListener.onToiletSwitchUseRoomColorChanged(this, useRoomColor, subjectTag)
        }
        // Only the color field is set, so the device is asked to change nothing else.
        val request = ToiletChangeStateRequest()
        request.color = color
        sendChangeStateCommand(request, subjectTag)
    }

    val isUseRoomColor: Boolean
        get() {
            // The cast throws if deviceConfig is any other config type.
            val config = this.deviceConfig as ToiletSwitchDeviceConfig
            return config.useRoomColor
        }

    private fun sendChangeStateCommand(request: ToiletChangeStateRequest, subjectTag: String?) {
        // Held in a local so the null check and the call use the same reference. With no listener
        // the request is silently dropped.
        val commandListener = this.commandListener
        if (commandListener != null) {
            // The tag goes inside the request only if the device supports it. The listener still
            // receives subjectTag either way.
            if (subjectTag != null && isSupportSubjectTag) {
                request.tag = subjectTag
            }
            commandListener.onToiletSwitchUpdateCommand(this, request, subjectTag)
        }
    }

    override fun toDeviceListJson(): JSONObject {
        val res = super.toDeviceListJson()
        if (lamp != null) {
            res.put(LAMP_KEY, lamp)
        }
        if (fan != null) {
            res.put(FAN_KEY, fan)
        }
        if (spray != null) {
            res.put(SPRAY_KEY, spray)
        }
        if (music != null) {
            res.put(MUSIC_KEY, music)
        }
        // Enum-typed fields are written by their value, not their name.
        if (scenario != null) {
            res.put(SCENARIO_KEY, scenario!!.value)
        }
        // color and use_room_color appear only for switches with a colored LED.
        if (hasColoredLed) {
            if (ledColor != null) {
                res.put(COLOR_KEY, ledColor!!.value)
            }
            res.put(USE_ROOM_COLOR_KEY, useRoomColor)
        }
        if (exitScenarioDuration != null) {
            // Stored under the key "refresh_scenario_duration" (see EXIT_SCENARIO_DURATION_KEY).
            res.put(EXIT_SCENARIO_DURATION_KEY, exitScenarioDuration)
        }
        if (musicInScenario != null) {
            res.put(MUSIC_IN_SCENARIO_KEY, musicInScenario)
        }
        if (lampKeyFunction != null) {
            res.put(LAMP_KEY_FUNCTION_KEY, lampKeyFunction!!.value)
        }
        if (autoRefreshTimeout != null) {
            res.put(AUTO_REFRESH_TIMEOUT_KEY, autoRefreshTimeout)
        }
        return res
    }

    /**
     * Turns an automation action into a single request. Each null or UNKNOWN event becomes NOP, so
     * that part of the switch is left alone.
     */
    fun changeToCustomState(toiletRequest: ToiletAutomationAction, subjectTag: String?) {


        //state
        val lampCommand: SwitchCommand
        lampCommand = when (toiletRequest.lamp) {
            null -> SwitchCommand.NOP
            LampAutomationEventType.TOGGLE -> SwitchCommand.TOGGLE
            LampAutomationEventType.ON -> SwitchCommand.TURN_ON
            LampAutomationEventType.OFF -> SwitchCommand.TURN_OFF
            LampAutomationEventType.UNKNOWN -> SwitchCommand.NOP
        }
        val fanCommand: SwitchCommand
        fanCommand = when (toiletRequest.fan) {
            null -> SwitchCommand.NOP
            ToiletFanAutomationEventType.TOGGLE -> SwitchCommand.TOGGLE
            ToiletFanAutomationEventType.ON -> SwitchCommand.TURN_ON
            ToiletFanAutomationEventType.OFF -> SwitchCommand.TURN_OFF
            ToiletFanAutomationEventType.UNKNOWN -> SwitchCommand.NOP
        }
        val musicCommand: SwitchCommand
        musicCommand = when (toiletRequest.music) {
            null -> SwitchCommand.NOP
            ToiletMusicAutomationEventType.TOGGLE -> SwitchCommand.TOGGLE
            ToiletMusicAutomationEventType.ON -> SwitchCommand.TURN_ON
            ToiletMusicAutomationEventType.OFF -> SwitchCommand.TURN_OFF
            ToiletMusicAutomationEventType.UNKNOWN -> SwitchCommand.NOP
        }
        // Spray is one-shot: true becomes TURN_ON and anything else NOP, so an automation can
        // never turn spray off or toggle it.
        val spray = if (toiletRequest.spray == true) {
            SwitchCommand.TURN_ON
        } else {
            SwitchCommand.NOP
        }
        // REFRESH starts the scenario (REFRESHING) and CANCEL stops it (OFF). Any other value
        // gives null, so the request carries no scenario change. For example, lamp=ON with
        // scenario=CANCEL sends TURN_ON, NOP, NOP, NOP, OFF.
        val scenario: ToiletScenarioState?
        when (toiletRequest.scenario) {
            ToiletScenarioAutomationEventType.REFRESH -> scenario = ToiletScenarioState.REFRESHING
            ToiletScenarioAutomationEventType.CANCEL -> scenario = ToiletScenarioState.OFF
            else -> scenario = null
        }
        sendChangeStateCommand(
            ToiletChangeStateRequest(
                lampCommand,
                fanCommand,
                spray,
                musicCommand,
                scenario
            ),
            subjectTag
        )
    }

    fun changeToCustomState(toiletRequest: ToiletSwitchChangeRequest, subjectTag: String?) {


        // A client request with no state command sends nothing, so a settings-only request does
        // not reach the device through this path.
        if (toiletRequest.hasChangeStateCommand() == false) return

        Log.d("toilet", "changeToCustomState: ")
        sendChangeStateCommand(
            ToiletChangeStateRequest(
                toiletRequest.lamp,
                toiletRequest.fan,
                toiletRequest.spray,
                toiletRequest.music,
                toiletRequest.scenario
            ), subjectTag
        )
    }

    /**
     * Uses the settings form of the request (color, exit duration, music in scenario, lamp key
     * function, auto refresh) and has no guard, so it is sent even if every field is null.
     */
    fun changeSetting(toiletRequest: ToiletSwitchChangeRequest, subjectTag: String) {
        sendChangeStateCommand(
            ToiletChangeStateRequest(
                toiletRequest.ledColor,
                toiletRequest.exitScenarioDuration,
                toiletRequest.musicInScenario,
                toiletRequest.lampKeyFunction,
                toiletRequest.autoRefreshTimeout
            ), subjectTag
        )
    }

    fun readState() {
        val request = GetStateRequest()
        // The request id comes from the current packetId, which lets the reply be matched to this
        // read.
        request.id = packetId.toLong()
        if (commandListener != null) {
            commandListener.onDeviceGetStateCommand(this as WifiDevice, request)
        }
    }

    override fun getDeviceConfig(): BaseDeviceConfig {
        // Only the room-color flag and LED color are persisted. All other state is re-read from
        // the device.
        return ToiletSwitchDeviceConfig(useRoomColor, ledColor)
    }

    fun toggleLamp(subjectTag: String?) {
        sendChangeStateCommand(
            ToiletChangeStateRequest(SwitchCommand.TOGGLE, null, null, null, null),
            subjectTag
        )
    }

    fun toggleFan(subjectTag: String?) {
        sendChangeStateCommand(
            ToiletChangeStateRequest(null, SwitchCommand.TOGGLE, null, null, null),
            subjectTag
        )
    }

    /**
     * Spray is always sent as TURN_ON, never as a toggle, matching the automation mapping.
     */
    fun toggleSpray(subjectTag: String?) {
        sendChangeStateCommand(
            ToiletChangeStateRequest(null, null, SwitchCommand.TURN_ON, null, null),
            subjectTag
        )
    }

    fun toggleMusic(subjectTag: String?) {
        sendChangeStateCommand(
            ToiletChangeStateRequest(null, null, null, SwitchCommand.TOGGLE, null),
            subjectTag
        )
    }

    fun changeToCustomState(toiletAction: ToiletActionOfScenario, subjectTag: String) {

        // When a scenario is set, only the scenario is sent and the action's lamp, fan, spray and
        // music commands are ignored.
        if (toiletAction.scenario != null) {
            sendChangeStateCommand(
                ToiletChangeStateRequest(
                    null,
                    null,
                    null,
                    null,
                    toiletAction.scenario
                ), subjectTag
            )
        } else {
            sendChangeStateCommand(
                ToiletChangeStateRequest(
                    toiletAction.lampCommand,
                    toiletAction.fanCommand,
                    toiletAction.sprayCommand,
                    toiletAction.musicCommand,
                    null
                ), subjectTag
            )
        }
    }

    /**
     * JSON keys used by toDeviceListJson.
     */
    companion object {
        const val COLOR_KEY = "color"
        const val LAMP_KEY = "lamp"
        const val FAN_KEY = "fan"
        const val SPRAY_KEY = "spray"
        const val MUSIC_KEY = "music"
        const val USE_ROOM_COLOR_KEY = "use_room_color"
        const val SCENARIO_KEY = "scenario"
        const val EXIT_SCENARIO_DURATION_KEY = "refresh_scenario_duration"
        const val MUSIC_IN_SCENARIO_KEY = "music_in_scenario"
        const val LAMP_KEY_FUNCTION_KEY = "lamp_key_function"
        const val AUTO_REFRESH_TIMEOUT_KEY = "auto_refresh_timeout"
    }
}
