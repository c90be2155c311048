/*
 * Models a two-pole wall switch reached over Wi-Fi, keeping a local copy of both pole states, the
 * LED color and the pole names, and turning user actions into device requests. Each command picks
 * one of two wire formats with the same brand and firmware test: legacy DpstUpdateRequest objects
 * with per-pole byte codes and a packet id, or LampSwitchChangeStateRequest objects carrying four
 * switch commands and a color. Requests leave only through commandListener. The device's replies
 * come back as text into updateState, which parses them, refreshes the cached state and reports
 * changes to the same listener. LED handling stays off until an initial state in the newer format
 * reports a LED, and the room-color flag ties the LED to the assigned room's color through
 * roomChanged and roomColorChanged.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on commandListener, roomObj, uuid, hasActuator, isSimulation and getPacketId from
 * WifiDevice. commandListener is null-checked only in the send helpers and readState, so the other
 * paths need it set before they run.
 */
public class DpstWifiDevice extends WifiDevice {

    /**
     * Keys written by toDeviceListJson. state1 and state2 hold booleans that are true only for
     * PoleSwitchState.ON, so OFF and DONTCARE both appear as false.
     */
    private static final String FIRST_POLE_STATE_JSON_KEY = "state1";
    private static final String SECOND_POLE_STATE_JSON_KEY = "state2";
    private static final String COLOR_JSON_KEY = "color";
    private static final String USE_ROOM_COLOR_KEY = "use_room_color";

    /**
     * The enable flag is always written, but the two name keys are written only while custom
     * naming is on.
     */
    private static final String CUSTOM_POLE_NAME_ENABLE_JSON_KEY = "use_custom_switch_names";
    private static final String POLE_NAME1_JSON_KEY = "switch1_name";
    private static final String POLE_NAME2_JSON_KEY = "switch2_name";

    /**
     * Fallback names used by the constructor for null names and by changePolesName when naming is
     * turned off.
     */
    private static final String DEFAULT_POLE1_NAME_FA = "پل اول";
    private static final String DEFAULT_POLE2_NAME_FA = "پل دوم";
    private static final String DEFAULT_POLE1_NAME_EN = "1st pole";
    private static final String DEFAULT_POLE2_NAME_EN = "2nd pole";

    /**
     * Both poles start as DONTCARE and the LED as UNKNOWN until a state report fills in parsed
     * values.
     */
    private PoleSwitchState firstPole = PoleSwitchState.DONTCARE;
    private PoleSwitchState secondPole = PoleSwitchState.DONTCARE;
    private TitanSwitchColor ledColor = TitanSwitchColor.UNKNOWN;
    boolean poleNamingEnable = false;
    String poleName1;
    String poleName2;

    /**
     * hasColoredLed is assigned only from an initial newer-format state report. While it is false,
     * changeColor, changeUseRoomColor, roomChanged and roomColorChanged return before touching
     * color, and toDeviceListJson leaves out the color keys.
     */
    boolean useRoomColor = false;
    boolean hasColoredLed = false;


    /**
     * Copies the identity fields and uuid from an already discovered device, then adds the
     * switch-specific settings. useRoomColor is kept only if the room id is neither null nor -1:
     * for example, roomId -1 with useRoomColor true stores false. Null names fall back to the FA
     * defaults, and a null color keeps UNKNOWN.
     */
    public DpstWifiDevice(WifiDevice device, boolean poleNamingEnable, String poleName1, String poleName2, boolean useRoomColor, TitanSwitchColor ledColor) {
        super(device.getWifiDeviceType(), device.getName(), device.getBuildNumber(), device.getIpAddress(), device.getAliasName(), device.getBrand(), device.getModel(), device.getFirmwareVersion(), device.getRoomId());
        this.uuid = device.getUuid();
        this.hasActuator = true;
        this.useRoomColor = device.getRoomId() != null && device.getRoomId() != -1 && useRoomColor;
        this.poleNamingEnable = poleNamingEnable;
        if (poleName1 != null)
            this.poleName1 = poleName1;
        else
            this.poleName1 = DEFAULT_POLE1_NAME_FA;
        if (poleName2 != null)
            this.poleName2 = poleName2;
        else
            this.poleName2 = DEFAULT_POLE2_NAME_FA;
        if (ledColor != null) this.ledColor = ledColor;

        // Stores an initial SwitchConfig, although the getDeviceConfig override below builds a new
        // one from the fields on each call.
        setDeviceConfig(new SwitchConfig());
    }

