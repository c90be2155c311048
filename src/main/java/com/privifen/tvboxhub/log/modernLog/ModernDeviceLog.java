/*
 * Describes one device log event and serializes it to JSON through toJson. Every entry writes the
 * device uuid as mac, the name, the HomeDeviceType value and the ModernDeviceLogType value. The
 * log type then picks the extra payload: old and new names for RENAME, the connection state for
 * CONNECTION_CHANGE, the battery level for BATTERY_LEVEL, and for CHANGE_STATE a request flag plus
 * a state chosen by device type. Callers set the fields that match the log type and device type,
 * then call toJson; fields outside the chosen branch are not written.
 */
package com.privifen.tvboxhub.log.modernLog;

import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenPowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.log.modernLog.enums.ModernDeviceLogType;

import org.json.JSONObject;

public class ModernDeviceLog {

    private static final String TAG = ".ModernDeviceLog";

    private static final String DEVICE_LOG_TYPE_JSON_KEY = "device_log_type";
    private static final String DEVICE_TYPE_JSON_KEY = "device_type";
    private static final String MAC_JSON_KEY = "mac";
    private static final String NAME_JSON_KEY = "name";
    private static final String LAST_NAME_JSON_KEY = "last_name";
    private static final String NEW_NAME_JSON_KEY = "new_name";
    private static final String CONNECTION_STATE_JSON_KEY = "connection_state";
    private static final String BATTERY_JSON_KEY = "battery_level";
    private static final String STATE_JSON_KEY = "state";
    private static final String REQUEST_JSON_KEY = "is_request";
    private static final String DEVICE_SUB_TYPE_JSON_KEY = "device_sub_type";
    private static final String DEVICE_EVENT_JSON_KEY = "event";
    private static final String DEVICE_EVENT_DETAIL_JSON_KEY = "event_detail";
    private static final String DEVICE_EVENT_TEMPERATURE_JSON_KEY = "temperature";
    /**
     * Not part of the JSON that toJson builds.
     */
    private int id;
    private ModernDeviceLogType deviceLogType;
    private String uuid;
    private String deviceName;
    private HomeDeviceType deviceType;
    private String lastName;
    private String newName;
    /**
     * Defaults to UNKNOWN so that a CHANGE_STATE log for a PLUG reports the UNKNOWN value instead
     * of throwing on a null getValue call.
     */
    private PlugState plugState = PlugState.UNKNOWN;
    private SirenPowerState sirenPlugState;
    private PowerState power;
    private SirenAlarmingState sirenState = SirenAlarmingState.UNKNOWN;
    /**
     * The four pole fields default to UNKNOWN. A THREE_POLE_SWITCH log with only the first pole
     * set therefore still packs a digit for the other two poles instead of failing on null.
     */
    private PoleSwitchState firstPoleSwitch = PoleSwitchState.UNKNOWN;
    private PoleSwitchState secondPoleSwitch = PoleSwitchState.UNKNOWN;
    private PoleSwitchState thirdPoleSwitch = PoleSwitchState.UNKNOWN;
    private PoleSwitchState fourthPoleSwitch = PoleSwitchState.UNKNOWN;
    private CurtainState c1State = CurtainState.DONTCARE;
    private CurtainState c2State = CurtainState.DONTCARE;
    private double temperature;
    private boolean pump;
    private boolean slowFan;
    private boolean fastFan;
    private TitanSwitchColor curtainColor = TitanSwitchColor.UNKNOWN;
    /**
     * Door and motion also default to UNKNOWN, for the same reason as the pole fields.
     */
    private DoorState doorState = DoorState.UNKNOWN;
    private MotionState motionState = MotionState.UNKNOWN;

    /**
     * Starts as DISCONNECTED, so a CONNECTION_CHANGE log built without calling setConnectionState
     * reports a disconnected state.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Sent as is_request, and only in the CHANGE_STATE branch.
     */
    private boolean isRequest = false;
    /**
     * deviceSubType, event and eventDetail start at -1. If they are never set, a Sedna thermostat
     * log writes -1 for them.
     */
    private int deviceSubType = -1;
    private int event = -1;
    private int eventDetail = -1;



    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Defaults to 0 and is sent only for BATTERY_LEVEL logs.
     */
    private int batteryLevel;



