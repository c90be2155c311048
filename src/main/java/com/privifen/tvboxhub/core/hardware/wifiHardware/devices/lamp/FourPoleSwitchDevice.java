/*
 * Models a four-pole Wi-Fi wall switch that keeps a cached copy of each pole's state, the LED
 * colour, whether the LED follows the room colour, and optional custom pole names. Outgoing
 * commands take one of two paths. Legacy "privifen" devices with firmware below 1 get byte-valued
 * DpstUpdateRequest objects. Every other device gets LampSwitchChangeStateRequest objects. Both
 * are handed to commandListener. Incoming messages enter through updateState, overwrite the cached
 * fields, and are reported back through commandListener callbacks. The colour features stay inert
 * until a new-protocol get-state response sets hasColoredLed, because every colour method returns
 * early while that flag is false.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.Notification.SwitchUpdateStateNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.DpstUpdateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchUpdateStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchNotification;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one switch's cached state on top of the common WifiDevice identity. All pole commands,
 * colour changes and name changes flow out through the inherited commandListener.
 */
public class FourPoleSwitchDevice extends WifiDevice implements Serializable {
    private static final String TAG = ".FourPoleSwitchDevice";
    private static final String FIRST_POLE_STATE_JSON_KEY = "state1";
    private static final String SECOND_POLE_STATE_JSON_KEY = "state2";
    private static final String THIRD_POLE_STATE_JSON_KEY = "state3";
    private static final String FORTH_POLE_STATE_JSON_KEY = "state4";
    private static final String USE_ROOM_COLOR_KEY = "use_room_color";
    private static final String COLOR_JSON_KEY = "color";
    private static final String CUSTOM_POLE_NAME_ENABLE_JSON_KEY = "use_custom_switch_names";
    private static final String POLE_NAME1_JSON_KEY = "switch1_name";
    private static final String POLE_NAME2_JSON_KEY = "switch2_name";
    private static final String POLE_NAME3_JSON_KEY = "switch3_name";
    private static final String POLE_NAME4_JSON_KEY = "switch4_name";
    /**
     * The four pole fields start as ON/OFF/ON/OFF. They keep these values only until a state
     * response or notification overwrites them through the setters. The toggle-by-cache logic in
     * the SwitchCommand overload of changeToCustomState reads them.
     */
    private PoleSwitchState firstPole = PoleSwitchState.ON;
    private PoleSwitchState secondPole = PoleSwitchState.OFF;
    private PoleSwitchState thirdPole = PoleSwitchState.ON;
    private PoleSwitchState forthPole = PoleSwitchState.OFF;
    /**
     * Stays UNKNOWN unless the constructor receives a non-null colour or a state message writes
     * one through setLedColor, which ignores null.
     */
    private TitanSwitchColor ledColor = TitanSwitchColor.UNKNOWN;
    /**
     * Is set only in the get-state branch of updateStateVersion1, so it stays false for
     * legacy-firmware devices. While it is false, every colour and room-colour method returns
     * without doing anything.
     */
    private boolean hasColoredLed = false;
    /**
     * When true, colours carried by incoming messages are not stored in ledColor. Room colour
     * changes are then pushed to the device instead.
     */
    boolean useRoomColor;
    boolean poleNamingEnable;
    String poleName1, poleName2, poleName3, poleName4;

    /**
     * Copies identity fields and the uuid from an existing WifiDevice, then applies the stored
     * per-switch settings. Null arguments fall back to defaults.
     */
    public FourPoleSwitchDevice(WifiDevice wifiDevice, boolean poleNamingEnable, String poleName1, String poleName2,
                                String poleName3, String poleName4, boolean useRoomColor, TitanSwitchColor ledColor) {
        super(wifiDevice.getWifiDeviceType(), wifiDevice.getName(), wifiDevice.getBuildNumber(),
                wifiDevice.getIpAddress(), wifiDevice.getAliasName(), wifiDevice.getBrand(), wifiDevice.getModel(),
                wifiDevice.getFirmwareVersion(), wifiDevice.getRoomId());
        uuid = wifiDevice.getUuid();
        hasActuator = false;
        // Room colour can only be followed when the device has a real room id. For example, roomId
        // -1 with useRoomColor true stores false, and so does a null roomId.
        this.useRoomColor = wifiDevice.getRoomId() != null && wifiDevice.getRoomId() != -1 && useRoomColor;
        this.poleNamingEnable = poleNamingEnable;
        // A null colour keeps the UNKNOWN default rather than storing null, so toDeviceListJson
        // can always call ledColor.getValue().
        if (ledColor != null)
            this.ledColor = ledColor;

        // Each null pole name is replaced by a fixed default label. After construction the four
        // name fields are therefore never null, unless changed later through another path.
        if (poleName1 != null)
            this.poleName1 = poleName1;
        else
            this.poleName1 = "پل اول";
        if (poleName2 != null)
            this.poleName2 = poleName2;
        else
            this.poleName2 = "پل دوم";
        if (poleName3 != null)
            this.poleName3 = poleName3;
        else
            this.poleName3 = "پل سوم";
        if (poleName4 != null)
            this.poleName4 = poleName4;
        else
            this.poleName4 = "پل چهارم";

        // Stores a default SwitchConfig. getDeviceConfig does not return this object; it builds a
        // new SwitchConfig from the current fields on every call.
        setDeviceConfig(new SwitchConfig());
    }

