/*
 * Carries a device state change between JSON and typed fields. The string constructor reads
 * whichever keys are present and raises a matching has-flag for each, and the setters do the same
 * one field at a time. toJson writes back only the flagged fields, plus the mac key every time.
 * The thermostat families share several keys (is_on, mode, temperature, set_point, sub_type), so
 * one parsed key fills the fields of every family that reads it, and on output the later writes
 * decide what a shared key ends up holding. The split config block goes out only after
 * setSendConfig(true).
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeStateResponse extends GatewayResponse{
    private static final String TAG = ".ChangeStateResponse";

    private static final String REMOTE_FUNCTION_LABEL = "function";
    private static final String TV_CHANNEL_NUMBER_LABEL = "channel_number";
    private static final String UUID_LABEL = "mac";
    private static final String IS_ON_MARSUS_THERMOSTAT_LABEL = "is_on";
    private static final String TEMPERATURE_MARSUS_THERMOSTAT_LABEL = "temperature";
    private static final String SET_POINT_MARSUS_THERMOSTAT_LABEL = "set_point";
    private static final String MODE_MARSUS_THERMOSTAT_LABEL = "mode";
    private static final String FAN_SPEED_THERMOSTAT_LABEL = "fan_speed";
    private static final String PUMP_THERMOSTAT_LABEL = "pump";
    boolean hasVolkanTemperature =false;
    private static final String SEDNA_VOLKAN_FAN_LABEL = "motor_speed";
    private static final String SEDNA_VOLKAN_IS_ON_LABEL = "is_on";
    private static final String SEDNA_VOLKAN_MODE_LABEL ="mode";
    private static final String SEDNA_VOLKAN_TEMPERATURE_LABEL = "temperature";
    private static final String SEDNA_VOLKAN_SCENARIO_LABEL = "scenario";
    private static final String SEDNA_VOLKAN_SET_POINT_LABEL = "set_point";
    private static final String IS_CHARGING_LABEL = "is_charging";
    private static final String PLUG_IN_LABEL = "power_enabled";
    private static final String SIREN_ALARMING_KEY = "alarming";
    private static final String SIREN_BATTERY_LEVEL_KEY = "battery_level";

    private static final String SPLIT_IS_ON_JSON_LABEL_KEY= "is_on";
    private static final String SET_POINT_JSON_LABEL_KEY= "set_point";
    private static final String MODE_JSON_LABEL_KEY= "mode";
    private static final String FAN_JSON_LABEL_KEY= "fan";
    private static final String VERTICAL_SWING_JSON_LABEL_KEY= "v_swing";
    private static final String HORIZONTAL_SWING_JSON_LABEL_KEY= "h_swing";

    /**
     * These keys go into the nested "config" object, so h_swing and v_swing here do not meet the
     * top-level keys of the same name.
     */
    private static final String SPLIT_CONFIG_HAS_TEMP_JSON_LABEL_KEY = "has_temp";
    private static final String SPLIT_CONFIG_HSWING_JSON_LABEL_KEY = "h_swing";
    private static final String SPLIT_CONFIG_VSWING_JSON_LABEL_KEY= "v_swing";
    private static final String SPLIT_CONFIG_MAX_TEMP_JSON_LABEL_KEY= "max_temp";
    private static final String SPLIT_CONFIG_MIN_TEMP_JSON_LABEL_KEY= "min_temp";


    /**
     * Each value field is paired with a has-flag, and toJson emits a value only when its flag is
     * true, so a zero or false value is still sent once it has been parsed or set.
     */
    boolean hasMarsusThermostatType = false;
    MarsusThermostatDevice.MarsusThermostatType marsusThermostatType;

    /**
     * Both sub_type constants name the same key, so the constructor turns one JSON number into
     * both a Sedna and a Marsus thermostat type.
     */
    private static final String SEDNA_THERMOSTAT_TYPE_LABEL = "sub_type";
    private static final String MARSUS_THERMOSTAT_TYPE_LABEL = "sub_type";

    boolean marsusIsOn;
    boolean hasMarsusIsOn = false;

    int marsusTemperature;
    boolean hasMarsusTemperature = false;

    int marsusSetPoint;
    boolean hasMarsusSetPoint = false;

    int marsusMode;
    boolean hasMarsusMode = false;

    int marsusFanSpeed;
    boolean hasMarsusFanSpeed = false;

    int marsusPump;
    boolean hasMarsusPump = false;

    private boolean hasVolkanIsOn = false;

    private SednaThermostatDevice.SednaThermostatType sednaThermostatType;
    private boolean hasSednaThermostatType = false;

    private boolean volkanIsOn;
    private int volkanMode;
    private boolean hasVolkanMode = false;

    private int volkanScenario;
    private boolean hasVolkanScenario = false;

    private VolkanThermostatDevice.VolkanFanSetting volkanFanState;
    private boolean hasVolkanFanState = false;

    private boolean hasVolkanSetPoint = false;

    double volkanTemperature;

    private double volkanSetPoint;

    private boolean hasSplitIsOn;
    private boolean splitIsOn;

    private boolean hasSplitSetPoint;
    private int splitSetPoint;

    private boolean hasSplitFan;

    private boolean hasVerticalSwing;


    private boolean hasHorizontalSwing;

    private boolean sendConfig = false;

    private boolean splitConfigHasTemp = false;
    private boolean hasSplitConfigHasTemp = false;

    private boolean hasSplitConfigMinimumTemp = false;
    private int splitConfigMinimumTemp;

    private boolean hasSplitConfigMaximumTemp = false;
    private int splitConfigMaximumTemp;

    private boolean hasSplitConfigVSwing = false;
    private boolean splitConfigVSwing;

    private boolean hasSplitConfigHSwing = false;
    private boolean splitConfigHSwing;

    private int function;
    private boolean hasFunction;

    private String channelNumber;
    private boolean hasChannelNumber;

    private boolean hasSplitMode;


    private String uuid;


    public ChangeStateResponse( ) {

    }

    /**
     * A key that is absent leaves its field at the Java default and its flag false. A malformed
     * string or a value of the wrong type throws JSONException, which is only logged. Keys read
     * before that point keep their values and later ones stay unset, so the order of the checks
     * decides what survives a bad field.
     */
    public ChangeStateResponse(String jsonResponse) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonResponse);
            // uuid has no flag; toJson writes it whatever the input held.
            if(jsonObject.has(UUID_LABEL)){
                uuid = jsonObject.getString(UUID_LABEL);
            }
            if(jsonObject.has(SEDNA_THERMOSTAT_TYPE_LABEL)){
                sednaThermostatType = SednaThermostatDevice.SednaThermostatType.fromInt(jsonObject.getInt(SEDNA_THERMOSTAT_TYPE_LABEL));
                hasSednaThermostatType = true;
            }
            // is_on is read again below into marsusIsOn, so one key raises both hasVolkanIsOn and
            // hasMarsusIsOn.
            if(jsonObject.has(SEDNA_VOLKAN_IS_ON_LABEL)){
                volkanIsOn = jsonObject.getBoolean(SEDNA_VOLKAN_IS_ON_LABEL);
                hasVolkanIsOn = true;
            }
            if(jsonObject.has(SEDNA_VOLKAN_FAN_LABEL)){
                volkanFanState = VolkanThermostatDevice.VolkanFanSetting.fromInt(jsonObject.getInt(SEDNA_VOLKAN_FAN_LABEL));
                hasVolkanFanState = true;
            }
            if(jsonObject.has(SEDNA_VOLKAN_SCENARIO_LABEL)){
                volkanScenario = jsonObject.getInt(SEDNA_VOLKAN_SCENARIO_LABEL);
                hasVolkanScenario = true;
            }
            if(jsonObject.has(SEDNA_VOLKAN_MODE_LABEL)){
                volkanMode = jsonObject.getInt(SEDNA_VOLKAN_MODE_LABEL);
                hasVolkanMode = true;
            }
            // set_point is read here as a double and again below as an int, and getInt coerces a
            // fraction by truncating. Example: "set_point": 21.5 gives volkanSetPoint 21.5 and
            // marsusSetPoint 21.
            if(jsonObject.has(SEDNA_VOLKAN_SET_POINT_LABEL)){
                volkanSetPoint = jsonObject.getDouble(SEDNA_VOLKAN_SET_POINT_LABEL);
                hasVolkanSetPoint = true;
            }
            // The same split applies to temperature. Example: 22.7 is stored as volkanTemperature
            // 22.7 and marsusTemperature 22.
            if(jsonObject.has(SEDNA_VOLKAN_TEMPERATURE_LABEL)){
                volkanTemperature = jsonObject.getDouble(SEDNA_VOLKAN_TEMPERATURE_LABEL);
                hasVolkanTemperature = true;
            }
            // No getter exposes hasFunction, so getFunction returns 0 when this key was missing.
            if(jsonObject.has(REMOTE_FUNCTION_LABEL)){
                function = jsonObject.getInt(REMOTE_FUNCTION_LABEL);
                hasFunction = true;
            }
            // getString also accepts a JSON number here and stores it in its string form.
            if(jsonObject.has(TV_CHANNEL_NUMBER_LABEL)){
                channelNumber = jsonObject.getString(TV_CHANNEL_NUMBER_LABEL);
                hasChannelNumber = true;
            }
            // The checked label and the read label are both "sub_type", so the check and the read
            // use the same key.
            if(jsonObject.has(SEDNA_THERMOSTAT_TYPE_LABEL)){
                marsusThermostatType = MarsusThermostatDevice.MarsusThermostatType.fromValue(jsonObject.getInt(MARSUS_THERMOSTAT_TYPE_LABEL));
                hasMarsusThermostatType = true;
            }

            if(jsonObject.has(IS_ON_MARSUS_THERMOSTAT_LABEL)){
                marsusIsOn = jsonObject.getBoolean(IS_ON_MARSUS_THERMOSTAT_LABEL);
                hasMarsusIsOn = true;
            }
            if(jsonObject.has(TEMPERATURE_MARSUS_THERMOSTAT_LABEL)){
               marsusTemperature = jsonObject.getInt(TEMPERATURE_MARSUS_THERMOSTAT_LABEL);
                hasMarsusTemperature = true;
            }
            if(jsonObject.has(SET_POINT_MARSUS_THERMOSTAT_LABEL)){
                marsusSetPoint = jsonObject.getInt(SET_POINT_MARSUS_THERMOSTAT_LABEL);
                hasMarsusSetPoint = true;
            }
            if(jsonObject.has(MODE_MARSUS_THERMOSTAT_LABEL)){
                marsusMode = jsonObject.getInt(MODE_MARSUS_THERMOSTAT_LABEL);
                hasMarsusMode = true;
            }
            if(jsonObject.has(FAN_SPEED_THERMOSTAT_LABEL)){
                marsusFanSpeed = jsonObject.getInt(FAN_SPEED_THERMOSTAT_LABEL);
                hasMarsusFanSpeed = true;
            }
            if(jsonObject.has(PUMP_THERMOSTAT_LABEL)){
               marsusPump = jsonObject.getInt(PUMP_THERMOSTAT_LABEL);
                hasMarsusPump = true;
            }

        } catch (JSONException e) {
            Log.e(TAG, "ChangeStateResponse: error happened", e );
            e.printStackTrace();
        }

    }

    public int getFunction() {
        return function;
    }

    /**
     * volkanIsOn is written under the same is_on key as marsusIsOn, and later in toJson, so it is
     * the value sent when both flags are set.
     */
    public void setVolkanIsOn(boolean volkanIsOn) {
        this.volkanIsOn = volkanIsOn;
        this.hasVolkanIsOn = true;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Unlike the other setters there is no flag here, because mac is always written.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSplitIsOn(boolean splitIsOn) {
        this.hasSplitIsOn = true;
        this.splitIsOn = splitIsOn;
    }


    public SednaThermostatDevice.SednaThermostatType getSednaThermostatType() {
        return sednaThermostatType;
    }

    /**
     * Passing null still raises the flag. toJson then calls getValue on null, and the catch there
     * drops that key and every key after it.
     */
    public void setSednaThermostatType(SednaThermostatDevice.SednaThermostatType sednaThermostatType) {
        this.sednaThermostatType = sednaThermostatType;
        hasSednaThermostatType = true;
    }

    public int getVolkanMode() {
        return volkanMode;
    }

    public void setVolkanMode(int volkanMode) {
        this.volkanMode = volkanMode;
        hasVolkanMode = true;
    }

    public int getVolkanScenario() {
        return volkanScenario;
    }

    public void setVolkanScenario(int volkanScenario) {
        this.volkanScenario = volkanScenario;
        hasVolkanScenario = true;
    }

    public VolkanThermostatDevice.VolkanFanSetting getVolkanFanState() {
        return volkanFanState;
    }

    public void setVolkanFanState(VolkanThermostatDevice.VolkanFanSetting volkanFanState) {
        this.volkanFanState = volkanFanState;
        hasVolkanFanState = true;
    }

    public void setVolkanSetPoint(double volkanSetPoint) {
        this.volkanSetPoint = volkanSetPoint;
        this.hasVolkanSetPoint = true;
    }


    public void setVolkanTemperature(double volkanTemperature) {
        this.volkanTemperature = volkanTemperature;
        hasVolkanTemperature = true;
    }

    /**
     * Lets callers tell a parsed or set Sedna type apart from one that was never given, since the
     * field alone stays null in both the unset and the explicit-null cases.
     */
    public boolean isHasSednaThermostatType() {
        return hasSednaThermostatType;
    }

    @Override
    public JSONObject toJson() {

        JSONObject result = new JSONObject();
        try {
            // we have to add uuid every time
            result.accumulate(UUID_LABEL, getUuid());
            if(hasSednaThermostatType) {
                result.accumulate(SEDNA_THERMOSTAT_TYPE_LABEL, sednaThermostatType.getValue());
            }

            if(hasVolkanSetPoint){
                result.accumulate(SEDNA_VOLKAN_SET_POINT_LABEL,volkanSetPoint);
            }

            // Android's JSONObject.put rejects NaN or infinite doubles with JSONException. The
            // catch then ends the method, so this key and all later ones are missing.
            if(hasVolkanTemperature) {
                result.put(SEDNA_VOLKAN_TEMPERATURE_LABEL, volkanTemperature);
            }

            if(hasVolkanFanState){
                result.accumulate(SEDNA_VOLKAN_FAN_LABEL,volkanFanState.getValue());
            }

            if(hasVolkanScenario){
                result.accumulate(SEDNA_VOLKAN_SCENARIO_LABEL,volkanScenario);
            }

            if(hasVolkanMode){
                result.accumulate(SEDNA_VOLKAN_MODE_LABEL,volkanMode);
            }

            if(hasSplitSetPoint){
                result.accumulate(SET_POINT_JSON_LABEL_KEY,splitSetPoint);
            }

            if(hasSplitIsOn){
                result.accumulate(SPLIT_IS_ON_JSON_LABEL_KEY,splitIsOn);
            }

            // Without sendConfig none of the split config values are sent, even if their flags are
            // set. With it, "config" is written even when it is empty ({}).
            if(sendConfig){
                JSONObject config = new JSONObject();
                if(hasSplitConfigHasTemp){
                    config.accumulate(SPLIT_CONFIG_HAS_TEMP_JSON_LABEL_KEY, splitConfigHasTemp);
                }

                if(hasSplitConfigHSwing){
                    config.accumulate(SPLIT_CONFIG_HSWING_JSON_LABEL_KEY,splitConfigHSwing);
                }

                if(hasSplitConfigMaximumTemp){
                    config.accumulate(SPLIT_CONFIG_MAX_TEMP_JSON_LABEL_KEY,splitConfigMaximumTemp);
                }

                if(hasSplitConfigMinimumTemp){
                    config.accumulate(SPLIT_CONFIG_MIN_TEMP_JSON_LABEL_KEY,splitConfigMinimumTemp);
                }

                if(hasSplitConfigVSwing){
                    config.accumulate(SPLIT_CONFIG_VSWING_JSON_LABEL_KEY,splitConfigVSwing);
                }

                result.accumulate("config",config);


            }

            // The Marsus block uses put, so any key written above under the same name, such as
            // mode or set_point, is replaced by the Marsus value.
            if(hasMarsusThermostatType){
                result.put(MARSUS_THERMOSTAT_TYPE_LABEL, marsusThermostatType.getValue());
            }

            if(hasMarsusIsOn){
                result.put(IS_ON_MARSUS_THERMOSTAT_LABEL, marsusIsOn);
            }

            if(hasMarsusTemperature){
                result.put(TEMPERATURE_MARSUS_THERMOSTAT_LABEL, marsusTemperature);
            }

            if(hasMarsusSetPoint){
                result.put(SET_POINT_MARSUS_THERMOSTAT_LABEL, marsusSetPoint);
            }

            if(hasMarsusPump){
                result.put(PUMP_THERMOSTAT_LABEL,marsusPump);
            }

            if(hasMarsusFanSpeed){
                result.put(FAN_SPEED_THERMOSTAT_LABEL,marsusFanSpeed);
            }

            if(hasMarsusMode){
                result.put(MODE_MARSUS_THERMOSTAT_LABEL, marsusMode);
            }

            // Written last with put, so it wins over marsus is_on when both are flagged.
            if(hasVolkanIsOn) {
                result.put(IS_ON_MARSUS_THERMOSTAT_LABEL, volkanIsOn);
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a flagged null enum, ends
            // serialisation. The returned object then holds only the keys added before the
            // failure.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sets no value, only whether the nested config block is built.
     */
    public void setSendConfig(boolean sendConfig) {
        this.sendConfig = sendConfig;
    }

    /**
     * Each split config setter raises its own flag, but the value reaches the output only inside
     * the config block, so sendConfig must also be true.
     */
    public void setSplitConfigHasTemp(boolean splitConfigHasTemp) {
        this.splitConfigHasTemp = splitConfigHasTemp;
        hasSplitConfigHasTemp = true;
    }

    public void setSplitConfigVSwing(boolean splitConfigVSwing) {
        this.splitConfigVSwing = splitConfigVSwing;
        hasSplitConfigVSwing = true;
    }

    public void setSplitConfigHSwing(boolean splitConfigHSwing) {
        this.splitConfigHSwing = splitConfigHSwing;
        hasSplitConfigHSwing = true;
    }

    public void setSplitConfigMinTemp(int splitConfigMinTemp) {
        this.splitConfigMinimumTemp = splitConfigMinTemp;
        hasSplitConfigMinimumTemp = true;
    }

    public void setSplitConfigMaxTemp(int splitConfigMaxTemp) {
        this.splitConfigMaximumTemp = splitConfigMaxTemp;
        hasSplitConfigMaximumTemp = true;
    }

    public MarsusThermostatDevice.MarsusThermostatType getMarsusThermostatType() {
        return marsusThermostatType;
    }

    /**
     * A null type with its flag raised fails at getValue in toJson in the same way as the Sedna
     * type.
     */
    public void setMarsusThermostatType(MarsusThermostatDevice.MarsusThermostatType marsusThermostatType) {
        this.marsusThermostatType = marsusThermostatType;
        hasMarsusThermostatType = true;
    }

    public void setMarsusIsOn(boolean marsusIsOn) {
        this.marsusIsOn = marsusIsOn;
        hasMarsusIsOn = true;
    }

    public void setMarsusTemperature(int marsusTemperature) {
        this.marsusTemperature = marsusTemperature;
        hasMarsusTemperature = true;
    }

    public void setMarsusSetPoint(int marsusSetPoint) {
        this.marsusSetPoint = marsusSetPoint;
        hasMarsusSetPoint = true;
    }

    public int getMarsusMode() {
        return marsusMode;
    }

    public void setMarsusMode(int marsusMode) {
        this.marsusMode = marsusMode;
        hasMarsusMode = true;
    }

    public void setMarsusFanSpeed(int marsusFanSpeed) {
        this.marsusFanSpeed = marsusFanSpeed;
        hasMarsusFanSpeed = true;
    }

    public void setMarsusPump(int marsusPump) {
        this.marsusPump = marsusPump;
        hasMarsusPump = true;
    }
}