    public ModernDeviceLog() {}

    /**
     * Sets the four fields that every toJson call reads. deviceLogType and hubDeviceType must be
     * non-null, or toJson stops early. All other fields keep their defaults.
     */
    public ModernDeviceLog(ModernDeviceLogType deviceLogType, String uuid, String deviceName, HomeDeviceType hubDeviceType) {
        this.deviceLogType = deviceLogType;
        this.uuid = uuid;
        this.deviceName = deviceName;
        this.deviceType = hubDeviceType;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ModernDeviceLogType getDeviceLogType() {
        return deviceLogType;
    }

    public void setDeviceLogType(ModernDeviceLogType deviceLogType) {
        this.deviceLogType = deviceLogType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public HomeDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(HomeDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public PlugState getPlugState() {
        return plugState;
    }

    public void setPlugState(PlugState plugState) {
        this.plugState = plugState;
    }

    public PoleSwitchState getFirstPoleSwitch() {
        return firstPoleSwitch;
    }

    public void setFirstPoleSwitch(PoleSwitchState firstPoleSwitch) {
        this.firstPoleSwitch = firstPoleSwitch;
    }

    public PoleSwitchState getSecondPoleSwitch() {
        return secondPoleSwitch;
    }

    public void setSecondPoleSwitch(PoleSwitchState secondPoleSwitch) {
        this.secondPoleSwitch = secondPoleSwitch;
    }

    public DoorState getDoorState() {
        return doorState;
    }

    public void setDoorState(DoorState doorState) {
        this.doorState = doorState;
    }

    public MotionState getMotionState() {
        return motionState;
    }

    public void setMotionState(MotionState motionState) {
        this.motionState = motionState;
    }

    public SirenAlarmingState getSirenState() {
        return sirenState;
    }

    public void setSirenState(SirenAlarmingState sirenState) {
        this.sirenState = sirenState;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public PoleSwitchState getThirdPoleSwitch() {
        return thirdPoleSwitch;
    }

    public void setThirdPoleSwitch(PoleSwitchState thirdPoleSwitch) {
        this.thirdPoleSwitch = thirdPoleSwitch;
    }

    public PoleSwitchState getFourthPoleSwitch() {
        return fourthPoleSwitch;
    }

    public void setFourthPoleSwitch(PoleSwitchState fourthPoleSwitch) {
        this.fourthPoleSwitch = fourthPoleSwitch;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(int eventDetail) {
        this.eventDetail = eventDetail;
    }

    /**
     * The four common keys are written in order. If deviceType is null, only mac and name end up
     * in the result. If deviceLogType is null, the result holds mac, name and device_type. A log
     * type outside the four branches gets only the common keys.
     */
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(MAC_JSON_KEY, this.uuid);
            jsonObject.accumulate(NAME_JSON_KEY, this.deviceName);
            jsonObject.accumulate(DEVICE_TYPE_JSON_KEY, deviceType.getValue());
            jsonObject.accumulate(DEVICE_LOG_TYPE_JSON_KEY, deviceLogType.getValue());
            // The branches compare numeric values rather than enum identity, so two constants that
            // share a value would take the same branch.
            if (deviceLogType.getValue() == ModernDeviceLogType.RENAME.getValue()) {
                jsonObject.accumulate(LAST_NAME_JSON_KEY, lastName);
                jsonObject.accumulate(NEW_NAME_JSON_KEY, newName);
            }
            else if (deviceLogType.getValue() == ModernDeviceLogType.CONNECTION_CHANGE.getValue()) {
                jsonObject.accumulate(CONNECTION_STATE_JSON_KEY, connectionState.getValue());
            }
            else if (deviceLogType.getValue() == ModernDeviceLogType.BATTERY_LEVEL.getValue()) {
                jsonObject.accumulate(BATTERY_JSON_KEY, batteryLevel);
            }
            else if (deviceLogType.getValue() == ModernDeviceLogType.CHANGE_STATE.getValue()) {
                // Written before the switch, so every CHANGE_STATE log carries it, even for device
                // types the switch has no case for.
                jsonObject.accumulate(REQUEST_JSON_KEY, isRequest);
                // Multi-pole switch states are packed as decimal digits, first pole in the units place
                switch (deviceType) {
                    case DOOR:
                        jsonObject.accumulate(STATE_JSON_KEY, doorState.getValue());
                        break;
                    case MOTION:
                        jsonObject.accumulate(STATE_JSON_KEY, motionState.getValue());
                        break;
                    case PLUG:
                        jsonObject.accumulate(STATE_JSON_KEY, plugState.getValue());
                        break;
                    case SINGLE_POLE_SWITCH:
                        jsonObject.accumulate(STATE_JSON_KEY, firstPoleSwitch.getValue());
                        break;
                    case DPST:
                        // With a first pole value of 1 and a second of 0, the state is 0*10+1 = 1;
                        // swapping them gives 10. Decoding by digit works only while each pole
                        // value is between 0 and 9.
                        jsonObject.accumulate(STATE_JSON_KEY, (secondPoleSwitch.getValue()*10)+(firstPoleSwitch.getValue()));
                        break;
                    case THREE_POLE_SWITCH:
                        // With third = 1, second = 0 and first = 1, this gives (1*10+0)*10+1 =
                        // 101.
                        jsonObject.accumulate(STATE_JSON_KEY, ((thirdPoleSwitch.getValue()*10)+secondPoleSwitch.getValue())*10+firstPoleSwitch.getValue());
                        break;
                    case FOUR_POLE_SWITCH:
                        // The same nesting extends to four digits: fourth, third, second and first
                        // values of 1, 1, 0, 1 give ((1*10+1)*10+0)*10+1 = 1101.
                        jsonObject.accumulate(STATE_JSON_KEY, (((fourthPoleSwitch.getValue()*10)+thirdPoleSwitch.getValue())*10+secondPoleSwitch.getValue())*10+firstPoleSwitch.getValue());
                        break;
                    case SEDNA_THERMOSTAT:
                        // The sub type and the event are written for every Sedna thermostat. Sub
                        // types other than VOLKAN get nothing more.
                        jsonObject.accumulate(DEVICE_SUB_TYPE_JSON_KEY, deviceSubType);
                        jsonObject.accumulate(DEVICE_EVENT_JSON_KEY, event);
                        // For the VOLKAN sub type, a temperature or set-point event carries the
                        // temperature. Any other event carries eventDetail instead, so the two are
                        // never both written.
                        if (SednaThermostatDevice.SednaThermostatType.VOLKAN.getValue() == deviceSubType) {
                            if (event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_TEMPERATURE.getValue() ||
                                    event == VolkanThermostatDevice.ChangeStateLogEvent.CHANGE_SET_POINT.getValue()) {
                                jsonObject.accumulate(DEVICE_EVENT_TEMPERATURE_JSON_KEY, temperature);
                            }
                            else {
                                jsonObject.accumulate(DEVICE_EVENT_DETAIL_JSON_KEY, eventDetail);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception exception) {
            // Catching here means a failing field truncates the object instead of propagating.
            // Keys added before the failure stay in the returned object.
            exception.printStackTrace();
        }

        return jsonObject;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public SirenPowerState getSirenPlugState() {
        return sirenPlugState;
    }

    public void setSirenPlugState(SirenPowerState sirenPlugState) {
        this.sirenPlugState = sirenPlugState;
    }

    public CurtainState getC1State() {
        return c1State;
    }

    public void setC1State(CurtainState c1State) {
        this.c1State = c1State;
    }

    public CurtainState getC2State() {
        return c2State;
    }

    public void setC2State(CurtainState c2State) {
        this.c2State = c2State;
    }
    public void setPump(boolean pump) {
        this.pump = pump;
    }

    public void setSlowFan(boolean slowFan) {
        this.slowFan = slowFan;
    }

    public void setFastFan(boolean fastFan) {
        this.fastFan = fastFan;
    }

    public void setPower(PowerState power) {
        this.power = power;
    }

    public TitanSwitchColor getCurtainColor() {
        return curtainColor;
    }

    public void setCurtainColor(TitanSwitchColor curtainColor) {
        this.curtainColor = curtainColor;
    }
}
