/*
 * Models a Wi-Fi smart plug on top of the generic WifiDevice. It copies the base device's identity
 * and keeps the last known plug state. User actions become request objects that are passed to
 * commandListener. Incoming messages arrive through updateState and are parsed by one of three
 * response types, depending on where they came from. The parsed state is stored through setState
 * and forwarded to the listener, and it also feeds the device-list JSON.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.GetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.GetPowerRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PlugGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PlugUpdateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PlugUpdateStateNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug.PlugUpdateStateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugWifiDevice extends WifiDevice {

    private static final String TAG = "PlugWifiDevice";
    private static final String PLUG_STATE_JSON_KEY = "state";

    public enum PlugEventType {
        ON(0), OFF(1), TOGGLE(2);

        private final int value;

        PlugEventType(int value) {
            this.value = value;
        }

        /**
         * Maps 0, 1 and 2 to ON, OFF and TOGGLE. Any other integer, such as 7 or -1, falls back to
         * ON instead of throwing.
         */
        public static PlugEventType fromValue(int value) {
            switch (value) {
                case 0:
                    return ON;
                case 1:
                    return OFF;
                case 2:
                    return TOGGLE;
                default:
                    return ON;
            }
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Starts as UNKNOWN and keeps that value until a state message is parsed. Being
     * package-private, it can also be read directly by classes in this package.
     */
    PlugState state;

    /**
     * Rebuilds the base object from another WifiDevice's fields. The uuid is copied separately
     * because it is not a constructor argument, and the plug is flagged as having an actuator.
     */
    public PlugWifiDevice(WifiDevice wifiDevice) {
        super(wifiDevice.getWifiDeviceType(), wifiDevice.getName(), wifiDevice.getBuildNumber(),
                wifiDevice.getIpAddress(), wifiDevice.getAliasName(), wifiDevice.getBrand(),
                wifiDevice.getModel(), wifiDevice.getFirmwareVersion(), wifiDevice.getRoomId());
        this.state = PlugState.UNKNOWN;
        uuid = wifiDevice.getUuid();
        hasActuator = true;
    }

    public PlugState getState() {
        return state;
    }

    public void setState(PlugState state) {
        Log.d(TAG, "setState: " + state);
        this.state = state;
    }

    @Override
    protected void updateState(String message, boolean isFromGetState, boolean isNotification) {
        updateStateZeroVersion(message, isFromGetState, isNotification);
    }

    /**
     * The flags pick the parser, and isFromGetState is checked first, so a message with both flags
     * true is read as a get-state response. Get-state replies report the change flag as true.
     * Notifications and update replies take it from the parsed message.
     */
    private void updateStateZeroVersion(String message, boolean isFromGetState, boolean isNotification) {
        if (isFromGetState) {
            PlugGetStateResponse response = new PlugGetStateResponse(message);
            setState(response.getPlugState());
            commandListener.onPlugChanged(this, response.getPlugState(), true, isFromGetState);
        } else if (isNotification) {
            PlugUpdateStateNotification response = new PlugUpdateStateNotification(message);
            setState(response.getPlugState());
            commandListener.onPlugChanged(this, response.getPlugState(), response.isStateChange(), isFromGetState);
        } else {
            PlugUpdateStateResponse response = new PlugUpdateStateResponse(message);
            setState(response.getPlugState());
            commandListener.onPlugChanged(this, response.getPlugState(), response.isStateChange(), isFromGetState);
        }
    }


    public void turnOn() {
        PlugUpdateRequest plugUpdateRequest = new PlugUpdateRequest();
        // The three command methods differ only in this value: 255 here, 0 in turnOff and 85 in
        // toggleDevice. Each drops its request without error when no listener is set.
        plugUpdateRequest.setPlugState(255);
        plugUpdateRequest.setId(getPacketId());
        if (commandListener != null) {
            commandListener.onPlugUpdateCommand(this, plugUpdateRequest);
        }
    }

    public void turnOff() {
        PlugUpdateRequest plugUpdateRequest = new PlugUpdateRequest();
        plugUpdateRequest.setPlugState(0);
        plugUpdateRequest.setId(getPacketId());
        if (commandListener != null) {
            commandListener.onPlugUpdateCommand(this, plugUpdateRequest);
        }
    }

    public void toggleDevice() {
        PlugUpdateRequest plugUpdateRequest = new PlugUpdateRequest();
        plugUpdateRequest.setPlugState(85);
        plugUpdateRequest.setId(getPacketId());
        if (commandListener != null) {
            commandListener.onPlugUpdateCommand(this, plugUpdateRequest);
        }
    }

    /**
     * Sends two requests, state first and then power, each with its own getPacketId call. Either
     * one is skipped when commandListener is null.
     */
    public void readState() {
        GetStateRequest getStateRequest = new GetStateRequest();
        getStateRequest.setId(getPacketId());
        if (commandListener != null)
            commandListener.onDeviceGetStateCommand(this, getStateRequest);

        // Request power consumption data
        GetPowerRequest getPowerRequest = new GetPowerRequest();
        getPowerRequest.setId(getPacketId());
        if (commandListener != null)
            commandListener.onGetPowerCommand(this, getPowerRequest);
    }

    @Override
    public JSONObject toDeviceListJson() {
        JSONObject jsonObject = super.toDeviceListJson();

        try {
            // Stores a boolean that is true only for ON, so OFF and UNKNOWN both become false. If
            // put throws, the trace is printed and the object is returned without this key.
            jsonObject.put(PLUG_STATE_JSON_KEY, state == PlugState.ON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public boolean hasPower() {
        // Returns true for every plug, in line with readState also requesting power data.
        return true;
    }
}
