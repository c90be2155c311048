/*
 * Abstract base for a Wi-Fi thermostat that holds power, sub-type, measured temperature, set point
 * and set-point bounds, built by copying the identity of an already discovered WifiDevice.
 * Commands (read state, power on/off, set point) are wrapped in request objects and handed to the
 * inherited commandListener, which does the actual sending. Subclasses write replies back through
 * the protected setters. toDeviceListJson adds these fields to the parent's JSON. The nested Model
 * enum maps model strings to the thermostat sub-type.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.MarsusGetStateRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class MarsusThermostatDevice extends WifiDevice implements Serializable {
    private static final String TAG = "MarsusThermostatDevice";
    private static final String SUB_TYPE_JSON_KEY = "sub_type";
    private static final String IS_ON_JSON_KEY = "is_on";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String SET_POINT_MIN_JSON_KEY = "set_point_min";
    private static final String SET_POINT_MAX_JSON_KEY = "set_point_max";
    private static final String TEMPERATURE_JSON_KEY = "temperature";

    protected boolean isOn;
    protected MarsusThermostatType thermostatType;
    protected int temperature;
    protected int setPoint;
    // Default set-point range of 15..35, used for clamping in changeSetPoint and reported in the
    // JSON; subclasses may replace it, as WarmWaterPackageDevice does per mode.
    protected int maxSetPoint = 35;
    protected int minSetPoint = 15;

    public enum Model {
        UNKNOWN("unknown"),
        TEC_350("TEC-350"),
        TEC_355("TEC-355"),
        TEC_343("TEC-343"),
        ;


        private final String value;

        Model(String value) {
            this.value = value;
        }

        /**
         * Matches case-insensitively by lowercasing both sides, so "tec-355" gives TEC_355; any
         * other string gives UNKNOWN, and a null model throws NullPointerException from
         * toLowerCase.
         */
        public static Model fromValue(String model) {
            if (model.toLowerCase().equals(TEC_350.getValue().toLowerCase()))
                return TEC_350;
            if (model.toLowerCase().equals(TEC_355.getValue().toLowerCase()))
                return TEC_355;
            if (model.toLowerCase().equals(TEC_343.getValue().toLowerCase()))
                return TEC_343;
            return UNKNOWN;
        }

        /**
         * Same matching as fromValue, but returns the sub-type: TEC-350 is a three-speed fan coil,
         * TEC-355 a warm water package, TEC-343 an evaporative cooler.
         */
        public static MarsusThermostatType getMarsusType(String model) {
            if (model.toLowerCase().equals(TEC_350.getValue().toLowerCase()))
                return MarsusThermostatType.THREE_SPEED_FAN_COIL;
            if (model.toLowerCase().equals(TEC_355.getValue().toLowerCase()))
                return MarsusThermostatType.WARM_WATER_PACKAGE;
            if (model.toLowerCase().equals(TEC_343.getValue().toLowerCase()))
                return MarsusThermostatType.EVAPORATIVE_COOLER;
            return MarsusThermostatType.UNKNOWN;
        }

        public String getValue() {
            return value;
        }

        /**
         * UNKNOWN's "unknown" string matches none of the models, so it maps to
         * MarsusThermostatType.UNKNOWN.
         */
        public MarsusThermostatType getMarsusType() {
            return getMarsusType(value);
        }
    }


    public enum MarsusThermostatType {
        /**
         * Codes 0..2 are the values decoded from the units digit of an encoded state; -1 is never
         * decoded and only marks an unmatched value.
         */
        UNKNOWN(-1),
        THREE_SPEED_FAN_COIL(0),
        WARM_WATER_PACKAGE(1),
        EVAPORATIVE_COOLER(2),
        ;

        private final int value;

        MarsusThermostatType(int value) {
            this.value = value;
        }

        public static MarsusThermostatType fromValue(int value) {
            switch (value) {
                case 0:
                    return THREE_SPEED_FAN_COIL;
                case 1:
                    return WARM_WATER_PACKAGE;
                case 2:
                    return EVAPORATIVE_COOLER;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }

    // The parent's fields go through the super constructor, but uuid is not one of its arguments
    // and is copied separately afterwards; hasActuator is then set on the inherited flag.
    public MarsusThermostatDevice(WifiDevice parent, MarsusThermostatType type) {
        super(
                parent.getWifiDeviceType(),
                parent.getName(),
                parent.getBuildNumber(),
                parent.getIpAddress(),
                parent.getAliasName(),
                parent.getBrand(),
                parent.getModel(),
                parent.getFirmwareVersion(),
                parent.getRoomId());

        this.thermostatType = type;
        this.uuid = parent.getUuid();
        hasActuator = true;
    }

    // The units digit selects the sub-type, e.g. 123451 % 10 = 1 gives WARM_WATER_PACKAGE; a
    // negative input yields a negative remainder and so UNKNOWN.
    public static MarsusThermostatType getTypeFromEncodeState(int encodeState) {
        return MarsusThermostatType.fromValue((encodeState) % 10);
    }

    public void readState() {
        MarsusGetStateRequest request = new MarsusGetStateRequest();
        // Only the get-state request is tagged with a packet id here.
        request.setId(getPacketId());

        // Without a listener the read is silently dropped.
        if (commandListener != null) {
            commandListener.onMarsusThermostatGetState(this, request);
        }
    }

    public void turnOff() {
        // Only the power field is set, so the request leaves set point and any other state
        // untouched.
        MarsusChangeStateRequest request = new MarsusChangeStateRequest();
        request.setIsOn(false);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public void turnOn() {
        MarsusChangeStateRequest request = new MarsusChangeStateRequest();
        request.setIsOn(true);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Clamps the set point to the allowed range; discards the command if it is out of
     * bound and the current set point already sits at that bound.
     *
     * @param setPoint new set point
     */
    public void changeSetPoint(int setPoint) {
        Log.d(TAG, "changeSetPoint: " + this.setPoint +
                " ---> " + setPoint + "   ( " + minSetPoint + " , " + maxSetPoint + " )");
        // A request at or past a bound is dropped when the current set point already sits at that
        // bound: with min 15 and current 15, asking for 12 sends nothing, while with current 20 it
        // goes on and is clamped to 15.
        if (setPoint <= minSetPoint && minSetPoint >= this.setPoint) return;
        if (setPoint >= maxSetPoint && maxSetPoint <= this.setPoint) return;
        int target = setPoint;
        // Clamps to the range, e.g. 40 with max 35 becomes 35; values inside the range pass
        // unchanged.
        if (setPoint <= minSetPoint) target = minSetPoint;
        if (setPoint >= maxSetPoint) target = maxSetPoint;

        MarsusChangeStateRequest request = new MarsusChangeStateRequest();
        request.setSetPoint(target);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    public boolean isOn() {
        return isOn;
    }

    protected void setOn(boolean on) {
        isOn = on;
    }

    public MarsusThermostatType getThermostatType() {
        return thermostatType;
    }

    protected void setThermostatType(MarsusThermostatType thermostatType) {
        this.thermostatType = thermostatType;
    }

    public int getTemperature() {
        return temperature;
    }

    protected void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getSetPoint() {
        return setPoint;
    }

    protected void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
    }

    @Override
    public JSONObject toDeviceListJson() {
        // sub_type is written as the numeric code; a JSONException is only printed, so the
        // returned object holds whatever keys were put before the failure.
        JSONObject json = super.toDeviceListJson();

        try {
            json.put(IS_ON_JSON_KEY, isOn());
            json.put(SUB_TYPE_JSON_KEY, thermostatType.getValue());
            json.put(TEMPERATURE_JSON_KEY, temperature);
            json.put(SET_POINT_JSON_KEY, setPoint);
            json.put(SET_POINT_MAX_JSON_KEY, maxSetPoint);
            json.put(SET_POINT_MIN_JSON_KEY, minSetPoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getMinSetPoint() {
        return minSetPoint;
    }

    public void setMinSetPoint(int minSetPoint) {
        this.minSetPoint = minSetPoint;
    }

    public int getMaxSetPoint() {
        return maxSetPoint;
    }

    public void setMaxSetPoint(int maxSetPoint) {
        this.maxSetPoint = maxSetPoint;
    }
}
