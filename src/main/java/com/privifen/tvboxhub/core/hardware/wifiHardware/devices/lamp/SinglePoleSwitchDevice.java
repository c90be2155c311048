/*
 * Models a single-pole Wi-Fi wall switch with an optional colored LED, speaking one of two wire
 * protocols chosen per call from firmware version and brand. Replies and notifications arrive as
 * JSON through updateState, which stores the pole state and LED color and reports changes to
 * commandListener. Commands (on, off, toggle, custom state, color) are built as request objects
 * and handed to the same listener for sending. hasColoredLed is set only by the new-protocol
 * link-time state reply, so all color and room-color logic is inert until that reply has been
 * processed. Room changes and room color changes feed back into color requests while useRoomColor
 * is set.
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

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the identity fields of an existing WifiDevice through the superclass constructor and adds
 * one pole, its custom name and LED color state.
 */
public class SinglePoleSwitchDevice  extends WifiDevice {

    /**
     * Keys written by toDeviceListJson; the color and use-room-color keys are written only when
     * hasColoredLed is true.
     */
    private static final String POLE_NAME1_JSON_KEY = "switch1_name";

    private static final String FIRST_POLE_STATE_JSON_KEY = "state";

    private static final String LED_COLOR_JSON_KEY = "color";
    private static final String USE_ROOM_COLOR_KEY = "use_room_color";
    private static final String CUSTOM_POLE_NAME_ENABLE_JSON_KEY = "use_custom_switch_names";

    String poleName1;

    /**
     * Starts as ON until a state reply overwrites it, so an old-protocol toggle in
     * changeToCustomState sent before any reply is resolved as if the pole were on.
     */
    private PoleSwitchState firstPole=PoleSwitchState.ON;

    /**
     * Starts as UNKNOWN and setLedColor ignores null, so this field is never null, which
     * toDeviceListJson relies on when it calls getValue.
     */
    private TitanSwitchColor ledColor = TitanSwitchColor.UNKNOWN;
    /**
     * Gate for every color path; only the afterLink branch of updateStateVersion1 sets it.
     */
    boolean hasColoredLed=false;
    /**
     * While true, colors reported by the device are not stored and the room's color is pushed to
     * the device instead.
     */
    boolean useRoomColor;
    boolean poleNamingEnable;


    /**
     * Following the room color is only honored when the device has a room: with roomId null or -1
     * and useRoomColor true, the field ends up false.
     */
    public SinglePoleSwitchDevice(WifiDevice wifiDevice, boolean poleNamingEnable, String pole1Name, boolean useRoomColor, TitanSwitchColor color) {
        super(wifiDevice.getWifiDeviceType(),
                wifiDevice.getName(),wifiDevice.getBuildNumber(),wifiDevice.getIpAddress(),wifiDevice.getAliasName(),wifiDevice.getBrand(),wifiDevice.getModel(),wifiDevice.getFirmwareVersion(),wifiDevice.getRoomId());
        // The superclass constructor takes no uuid, so it is copied here to keep the same device
        // identity.
        this.uuid=wifiDevice.getUuid();
        this.hasActuator =true;
        this.poleNamingEnable=poleNamingEnable;
        this.useRoomColor = (wifiDevice.getRoomId() != null && wifiDevice.getRoomId() != -1) && useRoomColor;
        if (color != null)
            this.ledColor = color;
        // A null name falls back to a fixed default name rather than staying null.
        this.poleName1 = Objects.requireNonNullElse(pole1Name, "پل اول");
        setDeviceConfig(new SwitchConfig());

    }


    public PoleSwitchState getFirstPole() {
        return firstPole;
    }
    public void setFirstPole(PoleSwitchState firstPole) {
        this.firstPole = firstPole;
    }



    @Override
    protected void updateState(String jsonString, boolean afterLink, boolean isNotify) {
        // firmware before version 1 uses the old protocol
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen"))
            updateStateZeroVersion(jsonString, afterLink, isNotify);
        else
            updateStateVersion1(jsonString, afterLink, isNotify);
    }

