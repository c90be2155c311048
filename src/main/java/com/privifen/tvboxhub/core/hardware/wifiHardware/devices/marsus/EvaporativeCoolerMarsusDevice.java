/*
 * Represents one evaporative cooler reached over Wi-Fi. It keeps the last known mode, fan speed
 * and pump state alongside the power, set point and temperature held by MarsusThermostatDevice.
 * Commands are built as EvaporativeCoolerChangeStateRequest objects and handed to commandListener.
 * Incoming device text arrives through updateState, which parses it into one of three message
 * types, copies every field into the device and then tells the listener. The static encodeState
 * and get...FromEncodeState helpers pack a scenario action into one decimal integer and read it
 * back digit by digit.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.EvaporativeCoolerChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.EvaporativeCoolerChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.EvaporativeCoolerGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.EvaporativeCoolerNotification;
import com.privifen.tvboxhub.core.scenario.models.OldDeviceActionInScenario;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaporativeCoolerMarsusDevice extends MarsusThermostatDevice implements Serializable {

    /**
     * These keys are used by toDeviceListJson to write the integer codes of mode, fan speed and
     * pump.
     */
    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String PUMP_JSON_KEY = "pump";

    /**
     * Each of these starts as UNKNOWN and stays so until updateState first runs; only updateState
     * changes them, through the private setters.
     */
    Mode mode = Mode.UNKNOWN;
    FanSpeed fanSpeed = FanSpeed.UNKNOWN;
    Pump pump = Pump.UNKNOWN;

    /**
     * UNKNOWN (-1) is never sent by the device. It is what fromValue returns for any code outside
     * 0 to 2, so the 9 that encodeState writes for UNKNOWN maps back here.
     */
    public enum Mode {
        UNKNOWN(-1),
        MANUAL(0),
        AUTO(1),
        TIMER(2);

        private final int value;

        private Mode(int value) {
            this.value = value;
        }

        public static EvaporativeCoolerMarsusDevice.Mode fromValue(int value) {
            switch (value) {
                case 0:
                    return EvaporativeCoolerMarsusDevice.Mode.MANUAL;
                case 1:
                    return EvaporativeCoolerMarsusDevice.Mode.AUTO;
                case 2:
                    return EvaporativeCoolerMarsusDevice.Mode.TIMER;
                default:
                    return EvaporativeCoolerMarsusDevice.Mode.UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * OFF is 0 and there are two speeds; UNKNOWN (-1) covers every other value, including an
     * encoded 9.
     */
    public enum FanSpeed {
        UNKNOWN(-1),
        OFF(0),
        X1(1),
        X2(2);

        private final int value;

        private FanSpeed(int value) {
            this.value = value;
        }

        public static EvaporativeCoolerMarsusDevice.FanSpeed fromValue(int value) {
            switch (value) {
                case 0:
                    return EvaporativeCoolerMarsusDevice.FanSpeed.OFF;
                case 1:
                    return EvaporativeCoolerMarsusDevice.FanSpeed.X1;
                case 2:
                    return EvaporativeCoolerMarsusDevice.FanSpeed.X2;
                default:
                    return EvaporativeCoolerMarsusDevice.FanSpeed.UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * fromValue turns anything but 0 or 1 into UNKNOWN.
     */
    public enum Pump {
        UNKNOWN(-1),
        OFF(0),
        ON(1);

        private final int value;

        private Pump(int value) {
            this.value = value;
        }

        public static EvaporativeCoolerMarsusDevice.Pump fromValue(int value) {
            switch (value) {
                case 0:
                    return EvaporativeCoolerMarsusDevice.Pump.OFF;
                case 1:
                    return EvaporativeCoolerMarsusDevice.Pump.ON;
                default:
                    return EvaporativeCoolerMarsusDevice.Pump.UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public EvaporativeCoolerMarsusDevice(WifiDevice wifiDevice) {
        super(wifiDevice, MarsusThermostatDevice.MarsusThermostatType.EVAPORATIVE_COOLER);
    }

    /**
     * Packs a scenario action into decimal digits, highest first: pump, power, mode, fan speed, a
     * two-digit set point, then the thermostat type in the lowest digit. Example: pump ON, on,
     * AUTO, X2 and set point 25 build 21, 211, 2111, 21112, 2111225 and then 21112250 plus the
     * type value. The set point must lie in 0 to 99 and the type value in 0 to 9, or they spill
     * into the next digit up.
     */
    public static int encodeState(OldDeviceActionInScenario deviceAction){
        int encodedState = 0;

        // The pump value gets +20 and no modulo, so the top two digits read 19, 20 or 21 for
        // UNKNOWN, OFF and ON. The decoder only reads the last of those two digits.
        encodedState += (deviceAction.getPumpEvaporativeMarsus().getValue() + 10 + 10);
        encodedState *= 10;
        encodedState += deviceAction.isOn() ? 1 : 0;
        encodedState *= 10;
        // Adding 10 and taking % 10 keeps 0 to 2 as they are and turns UNKNOWN (-1) into 9.
        encodedState += (deviceAction.getModeEvaporativeMarsus().getValue() + 10) % 10;
        encodedState *= 10;
        encodedState += (deviceAction.getFanSpeedEvaporativeMarsus().getValue() + 10) % 10;
        encodedState *= 100;
        encodedState += deviceAction.getSetPoint();
        encodedState *= 10;
        encodedState += MarsusThermostatType.EVAPORATIVE_COOLER.getValue();

        return encodedState;
    }
    /**
     * Reads the millions digit. For 21112250 that is 21 % 10 = 1, giving ON; an UNKNOWN pump
     * leaves 19 there, so it reads 9 and maps back to UNKNOWN.
     */
    public static EvaporativeCoolerMarsusDevice.Pump getPumpFromEncodeState(int encodedState){
        return EvaporativeCoolerMarsusDevice.Pump.fromValue((encodedState / 1_000_000) % 10);
    }
    /**
     * Reads the ten-thousands digit: 21112250 / 10000 = 2111, which ends in 1, giving AUTO.
     */
    public static EvaporativeCoolerMarsusDevice.Mode getModeFromEncodeState(int encodedState){
        return EvaporativeCoolerMarsusDevice.Mode.fromValue((encodedState / 10_000) % 10);
    }

    public static EvaporativeCoolerMarsusDevice.FanSpeed getFanFromEncodeState(int encodedState){
        return EvaporativeCoolerMarsusDevice.FanSpeed.fromValue(((encodedState / 1_000) % 10));
    }

    /**
     * Reads the hundred-thousands digit, which encodeState sets to 1 for on and 0 for off.
     */
    public static boolean getIsOnFromEncodeState(int encodedState){
        return ((encodedState / 100_000) % 10)>0;
    }

    /**
     * Drops the type digit and keeps the next two, so 21112250 gives 25.
     */
    public static int getSetPointFromEncodeState(int encodedState){
        return ((encodedState / 10) % 100);
    }

    /**
     * Each single-field change sends a request with only that field set. What the unset fields of
     * the request hold is left to EvaporativeCoolerChangeStateRequest.
     */
    public void changeMode(EvaporativeCoolerMarsusDevice.Mode mode) {
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        request.setMode(mode);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public void changeFanSpeed(EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed) {
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        request.setFanSpeed(fanSpeed);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public void changePump(EvaporativeCoolerMarsusDevice.Pump pump) {
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        request.setPump(pump);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Power and set point are always set. A null mode, fan speed or pump is left out of the
     * request rather than sent.
     */
    public void changeState(boolean isOn, int setPoint, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        request.setIsOn(isOn);
        request.setSetPoint(setPoint);

        if(mode != null)
            request.setMode(mode);
        if(fanSpeed != null)
            request.setFanSpeed(fanSpeed);
        if(pump != null)
            request.setPump(pump);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Builds the request without a set point, carrying power plus whichever of the three enums are
     * non-null.
     */
    public void changeState(boolean isOn, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        request.setIsOn(isOn);

        if (mode != null)
            request.setMode(mode);
        if (fanSpeed != null)
            request.setFanSpeed(fanSpeed);
        if (pump != null)
            request.setPump(pump);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Builds the request without power, carrying the set point plus any non-null enums.
     */
    public void changeState(int setPoint, EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        request.setSetPoint(setPoint);
        if (mode != null)
            request.setMode(mode);
        if (fanSpeed != null)
            request.setFanSpeed(fanSpeed);
        if (pump != null)
            request.setPump(pump);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public void changeState(EvaporativeCoolerMarsusDevice.Mode mode, EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed, EvaporativeCoolerMarsusDevice.Pump pump) {
        // With nothing to change, no request is built and the listener is not called. The other
        // overloads always send, because power or set point is always set.
        if (mode == null && fanSpeed == null && pump == null)
            return;
        EvaporativeCoolerChangeStateRequest request = new EvaporativeCoolerChangeStateRequest();
        if(mode != null)
            request.setMode(mode);
        if(fanSpeed != null)
            request.setFanSpeed(fanSpeed);
        if(pump != null)
            request.setPump(pump);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Picks the parser from the flags. isInitialize is checked before isNotification, so a call
     * with both true is treated as an initial get-state reply. Each branch overwrites all six
     * stored fields before calling the listener, so getters read inside the callback already
     * return the new values.
     */
    @Override
    protected void updateState(String data, boolean isInitialize, boolean isNotification) {
        if (isInitialize) {
            EvaporativeCoolerGetStateResponse response = new EvaporativeCoolerGetStateResponse(data);
            setOn(response.isPower());
            setSetPoint(response.getSetPoint());
            setTemperature(response.getTemperature());
            setMode(response.getMode());
            setFanSpeed(response.getFanSpeed());
            setPump(response.getPump());
            // The initial reply carries no changed flags, so the listener receives only the
            // values.
            commandListener.onEvaporativeCoolerMarsusInitialized(this,
                    response.isPower(),
                    response.getSetPoint(),
                    response.getTemperature(),
                    response.getMode(),
                    response.getFanSpeed(),
                    response.getPump()
            );
        } else if (isNotification) {
            EvaporativeCoolerNotification response = new EvaporativeCoolerNotification(data);
            setOn(response.isPower());
            setSetPoint(response.getSetPoint());
            setTemperature(response.getTemperature());
            setMode(response.getMode());
            setFanSpeed(response.getFanSpeed());
            setPump(response.getPump());
            // Notifications and change replies report through the same callback. Their changed
            // flags come from the parsed message, not from a comparison with the earlier stored
            // state.
            commandListener.onEvaporativeCoolerMarsusStateChanged(this,
                    response.isPower(),
                    response.getSetPoint(),
                    response.getTemperature(),
                    response.getMode(),
                    response.getFanSpeed(),
                    response.getPump(),
                    response.isPowerChanged(),
                    response.isSetPointChanged(),
                    response.isModeChanged(),
                    response.isFanSpeedChanged(),
                    response.isTemperatureChanged(),
                    response.isPumpChanged()
            );
        } else {
            EvaporativeCoolerChangeStateResponse response = new EvaporativeCoolerChangeStateResponse(data);
            setOn(response.isPower());
            setSetPoint(response.getSetPoint());
            setTemperature(response.getTemperature());
            setMode(response.getMode());
            setFanSpeed(response.getFanSpeed());
            setPump(response.getPump());
            commandListener.onEvaporativeCoolerMarsusStateChanged(this,
                    response.isPower(),
                    response.getSetPoint(),
                    response.getTemperature(),
                    response.getMode(),
                    response.getFanSpeed(),
                    response.getPump(),
                    response.isPowerChanged(),
                    response.isSetPointChanged(),
                    response.isModeChanged(),
                    response.isFanSpeedChanged(),
                    response.isTemperatureChanged(),
                    response.isPumpChanged()
            );
        }
    }

    public EvaporativeCoolerMarsusDevice.Pump getPump() {
        return pump;
    }

    private void setPump(EvaporativeCoolerMarsusDevice.Pump pump) {
        this.pump = pump;
    }

    public EvaporativeCoolerMarsusDevice.Mode getMode() {
        return mode;
    }

    private void setMode(EvaporativeCoolerMarsusDevice.Mode mode) {
        this.mode = mode;
    }

    public EvaporativeCoolerMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    private void setFanSpeed(EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    /**
     * Writes the three enums as integer codes, so a device not yet updated reports -1 for each. A
     * JSONException is printed, and the object is returned with whatever keys were added before
     * it.
     */
    @Override
    public JSONObject toDeviceListJson() {
        JSONObject jsonObject = super.toDeviceListJson();
        try {
            jsonObject.put(MODE_JSON_KEY, mode.getValue());
            jsonObject.put(FAN_SPEED_JSON_KEY, fanSpeed.getValue());
            jsonObject.put(PUMP_JSON_KEY, pump.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