    public PoleSwitchState getFirstPole() {
        return firstPole;
    }

    public void setFirstPole(PoleSwitchState pole1) {
        this.firstPole = pole1;
    }

    public PoleSwitchState getSecondPole() {
        return secondPole;
    }

    public void setSecondPole(PoleSwitchState pole2) {
        this.secondPole = pole2;
    }

    public PoleSwitchState getThirdPole() {
        return thirdPole;
    }

    public void setThirdPole(PoleSwitchState pole3) {
        this.thirdPole = pole3;
    }

    public PoleSwitchState getForthPole() {
        return forthPole;
    }

    public void setForthPole(PoleSwitchState pole4) {
        this.forthPole = pole4;
    }

    @Override
    protected void updateState(String message, boolean isResponseForGetStateCommand, boolean isResponseForNotify) {
        // Devices whose brand is "privifen" with firmware below 1 use the legacy byte-based
        // messages. Every other device, including other brands, is parsed with the newer
        // lamp-switch DTOs.
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            updateStateZeroVersion(message, isResponseForGetStateCommand, isResponseForNotify);
        } else {
            updateStateVersion1(message, isResponseForGetStateCommand, isResponseForNotify);
        }
    }

    /**
     * Picks one of three parsers from the flags. The get-state flag wins if both flags are true.
     * If neither is set, the message is treated as the reply to a change-state command sent from
     * this class.
     */
    private void updateStateVersion1(String message, boolean isResponseForGetStateCommand, boolean isResponseForNotify) {
        if (isResponseForGetStateCommand) {
            LampSwitchGetStateResponse getStateResponse = new LampSwitchGetStateResponse(message);
            setFirstPole(getStateResponse.getFirstPole());
            setSecondPole(getStateResponse.getSecondPole());
            setThirdPole(getStateResponse.getThirdPole());
            setForthPole(getStateResponse.getFourthPole());
            // This is the only place hasColoredLed is assigned. It is refreshed on every get-state
            // response, so a later response reporting no LED turns the colour features off again.
            hasColoredLed = getStateResponse.hasLed();
            // A colour reported by the device is stored only when the LED is not following the
            // room. This keeps ledColor as the user's own colour while room colour is active.
            if (hasColoredLed && !useRoomColor) {
                setLedColor(getStateResponse.getColor());
            }

            // Reports the full cached state as the device's initial snapshot. It fires on every
            // get-state response, whether or not anything differs from the previous cache.
            commandListener.onFourPoleSwitchInitialized(this, getFirstPole(), getSecondPole(), getThirdPole(),
                    getForthPole(), getLedColor());

        } else if (isResponseForNotify) {
            LampSwitchNotification notification = new LampSwitchNotification(message);
            setFirstPole(notification.getFirstPole());
            setSecondPole(notification.getSecondPole());
            setThirdPole(notification.getThirdPole());
            setForthPole(notification.getFourthPole());
            // hasColoredLed comes from an earlier get-state response. A notification that arrives
            // before any get-state response therefore never updates the colour.
            if (hasColoredLed && !useRoomColor) {
                setLedColor(notification.getColor());
            }

            // The pole-change callback fires only if at least one pole's changed flag is set. A
            // colour-only notification still updates the cached poles but reports only through
            // onSwitchColorChanged below.
            if (notification.isFirstPoleChanged() ||
                    notification.isSecondPoleChanged() ||
                    notification.isThirdPoleChanged() ||
                    notification.isFourthPoleChanged()) {
                // Unsolicited notifications carry no tag, so null is passed. The change-state
                // branch below passes the response's tag instead.
                commandListener.onFourPoleSwitchChanged(this, getFirstPole(), getSecondPole(), getThirdPole(),
                        getForthPole(), notification.isFirstPoleChanged(), notification.isSecondPoleChanged(),
                        notification.isThirdPoleChanged(), notification.isFourthPoleChanged(), null);
            }
            if (hasColoredLed && !useRoomColor && notification.isColorChanged()) {
                commandListener.onSwitchColorChanged(this, getLedColor(), null);
            }

        } else {
            // The change-state reply is handled like a notification, but it forwards getTag(). A
            // listener can use that tag to match the callback with the subject that issued the
            // command.
            LampSwitchChangeStateResponse changeStateResponse = new LampSwitchChangeStateResponse(message);
            setFirstPole(changeStateResponse.getFirstPole());
            setSecondPole(changeStateResponse.getSecondPole());
            setThirdPole(changeStateResponse.getThirdPole());
            setForthPole(changeStateResponse.getFourthPole());
            if (hasColoredLed && !useRoomColor) {
                setLedColor(changeStateResponse.getColor());
            }

            if (changeStateResponse.isFirstPoleChanged() ||
                    changeStateResponse.isSecondPoleChanged() ||
                    changeStateResponse.isThirdPoleChanged() ||
                    changeStateResponse.isFourthPoleChanged()) {
                commandListener.onFourPoleSwitchChanged(this, getFirstPole(), getSecondPole(), getThirdPole(),
                        getForthPole(), changeStateResponse.isFirstPoleChanged(),
                        changeStateResponse.isSecondPoleChanged(),
                        changeStateResponse.isThirdPoleChanged(),
                        changeStateResponse.isFourthPoleChanged(), changeStateResponse.getTag());
            }
            if (hasColoredLed && !useRoomColor && changeStateResponse.isColorChanged()) {
                commandListener.onSwitchColorChanged(this, getLedColor(), changeStateResponse.getTag());
            }
        }
    }

    /**
     * Parses the legacy messages by pole index 0 to 3. Unlike the newer path, the changed callback
     * fires on every notification and response, even if no pole changed. Colour is never read
     * here, and the initialized callback receives whatever ledColor already holds.
     */
    private void updateStateZeroVersion(String message, boolean isResponseForGetStateCommand, boolean isResponseForNotify) {
        if (isResponseForGetStateCommand) {
            SwitchGetStateResponse switchGetStateResponse = new SwitchGetStateResponse(message);
            setFirstPole(switchGetStateResponse.getState(0));
            setSecondPole(switchGetStateResponse.getState(1));
            setThirdPole(switchGetStateResponse.getState(2));
            setForthPole(switchGetStateResponse.getState(3));

            // Passes the freshly parsed states rather than the getters, which gives the same
            // values because they were just stored above.
            commandListener.onFourPoleSwitchInitialized(this, switchGetStateResponse.getState(0),
                    switchGetStateResponse.getState(1), switchGetStateResponse.getState(2),
                    switchGetStateResponse.getState(3), this.ledColor);
        } else if (isResponseForNotify) {
            SwitchUpdateStateNotification updateStateNotification = new SwitchUpdateStateNotification(message);
            setFirstPole(updateStateNotification.getState(0));
            setSecondPole(updateStateNotification.getState(1));
            setThirdPole(updateStateNotification.getState(2));
            setForthPole(updateStateNotification.getState(3));

            commandListener.onFourPoleSwitchChanged(this, updateStateNotification.getState(0),
                    updateStateNotification.getState(1),
                    updateStateNotification.getState(2),
                    updateStateNotification.getState(3),
                    updateStateNotification.isPoleChange(0),
                    updateStateNotification.isPoleChange(1),
                    updateStateNotification.isPoleChange(2),
                    updateStateNotification.isPoleChange(3),
                    null);
        } else {
            SwitchUpdateStateResponse updateStateResponse = new SwitchUpdateStateResponse(message);
            setFirstPole(updateStateResponse.getState(0));
            setSecondPole(updateStateResponse.getState(1));
            setThirdPole(updateStateResponse.getState(2));
            setForthPole(updateStateResponse.getState(3));

            commandListener.onFourPoleSwitchChanged(this, updateStateResponse.getState(0),
                    updateStateResponse.getState(1),
                    updateStateResponse.getState(2),
                    updateStateResponse.getState(3),
                    updateStateResponse.isChangePole(0),
                    updateStateResponse.isChangePole(1),
                    updateStateResponse.isChangePole(2),
                    updateStateResponse.isChangePole(3),
                    null);
        }
    }

    /**
     * Silently drops the legacy request when no listener is attached. The caller gets no signal
     * that nothing was sent.
     */
    private void sendUpdateCommand(DpstUpdateRequest request) {
        if (commandListener == null) {
            return;
        }

        commandListener.onDpstUpdateCommand(this, request);
    }

    /**
     * Attaches the tag only when the device reports support for subject tags. The tag is set on
     * the request before the listener check, so the request is altered even when it is then
     * dropped.
     */
    private void sendNewUpdateCommand(LampSwitchChangeStateRequest request, String tag) {
        if (isSupportSubjectTag())
            request.setTag(tag);
        if (commandListener == null) {
            return;
        }
        commandListener.onSwitchNewUpdateCommand(this, request);
    }

    /**
     * The legacy branch writes 0x55 into the first pole's slot and 0xAA into the other three. The
     * other toggle methods use the same pattern with 0x55 moved to their own pole. The
     * new-protocol branch sends TOGGLE for pole one, NOP for the rest, and UNKNOWN in the colour
     * slot.
     */
    public void toggleFirstPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);
            request.setFirstSwitch(0x55);
            request.setSecondSwitch(0xAA);
            request.setThirdSwitch(0xAA);
            request.setForthSwitch(0xAA);
            // Every legacy request built in this class takes an id from getPacketId() just before
            // it is sent.
            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            LampSwitchChangeStateRequest changeStateRequest = new LampSwitchChangeStateRequest(
                    SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            // The tag is set here and again inside sendNewUpdateCommand under the same condition,
            // so the result is the same single tag.
            if (isSupportSubjectTag())
                changeStateRequest.setTag(tag);
            sendNewUpdateCommand(changeStateRequest, tag);
        }
    }

    /**
     * Same as toggleFirstPole, with the 0x55 byte and the TOGGLE command moved to the second pole.
     */
    public void toggleSecondPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);
            request.setFirstSwitch(0xAA);
            request.setSecondSwitch(0x55);
            request.setThirdSwitch(0xAA);
            request.setForthSwitch(0xAA);
            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            LampSwitchChangeStateRequest changeStateRequest = new LampSwitchChangeStateRequest(
                    SwitchCommand.NOP, SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP,
                    TitanSwitchColor.UNKNOWN);
            if (isSupportSubjectTag())
                changeStateRequest.setTag(tag);
            sendNewUpdateCommand(changeStateRequest, tag);
        }
    }

    /**
     * Same pattern for the third pole. The new-protocol branch relies only on sendNewUpdateCommand
     * to attach the tag.
     */
    public void toggleThirdPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);
            request.setFirstSwitch(0xAA);
            request.setSecondSwitch(0xAA);
            request.setThirdSwitch(0x55);
            request.setForthSwitch(0xAA);
            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            sendNewUpdateCommand(new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP,
                    SwitchCommand.TOGGLE, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN), tag);
        }
    }

    /**
     * Same pattern for the fourth pole.
     */
    public void toggleForthPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);
            request.setFirstSwitch(0xAA);
            request.setSecondSwitch(0xAA);
            request.setThirdSwitch(0xAA);
            request.setForthSwitch(0x55);
            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            sendNewUpdateCommand(new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP,
                    SwitchCommand.NOP, SwitchCommand.TOGGLE, TitanSwitchColor.UNKNOWN), tag);
        }
    }

    /**
     * Reacts to the current room's colour changing. After the superclass handling, it returns
     * early when there is no LED. Otherwise it pushes the room's new colour as a virtual change,
     * tagged with the room as subject, but only while the switch follows room colour.
     */
    @Override
    public void roomColorChanged() {
        super.roomColorChanged();
        if (!hasColoredLed)
            return;
        String tag = null;
        // The tag is built only when roomObj is present, so it stays null otherwise.
        if (roomObj != null)
            tag = Utilities.createSubjectTag(SubjectType.ROOM, roomObj);
        if (isUseRoomColor())
            changeColor(roomObj.getColor(), true, tag);
    }

    /**
     * Sends a colour to the LED. isVirtual true means the change comes from room-colour logic and
     * is sent as is. isVirtual false means the user chose the colour. In that case a switch
     * following the room keeps following it if the colour equals the room's colour. Otherwise it
     * stops following the room, notifies the listener, and then sends the colour.
     */
    public void changeColor(TitanSwitchColor color, boolean isVirtual, String tag) {
        if (!hasColoredLed)
            return;
        // Colour commands go only to "privifen" devices with firmware above 0 whose model name
        // contains "titan" or "lite". All others return without sending anything.
        if (!(getFirmwareVersion() > 0 && getBrand().equals("privifen")) || !(getModel().contains("titan") || getModel().contains("lite"))) {
            return;
        }
        // Virtual changes ignore useRoomColor entirely. That is why roomChanged, roomColorChanged
        // and changeUseRoomColor call this with true.
        if (isVirtual) {
            LampSwitchChangeStateRequest changeStateRequest =
                    new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP,
                            SwitchCommand.NOP, color);
            sendNewUpdateCommand(changeStateRequest, tag);
        } else {
            if (!useRoomColor) {
                LampSwitchChangeStateRequest changeStateRequest =
                        new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP,
                                SwitchCommand.NOP, color);
                sendNewUpdateCommand(changeStateRequest, tag);
            } else {
                // For example, if the room colour is RED, the switch follows it, and the user
                // picks RED, nothing is sent and useRoomColor stays true. Picking BLUE sets
                // useRoomColor to false and sends BLUE.
                if (color == roomObj.getColor())
                    return;
                // The flag is cleared before the listener is called, so the listener already sees
                // isUseRoomColor() as false.
                useRoomColor = false;
                commandListener.onFourPoleSwitchUseRoomColorChanged(this, tag);
                LampSwitchChangeStateRequest changeStateRequest =
                        new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP,
                                SwitchCommand.NOP, color);
                sendNewUpdateCommand(changeStateRequest, tag);
            }
        }
    }

    /**
     * Takes raw per-pole values. Legacy devices get them unchanged in the DpstUpdateRequest. Newer
     * devices get each value translated: 0xFF becomes TURN_ON, 0 becomes TURN_OFF, 0x55 becomes
     * TOGGLE, and any other value leaves NOP.
     */
    public void changeToCustomState(int pole1Value, int pole2Value, int pole3Value, int pole4Value, String tag) {

        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);
            request.setFirstSwitch(pole1Value);
            request.setSecondSwitch(pole2Value);
            request.setThirdSwitch(pole3Value);
            request.setForthSwitch(pole4Value);
            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            SwitchCommand command1 = SwitchCommand.NOP, command2 = SwitchCommand.NOP,
                    command3 = SwitchCommand.NOP, command4 = SwitchCommand.NOP;

            // For example, inputs (0xFF, 0, 0x55, 0xAA) produce TURN_ON, TURN_OFF, TOGGLE and NOP
            // for poles one to four.
            if (pole1Value == 0xFF)
                command1 = SwitchCommand.TURN_ON;
            else if (pole1Value == 0)
                command1 = SwitchCommand.TURN_OFF;
            else if (pole1Value == 0x55)
                command1 = SwitchCommand.TOGGLE;

            if (pole2Value == 0xFF)
                command2 = SwitchCommand.TURN_ON;
            else if (pole2Value == 0)
                command2 = SwitchCommand.TURN_OFF;
            else if (pole2Value == 0x55)
                command2 = SwitchCommand.TOGGLE;

            if (pole3Value == 0xFF)
                command3 = SwitchCommand.TURN_ON;
            else if (pole3Value == 0)
                command3 = SwitchCommand.TURN_OFF;
            else if (pole3Value == 0x55)
                command3 = SwitchCommand.TOGGLE;

            if (pole4Value == 0xFF)
                command4 = SwitchCommand.TURN_ON;
            else if (pole4Value == 0)
                command4 = SwitchCommand.TURN_OFF;
            else if (pole4Value == 0x55)
                command4 = SwitchCommand.TOGGLE;

            sendNewUpdateCommand(new LampSwitchChangeStateRequest(command1, command2, command3, command4,
                    TitanSwitchColor.UNKNOWN), tag);
        }
    }

    /**
     * Requests a full state report from the device. The get-state branches of updateState are what
     * fill the cached poles and the LED flag from such a report. Without a listener the request is
     * built and then discarded.
     */
    public void readState() {
        GetStateRequest getStateRequest = new GetStateRequest();
        getStateRequest.setId(getPacketId());

        if (commandListener != null)
            commandListener.onDeviceGetStateCommand(this, getStateRequest);
    }

    public TitanSwitchColor getLedColor() {
        return ledColor;
    }

    /**
     * Ignores null, so a message that carries no colour leaves the previous colour in place.
     */
    private void setLedColor(TitanSwitchColor color) {
        if (color != null) {
            this.ledColor = color;
        }
    }

    /**
     * Adds this switch's fields to the common device JSON. Each pole is written as a boolean that
     * is true only for ON. The colour keys are written only when an LED is present, and the name
     * keys only when custom naming is on. A JSONException is printed and the partly filled object
     * is still returned.
     */
    @Override
    public JSONObject toDeviceListJson() {
        JSONObject devicesListJson = super.toDeviceListJson();
        try {
            devicesListJson.put(FIRST_POLE_STATE_JSON_KEY, firstPole == PoleSwitchState.ON);
            devicesListJson.put(SECOND_POLE_STATE_JSON_KEY, secondPole == PoleSwitchState.ON);
            devicesListJson.put(THIRD_POLE_STATE_JSON_KEY, thirdPole == PoleSwitchState.ON);
            devicesListJson.put(FORTH_POLE_STATE_JSON_KEY, forthPole == PoleSwitchState.ON);
            if (hasColoredLed) {
                devicesListJson.put(USE_ROOM_COLOR_KEY, useRoomColor);
                devicesListJson.put(COLOR_JSON_KEY, ledColor.getValue());
            }
            devicesListJson.put(CUSTOM_POLE_NAME_ENABLE_JSON_KEY, poleNamingEnable);
            if (poleNamingEnable) {
                devicesListJson.put(POLE_NAME1_JSON_KEY, poleName1);
                devicesListJson.put(POLE_NAME2_JSON_KEY, poleName2);
                devicesListJson.put(POLE_NAME3_JSON_KEY, poleName3);
                devicesListJson.put(POLE_NAME4_JSON_KEY, poleName4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return devicesListJson;
    }

    /**
     * Updates the naming flag and any non-null names, then reports them in one callback. Any
     * non-null name counts as changed, even if it matches the current one. A null name keeps the
     * stored name. The callback always receives all four current names, not only the changed ones.
     */
    public void changePolesName(Boolean enable, String poleName1, String poleName2, String poleName3, String poleName4, String tag) {
        boolean enableChanged = false, poleName1Changed = false, poleName2Changed = false,
                poleName3Changed = false, poleName4Changed = false;

        // Compares the stored flag with the new value before overwriting it, so enableChanged
        // reflects a real change of the flag.
        if (poleNamingEnable != enable)
            enableChanged = true;
        poleNamingEnable = enable;

        if (poleName1 != null) {
            this.poleName1 = poleName1;
            poleName1Changed = true;
        }
        if (poleName2 != null) {
            this.poleName2 = poleName2;
            poleName2Changed = true;
        }
        if (poleName3 != null) {
            this.poleName3 = poleName3;
            poleName3Changed = true;
        }
        if (poleName4 != null) {
            this.poleName4 = poleName4;
            poleName4Changed = true;
        }
        // For example, enable unchanged with all four names null fires no callback. Passing the
        // same text for name two fires one, with poleName2Changed set to true.
        if (poleName1Changed || poleName2Changed || poleName3Changed || poleName4Changed || enableChanged) {
            commandListener.onFourPoleSwitchNameChanged(this, enableChanged, enable, this.poleName1, this.poleName2,
                    this.poleName3, this.poleName4, poleName1Changed, poleName2Changed, poleName3Changed,
                    poleName4Changed, tag);
        }
    }

    public String getFirstPoleName() {
        return poleName1;
    }

    public String getSecondPoleName() {
        return poleName2;
    }

    public String getThirdPoleName() {
        return poleName3;
    }

    public String getFourthPoleName() {
        return poleName4;
    }

    public boolean isCustomNameEnable() {
        return poleNamingEnable;
    }

    /**
     * Accepts one command per pole and treats null as NOP. The new protocol sends the commands
     * directly. Legacy requests are built only from 0xFF and 0x00 bytes, and TOGGLE is resolved
     * from the cached pole state. A NOP calls no setter for that pole, so the request keeps
     * whatever default DpstUpdateRequest holds for it.
     */
    public void changeToCustomState(SwitchCommand pole1Command, SwitchCommand pole2Command,
                                    SwitchCommand pole3Command, SwitchCommand pole4Command,
                                    String tag) {
        if (pole1Command == null)
            pole1Command = SwitchCommand.NOP;
        if (pole2Command == null)
            pole2Command = SwitchCommand.NOP;
        if (pole3Command == null)
            pole3Command = SwitchCommand.NOP;
        if (pole4Command == null)
            pole4Command = SwitchCommand.NOP;

        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);

            if (pole1Command == SwitchCommand.TURN_ON)
                request.setFirstSwitch(0xFF);
            else if (pole1Command == SwitchCommand.TURN_OFF)
                request.setFirstSwitch(0x00);
            else if (pole1Command == SwitchCommand.TOGGLE) {
                // For example, if the cached first pole is ON, TOGGLE sends 0x00. If it is OFF,
                // TOGGLE sends 0xFF. A stale cache therefore turns a toggle into the wrong
                // absolute value.
                if (getFirstPole() == PoleSwitchState.ON)
                    request.setFirstSwitch(0x00);
                else
                    request.setFirstSwitch(0xFF);
            }

            if (pole2Command == SwitchCommand.TURN_ON)
                request.setSecondSwitch(0xFF);
            else if (pole2Command == SwitchCommand.TURN_OFF)
                request.setSecondSwitch(0x00);
            else if (pole2Command == SwitchCommand.TOGGLE) {
                if (getSecondPole() == PoleSwitchState.ON)
                    request.setSecondSwitch(0x00);
                else
                    request.setSecondSwitch(0xFF);
            }

            if (pole3Command == SwitchCommand.TURN_ON)
                request.setThirdSwitch(0xFF);
            else if (pole3Command == SwitchCommand.TURN_OFF)
                request.setThirdSwitch(0x00);
            else if (pole3Command == SwitchCommand.TOGGLE) {
                if (getThirdPole() == PoleSwitchState.ON)
                    request.setThirdSwitch(0x00);
                else
                    request.setThirdSwitch(0xFF);
            }

            if (pole4Command == SwitchCommand.TURN_ON)
                request.setForthSwitch(0xFF);
            else if (pole4Command == SwitchCommand.TURN_OFF)
                request.setForthSwitch(0x00);
            else if (pole4Command == SwitchCommand.TOGGLE) {
                if (getForthPole() == PoleSwitchState.ON)
                    request.setForthSwitch(0x00);
                else
                    request.setForthSwitch(0xFF);
            }

            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            sendNewUpdateCommand(new LampSwitchChangeStateRequest(pole1Command, pole2Command, pole3Command, pole4Command,
                    TitanSwitchColor.UNKNOWN), tag);
        }
    }

    public boolean isUseRoomColor() {
        return useRoomColor;
    }

    /**
     * Switches room-colour following on or off. It needs an LED, a non-null roomObj, and a value
     * that differs from the current flag. Enabling pushes the room's colour, while disabling
     * pushes the stored ledColor back. Both are sent as virtual changes, so they bypass the
     * user-colour logic in changeColor.
     */
    public void changeUseRoomColor(boolean enable, String tag) {
        if (!hasColoredLed)
            return;
        if (roomObj != null && enable != useRoomColor) {
            // The flag is updated and the listener is notified before the colour command goes out,
            // so the listener already sees the new setting.
            useRoomColor = enable;
            commandListener.onFourPoleSwitchUseRoomColorChanged(this, tag);
            if (enable)
                changeColor(roomObj.getColor(), true, tag);
            else
                changeColor(ledColor, true, tag);
        }
    }

    @Override
    public Room getRoomObj() {
        return roomObj;
    }

    /**
     * Only replaces the reference. Unlike roomChanged, it triggers no colour or flag update.
     */
    public void setRoomObj(Room roomObj) {
        this.roomObj = roomObj;
    }

    /**
     * Builds a new snapshot of the current naming and colour settings on every call. Later field
     * changes are not reflected in a config object taken earlier.
     */
    @Override
    public BaseDeviceConfig getDeviceConfig() {
        return new SwitchConfig(isCustomNameEnable(), poleName1, poleName2, poleName3, poleName4, useRoomColor, ledColor);
    }

    /**
     * Responds to the switch moving to another room or losing its room. With no room, following is
     * dropped and the listener is notified with a null tag. With a room, the new room's colour is
     * pushed, tagged with that room, but only while the switch follows room colour.
     */
    @Override
    public void roomChanged(Room room) {
        super.roomChanged(room);
        if (!hasColoredLed)
            return;
        if (room == null) {
            if (useRoomColor) {
                useRoomColor = false;
                commandListener.onFourPoleSwitchUseRoomColorChanged(this, null);
            }
        } else {
            if (useRoomColor)
                changeColor(room.getColor(), true, Utilities.createSubjectTag(SubjectType.ROOM, room));
        }
    }

    /**
     * Sets absolute on/off states. A pole whose state is neither ON nor OFF is left out: no setter
     * runs for it in the legacy request, and it gets NOP in the new request. No toggle path exists
     * in this overload.
     */
    public void changeToCustomState(PoleSwitchState firstPoleState, PoleSwitchState secondPoleState,
                                    PoleSwitchState thirdPoleState, PoleSwitchState fourthPoleState, String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.FOUR_POLE_SWITCH);

            if (firstPoleState == PoleSwitchState.ON)
                request.setFirstSwitch(0xFF);
            else if (firstPoleState == PoleSwitchState.OFF)
                request.setFirstSwitch(0x00);

            if (secondPoleState == PoleSwitchState.ON)
                request.setSecondSwitch(0xFF);
            else if (secondPoleState == PoleSwitchState.OFF)
                request.setSecondSwitch(0x00);

            if (thirdPoleState == PoleSwitchState.ON)
                request.setThirdSwitch(0xFF);
            else if (thirdPoleState == PoleSwitchState.OFF)
                request.setThirdSwitch(0x00);

            if (fourthPoleState == PoleSwitchState.ON)
                request.setForthSwitch(0xFF);
            else if (fourthPoleState == PoleSwitchState.OFF)
                request.setForthSwitch(0x00);

            request.setId(getPacketId());

            sendUpdateCommand(request);
        } else {
            SwitchCommand pole1Command = SwitchCommand.NOP, pole2Command = SwitchCommand.NOP,
                    pole3Command = SwitchCommand.NOP, pole4Command = SwitchCommand.NOP;

            // For example, states (ON, OFF, null, ON) produce TURN_ON, TURN_OFF, NOP and TURN_ON.
            if (firstPoleState == PoleSwitchState.ON)
                pole1Command = SwitchCommand.TURN_ON;
            else if (firstPoleState == PoleSwitchState.OFF)
                pole1Command = SwitchCommand.TURN_OFF;
            if (secondPoleState == PoleSwitchState.ON)
                pole2Command = SwitchCommand.TURN_ON;
            else if (secondPoleState == PoleSwitchState.OFF)
                pole2Command = SwitchCommand.TURN_OFF;
            if (thirdPoleState == PoleSwitchState.ON)
                pole3Command = SwitchCommand.TURN_ON;
            else if (thirdPoleState == PoleSwitchState.OFF)
                pole3Command = SwitchCommand.TURN_OFF;
            if (fourthPoleState == PoleSwitchState.ON)
                pole4Command = SwitchCommand.TURN_ON;
            else if (fourthPoleState == PoleSwitchState.OFF)
                pole4Command = SwitchCommand.TURN_OFF;
            sendNewUpdateCommand(new LampSwitchChangeStateRequest(pole1Command, pole2Command, pole3Command, pole4Command,
                    TitanSwitchColor.UNKNOWN), tag);
        }
    }

    /**
     * The numbers run in groups of three per pole: value = pole index × 3 + action, where ON is 0,
     * OFF is 1 and TOGGLE is 2. For example, THIRD_OFF is 2 × 3 + 1 = 7.
     */
    public enum FourPoleSwitchEventType {
        FIRST_ON(0),
        FIRST_OFF(1),
        FIRST_TOGGLE(2),
        SECOND_ON(3),
        SECOND_OFF(4),
        SECOND_TOGGLE(5),
        THIRD_ON(6),
        THIRD_OFF(7),
        THIRD_TOGGLE(8),
        FOURTH_ON(9),
        FOURTH_OFF(10),
        FOURTH_TOGGLE(11);

        private final int value;

        FourPoleSwitchEventType(int val) {
            value = val;
        }

        /**
         * Maps 0 to 11 back to the matching constant. Any other number, such as 12 or -1, returns
         * FIRST_ON rather than failing, so an out-of-range value cannot be told apart from a real
         * FIRST_ON.
         */
        public static FourPoleSwitchEventType fromValue(int val) {
            switch (val) {
                case 0:
                    return FIRST_ON;
                case 1:
                    return FIRST_OFF;
                case 2:
                    return FIRST_TOGGLE;
                case 3:
                    return SECOND_ON;
                case 4:
                    return SECOND_OFF;
                case 5:
                    return SECOND_TOGGLE;
                case 6:
                    return THIRD_ON;
                case 7:
                    return THIRD_OFF;
                case 8:
                    return THIRD_TOGGLE;
                case 9:
                    return FOURTH_ON;
                case 10:
                    return FOURTH_OFF;
                case 11:
                    return FOURTH_TOGGLE;
                default:
                    return FIRST_ON;
            }
        }

        /**
         * Returns the number given in the constant's declaration, which fromValue maps back to the
         * same constant.
         */
        public int getValue() {
            return value;
        }
    }
}
