/*
 * Warm-water-package thermostat that adds a Mode (normal, eco, anti-freeze) to the base
 * thermostat, each mode with its own set-point range. Static helpers decode a state packed as
 * decimal digits into mode, power and set point. The change methods build
 * WarmWaterPackageChangeRequest objects for the listener. updateState parses the three kinds of
 * device reply into the shared fields and reports them back. Because setMode rewrites the bounds,
 * the clamping in the inherited changeSetPoint depends on the last mode reported by the device.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.WarmWaterPackageChangeRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.WarmWaterPackageChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.WarmWaterPackageGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus.WarmWaterPackageNotification;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess", "FieldCanBeLocal"})
public class WarmWaterPackageDevice extends MarsusThermostatDevice implements Serializable {

    private static final String MODE_JSON_KEY = "mode";

    // The ten-thousands digit is the mode: 123451 / 10000 = 12, 12 % 10 = 2, giving ANTI_FREEZE.
    public static Mode getModeFromEncodeState(int encodeState) {
        return Mode.fromValue((encodeState / 10000) % 10);
    }

    // The hundred-thousands digit is power; any nonzero digit means on, e.g. 123451 / 100000 = 1,
    // giving true.
    public static boolean getIsOnFromEncodeState(int encodeState) {
        return ((encodeState / 100000) % 10) > 0;
    }

    // The tens and hundreds digits form the set point: 123451 / 10 = 12345, 12345 % 100 = 45.
    public static int getSetPointFromEncodeState(int encodeState) {
        return ((encodeState / 10) % 100);
    }

    public enum Mode {
        /**
         * Codes 0..2 match the decoded ten-thousands digit; any other digit gives UNKNOWN.
         */
        UNKNOWN(-1),
        NORMAL(0),
        ECO(1),
        ANTI_FREEZE(2),
        ;

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public static Mode fromValue(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return ECO;
                case 2:
                    return ANTI_FREEZE;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }
    }


    // Stays UNKNOWN until the first reply; meanwhile the bounds remain the inherited 15..35.
    Mode mode = Mode.UNKNOWN;

    public WarmWaterPackageDevice(WifiDevice parent) {
        super(parent, MarsusThermostatType.WARM_WATER_PACKAGE);
    }


    /**
     * Changes the <code>Mode</code> of the thermostat.
     *
     * @param mode the <code>Mode</code> to set the thermostat
     */
    public void changeMode(Mode mode) {
        // Only the mode is set, so power and set point are left out of the request.
        WarmWaterPackageChangeRequest request = new WarmWaterPackageChangeRequest();
        request.setMode(mode);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Changes the state of the Warm-Water Package.
     *
     * @param power      new power state
     * @param setPoint   new temperature set point
     * @param mode       new mode
     */
    public void changeState(boolean power, int setPoint, Mode mode) {
        // Unlike changeSetPoint, the set point is sent without clamping to the current bounds; a
        // null mode is left out of the request.
        WarmWaterPackageChangeRequest request = new WarmWaterPackageChangeRequest();
        request.setIsOn(power);
        request.setSetPoint(setPoint);
        if (mode != null) request.setMode(mode);

        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Changes the state of the Warm-Water Package, except the temperature set point.
     * @param power   new power state
     * @param mode    new mode
     */
    public void changeState(boolean power, Mode mode) {
        // Leaves the set point out; a null mode is also omitted.
        WarmWaterPackageChangeRequest request = new WarmWaterPackageChangeRequest();
        request.setIsOn(power);
        if (mode != null) request.setMode(mode);
        commandListener.onMarsusThermostatChangeState(this, request);
    }

    /**
     * Changes the state of the Warm-Water Package, except the ON-OFF power;
     * @param setPoint the new temperature set point
     * @param mode     new mode
     */
    public void changeState(int setPoint, Mode mode) {
        // Leaves power out; a null mode is also omitted.
        WarmWaterPackageChangeRequest request = new WarmWaterPackageChangeRequest();
        request.setSetPoint(setPoint);
        if (mode != null) request.setMode(mode);

        commandListener.onMarsusThermostatChangeState(this, request);
    }

    @Override
    protected void updateState(String commandResult, boolean isGetState, boolean isNotification) {
        // isGetState takes precedence over isNotification, and anything else is treated as the
        // reply to a change command; each branch parses commandResult, copies all four values and
        // then calls the listener.
        if(isGetState){
            //initialization
            WarmWaterPackageGetStateResponse response = new WarmWaterPackageGetStateResponse(commandResult);
            setOn(response.isPower());
            setSetPoint(response.getSetPoint());
            setTemperature(response.getTemperature());
            // setMode also resets the set-point bounds, so it must run before the listener reads
            // them.
            setMode(response.getMode());
            // Initialization uses its own callback without the per-field changed flags that the
            // other two branches pass.
            commandListener.onWarmWaterPackageMarsusInitialized(this, response.isPower(), response.getSetPoint(), response.getTemperature(), response.getMode());
        }else if(isNotification){
            //notification

            WarmWaterPackageNotification notification = new WarmWaterPackageNotification(commandResult);
            setOn(notification.isPower());
            setSetPoint(notification.getSetPoint());
            setTemperature(notification.getTemperature());
            setMode(notification.getMode());
            commandListener.onWarmWaterPackageMarsusStateChanged(this, notification.isPower(), notification.getSetPoint(), notification.getTemperature(), notification.getMode(), notification.isPowerChanged(), notification.isSetPointChanged(), notification.isModeChanged(), notification.isTemperatureChanged());
        }else {
            //reaction to command: change state
            WarmWaterPackageChangeStateResponse response =new WarmWaterPackageChangeStateResponse(commandResult);
            setOn(response.isPower());
            setSetPoint(response.getSetPoint());
            setTemperature(response.getTemperature());
            setMode(response.getMode());
            commandListener.onWarmWaterPackageMarsusStateChanged(this, response.isPower(), response.getSetPoint(), response.getTemperature(), response.getMode(), response.isPowerChanged(), response.isSetPointChanged(), response.isModeChanged(), response.isTemperatureChanged());
        }
    }

    public Mode getMode() {
        return mode;
    }

    private void setMode(Mode mode) {
        this.mode = mode;
        // UNKNOWN has no case and keeps the previous bounds; ECO narrows the range to 10..15 and
        // ANTI_FREEZE to 2..5.
        switch (mode){
            case NORMAL:
                setMinSetPoint(15);
                setMaxSetPoint(35);
                break;
            case ECO:
                setMinSetPoint(10);
                setMaxSetPoint(15);
                break;
            case ANTI_FREEZE:
                setMinSetPoint(2);
                setMaxSetPoint(5);
                break;
        }
    }

    @Override
    public JSONObject toDeviceListJson() {
        JSONObject json = super.toDeviceListJson();

        try {
            // Puts the Mode enum object itself, not the numeric code that sub_type uses.
            json.put(MODE_JSON_KEY, mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