    /**
     * afterLink means a full state read, isNotify a device-initiated notification, and otherwise a
     * reply to a change request whose tag is passed back to the listener.
     */
    private void updateStateVersion1(String jsonString, boolean afterLink, boolean isNotify) {
        if (afterLink) {
            LampSwitchGetStateResponse response = new LampSwitchGetStateResponse(jsonString);
            setFirstPole(response.getFirstPole());
            // The LED capability is learned only here; notifications and change replies never
            // reset it.
            hasColoredLed = response.hasLed();
            if (hasColoredLed && !useRoomColor)
                setLedColor(response.getColor());
            // Reported on every link, whether or not anything changed, so the listener gets a full
            // initial snapshot.
            commandListener.onSinglePoleSwitchInitialized(this, getFirstPole(), getLedColor());
        } else if (isNotify) {
            LampSwitchNotification notification = new LampSwitchNotification(jsonString);

            setFirstPole(notification.getFirstPole());
            if (hasColoredLed && !useRoomColor)
                setLedColor(notification.getColor());

            // The listener is called only on a real pole change, so a color-only notification
            // produces no pole event.
            if (notification.isFirstPoleChanged())
                commandListener.onSinglePoleSwitchChanged(this, getFirstPole(), notification.isFirstPoleChanged(), null);
            if (hasColoredLed && !useRoomColor && notification.isColorChanged())
                commandListener.onSwitchColorChanged(this, getLedColor(), null);
        } else {
            LampSwitchChangeStateResponse response = new LampSwitchChangeStateResponse(jsonString);
            setFirstPole(response.getFirstPole());
            if (hasColoredLed && !useRoomColor)
                setLedColor(response.getColor());

            if (response.isFirstPoleChanged())
                commandListener.onSinglePoleSwitchChanged(this, getFirstPole(), response.isFirstPoleChanged(), response.getTag());
            if (hasColoredLed && !useRoomColor && response.isColorChanged())
                commandListener.onSwitchColorChanged(this, getLedColor(), response.getTag());
        }
    }

    /**
     * The old protocol carries no color: only pole index 0 is read, and the link-time read reports
     * the pole as changed unconditionally.
     */
    private void updateStateZeroVersion(String jsonString, boolean afterLink, boolean isNotify) {

        if (afterLink) {
            SwitchGetStateResponse response = new SwitchGetStateResponse(jsonString);
            setFirstPole( response.getState(0));

            commandListener.onSinglePoleSwitchChanged(this, response.getState(0), true, null);

        } else if (isNotify) {
            SwitchUpdateStateNotification response = new SwitchUpdateStateNotification(jsonString);

            setFirstPole(response.getState(0));

            commandListener.onSinglePoleSwitchChanged(this, response.getState(0), response.isPoleChange(0), null);

        } else {
            SwitchUpdateStateResponse response = new SwitchUpdateStateResponse(jsonString);

            setFirstPole(response.getState(0));


            commandListener.onSinglePoleSwitchChanged(this, response.getState(0), response.isChangePole(0), null);
        }

    }


    private void sendUpdateCommand(DpstUpdateRequest request) {
        if (commandListener != null)
            commandListener.onDpstUpdateCommand(this, request);
    }

    /**
     * The subject tag is attached only when the device supports tags, but the request is forwarded
     * either way.
     */
    private void sendNewUpdateCommand(LampSwitchChangeStateRequest request,String tag) {
        if(isSupportSubjectTag())
           request.setTag(tag);
        if (commandListener != null)
            commandListener.onSwitchNewUpdateCommand(this, request);
    }
    /**
     * A null command is treated as NOP, and NOP returns without sending anything.
     */
    public void changeToCustomState(SwitchCommand newState,String subjectTag) {
        if(newState==null)newState=SwitchCommand.NOP;
        if(newState==SwitchCommand.NOP)
            return;
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.THREE_POLE_SWITCH);

            // An old-protocol TOGGLE is resolved here from the cached pole: cached ON sends 0 and
            // anything else sends 255, unlike toggleState, which sends 85 and leaves the flip to
            // the device.
            if (newState == SwitchCommand.TURN_ON)
                request.setFirstSwitch(255);
            else if (newState == SwitchCommand.TURN_OFF)
                request.setFirstSwitch(0);
            else if (newState == SwitchCommand.TOGGLE)
                if (getFirstPole() == PoleSwitchState.ON)
                    request.setFirstSwitch(0);
                else
                    request.setFirstSwitch(255);


