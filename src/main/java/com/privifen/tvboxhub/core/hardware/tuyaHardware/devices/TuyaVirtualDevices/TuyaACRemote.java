/*
 * Represents an infrared air-conditioner remote that lives on a parent IR device and mirrors the
 * unit's last reported power, mode, fan and set point. Connecting to the server, getting a new
 * parent, or a real online/offline transition starts two asynchronous fetches. Key ranges arrive
 * in onSplitKeysReceived and fill the per-mode limits. State arrives in onSplitStateReceived,
 * which overwrites the fields and reports each changed value to the parent. User actions become
 * text commands such as "M2", "F1" or "T24" sent through the parent. A successful command triggers
 * another status fetch, so local fields change only when the server reports back.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetSplitKeysCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetSplitStateCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.RemoteCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetSplitKeysRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.GetSplitStateRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.RemoteCommandRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.SceneSplitCommandRequest;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitKeysResponse;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitStatusResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote acts as its own callback for all three asynchronous request types, so every response
 * is routed back into this instance.
 */
public class TuyaACRemote extends TuyaVirtualRemote implements GetSplitKeysCallback, GetSplitStateCallback, RemoteCommandCallback {

    private static final String TAG = "TuyaACRemote";
    /**
     * Lists the modes in the order the server's key range listed them. It is cleared and refilled
     * on every successful keys response, and changeMode cycles only through modes found here.
     */
    List<TuyaAcMode> validMode = new ArrayList<>();
    List<SplitKeysResponse.KeyItem> keys;
    /**
     * Stays null until the first successful keys response. The command methods read null as
     * "limits not loaded yet" and refetch keys and state instead of sending.
     */
    HashMap<TuyaAcMode, SplitConfig> configHashMap;
    /**
     * These four fields hold the last state the server reported. setPoint stays 0 until the first
     * state response arrives.
     */
    boolean power = false;
    TuyaAcMode mode = TuyaAcMode.UNKNOWN;
    TuyaAcFan fan = TuyaAcFan.UNKNOWN;
    int setPoint;
    /**
     * Built lazily by toDeviceListJson. Once it is non-null, nothing in this class rebuilds it,
     * even when a later keys response replaces configHashMap.
     */
    JSONObject configPerModeJson = null;

    public TuyaACRemote(String uuid, String name, int remoteId, String tuyaProductId, String productId, String category, String tuyaDeviceId) {
        // The super constructor takes tuyaDeviceId before the remote id, and the remote id as a
        // string, so the argument order differs from this constructor's.
        super(uuid, name, tuyaDeviceId, String.valueOf(remoteId), tuyaProductId, category, productId, TuyaVirtualRemoteType.AC);
        this.deviceType = HomeDeviceType.SPLIT_IR_REMOTE;
    }

    @Override
    public void setPrivifenServerConnection(boolean status) {
        super.setPrivifenServerConnection(status);
        Log.d(TAG, "setPrivifenServerConnection: shiiit shitGetStatus");
        // Keys and state are refreshed only when the server connection comes up, not when it
        // drops.
        if (status) {
            getSplitKeys();
            getStatus();
        }
    }


    private void getSplitKeys() {
        GetSplitKeysRequest dto = new GetSplitKeysRequest(parentDevice.getTuyaDeviceId(), this.remoteId);
        parentDevice.getSplitKeysFromServer(dto, this);
    }

    private void getStatus() {
        GetSplitStateRequest dto = new GetSplitStateRequest(parentDevice.getTuyaDeviceId(), this.remoteId);
        parentDevice.getSplitStatusFromServer(dto, this);
    }

    @Override
    public void setParentDevice(TuyaIrRemoteDevice parentDevice) {
        // A second assignment of the same parent (matched by uuid) is ignored, which avoids
        // duplicate fetches. The first call proceeds because the field is still null.
        if (this.parentDevice != null && this.parentDevice.getUuid().equals(parentDevice.getUuid())) {
            return;
        }
        super.setParentDevice(parentDevice);
        Log.d(TAG, "setParentDevice: shitGetStatus");
        getSplitKeys();
        getStatus();
    }