    public PoleSwitchState getFirstPole() {
        return firstPole;
    }

    public void setFirstPole(PoleSwitchState firstPole) {
        this.firstPole = firstPole;
    }

    public PoleSwitchState getSecondPole() {
        return secondPole;
    }

    protected void setSecondPole(PoleSwitchState secondPole) {
        this.secondPole = secondPole;
    }

    /**
     * Entry point for every device message. isInitialState selects the get-state reply format,
     * isNotification selects an unsolicited push, and neither flag means a reply to a change
     * command. isInitialState is checked first.
     */
    @Override
    protected void updateState(String state, boolean isInitialState, boolean isNotification) {
        // Any brand other than "privifen" always takes the newer protocol, whatever its firmware.
        // Only privifen units below firmware 1 use the legacy byte-coded requests and responses.
        // Every command method below repeats this same test, so changing it here alone would split
        // reads and writes across protocols.
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            updateStateZeroVersion(state, isInitialState,isNotification);
        } else {
            updateStateVersion1(state, isInitialState, isNotification);
        }
    }

    /**
     * Newer-format parser. All three branches overwrite both poles. The LED color is taken from
     * the message only when the switch has a LED and is not following the room color, so a
     * room-following switch keeps its own stored color for when following is turned off.
     */
    private void updateStateVersion1(String state, boolean isInitialState, boolean isNotification) {
        if (isInitialState) {
            LampSwitchGetStateResponse response = new LampSwitchGetStateResponse(state);
            setFirstPole(response.getFirstPole());
            setSecondPole(response.getSecondPole());
            // The only assignment of hasColoredLed. A switch that reports no LED here turns every
            // color path off until the next initial state.
            hasColoredLed = response.hasLed();
            if (hasColoredLed && !useRoomColor) {
                setLedColor(response.getColor());
            }
            // The initial state is always reported, changed or not, and it goes through
            // onDpstInitialized rather than onDpstChanged.
            commandListener.onDpstInitialized(this, getFirstPole(), getSecondPole(), getLedColor());
        } else if (isNotification){
            LampSwitchNotification response = new LampSwitchNotification(state);
            setFirstPole(response.getFirstPole());
            setSecondPole(response.getSecondPole());
            if (hasColoredLed && !useRoomColor) {
                setLedColor(response.getColor());
            }

            // onDpstChanged fires only when the device marks at least one pole as changed.
            // Notifications pass a null tag because no local command started them.
            if (response.isFirstPoleChanged() || response.isSecondPoleChanged()) {
                commandListener.onDpstChanged(this, getFirstPole(), getSecondPole(), response.isFirstPoleChanged(), response.isSecondPoleChanged(), null);
            }
            // The color event depends on useRoomColor and the changed flag, not on hasColoredLed.
            if (!useRoomColor && response.isColorChanged()) {
                commandListener.onSwitchColorChanged(this, getLedColor(), null);
            }

        } else {
            // Reply to a change command. Its tag, set by sendNewUpdateCommand when the device
            // supports subject tags, is handed back so listeners can match the reply to its
            // request.
            LampSwitchChangeStateResponse response = new LampSwitchChangeStateResponse(state);
            setFirstPole(response.getFirstPole());
            setSecondPole(response.getSecondPole());
            if (hasColoredLed && !useRoomColor) {
                setLedColor(response.getColor());
            }

            if (response.isFirstPoleChanged() || response.isSecondPoleChanged()) {
                commandListener.onDpstChanged(this, getFirstPole(), getSecondPole(), response.isFirstPoleChanged(), response.isSecondPoleChanged(), response.getTag());
            }
            if (!useRoomColor && response.isColorChanged()) {
                commandListener.onSwitchColorChanged(this, getLedColor(), response.getTag());
            }
        }

    }

    /**
     * Legacy parser. Poles are read by index, 0 for the first and 1 for the second, and LED fields
     * are never touched. The initial state goes out through onDpstChanged with both changed flags
     * true rather than through onDpstInitialized, and no branch carries a tag.
     */
    private void updateStateZeroVersion(String state, boolean isInitialState, boolean isNotification) {
        if (isInitialState) {
            SwitchGetStateResponse response = new SwitchGetStateResponse(state);
            setFirstPole(response.getState(0));
            setSecondPole(response.getState(1));
            commandListener.onDpstChanged(this, response.getState(0), response.getState(1), true, true, null);
        } else if (isNotification) {
            SwitchUpdateStateNotification notification = new SwitchUpdateStateNotification(state);
            setFirstPole(notification.getState(0));
            setSecondPole(notification.getState(1));
            commandListener.onDpstChanged(this, notification.getState(0), notification.getState(1), notification.isPoleChange(0), notification.isPoleChange(1), null);
        }
        else {
            SwitchUpdateStateResponse response = new SwitchUpdateStateResponse(state);
            setFirstPole(response.getState(0));
            setSecondPole(response.getState(1));
            commandListener.onDpstChanged(this, response.getState(0), response.getState(1), response.isChangePole(0), response.isChangePole(1), null);
        }
    }

    /**
     * In simulation mode, legacy requests are dropped before they reach the listener.
     */
    private void sendUpdateCommand(DpstUpdateRequest updateRequest) {
        if (isSimulation) {
            return;
        }

        if (commandListener != null)
            commandListener.onDpstUpdateCommand(this, updateRequest);
    }

    /**
     * The tag is attached only when isSupportSubjectTag() is true. Otherwise the request goes out
     * without it.
     */
    private void sendNewUpdateCommand(LampSwitchChangeStateRequest updateRequest, String tag) {
        if (isSupportSubjectTag()) {
            updateRequest.setTag(tag);
        }
        if (commandListener != null)
            commandListener.onSwitchNewUpdateCommand(this, updateRequest);
    }

    /**
     * Null commands become NOP. On the legacy path each pole starts at 0xaa, the byte this method
     * keeps for NOP, and TURN_ON or TURN_OFF map to 0xff or 0x00. TOGGLE is resolved here from the
     * cached pole: a pole cached as ON sends 0x00, and anything else, DONTCARE included, sends
     * 0xff. The newer path sends TOGGLE unchanged for the device to apply, with NOP in the two
     * trailing slots and UNKNOWN as the color.
     */
    public void changeToCustomState(SwitchCommand firstCmd, SwitchCommand secondCmd, String tag) {
        if(firstCmd==null) firstCmd = SwitchCommand.NOP;
        if(secondCmd==null) secondCmd = SwitchCommand.NOP;
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xaa);
            updateRequest.setSecondSwitch(0xaa);

            if (firstCmd == SwitchCommand.TURN_ON) {
                updateRequest.setFirstSwitch(0xff);
            } else if (firstCmd == SwitchCommand.TURN_OFF) {
                updateRequest.setFirstSwitch(0x00);
            } else if (firstCmd == SwitchCommand.TOGGLE) {
                if (getFirstPole() == PoleSwitchState.ON) {
                    updateRequest.setFirstSwitch(0x00);
                } else {
                    updateRequest.setFirstSwitch(0xff);
                }
            }

            if (secondCmd == SwitchCommand.TURN_ON) {
                updateRequest.setSecondSwitch(0xff);
            } else if (secondCmd == SwitchCommand.TURN_OFF) {
                updateRequest.setSecondSwitch(0x00);
            } else if (secondCmd == SwitchCommand.TOGGLE) {
                if (getSecondPole() == PoleSwitchState.ON) {
                    updateRequest.setSecondSwitch(0x00);
                } else {
                    updateRequest.setSecondSwitch(0xff);
                }
            }

            // Each legacy request takes a fresh id from getPacketId just before it is sent.
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(firstCmd, secondCmd, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }


    /**
     * The fixed-pattern commands share one shape. The legacy path writes both pole bytes directly,
     * 0xff for on and 0x00 for off. The newer path sends the matching commands with NOP in the
     * last two slots and UNKNOWN as the color. The tag is used only on the newer path.
     */
    public void turnOnFirstPoleAndOffSecond(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xff);
            updateRequest.setSecondSwitch(0x00);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_ON, SwitchCommand.TURN_OFF, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    public void turnOffFirstPoleAndOnSecond(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0x00);
            updateRequest.setSecondSwitch(0xff);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_OFF, SwitchCommand.TURN_ON, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * The second pole is sent as 0xaa, the same byte changeToCustomState uses for a NOP pole.
     */
    public void turnOnFirstPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xff);
            updateRequest.setSecondSwitch(0xaa);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_ON, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }


    public void turnOffFirstPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0x00);
            updateRequest.setSecondSwitch(0xaa);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_OFF, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * The legacy toggle sends 0x55 for the pole and no cached state is consulted.
     * changeToCustomState, by contrast, turns TOGGLE into 0x00 or 0xff from the cached state.
     */
    public void toggleFirstPole(String tag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0x55);
            updateRequest.setSecondSwitch(0xaa);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * Same as the first-pole commands with the two pole positions swapped, so the first pole gets
     * 0xaa or NOP.
     */
    public void turnOnSecondPole(String tag){
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xaa);
            updateRequest.setSecondSwitch(0xff);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.TURN_ON, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    public void turnOffSecondPole(String tag){
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xaa);
            updateRequest.setSecondSwitch(0x00);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.TURN_OFF, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    public void toggleSecondPole(String tag){
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xaa);
            updateRequest.setSecondSwitch(0x55);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * Both poles are set in one request, so one reply reports both changes.
     */
    public void turnOnBothPole(String tag){
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0xff);
            updateRequest.setSecondSwitch(0xff);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_ON, SwitchCommand.TURN_ON, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    public void turnOffBothPole(String tag){
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            updateRequest.setFirstSwitch(0x00);
            updateRequest.setSecondSwitch(0x00);
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_OFF, SwitchCommand.TURN_OFF, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * Sends a color-only request with all four switch slots NOP. A non-system call on a switch
     * that follows its room color first compares with the room: a color equal to the room's sends
     * nothing, and any other color turns following off, notifies onDpstUseRoomColorChanged, then
     * sends. System calls from the room paths skip that check. ledColor is not set here; it
     * changes only when a reply is parsed.
     */
    public void changeColor(TitanSwitchColor newColor, boolean isSystem, String tag) {
        if (!hasColoredLed) {
            return;
        }
        // Color commands go out only for privifen titan or lite models on firmware above 0. For any
        // other switch this method does nothing, even when it has a colored LED.
        if (getFirmwareVersion() > 0 && getBrand().equals("privifen") && (getModel().contains("titan") || getModel().contains("lite"))) {
            if (!isSystem && useRoomColor) {
                if (newColor == roomObj.getColor()) return;
                useRoomColor = false;
                commandListener.onDpstUseRoomColorChanged(this, tag);
            }
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, newColor);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * Builds the same GetStateRequest for both protocols, with a fresh packet id, and hands it to
     * the listener if one is set.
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
     * Ignores null, so ledColor is never null: it starts as UNKNOWN and the constructor also skips
     * a null color.
     */
    public void setLedColor(TitanSwitchColor ledColor) {
        if (ledColor != null)
            this.ledColor = ledColor;
    }

    public boolean isUseRoomColor() {
        return useRoomColor;
    }

    /**
     * Adds switch fields to the base device JSON: both pole booleans and the naming flag always,
     * color and use_room_color only when a LED was reported, and names only while naming is on. A
     * JSONException is printed, and the partly filled object is still returned.
     */
    @Override
    public JSONObject toDeviceListJson() {
        JSONObject result = super.toDeviceListJson();
        try {
            result.put(FIRST_POLE_STATE_JSON_KEY, firstPole == PoleSwitchState.ON);
            result.put(SECOND_POLE_STATE_JSON_KEY, secondPole == PoleSwitchState.ON);
            if (hasColoredLed) {
                result.put(COLOR_JSON_KEY, ledColor.getValue());
                // Read through getDeviceConfig, which builds a new SwitchConfig from the current
                // useRoomColor field.
                result.put(USE_ROOM_COLOR_KEY, ((SwitchConfig)getDeviceConfig()).getUseRoomColor());
            }

            result.put(CUSTOM_POLE_NAME_ENABLE_JSON_KEY, poleNamingEnable);
            if (poleNamingEnable) {
                result.put(POLE_NAME1_JSON_KEY, poleName1);
                result.put(POLE_NAME2_JSON_KEY, poleName2);
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return result;
    }

    public String getFirstPoleName() {
        return poleName1;
    }

    public String getSecondPoleName() {
        return poleName2;
    }

    /**
     * Turning naming off resets a custom name to its FA default and flags it as changed, but a
     * name already equal to the default is not flagged. While naming is on, any non-null name is
     * stored and flagged, even if it equals the old one, and a null name keeps the old one. For
     * example, switching from on to off with pole 1 named "Kitchen" and pole 2 at its default
     * stores the default for pole 1 and flags only pole 1 and the enable change. The listener
     * fires once if anything changed.
     */
    public void changePolesName(boolean enable, String poleName1, String poleName2, String tag) {
        boolean enableChanged = this.poleNamingEnable != enable;
        this.poleNamingEnable = enable;
        boolean poleName1Changed;
        boolean poleName2Changed;

        // When naming is being turned off, the passed names are ignored.
        if (enableChanged && !enable && !this.poleName1.equals(DEFAULT_POLE1_NAME_FA)) {
            this.poleName1 = DEFAULT_POLE1_NAME_FA;
            poleName1Changed = true;
        }
        else if (poleName1 != null && this.poleNamingEnable) {
            poleName1Changed = true;
            this.poleName1 = poleName1;
        }
        else
            poleName1Changed = false;

        if (enableChanged && !this.poleNamingEnable && !this.poleName2.equals(DEFAULT_POLE2_NAME_FA)) {
            this.poleName2 = DEFAULT_POLE2_NAME_FA;
            poleName2Changed = true;
        }
        else if (poleName2 != null && this.poleNamingEnable) {
            poleName2Changed = true;
            this.poleName2 = poleName2;
        }
        else
            poleName2Changed = false;

        if (poleName1Changed || poleName2Changed || enableChanged) {
            commandListener.onDoublePoleSwitchNameChanged(this, enableChanged, enable, this.poleName1, this.poleName2, poleName1Changed,
                    poleName2Changed, tag);
        }
    }

    public boolean isCustomNameEnable() {
        return poleNamingEnable;
    }

    /**
     * Does nothing unless the switch has a LED, a room object is assigned and the flag really
     * changes. After notifying, it pushes the room's color when following is turned on, or the
     * stored ledColor when it is turned off, which restores the color kept aside while following.
     * Both calls pass isSystem true, so changeColor does not undo the flag just set.
     */
    public void changeUseRoomColor(boolean newUseRoomColor, String tag) {
        if (!hasColoredLed) {
            return;
        }

        if (roomObj != null && newUseRoomColor != this.useRoomColor) {
            this.useRoomColor = newUseRoomColor;
            commandListener.onDpstUseRoomColorChanged(this,tag);
            if (newUseRoomColor) {
                changeColor(roomObj.getColor(), true, tag);
            }
            else {
                changeColor(ledColor, true, tag);
            }
        }
    }

    /**
     * Base handling runs first. Then a LED switch that follows its room resends the new room
     * color, tagged with the room as subject.
     */
    @Override
    public void roomColorChanged() {
        super.roomColorChanged();
        if (!hasColoredLed) {
            return;
        }
        if (isUseRoomColor()) {
            String tag = roomObj != null ? Utilities.createSubjectTag(SubjectType.ROOM,roomObj) : null;
            changeColor(roomObj.getColor(), true, tag);
        }
    }

    /**
     * Builds a new SwitchConfig from the current fields on every call, so it reflects the latest
     * names, room-color flag and LED color.
     */
    @Override
    public BaseDeviceConfig getDeviceConfig() {
        return new SwitchConfig(isCustomNameEnable(), poleName1, poleName2, null, null, useRoomColor, ledColor);
    }

    /**
     * Base handling runs first. Removing the room (null) turns following off and notifies with no
     * tag. Assigning a room while following pushes that room's color at once, tagged with the
     * room.
     */
    @Override
    public void roomChanged(Room roomObject) {
        super.roomChanged(roomObject);
        if (!hasColoredLed) {
            return;
        }
        if (roomObject == null) {
            if (useRoomColor) {
                useRoomColor = false;
                commandListener.onDpstUseRoomColorChanged(this, null);
            }
        }
        else if (useRoomColor){
            String tag = Utilities.createSubjectTag(SubjectType.ROOM,roomObject);
            changeColor(roomObject.getColor(), true,tag);
        }
    }

    /**
     * Sets absolute pole states, and does nothing when both are null. A null state, or any state
     * other than ON or OFF such as DONTCARE, leaves that pole out: NOP on the newer path, and no
     * setter call for that pole on the legacy path. For example, (ON, null) on the newer path
     * sends TURN_ON and NOP.
     */
    public void changeStates(PoleSwitchState firstState, PoleSwitchState secondState, String tag) {
        if (firstState == null && secondState == null) {
            return;
        }
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest updateRequest = new DpstUpdateRequest(HomeDeviceType.DPST);
            if (firstState != null) {
                if (firstState == PoleSwitchState.ON) {
                    updateRequest.setFirstSwitch(0xff);
                } else if (firstState == PoleSwitchState.OFF) {
                    updateRequest.setFirstSwitch(0x00);
                }
            }
            if (secondState != null) {
                if (secondState == PoleSwitchState.ON) {
                    updateRequest.setSecondSwitch(0xff);
                } else if (secondState == PoleSwitchState.OFF) {
                    updateRequest.setSecondSwitch(0x00);
                }
            }
            updateRequest.setId(getPacketId());
            sendUpdateCommand(updateRequest);
        } else {
            SwitchCommand firstCommand = SwitchCommand.NOP;
            SwitchCommand secondCommand = SwitchCommand.NOP;
            if (firstState != null) {
                if (firstState == PoleSwitchState.ON) {
                    firstCommand = SwitchCommand.TURN_ON;
                } else if (firstState == PoleSwitchState.OFF) {
                    firstCommand = SwitchCommand.TURN_OFF;
                }
            }
            if (secondState != null) {
                if (secondState == PoleSwitchState.ON) {
                    secondCommand = SwitchCommand.TURN_ON;
                } else if (secondState == PoleSwitchState.OFF) {
                    secondCommand = SwitchCommand.TURN_OFF;
                }
            }
            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(firstCommand, secondCommand, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request, tag);
        }
    }

    /**
     * Six pole events with integer codes 0 to 5. fromValue turns a code back into its constant,
     * and getValue returns the code.
     */
    public enum DpstEventType {
        FIRST_ON(0),
        FIRST_OFF(1),
        FIRST_TOGGLE(2),
        SECOND_ON(3),
        SECOND_OFF(4),
        SECOND_TOGGLE(5);

        private final int value;

        DpstEventType(int value) {
            this.value = value;
        }

        public static DpstEventType fromValue(int event) {
            switch (event) {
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
                // Any code outside 0 to 5, such as 7 or -1, maps to FIRST_ON rather than being
                // rejected.
                default:
                    return FIRST_ON;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