            // Each old-protocol request fills only the first slot with the command and sets the
            // other three to 170.
            request.setSecondSwitch(170);
            request.setThirdSwitch(170);
            request.setForthSwitch(170);
            // A packet id is taken per request, so each send consumes one.
            request.setId(getPacketId());
            sendUpdateCommand(request);
        } else {
            // Only the first slot carries the command; the other slots stay NOP and color UNKNOWN.
            sendNewUpdateCommand(new LampSwitchChangeStateRequest(newState, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN),subjectTag);
        }
    }
    /**
     * The old protocol puts 255 in the first slot, and the new one sends TURN_ON.
     */
    public void turnOn(String subjectTag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.THREE_POLE_SWITCH);
            request.setFirstSwitch(255);
            request.setSecondSwitch(170);
            request.setThirdSwitch(170);
            request.setForthSwitch(170);
            request.setId(getPacketId());
            sendUpdateCommand(request);
        } else {

            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_ON, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request,subjectTag);
        }
    }
    /**
     * The old protocol puts 0 in the first slot, and the new one sends TURN_OFF.
     */
    public void turnOff(String subjectTag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.THREE_POLE_SWITCH);
            request.setFirstSwitch(0);
            request.setSecondSwitch(170);
            request.setThirdSwitch(170);
            request.setForthSwitch(170);
            request.setId(getPacketId());
            sendUpdateCommand(request);

        } else {

            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TURN_OFF, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request,subjectTag);
        }
    }
    /**
     * The old protocol puts 85 in the first slot without consulting the cached pole.
     */
    public void toggleState(String subjectTag) {
        if (getFirmwareVersion() < 1 && getBrand().equals("privifen")) {
            DpstUpdateRequest request = new DpstUpdateRequest(HomeDeviceType.THREE_POLE_SWITCH);
            request.setFirstSwitch(85);
            request.setSecondSwitch(170);
            request.setThirdSwitch(170);
            request.setForthSwitch(170);
            request.setId(getPacketId());
            sendUpdateCommand(request);
        } else {

            LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.TOGGLE, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, TitanSwitchColor.UNKNOWN);
            sendNewUpdateCommand(request,subjectTag);
        }
    }

    /**
     * Pushes the room's new color only when the LED exists, a room object is set and the switch
     * follows the room; the tag identifies the room as the subject.
     */
    @Override
    public void roomColorChanged() {
        super.roomColorChanged();
        if(!hasColoredLed)
            return;
        String subjectTag = null;
        if (roomObj != null)
            subjectTag = Utilities.createSubjectTag(SubjectType.ROOM, roomObj);
        if (roomObj != null && isUseRoomColor())
            changeColor(roomObj.getColor(), true, subjectTag);
    }

    /**
     * A manual color while following the room first checks equality. If it matches the room color
     * it returns with nothing sent. Otherwise it turns following off and notifies before sending.
     * ledColor is not changed here and is updated only when the reply comes back.
     */
    public void changeColor(TitanSwitchColor color,boolean isRoomColor,String subjectTag) {
        if(!hasColoredLed)return;
        // Color is sent only to privifen firmware above 0 whose model contains "titan" or "lite".
        // Every other device ignores the call without any error.
        if (getFirmwareVersion() > 0 && getBrand().equals("privifen"))
            if (getModel().contains("titan") || getModel().contains("lite") ) {
                if(!isRoomColor && useRoomColor) {
                    if(color==roomObj.getColor())
                        return;
                    useRoomColor=false;
                    commandListener.onSinglePoleSwitchUseRoomColorChanged(this,subjectTag);
                }
                LampSwitchChangeStateRequest request = new LampSwitchChangeStateRequest(SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, color);
                sendNewUpdateCommand(request,subjectTag);
            }
    }



    /**
     * Sends a state query with a fresh packet id; without a listener the id is still consumed but
     * nothing is sent.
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

    public void setLedColor(TitanSwitchColor ledColor) {
        if (ledColor != null)
            this.ledColor = ledColor;
    }


    public boolean isUseRoomColor() {
        return useRoomColor;
    }

    /**
     * Acts only with an LED, a room and an actual change. Turning following on pushes the room
     * color. Turning it off re-sends the stored ledColor, which kept its last manually known value
     * while the room color was followed.
     */
    public void changeUseRoomColor(boolean newValue,String subjectTag) {
        if(!hasColoredLed)return;
        if (roomObj != null && newValue != useRoomColor) {
            useRoomColor = newValue;
            commandListener.onSinglePoleSwitchUseRoomColorChanged(this,subjectTag);
            if (newValue) {
                changeColor(roomObj.getColor(), true,subjectTag);
            } else {
                changeColor(ledColor, true,subjectTag);
            }
        }
    }


    @Override
    public JSONObject toDeviceListJson() {
        JSONObject obj = super.toDeviceListJson();
        try {
            // The pole is written as a boolean: true only for ON.
            obj.put(FIRST_POLE_STATE_JSON_KEY, firstPole== PoleSwitchState.ON);
            if (hasColoredLed) {
                obj.put(LED_COLOR_JSON_KEY, ledColor.getValue());
                obj.put(USE_ROOM_COLOR_KEY, useRoomColor);
            }
            obj.put(CUSTOM_POLE_NAME_ENABLE_JSON_KEY,this.poleNamingEnable);
            if(poleNamingEnable)
                obj.put(POLE_NAME1_JSON_KEY, poleName1);

        } catch (JSONException e) {
            // A JSON failure is only printed, so the caller may get an object missing the later
            // keys.
            e.printStackTrace();
        }
        return obj;
    }


    public String getPoleName() {
        return poleName1;
    }

    /**
     * A null name keeps the current name. The listener is called if either the name or the enable
     * flag changed. For example, the same flag with a null name produces no callback.
     */
    public void changePolesName(Boolean enable,String pole1Name,String subjectTag) {
        boolean enableChanged = (this.poleNamingEnable != enable);
        this.poleNamingEnable=enable;
        boolean nameChanged = (pole1Name != null);
        if(pole1Name!=null)
            this.poleName1 = pole1Name;
        if (nameChanged || enableChanged) {
            commandListener.onSinglePoleSwitchNameChanged(this, enableChanged, enable, poleName1, nameChanged,subjectTag);
        }
    }

    public boolean isCustomNameEnable() {
        return poleNamingEnable;
    }

    @Override
    public Room getRoomObj() {
        return roomObj;
    }

    public void setRoomObj(Room roomObj) {
        this.roomObj = roomObj;
    }

    /**
     * Builds a fresh config from the current fields on each call instead of returning the one set
     * in the constructor.
     */
    @Override
    public BaseDeviceConfig getDeviceConfig(){
        return new SwitchConfig(isCustomNameEnable(),poleName1,null,null,null,useRoomColor,ledColor);
    }

    /**
     * Losing the room stops room-color following and notifies with no tag. A new room, while
     * following, pushes that room's color with the new room as subject.
     */
    @Override
    public void roomChanged(Room room) {
        super.roomChanged(room);
        if(!hasColoredLed)
            return;
        if(room==null){
            if(useRoomColor) {
                useRoomColor=false;
                commandListener.onSinglePoleSwitchUseRoomColorChanged(this,null);
            }
        }else{
            if(useRoomColor)
                changeColor(room.getColor(),true,Utilities.createSubjectTag(SubjectType.ROOM,room));
        }
    }

    /**
     * Numeric codes 0 to 2 for first-pole on, off and toggle events.
     */
    public enum SinglePoleSwitchEventType {
        FIRST_ON(0),
        FIRST_OFF(1),
        FIRST_TOGGLE(2);

        private final int value;

        SinglePoleSwitchEventType(int value) {
            this.value = value;
        }

        /**
         * Any code outside 0 to 2 falls back to FIRST_ON; for example, fromValue(7) returns
         * FIRST_ON.
         */
        public static SinglePoleSwitchEventType fromValue(int value) {
            switch (value) {
                case 0:
                    return SinglePoleSwitchEventType.FIRST_ON;
                case 1:
                    return SinglePoleSwitchEventType.FIRST_OFF;
                case 2:
                    return SinglePoleSwitchEventType.FIRST_TOGGLE;

            }
            return FIRST_ON;
        }

        public int getValue() {
            return value;
        }
    }
}
