/*
 * Wraps a generic Wi-Fi device as a siren, keeping its last known state in one SirenState object
 * and sending commands through commandListener. The command methods only build a request and hand
 * it to the listener; the state changes only when updateState is called with the device's reply or
 * notification, which then reports the change back to the listener. The getters derive enum views
 * from that same state, and toDeviceListJson adds them to the base device-list entry.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren.WifiSirenChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren.WifiSirenChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren.WifiSirenGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren.WifiSirenNotification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi siren: alarming on/off, battery level, mains power and charging. Every change is reported
 * with the previous values and one flag per field.
 */
public class WifiSirenDevice extends WifiDevice {
    private static final String STATE_JSON_KEY = "state";
    private static final String IS_CHARGING_JSON_KEY = "is_charging";
    private static final String POWER_ENABLED_JSON_KEY = "power_enabled";
    private static final String BATTERY_LEVEL_JSON_KEY = "battery_level";

    /**
     * Starts at field defaults: alarming 0 (OFF), battery 0, unplugged and not charging, until the
     * first get-state reply arrives.
     */
    private SirenState state = new SirenState();

    /**
     * Copies the generic device's fields and uuid and marks it as having an actuator, so the siren
     * replaces the discovered device.
     */
    public WifiSirenDevice(WifiDevice wifiDevice) {
        super(wifiDevice.getWifiDeviceType(), wifiDevice.getName(), wifiDevice.getBuildNumber(),
                wifiDevice.getIpAddress(), wifiDevice.getAliasName(), wifiDevice.getBrand(),
                wifiDevice.getModel(), wifiDevice.getFirmwareVersion(), wifiDevice.getRoomId());
        uuid = wifiDevice.getUuid();
        hasActuator = true;
    }

    /**
     * A get-state reply replaces the whole state; a notification or a change reply overwrites only
     * the items it lists as changed.
     */
    @Override
    protected void updateState(String message, boolean isFromGetState, boolean isNotification) {
        // Taken before any field is overwritten, so the listener gets the old values; any alarming
        // code other than 1, including -1, counts as not alarming.
        boolean lastAlarming = state.alarming == SirenAlarmingState.ON.getValue();
        int lastBatteryLevel = state.batteryLevel;
        boolean lastPluggedIn = state.pluggedIn;
        boolean lastCharging = state.charging;

        if (isFromGetState) {
            WifiSirenGetStateResponse response = new WifiSirenGetStateResponse(message);
            state.alarming = response.getAlarming();
            // The cast keeps only the low eight bits, so the level must fit in a byte (-128 to
            // 127) to read back unchanged.
            state.batteryLevel = (byte) response.getBatteryLevel();
            state.pluggedIn = response.isPlugged_in();
            state.charging = response.isCharging();
            // A full read reports initialization, not a change, so no previous values or flags are
            // passed.
            commandListener.onWifiSirenInitialized(this);
        } else if (isNotification) {
            WifiSirenNotification notification = new WifiSirenNotification(message);
            SirenState newState = notification.getSirenState();
            if (notification.alarmingChanged) state.alarming = newState.alarming;
            if (notification.batteryChanged) state.batteryLevel = newState.batteryLevel;
            if (notification.pluggedChanged) state.pluggedIn = newState.pluggedIn;
            if (notification.chargingChanged) state.charging = newState.charging;
            // A notification is not a reply to a command, so no subject tag exists and null is
            // passed.
            commandListener.onWifiSirenChanged(this, lastAlarming, lastBatteryLevel, lastPluggedIn, lastCharging,
                    notification.alarmingChanged, notification.batteryChanged, notification.pluggedChanged,
                    notification.chargingChanged, null);
        } else {
            WifiSirenChangeStateResponse response = new WifiSirenChangeStateResponse(message);
            // A change reply updates only alarming; when isAlarmingChanged is false nothing is
            // stored and the listener is not called.
            if (response.isAlarmingChanged) {
                state.alarming = response.getAlarming();
                commandListener.onWifiSirenChanged(this, lastAlarming, lastBatteryLevel, lastPluggedIn, lastCharging,
                        true, false, false, false, response.getTag());
            }
        }
    }

    /**
     * Only builds a get-state request with the next packet id; nothing is sent when no listener is
     * set.
     */
    public void readState() {
        GetStateRequest getStateRequest = new GetStateRequest();
        getStateRequest.setId(getPacketId());
        if (commandListener != null)
            commandListener.onDeviceGetStateCommand(this, getStateRequest);
    }

    public void turnOn(String subjectTag) {
        sendAlarming(WifiSirenChangeStateRequest.ALARMING_ON, subjectTag);
    }

    public void turnOff(String subjectTag) {
        sendAlarming(WifiSirenChangeStateRequest.ALARMING_OFF, subjectTag);
    }

    public void toggle(String subjectTag) {
        sendAlarming(WifiSirenChangeStateRequest.ALARMING_TOGGLE, subjectTag);
    }

    /**
     * The tag is added only when the device supports subject tags; otherwise the request goes out
     * without one.
     */
    private void sendAlarming(int alarming, String subjectTag) {
        WifiSirenChangeStateRequest request = new WifiSirenChangeStateRequest();
        request.setAlarming(alarming);
        if (isSupportSubjectTag())
            request.setTag(subjectTag);
        if (commandListener != null)
            commandListener.onWifiSirenAlarmingChanged(this, request);
    }

    /**
     * Any stored code other than 0 or 1 reads as UNKNOWN.
     */
    public SirenAlarmingState getState() {
        return SirenAlarmingState.fromValue(state.alarming);
    }

    public int getAlarming() {
        return state.alarming;
    }

    public byte getBatteryLevel() {
        return state.batteryLevel;
    }

    public boolean isPluggedIn() {
        return state.pluggedIn;
    }

    public boolean isCharging() {
        return state.charging;
    }

    /**
     * Built from a boolean, so this never returns UNKNOWN.
     */
    public SirenPowerState getPowerState() {
        return state.pluggedIn ? SirenPowerState.PLUG_IN : SirenPowerState.PLUG_OUT;
    }

    public SirenChargeState getChargeState() {
        return state.charging ? SirenChargeState.IN_CHARGE : SirenChargeState.NOT_IN_CHARGE;
    }

    @Override
    public JSONObject toDeviceListJson() {
        JSONObject jsonObject = super.toDeviceListJson();
        try {
            // Sent as a boolean: true only for alarming code 1, so OFF and UNKNOWN both appear as
            // false.
            jsonObject.put(STATE_JSON_KEY, getState() == SirenAlarmingState.ON);
            jsonObject.put(IS_CHARGING_JSON_KEY, state.charging);
            jsonObject.put(POWER_ENABLED_JSON_KEY, state.pluggedIn);
            jsonObject.put(BATTERY_LEVEL_JSON_KEY, state.batteryLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