    @Override
    public void onStatusChanged(String id, boolean onlie) {
        boolean change = false;
        // The transition is measured against the state before super updates it. getConnectionState
        // also requires the server flag, so going online while the server is down still counts as
        // a change.
        if ((this.getConnectionState() == ConnectionState.DISCONNECTED && onlie) || (this.getConnectionState() == ConnectionState.CONNECTED && !onlie)) {
            change = true;
        }
        super.onStatusChanged(id, onlie);
        if (change) {
            Log.d(TAG, "onStatusChanged: shitGetStatus " + onlie);
            getSplitKeys();
            getStatus();
        }
    }

    @Override
    public void onSplitKeysReceived(SplitKeysResponse splitKeysResponse) {
        if (!splitKeysResponse.isSuccess()) {
            return;
        }
        // The raw key list is stored. Within this class it is never read again.
        keys = splitKeysResponse.getResult().getKeyList();
        configHashMap = new HashMap<>();
        validMode.clear();
        // Each range entry has "m" for the mode and optional "f" and "t" objects with min/max. For
        // example, {"m":0,"t":{"min":16,"max":30}} becomes COOL with set point 16–30 and fan
        // disabled.
        for (int i = 0; i < splitKeysResponse.getResult().getKeyRange().size(); i++) {
            JSONObject item = splitKeysResponse.getResult().getKeyRange().get(i);
            try {
                SplitConfig config = new SplitConfig();
                TuyaAcMode mode = TuyaAcMode.fromValue(item.getInt("m"));
                validMode.add(mode);
                config.fanEnable = false;
                if (item.has("f")) {
                    config.fanEnable = true;
                    JSONObject fan = item.getJSONObject("f");
                    config.minFan = TuyaAcFan.fromValue(fan.getInt("min"));
                    config.maxFan = TuyaAcFan.fromValue(fan.getInt("max"));
                }
                config.setPointEnable = false;
                if (item.has("t")) {
                    config.setPointEnable = true;
                    JSONObject fan = item.getJSONObject("t");
                    config.minSetPoint = fan.getInt("min");
                    config.maxSetPoint = fan.getInt("max");
                }
                configHashMap.put(mode, config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSplitStateReceived(SplitStatusResponse splitStatusResponse) {
        if (!splitStatusResponse.isSuccess()) {
            return;
        }
        // State reported for another remote id on the same parent is ignored.
        if (!splitStatusResponse.getResult().getRemoteId().equals(this.remoteId)) {
            return;
        }
        TuyaAcMode oldMode = mode;
        TuyaAcFan oldFan = fan;
        int oldSetPoint = setPoint;
        boolean oldPower = power;
        // The mode, wind, temp and power fields are parsed as numeric strings. Integer.parseInt
        // throws on anything else, and that exception is not caught here.
        mode = TuyaAcMode.fromValue(Integer.parseInt(splitStatusResponse.getResult().getMode()));
        fan = TuyaAcFan.fromValue(Integer.parseInt(splitStatusResponse.getResult().getWind()));
        setPoint = Integer.parseInt(splitStatusResponse.getResult().getTemp());
        int value = Integer.parseInt(splitStatusResponse.getResult().getPower());
        // Any nonzero power value counts as on.
        boolean temp = (value != 0);
        boolean modeChange = oldMode != mode;
        boolean fanChanged = oldFan != fan;
        boolean setPointChanged = oldSetPoint != setPoint;
        boolean powerChanged = oldPower != temp;
        power = temp;
        // Notifications fire only after every field is updated, so the parent sees a consistent
        // state inside each callback.
        if (modeChange) {
            parentDevice.tuyaSplitModeChanged(this, mode, oldMode);
        }
        if (fanChanged) {
            parentDevice.tuyaSplitFanChanged(this, fan, oldFan);

        }
        if (setPointChanged) {
            parentDevice.tuyaSplitSetPointChanged(this, setPoint, oldSetPoint);

        }
        if (powerChanged) {
            parentDevice.tuyaSplitPowerChanged(this, power);

        }

    }

    public TuyaAcFan getFan() {
        return fan;
    }

    public TuyaAcMode getMode() {
        return mode;
    }

    /**
     * The answer depends on the current mode's config, so it can change whenever the mode changes.
     */
    public boolean hasSetPoint() {
        if (configHashMap == null) {
            return false;
        }
        SplitConfig config = configHashMap.get(this.mode);
        return config != null && config.setPointEnable;
    }

    public int getSetPoint() {
        return setPoint;
    }

    /**
     * Steps forward from the current mode until it finds a listed mode or returns to the start.
     * For example, with mode COOL and validMode [COOL, DRY], the loop skips HEAT, AUTO and FAN,
     * then sends "M4". If validMode is empty, it requests keys but still sends the plain next mode
     * unfiltered.
     */
    public void changeMode() {
        Log.d(TAG, "changeMode: mode=" + mode);
        TuyaAcMode nextMode = mode.getNext();
        if (validMode != null && validMode.size() > 0) {
            while (!validMode.contains(nextMode) && nextMode != mode) {
                nextMode = nextMode.getNext();
            }
        } else {
            getSplitKeys();
            getStatus();
        }
        Log.d(TAG, "changeMode: next=" + nextMode);
        parentDevice.sendRemoteCommand(remoteId, "M" + nextMode.getValue(), this);
    }

    public void changeFan() {
        if (configHashMap == null) {
            Log.d(TAG, "incrementSetPoint: configHashMap is Null");
            getSplitKeys();
            getStatus();
            return;
        }
        SplitConfig config = configHashMap.get(this.mode);
        if (config == null || !config.fanEnable) {
            Log.d(TAG, "changeFan: this mode not exist in hash");
            return;
        }
        // Steps the fan forward, wrapping from HIGH to AUTO and skipping values outside min..max.
        // For example, with min LOW, max HIGH and fan HIGH, the next value AUTO(0) falls below
        // min, so LOW is chosen and "F1" is sent.
        TuyaAcFan next = fan.getNext();
        Log.d(TAG, String.format("changeFan: mode: %s \tmax: %s \tmin: %s \tnext: %s", mode, config.maxFan, config.minFan, next));
        while (next.getValue() > (config.maxFan.getValue()) || next.getValue() < (config.minFan.getValue())) {
            next = next.getNext();
        }
        parentDevice.sendRemoteCommand(remoteId, "F" + next.getValue(), this);
    }

    public void incrementSetPoint() {
        if (configHashMap == null) {
            Log.d(TAG, "incrementSetPoint: configHashMap is Null");
            getSplitKeys();
            getStatus();
            return;
        }
        SplitConfig config = configHashMap.get(this.mode);
        if (config == null) {
            return;
        }
        // Moves one degree from the last reported set point. Repeated presses before the status
        // refresh reuse the same old value. At the limit nothing is sent: 30 with max 30 gives 31,
        // and the method returns.
        int next = setPoint + 1;
        if (next > config.maxSetPoint) {
            return;
        }
        parentDevice.sendRemoteCommand(remoteId, "T" + next, this);
    }

    public void decrementSetPoint() {
        if (configHashMap == null) {
            Log.d(TAG, "incrementSetPoint: configHashMap is Null");
            getSplitKeys();
            getStatus();
            return;
        }
        SplitConfig config = configHashMap.get(this.mode);
        if (config == null) {
            return;
        }
        // Mirrors incrementSetPoint against minSetPoint. Neither method checks setPointEnable.
        int next = setPoint - 1;
        if (next < config.minSetPoint) {
            return;
        }
        parentDevice.sendRemoteCommand(remoteId, "T" + next, this);
    }

    @Override
    public ConnectionState getConnectionState() {
        // Reports connected only when the inherited state is connected and the server connection
        // flag is also set.
        if ((super.getConnectionState() == ConnectionState.CONNECTED) && (isConnectPrivifenServer)) {
            return ConnectionState.CONNECTED;
        }
        return ConnectionState.DISCONNECTED;
    }

    @Override
    public void onSplitKeysFailed() {
    }

    @Override
    public void onSplitStateFailed() {


    }


    @Override
    public void onCommandSuccessfully(RemoteCommandRequest remoteCommandRequest) {
        Log.d(TAG, "onCommandSuccessfully: shitGetStatus");
        getStatus();
    }

    @Override
    public void onCommandFailed(RemoteCommandRequest remoteCommandRequest, String s) {
        if (parentDevice != null) {
            parentDevice.onRemoteCommandFailed(this, s);
        }
    }


    /**
     * value holds the server numbering, which fromValue and getValue use. The client JSON uses a
     * different order, converted by fromClientValue and getClientValue. For example, COOL is 0 for
     * the server and 1 for the client.
     */
    public enum TuyaAcMode {
        UNKNOWN(-1),
        COOL(0),
        HEAT(1),
        AUTO(2),
        FAN(3),
        DRY(4);

        private int value;

        TuyaAcMode(int value) {
            this.value = value;
        }

        public static TuyaAcMode fromValue(int m) {
            switch (m) {
                case 0:
                    return COOL;
                case 1:
                    return HEAT;
                case 2:
                    return AUTO;
                case 3:
                    return FAN;
                case 4:
                    return DRY;
                default:
                    return UNKNOWN;
            }
        }

        public static TuyaAcMode fromClientValue(int m) {
            switch (m) {
                case 0:
                    return AUTO;
                case 1:
                    return COOL;
                case 2:
                    return DRY;
                case 3:
                    return HEAT;
                case 4:
                    return FAN;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }

        public int getClientValue() {
            switch (value) {
                case 0:
                    return 1;
                case 1:
                    return 3;
                case 2:
                    return 0;
                case 3:
                    return 4;
                case 4:
                    return 2;
                default:
                    return -1;
            }
        }

        /**
         * Cycles COOL, HEAT, AUTO, FAN, DRY and back to COOL. UNKNOWN maps to COOL, so this never
         * returns UNKNOWN.
         */
        public TuyaAcMode getNext() {
            switch (value) {
                case 0:
                    return HEAT;
                case 1:
                    return AUTO;
                case 2:
                    return FAN;
                case 3:
                    return DRY;
                case 4:
                    return COOL;
                default:
                    return COOL;
            }
        }
    }

    /**
     * Fan values use a single numbering for both the server and the client JSON.
     */
    public enum TuyaAcFan {
        UNKNOWN(-1),
        AUTO(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3);

        private int value;

        TuyaAcFan(int value) {
            this.value = value;
        }

        public static TuyaAcFan fromValue(int f) {
            switch (f) {
                case 0:
                    return AUTO;
                case 1:
                    return LOW;
                case 2:
                    return MEDIUM;
                case 3:
                    return HIGH;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Cycles AUTO, LOW, MEDIUM, HIGH and back to AUTO. UNKNOWN maps to AUTO.
         */
        public TuyaAcFan getNext() {
            switch (value) {
                case 0:
                    return LOW;
                case 1:
                    return MEDIUM;
                case 2:
                    return HIGH;
                case 3:
                    return AUTO;
                default:
                    return AUTO;
            }
        }
    }

    /**
     * Minimum and maximum are inclusive. minFan and maxFan stay null when fanEnable is false, and
     * the set-point bounds stay 0 when setPointEnable is false.
     */
    public static class SplitConfig {
        public boolean setPointEnable;
        public int minSetPoint;
        public int maxSetPoint;
        public boolean fanEnable;
        public TuyaAcFan minFan;
        public TuyaAcFan maxFan;
    }

    public enum Function implements Serializable {
        TOGGLE_POWER(0),
        INCREMENT_TEMPERATURE(1),
        DECREMENT_TEMPERATURE(2),
        CHANGE_HORIZONTAL_SWING(3),
        CHANGE_VERTICAL_SWING(4),
        CHANGE_MODE(5),
        CHANGE_FAN(6);

        private final int value;

        Function(final int newValue) {
            this.value = newValue;
        }

        /**
         * Any unknown code maps to TOGGLE_POWER, so a bad code toggles power.
         */
        public static Function fromInt(int value) {
            switch (value) {
                case 0:
                    return TOGGLE_POWER;
                case 1:
                    return INCREMENT_TEMPERATURE;
                case 2:
                    return DECREMENT_TEMPERATURE;
                case 3:
                    return CHANGE_HORIZONTAL_SWING;
                case 4:
                    return CHANGE_VERTICAL_SWING;
                case 5:
                    return CHANGE_MODE;
                case 6:
                    return CHANGE_FAN;
                default:
                    return TOGGLE_POWER;
            }
        }
    }

    public void commandReceived(Function function) {
        // The two swing functions have no case here, so they do nothing.
        switch (function) {
            case TOGGLE_POWER:
                // The toggle decides from the last reported power, not from any command still in
                // flight.
                if (power) {
                    powerOff();
                } else {
                    powerOn();
                }
                break;
            case INCREMENT_TEMPERATURE:
                incrementSetPoint();
                break;
            case DECREMENT_TEMPERATURE:
                decrementSetPoint();
                break;
            case CHANGE_MODE:
                changeMode();
                break;
            case CHANGE_FAN:
                changeFan();
                break;
        }
    }

    private void powerOff() {
        parentDevice.sendRemoteCommand(this.remoteId, "PowerOff", this);
    }

    private void powerOn() {
        parentDevice.sendRemoteCommand(this.remoteId, "PowerOn", this);
    }


    /**
     * Sends the whole state in a single request rather than as text commands. Mode and fan go in
     * server numbering.
     */
    public void changeToCustomState(boolean power, TuyaAcMode mode, TuyaAcFan speed, int temp) {
        SceneSplitCommandRequest.CommandBody commandBody = new SceneSplitCommandRequest.CommandBody((power ? 1 : 0), mode.getValue(), temp, speed.getValue());
        parentDevice.sendSplitRemoteCommand(this.remoteId, commandBody, this);
    }

    @Override
    public JSONObject toDeviceListJson() {
        // Mode is exported in client numbering, while fan is exported in server numbering.
        JSONObject json = super.toDeviceListJson();
        try {
            json.put("is_on", power);
            json.put("mode", mode.getClientValue());
            json.put("fan", fan.getValue());
            json.put("set_point", setPoint);
            if (configPerModeJson != null) {
                json.put("config_per_mode", configPerModeJson);
            } else {
                // A null result is not cached, so the build is retried on the next call until keys
                // have arrived.
                configPerModeJson = generateConfigJson();
                if (configPerModeJson != null) {
                    json.put("config_per_mode", configPerModeJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keys the result by the client mode value as a string. fan_values lists every integer from
     * min to max inclusive, so LOW..HIGH gives [1,2,3].
     */
    private JSONObject generateConfigJson() {
        if (configHashMap == null || configHashMap.size() == 0) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (TuyaACRemote.TuyaAcMode mode : configHashMap.keySet()) {
                SplitConfig config = configHashMap.get(mode);
                JSONObject configJson = new JSONObject();
                configJson.put("set_point_enable", config.setPointEnable);
                configJson.put("fan_enable", config.fanEnable);
                configJson.put("min_set_point", config.minSetPoint);
                configJson.put("max_set_point", config.maxSetPoint);

                JSONArray fanValues = new JSONArray();
                if (config.fanEnable) {
                    for (int i = config.minFan.getValue(); i <= config.maxFan.getValue(); i++) {
                        fanValues.put(i);
                    }
                }

                configJson.put("fan_values", fanValues);
                result.put(String.valueOf(mode.getClientValue()), configJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void togglePower() {
        if (power) {
            powerOff();
        } else {
            powerOn();
        }
    }

    /**
     * These direct setters skip the validMode and range checks that the cycling methods apply.
     */
    public void changeMode(TuyaAcMode mode) {
        parentDevice.sendRemoteCommand(remoteId, "M" + mode.getValue(), this);
    }

    public void changeFan(TuyaAcFan fan) {
        parentDevice.sendRemoteCommand(remoteId, "F" + fan.getValue(), this);
    }

    public void changeSetpoint(Integer setPoint) {
        parentDevice.sendRemoteCommand(remoteId, "T" + setPoint, this);
    }
}
