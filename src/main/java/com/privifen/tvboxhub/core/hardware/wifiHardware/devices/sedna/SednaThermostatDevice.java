/*
 * Represents a Sedna thermostat on the Wi-Fi network. It copies the identity fields of an existing
 * WifiDevice and adds a thermostat type, a current temperature and a set point. toDeviceListJson
 * extends the parent's device-list JSON with these values and the fixed 10 to 35 set-point range.
 * changeSetPoint and readState build request objects and hand them to the inherited
 * commandListener instead of contacting the device themselves. Setting the IP address triggers
 * getStatusFromDevice, which is empty here and can be overridden by subclasses.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.SednaChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.SednaGetStateRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SednaThermostatDevice extends WifiDevice implements Serializable {
    private static final String TAG = "SednaThermostatDevice";
    protected static final String THERMOSTAT_SET_POINT_ENABLE_JSON_KEY = "set_point_enable";
    protected static final String THERMOSTAT_TYPE_JSON_KEY = "sub_type";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String SET_POINT_MIN_JSON_KEY = "set_point_min";
    private static final String SET_POINT_MAX_JSON_KEY = "set_point_max";

    /**
     * Thermostat models with numeric codes 0 to 2. Both lookups map an unrecognised code or name
     * to UNKNOWN (-1) instead of throwing.
     */
    public enum SednaThermostatType {
        VOLKAN(0),
        ERIS(1),
        VESTA(2),
        UNKNOWN(-1);
        private final int value;

        SednaThermostatType(int i) {
            this.value = i;
        }

        public static SednaThermostatType fromInt(int i) {
            switch (i){
                case 0:
                    return VOLKAN;
                case 1:
                    return ERIS;
                case 2:
                    return VESTA;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Matches exact upper-case names only, so the mixed-case text from toString, such as
         * "Volkan", gives UNKNOWN. A null argument throws NullPointerException from the string
         * switch.
         */
        public static SednaThermostatType fromString(String s) {
            switch (s){
                case "VOLKAN":
                    return VOLKAN;
                case "ERIS":
                    return ERIS;
                case "VESTA":
                    return VESTA;
                default:
                    return UNKNOWN;
            }
        }

        public int getValue() {
            return value;
        }

        @androidx.annotation.NonNull
        @Override
        public String toString() {
            if (this.getValue() == 0) {
                return "Volkan";
            } else if (this.getValue() == 1) {
                return "Eris";
            } else if (this.getValue() == 2) {
                return "Vesta";
            } else {
                return "Unknown";
            }
        }
    }

    private String name;
    private String buildNumber;
    /**
     * Held apart from the parent's address and returned by the overriding getIpAddress. In this
     * class only the constructor and setIpAddress write it.
     */
    protected String ipAddress = null;
    /**
     * Starts at 0.0. Like setPoint, it is only read in this class.
     */
    protected double temperature;
    protected SednaThermostatType thermostatType;
    protected double setPoint;

    /**
     * Bounds used for clamping in changeSetPoint, and also reported in the device-list JSON.
     */
    protected static final int minSetPoint = 10;
    protected static final int maxSetPoint = 35;

    public SednaThermostatDevice(WifiDevice wifiDevice, SednaThermostatType thermostatType){
        super(wifiDevice.getWifiDeviceType(),
                wifiDevice.getName(), wifiDevice.getBuildNumber(), wifiDevice.getIpAddress(),
                wifiDevice.getAliasName(), wifiDevice.getBrand(), wifiDevice.getModel(),
                wifiDevice.getFirmwareVersion(), wifiDevice.getRoomId()
        );
        this.thermostatType = thermostatType;
        this.ipAddress = wifiDevice.getIpAddress();
    }

    public SednaThermostatType getThermostatType() {
        return thermostatType;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getSetPoint() {
        return setPoint;
    }

    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Updates only this class's copy of the address, then calls getStatusFromDevice so that a
     * subclass can refresh its state from the new address.
     */
    @Override
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;

        getStatusFromDevice();
    }

    @Override
    public String getBuildNumber() {
        return super.getBuildNumber();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    /**
     * If any put fails, the exception is printed and the JSON is returned with only the keys added
     * before the failure. "active" is true only while the connection state is CONNECTED.
     */
    @Override
    public JSONObject toDeviceListJson(){
        JSONObject json = super.toDeviceListJson();
        try {
            json.put(THERMOSTAT_TYPE_JSON_KEY, thermostatType.getValue());
            json.put(TEMPERATURE_JSON_KEY, this.temperature);
            json.put(SET_POINT_JSON_KEY, this.setPoint);
            json.put(SET_POINT_MIN_JSON_KEY, minSetPoint);
            json.put(SET_POINT_MAX_JSON_KEY, maxSetPoint);
            json.put("active", getConnectionState() == ConnectionState.CONNECTED);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Empty hook, called from setIpAddress.
     */
    protected void getStatusFromDevice() {}

    /**
     * Rounds the request to a half degree, clamps it to the 10 to 35 range, and passes a
     * change-state request to commandListener. The value is truncated and the residual decides the
     * step: 22.3 gives 22.5, 22.8 gives 23, and 22.2 and exactly 22.25 stay at 22.
     */
    public void changeSetPoint(float setPointTemperature) {

        // Round to the nearest half degree
        float denaminator = (int)setPointTemperature;
        double residual = setPointTemperature - denaminator;
        if ((residual > 0.25 && residual <= 0.5) || (residual > 0.5 && residual <=0.75))
            denaminator+=0.5;
        else if (residual > 0.75)
            denaminator+=1;

        Log.d(TAG, "changeSetPoint: " +  setPoint + " ---> " + setPointTemperature + "   ( " + maxSetPoint + " , " + maxSetPoint + " )");

        // The else binds to the inner if. A request at or below 10 sends 10 when the current set
        // point is above 10, and otherwise returns without sending anything, so 8 with set point
        // 20 sends 10. The test uses the unrounded value, so 10.2 rounds to 10 and is still sent.
        if (setPointTemperature <= minSetPoint)
            if (minSetPoint < setPoint)
                denaminator = minSetPoint;
            else
                return;

        // The same rule applies at the top: 36 with set point 30 sends 35, while a request at or
        // above 35 is dropped when the set point is already 35 or more.
        if (setPointTemperature >= maxSetPoint)
            if (maxSetPoint > setPoint)
                denaminator = maxSetPoint;
            else
                return;

        SednaChangeStateRequest request = new SednaChangeStateRequest();
        request.setSetPoint(denaminator);

        this.commandListener.onSednaThermostatChangeState(this, request);
    }

    /**
     * Stamps the request with the packet id from getPacketId. With no commandListener the request
     * is built and then discarded.
     */
    public void readState(){
        SednaGetStateRequest getStateRequest = new SednaGetStateRequest();
        getStateRequest.setId(this.getPacketId());

        if (this.commandListener != null)
            this.commandListener.onSednaThermostatGetState(this, getStateRequest);

    }

    /**
     * The type is the last decimal digit of the encoded state: 1072 gives 2 (VESTA) and 13 gives 3
     * (UNKNOWN). Java's remainder keeps the sign, so -11 gives -1, which maps to UNKNOWN.
     */
    public static SednaThermostatType getTypeFromEncodeState(int encodedState) {
        int thermostatType = encodedState % 10;

        return SednaThermostatType.fromInt(thermostatType);
    }
}
