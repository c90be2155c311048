/*
 * Represents a three-speed fan coil thermostat reached over Wi-Fi, keeping its mode and fan speed
 * on top of the power, set point and temperature held by MarsusThermostatDevice. Commands are
 * built as FanCoilChangeStateRequest objects and passed to commandListener. startPollState asks
 * the device for its state on the main thread again and again, and each reply comes back through
 * updateState. The private isInitialize flag splits those replies: the first one sets everything
 * and is reported as the initial state, while later ones report only the fields that differ. A
 * DISCONNECTED state clears the flag, so the cycle restarts on reconnect.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus;

import android.os.Handler;
import android.os.Looper;

import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.FanCoilChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.FanCoilChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.FanCoilGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.FanCoilNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusGetStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceConnectionState;
import com.privifen.tvboxhub.core.scenario.models.OldDeviceActionInScenario;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FanCoilMarsusDevice extends MarsusThermostatDevice implements Serializable {

    private static final String TAG = "FanCoilMarsusDevice";

    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";

    Mode mode = Mode.UNKNOWN;
    FanSpeed fanSpeed = FanSpeed.UNKNOWN;


    /**
     * Becomes true once the first get-state reply has been applied. It is separate from the
     * isInitialize parameter of updateState, which is why that method writes this.isInitialize.
     */
    private boolean isInitialize = false;
            /**
             * The polling handler and task are transient, so a deserialized device has them null
             * until startPollState runs again.
             */
            transient Handler mHandler;
            transient Runnable mRunnable;


    /**
     * HEAT and COOL are the device codes. Any other value becomes UNKNOWN, including the 9 that
     * encodeState writes for UNKNOWN.
     */
    public enum Mode {
        UNKNOWN(-1),
        HEAT(0),
        COOL(1);

        private final int value;

        private Mode(int value) {
            this.value = value;
        }

        public static Mode fromValue(int value) {
            switch (value) {
                case 0:
                    return Mode.HEAT;
                case 1:
                    return Mode.COOL;
                default:
                    return Mode.UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The valid codes are 1 to 3 and 7; 0, 4 to 6 and anything else map to UNKNOWN.
     */
    public enum FanSpeed {
        UNKNOWN(-1),
        X1(1),
        X2(2),
        X3(3),
        AUTO(7);

        private final int value;

        private FanSpeed(int value) {
            this.value = value;
        }

        public static FanSpeed fromValue(int value) {
            switch (value) {
                case 1:
                    return FanSpeed.X1;
                case 2:
                    return FanSpeed.X2;
                case 3:
                    return FanSpeed.X3;
                case 7:
                    return FanSpeed.AUTO;
                default:
                    return FanSpeed.UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }


    public FanCoilMarsusDevice(WifiDevice wifiDevice) {
        super(wifiDevice, MarsusThermostatType.THREE_SPEED_FAN_COIL);
    }

    /**
     * Packs the action into digits from the top: a power digit, mode, fan speed, a two-digit set
     * point, and the thermostat type in the lowest digit. Example: on, COOL, X3 and set point 22
     * build 11, 111, 1113, 111322 and then 1113220 plus the type value. The set point must be 0 to
     * 99 and the type 0 to 9 to stay in their own places.
     */
    public static int encodeState(OldDeviceActionInScenario deviceAction){
        int encodedState = 0;

        // Gives 10 or 11. The tens digit is always 1, and the units digit carries power.
        encodedState += (1 + 9 + (deviceAction.isOn() ? 1 : 0));
        encodedState *= 10;
        // Adding 10 and taking % 10 keeps codes 0 to 7 as they are and turns UNKNOWN (-1) into 9.
        encodedState += (deviceAction.getFanCoilMode().getValue() + 10) % 10;
        encodedState *= 10;
        encodedState += (deviceAction.getFanCoilFanSpeed().getValue() + 10) % 10;
        encodedState *= 100;
        encodedState += deviceAction.getSetPoint();
        encodedState *= 10;
        encodedState += MarsusThermostatType.THREE_SPEED_FAN_COIL.getValue();

        return encodedState;
    }

    /**
     * For 1113220 this reads 111 % 10 = 1, which is COOL.
     */
    public static Mode getModeFromEncodeState(int encodedState){
        return Mode.fromValue((encodedState / 10_000) % 10);
    }

    /**
     * For 1113220 this reads 1113 % 10 = 3, which is X3.
     */
    public static FanSpeed getFanFromEncodeState(int encodedState){
        return FanSpeed.fromValue(((encodedState / 1_000) % 10));
    }

    /**
     * Reads the power digit: 1113220 / 100000 = 11, whose last digit 1 means on.
     */
    public static boolean getIsOnFromEncodeState(int encodedState){
        return ((encodedState / 100_000) % 10)>0;
    }

    /**
     * Skips the type digit, so 1113220 gives 111322 % 100 = 22.
     */
    public static int getSetPointFromEncodeState(int encodedState){
        return ((encodedState / 10) % 100);
    }

    /**
     * Sends a request with only the mode set; changeFanSpeed does the same for fan speed.
     */
    public void changeMode(Mode mode) {
        FanCoilChangeStateRequest request = new FanCoilChangeStateRequest();
        request.setMode(mode);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public void changeFanSpeed(FanSpeed fanSpeed) {
        FanCoilChangeStateRequest request = new FanCoilChangeStateRequest();
        request.setFanSpeed(fanSpeed);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public Mode getMode() {
        return mode;
    }

    private void setMode(Mode mode) {
        this.mode = mode;
    }

    public FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    private void setFanSpeed(FanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    @Override
    public JSONObject toDeviceListJson() {
        JSONObject jsonObject = super.toDeviceListJson();
        try {
            jsonObject.put(MODE_JSON_KEY, mode.getValue());
            jsonObject.put(FAN_SPEED_JSON_KEY, fanSpeed.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sets power, set point, fan speed and mode in one request, passing each argument on as given.
     */
    public void changeToCustomState(boolean isOn, int setPoint, FanCoilMarsusDevice.FanSpeed fanSpeed, FanCoilMarsusDevice.Mode mode) {
        FanCoilChangeStateRequest request = new FanCoilChangeStateRequest();
        request.setIsOn(isOn);
        request.setSetPoint(setPoint);
        request.setFanSpeed(fanSpeed);
        request.setMode(mode);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Removes any earlier task first, so repeated calls leave a single loop running. The new task
     * first fires after 1 s, then reposts itself every 15 s on the main looper until a later call
     * here replaces it.
     */
    public void startPollState() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler = new Handler(Looper.getMainLooper());
        mRunnable = () -> {
            sendGetState();
            mHandler.postDelayed(mRunnable, 15_000);
        };
        mHandler.postDelayed(mRunnable, 1_000);
    }

    private void sendGetState() {
        // Get-state requests go out only while connected. While disconnected each tick does
        // nothing, but the loop keeps rescheduling.
        if(getConnectionState()==ConnectionState.CONNECTED){
            MarsusGetStateRequest request = new MarsusGetStateRequest();
            // Each request takes the parent's getPacketId value as its id.
            request.setId(getPacketId());
            if (commandListener != null) {
                commandListener.onMarsusThermostatGetState(this, request);
            }
        }
    }

    @Override
    public void setWifiConnectionState(WifiDeviceConnectionState wifiConnectionState) {
        super.setWifiConnectionState(wifiConnectionState);
        // Clearing the flag sends the first get-state reply after reconnecting through the initial
        // branch of updateState, and so to the initialized callback again.
        if (wifiConnectionState == WifiDeviceConnectionState.DISCONNECTED) {
            isInitialize = false;
        }
    }
    @Override
    protected void updateState(String data, boolean isInitialize, boolean isNotification) {
        if (isInitialize) {
            // Later get-state replies, such as those from polling, are compared field by field
            // with the stored state, and only differences are reported. The enums compare by
            // identity, since each constant is a single instance.
            if (this.isInitialize) {
                FanCoilGetStateResponse response = new FanCoilGetStateResponse(data);
                boolean isPowerChanged = false;
                boolean isModeChanged = false;
                boolean isFanSpeedChanged = false;
                if (this.isOn != response.isPower()) {
                    setOn(response.isPower());
                    isPowerChanged = true;
                }
                if (this.mode != response.getMode()) {
                    setMode(response.getMode());
                    isModeChanged = true;
                }
                if (this.fanSpeed != response.getFanSpeed()) {
                    setFanSpeed(response.getFanSpeed());
                    isFanSpeedChanged = true;
                }
                // The combined callback is skipped when none of the three fields changed, so a
                // poll that finds no difference produces no callbacks at all.
                if (isPowerChanged || isModeChanged || isFanSpeedChanged) {
                    commandListener.onFanCoilMarsusStateChanged(
                            this,
                            this.isOn,
                            this.mode,
                            this.fanSpeed,
                            isPowerChanged,
                            isModeChanged,
                            isFanSpeedChanged
                    );
                }
                if(this.setPoint != response.getSetPoint()) {
                    // The old value is kept before setSetPoint overwrites it, so the listener gets
                    // both values.
                    int oldSetPoint = this.setPoint;
                    setSetPoint(response.getSetPoint());
                    commandListener.onFanCoilMarsusSetPointChanged(this, oldSetPoint, this.setPoint);
                }
                if(this.temperature != response.getTemperature()) {
                    int oldTemperature = this.temperature;
                    setTemperature(response.getTemperature());
                    commandListener.onFanCoilMarsusTemperatureChanged(this, oldTemperature, this.temperature);
                }
            } else {
                // The flag is set before the reply is applied. Every later get-state reply then
                // takes the comparing branch above until a disconnect clears it.
                this.isInitialize = true;
                //for initial state
                FanCoilGetStateResponse response = new FanCoilGetStateResponse(data);
                setOn(response.isPower());
                setSetPoint(response.getSetPoint());
                setTemperature(response.getTemperature());
                setMode(response.getMode());
                setFanSpeed(response.getFanSpeed());
                commandListener.onFanCoilMarsusInitialized(this,
                        response.isPower(),
                        response.getSetPoint(),
                        response.getTemperature(),
                        response.getMode(),
                        response.getFanSpeed()
                );
            }
        }
        else if (isNotification) {
            // Power, mode and fan speed are overwritten unconditionally, and the message's own
            // changed flags decide whether the listener is called. Set point and temperature are
            // instead compared against the stored values.
            FanCoilNotification response = new FanCoilNotification(data);
            setOn(response.isPower());
            setMode(response.getMode());
            setFanSpeed(response.getFanSpeed());
            if(response.isPowerChanged() || response.isModeChanged() || response.isFanSpeedChanged()) {
                commandListener.onFanCoilMarsusStateChanged(
                        this,
                        this.isOn,
                        this.mode,
                        this.fanSpeed,
                        response.isPowerChanged(),
                        response.isModeChanged(),
                        response.isFanSpeedChanged()
                );
            }
            if(this.setPoint != response.getSetPoint()) {
                int oldSetPoint = this.setPoint;
                setSetPoint(response.getSetPoint());
                commandListener.onFanCoilMarsusSetPointChanged(this, oldSetPoint, this.setPoint);
            }
            if(this.temperature != response.getTemperature()) {
                int oldTemperature = this.temperature;
                setTemperature(response.getTemperature());
                commandListener.onFanCoilMarsusTemperatureChanged(this, oldTemperature, this.temperature);
            }
        } else {
            // Handled the same way as a notification, but parsed as the reply to a change request.
            FanCoilChangeStateResponse response = new FanCoilChangeStateResponse(data);
            setOn(response.isPower());
            setMode(response.getMode());
            setFanSpeed(response.getFanSpeed());
            if(response.isPowerChanged() || response.isModeChanged() || response.isFanSpeedChanged()) {
                commandListener.onFanCoilMarsusStateChanged(
                        this,
                        this.isOn,
                        this.mode,
                        this.fanSpeed,
                        response.isPowerChanged(),
                        response.isModeChanged(),
                        response.isFanSpeedChanged()
                );
            }
            if(this.setPoint != response.getSetPoint()) {
                int oldSetPoint = this.setPoint;
                setSetPoint(response.getSetPoint());
                commandListener.onFanCoilMarsusSetPointChanged(this, oldSetPoint, this.setPoint);
            }
            if(this.temperature != response.getTemperature()) {
                int oldTemperature = this.temperature;
                setTemperature(response.getTemperature());
                commandListener.onFanCoilMarsusTemperatureChanged(this, oldTemperature, this.temperature);
            }
        }
    }
}
