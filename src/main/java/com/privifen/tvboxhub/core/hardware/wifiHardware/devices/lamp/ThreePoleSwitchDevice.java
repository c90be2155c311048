/*
 * Models a three-pole wall switch reached over Wi-Fi, keeping a local copy of each pole's on/off
 * state, an optional LED color, and per-pole display names. Outgoing actions (toggle, set state,
 * set color) are built as LampSwitchChangeStateRequest objects and handed to commandListener
 * through sendUpdateCommand; this class does no sending itself. Device replies arrive in
 * updateState, which overwrites the cached state and reports changes back to the listener. Color
 * handling stays inert until the init branch of updateState has set hasColoredLed. The
 * useRoomColor flag links the LED color to the assigned room, and roomChanged and changeColor keep
 * the two in step.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp;

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.BaseDeviceConfig;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol.LampSwitchNotification;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreePoleSwitchDevice extends WifiDevice {

    private static final String FIRST_POLE_STATE_JSON_KEY   = "state1";
    private static final String SECOND_POLE_STATE_JSON_KEY  = "state2";
    private static final String THIRD_POLE_STATE_JSON_KEY   = "state3";
    private static final String POLE_NAME1_JSON_KEY         = "switch1_name";
    private static final String POLE_NAME2_JSON_KEY         = "switch2_name";
    private static final String POLE_NAME3_JSON_KEY         = "switch3_name";
    private static final String COLOR_KEY                   = "color";
    private static final String USE_ROOM_COLOR_KEY          = "use_room_color";
    private static final String CUSTOM_POLE_NAME_ENABLE_JSON_KEY = "use_custom_switch_names";

    /**
     * Placeholder pole states used until the first state response overwrites them in updateState.
     */
    private PoleSwitchState firstPole = PoleSwitchState.ON;
    private PoleSwitchState secondPole = PoleSwitchState.ON;
    private PoleSwitchState thirdPole = PoleSwitchState.OFF;
    /**
     * UNKNOWN doubles as "no color known"; toDeviceListJson omits the color key while it holds
     * this value.
     */
    private TitanSwitchColor ledColor = TitanSwitchColor.UNKNOWN;
    /**
     * Set only in the init branch of updateState, so changeColor, changeUseRoomColor and
     * roomChanged return early until that branch has run.
     */
    private boolean hasColoredLed = false;

    /**
     * True while the LED follows the room's color; changeColor clears it when a non-important
     * color differs from the room's.
     */
    boolean useRoomColor;
    boolean poleNamingEnable;
    String poleName1;
    String poleName2;
    String poleName3;

    /**
     * Copies identity fields from an already known device, then adds switch-specific settings. The
     * hasColorLed argument only feeds useRoomColor and is not stored in hasColoredLed, which waits
     * for the device's own report. A null color keeps UNKNOWN, and a null pole name falls back to
     * a built-in default label.
     */
    public ThreePoleSwitchDevice(WifiDevice knownDevice, boolean poleNamingEnable, String poleName1, String poleName2, String poleName3, boolean hasColorLed, TitanSwitchColor color) {
        super(knownDevice.getWifiDeviceType(), knownDevice.getName(), knownDevice.getBuildNumber(),
                knownDevice.getIpAddress(), knownDevice.getAliasName(), knownDevice.getBrand(),
                knownDevice.getModel(), knownDevice.getFirmwareVersion(), knownDevice.getRoomId());

        uuid = knownDevice.getUuid();
        this.hasActuator = false;
        // Room color is followed only when a real room id is set (non-null and not -1) and the
        // caller says the switch has a colored LED.
        this.useRoomColor = knownDevice.getRoomId() != null && knownDevice.getRoomId() != -1 && hasColorLed;
        this.poleNamingEnable = poleNamingEnable;
        if(color != null)
            this.ledColor = color;

        if(poleName1 != null)
            this.poleName1 = poleName1;
        else
            this.poleName1 = "پل اول";

        if(poleName2 != null)
            this.poleName2 = poleName2;
        else
            this.poleName2 = "پل دوم";

        if(poleName3 != null)
            this.poleName3 = poleName3;
        else
            this.poleName3 = "پل سوم";
        // Installs an empty SwitchConfig; getDeviceConfig is overridden and builds a fresh one
        // from the fields, so this stored instance is not what that getter returns.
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

    public void setSecondPole(PoleSwitchState secondPole) {
        this.secondPole = secondPole;
    }

    public PoleSwitchState getThirdPole() {
        return thirdPole;
    }

    public void setThirdPole(PoleSwitchState thirdPole) {
        this.thirdPole = thirdPole;
    }

    public String getPoleName1() {
        return poleName1;
    }

    public String getPoleName2() {
        return poleName2;
    }

    public String getPoleName3() {
        return poleName3;
    }

    /**
     * Parses jsonData with one of three response types, chosen by the flags: fromInit takes
     * precedence over isForcedChange, and the remaining case is the reply to a change command. In
     * every branch the three poles are overwritten before any listener call, so callbacks read the
     * new values through the getters.
     */
    @Override
    protected void updateState(String jsonData, boolean fromInit, boolean isForcedChange) {

        if(fromInit) {

            // Only the initial state response tells whether an LED exists; the other branches rely
            // on the hasColoredLed set here.
            LampSwitchGetStateResponse stateObj = new LampSwitchGetStateResponse(jsonData);

            setFirstPole(stateObj.getFirstPole());
            setSecondPole(stateObj.getSecondPole());
            setThirdPole(stateObj.getThirdPole());
            hasColoredLed = stateObj.hasLed();
            if(hasColoredLed) {
                setLedColor(stateObj.getColor());

            }
            commandListener.onThreePoleSwitchInitialized(this, getFirstPole(), getSecondPole(), getThirdPole(), ledColor);

        }
        else if(isForcedChange) {

            LampSwitchNotification switchNotificationObj = new LampSwitchNotification(jsonData);

            setFirstPole(switchNotificationObj.getFirstPole());
            setSecondPole(switchNotificationObj.getSecondPole());
            setThirdPole(switchNotificationObj.getThirdPole());
            if(hasColoredLed) {
                setLedColor(switchNotificationObj.getColor());

            }
            // Listeners hear only about poles the notification flags as changed, plus the per-pole
            // flags so they can tell which ones moved.
            if(switchNotificationObj.isFirstPoleChanged() || switchNotificationObj.isSecondPoleChanged() || switchNotificationObj.isThirdPoleChanged())
                commandListener.onThreePoleSwitchChanged(this, getFirstPole(), getSecondPole(), getThirdPole(),
                        switchNotificationObj.isFirstPoleChanged(), switchNotificationObj.isSecondPoleChanged(), switchNotificationObj.isThirdPoleChanged(),
                        null);
            if(hasColoredLed && switchNotificationObj.isColorChanged()) {
                commandListener.onSwitchColorChanged(this, getLedColor(), null);

            }

        }
        else {

            // Reply to a command this class sent; its tag is echoed back so the listener can match
            // it with the request.
            LampSwitchChangeStateResponse stateObj = new LampSwitchChangeStateResponse(jsonData);

            setFirstPole(stateObj.getFirstPole());
            setSecondPole(stateObj.getSecondPole());
            setThirdPole(stateObj.getThirdPole());
            if(hasColoredLed) {
                setLedColor(stateObj.getColor());

            }
            if(stateObj.isFirstPoleChanged() || stateObj.isSecondPoleChanged() || stateObj.isThirdPoleChanged())
                commandListener.onThreePoleSwitchChanged(this, getFirstPole(), getSecondPole(), getThirdPole(),
                        stateObj.isFirstPoleChanged(), stateObj.isSecondPoleChanged(), stateObj.isThirdPoleChanged(),
                        stateObj.getTag());
            if(hasColoredLed && stateObj.isColorChanged())
                commandListener.onSwitchColorChanged(this, getLedColor(), stateObj.getTag());
        }

    }

    /**
     * Common exit for outgoing commands: stamps the caller's tag on the request and drops it
     * silently when no listener is attached.
     */
    private void sendUpdateCommand(LampSwitchChangeStateRequest sendObj, String tag) {
        sendObj.setTag(tag);
        if(commandListener != null)
            commandListener.onSwitchNewUpdateCommand(this, sendObj);
    }

    /**
     * Null commands become NOP, so only the given poles are affected. The fourth command slot is
     * NOP and the color is UNKNOWN in each request this class builds through this constructor.
     */
    public void changeToCustomState(SwitchCommand firstCommand, SwitchCommand secondCommand, SwitchCommand thirdCommand, String tag) {

        if(firstCommand == null)
            firstCommand = SwitchCommand.NOP;
        if(secondCommand == null)
            secondCommand = SwitchCommand.NOP;
        if(thirdCommand == null)
            thirdCommand = SwitchCommand.NOP;

        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(firstCommand, secondCommand, thirdCommand, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
        sendUpdateCommand(sendObj, tag);

    }

    /**
     * Sends TOGGLE for one pole and NOP for the others; the device decides the resulting state,
     * which returns through updateState.
     */
    public void toggleFirstPole(String tag) {

        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(
                SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
        sendUpdateCommand(sendObj, tag);

    }

    public void toggleSecondPole(String tag) {

        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(
                SwitchCommand.NOP, SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
        sendUpdateCommand(sendObj, tag);

    }

    public void toggleThirdPole(String tag) {

        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(
                SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.TOGGLE, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
        sendUpdateCommand(sendObj, tag);
    }

    /**
     * Maps raw numeric codes to commands: 0 is TURN_OFF, 255 is TURN_ON, 85 is TOGGLE, and any
     * other value is NOP. For example (255, 7, 85) sends TURN_ON, NOP, TOGGLE.
     */
    public void changeToCustomState(int firstCommand, int secondCommand, int thirdCommand, String tag) {

        SwitchCommand cmd1 = SwitchCommand.NOP;
        if(firstCommand == 0)
            cmd1 = SwitchCommand.TURN_OFF;
        else if(firstCommand == 255)
            cmd1 = SwitchCommand.TURN_ON;
        else if(firstCommand == 85)
            cmd1 = SwitchCommand.TOGGLE;

        SwitchCommand cmd2 = SwitchCommand.NOP;
        if(secondCommand == 0)
            cmd2 = SwitchCommand.TURN_OFF;
        else if(secondCommand == 255)
            cmd2 = SwitchCommand.TURN_ON;
        else if(secondCommand == 85)
            cmd2 = SwitchCommand.TOGGLE;

        SwitchCommand cmd3 = SwitchCommand.NOP;
        if(thirdCommand == 0)
            cmd3 = SwitchCommand.TURN_OFF;
        else if(thirdCommand == 255)
            cmd3 = SwitchCommand.TURN_ON;
        else if(thirdCommand == 85)
            cmd3 = SwitchCommand.TOGGLE;

        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(
                cmd1, cmd2, cmd3, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
        sendUpdateCommand(sendObj, tag);
    }

    /**
     * Does nothing without an LED, without a room, or when the value is already set. Turning room
     * color on pushes the room's color; turning it off re-sends the current ledColor, both marked
     * important so changeColor keeps the new flag.
     */
    public void changeUseRoomColor(Boolean useRoomColor, String tag) {

        if(!hasColoredLed)
            return;


        if(roomObj != null && useRoomColor != this.useRoomColor) {
            this.useRoomColor = useRoomColor;
            commandListener.onThreePoleSwitchUseRoomColorChanged(this, useRoomColor, tag);
            if(useRoomColor)
                changeColor(roomObj.getColor(), true, tag);
            else {
                if(ledColor != null)
                    changeColor(ledColor, true, tag);
            }
        }
    }

    /**
     * isImportant bypasses the room-color check. A non-important call while following the room
     * returns early if the color equals the room's; otherwise room-color mode is dropped and the
     * listener is told before the new color is sent. The request carries only the color, built
     * with the tag-only constructor.
     */
    public void changeColor(TitanSwitchColor color, Boolean isImportant, String tag) {

        if(!hasColoredLed)
            return;

        if(!isImportant && useRoomColor) {
            if(color == roomObj.getColor())
                return;

            useRoomColor = false;
            commandListener.onThreePoleSwitchUseRoomColorChanged(this, false, tag);
        }
        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(tag);
        sendObj.setColor(color);
        sendUpdateCommand(sendObj, tag);

    }

    /**
     * Base handling runs first, then the LED is resynced. Losing the room switches room-color mode
     * off; a new room re-sends its color as important, tagged with a subject tag made from that
     * room.
     */
    @Override
    public void roomChanged(Room room) {

        super.roomChanged(room);

        if(!hasColoredLed)
            return;

        if(room == null) {
            if(useRoomColor) {
                useRoomColor = false;
                commandListener.onThreePoleSwitchUseRoomColorChanged(this, false, null);
            }
        }
        else {
            if(useRoomColor)
                changeColor(room.getColor(), true, Utilities.createSubjectTag(SubjectType.ROOM, room));
        }
    }

    /**
     * A null name leaves that pole's name unchanged; any non-null name counts as changed even when
     * it equals the old text. The listener is called once, with all three current names and
     * per-item flags, only when something was marked changed.
     */
    public void changePolesName(Boolean poleNamingEnable, String poleName1, String poleName2, String poleName3, String tag) {

        boolean namingChanged = false;
        boolean poleName1Changed = false;
        boolean poleName2Changed = false;
        boolean poleName3Changed = false;

        if(this.poleNamingEnable != poleNamingEnable) {
            this.poleNamingEnable = poleNamingEnable;
            namingChanged = true;
        }

        if(poleName1 != null) {
            this.poleName1 = poleName1;
            poleName1Changed = true;
        }

        if(poleName2 != null) {
            this.poleName2 = poleName2;
            poleName2Changed = true;
        }

        if(poleName3 != null) {
            this.poleName3 = poleName3;
            poleName3Changed = true;
        }

        if(poleName1Changed || poleName2Changed || poleName3Changed || namingChanged)
            commandListener.onThreeSwitchNameChanged(this, namingChanged, poleNamingEnable,
                    this.poleName1, this.poleName2, this.poleName3,
                    poleName1Changed, poleName2Changed, poleName3Changed, tag);


    }

    /**
     * Reads the flag back through getDeviceConfig, which builds a new SwitchConfig from
     * useRoomColor each time, so this reflects the field.
     */
    public boolean isUseRoomColor() {
        return ((SwitchConfig)getDeviceConfig()).getUseRoomColor();
    }

    public void setUseRoomColor(boolean useRoomColor) {
        this.useRoomColor = useRoomColor;
    }

    /**
     * Builds a state query with a fresh packet id from getPacketId and passes it to the listener
     * if one is attached.
     */
    public void readState() {

        GetStateRequest getStateObj = new GetStateRequest();
        getStateObj.setId(getPacketId());

        if(commandListener != null)
            commandListener.onDeviceGetStateCommand(this, getStateObj);

    }

    public TitanSwitchColor getLedColor() {
        return ledColor;
    }

    /**
     * Null is ignored so a response without a color keeps the last known one.
     */
    public void setLedColor(TitanSwitchColor ledColor) {
        if(ledColor != null)
            this.ledColor = ledColor;
    }

    /**
     * Extends the base device-list JSON with this switch's state. Pole states are written as
     * booleans where only ON gives true. LED keys appear only when an LED was reported, and names
     * only when custom naming is on. A JSONException is printed and the partly filled object is
     * still returned.
     */
    @Override
    public JSONObject toDeviceListJson() {

        JSONObject jsonObj = super.toDeviceListJson();

        try {
            jsonObj.put(FIRST_POLE_STATE_JSON_KEY, firstPole == PoleSwitchState.ON);
            jsonObj.put(SECOND_POLE_STATE_JSON_KEY, secondPole == PoleSwitchState.ON);
            jsonObj.put(THIRD_POLE_STATE_JSON_KEY, thirdPole == PoleSwitchState.ON);

            if(hasColoredLed) {
                jsonObj.put(USE_ROOM_COLOR_KEY, ((SwitchConfig)getDeviceConfig()).getUseRoomColor());
                if(ledColor != null && ledColor != TitanSwitchColor.UNKNOWN)
                    jsonObj.put(COLOR_KEY, ledColor.getValue());
            }


            jsonObj.put(CUSTOM_POLE_NAME_ENABLE_JSON_KEY, poleNamingEnable);
            if(poleNamingEnable){
                jsonObj.put(POLE_NAME1_JSON_KEY, poleName1);
                jsonObj.put(POLE_NAME2_JSON_KEY, poleName2);
                jsonObj.put(POLE_NAME3_JSON_KEY, poleName3);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }



    @Override
    public Room getRoomObj() {
        return roomObj;
    }

    public void setRoomObj(Room roomObj) {
        this.roomObj = roomObj;
    }

    /**
     * Translates target states to commands: ON becomes TURN_ON, OFF becomes TURN_OFF, and null or
     * any other value becomes NOP, leaving that pole untouched.
     */
    public void changeStates(PoleSwitchState t1, PoleSwitchState t2, PoleSwitchState t3, String tag) {

        SwitchCommand cmd1 = SwitchCommand.NOP;
        SwitchCommand cmd2 = SwitchCommand.NOP;
        SwitchCommand cmd3 = SwitchCommand.NOP;

        if(t1 == PoleSwitchState.ON)
            cmd1 = SwitchCommand.TURN_ON;
        else if(t1 == PoleSwitchState.OFF)
            cmd1 = SwitchCommand.TURN_OFF;

        if(t2 == PoleSwitchState.ON)
            cmd2 = SwitchCommand.TURN_ON;
        else if(t2 == PoleSwitchState.OFF)
            cmd2 = SwitchCommand.TURN_OFF;

        if(t3 == PoleSwitchState.ON)
            cmd3 = SwitchCommand.TURN_ON;
        else if(t3 == PoleSwitchState.OFF)
            cmd3 = SwitchCommand.TURN_OFF;

        LampSwitchChangeStateRequest sendObj = new LampSwitchChangeStateRequest(cmd1, cmd2, cmd3, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
        sendUpdateCommand(sendObj, tag);

    }

    public boolean isCustomNameEnable() {
        return poleNamingEnable;
    }

    /**
     * Builds a new config snapshot from the current fields on every call, so changes made to a
     * returned config do not flow back into this device.
     */
    @Override
    public BaseDeviceConfig getDeviceConfig() {
        return new SwitchConfig(isCustomNameEnable() , poleName1 , poleName2 , poleName3 , null , useRoomColor , ledColor);
    }

    /**
     * Numeric codes run three per pole in the order on, off, toggle: pole index times three plus
     * the action offset, e.g. SECOND_TOGGLE is 1 * 3 + 2 = 5.
     */
    public enum ThreePoleSwitchEventType {

        FIRST_ON(0),
        FIRST_OFF(1),
        FIRST_TOGGLE(2),
        SECOND_ON(3),
        SECOND_OFF(4),
        SECOND_TOGGLE(5),
        THIRD_ON(6),
        THIRD_OFF(7),
        THIRD_TOGGLE(8);

        private final int value;

        ThreePoleSwitchEventType(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup by numeric code; any value outside 0 to 8 falls back to FIRST_ON rather
         * than failing.
         */
        public static ThreePoleSwitchEventType fromValue(int val) {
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
                default:
                    return FIRST_ON;

            }
        }

        public int getValue() {
            return value;
        }

    }


}
