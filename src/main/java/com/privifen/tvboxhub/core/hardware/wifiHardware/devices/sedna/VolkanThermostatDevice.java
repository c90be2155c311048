/*
 * Models a Volkan-type Sedna thermostat on top of SednaThermostatDevice, holding its scenario,
 * mode, fan speed, set point and temperature. User actions are turned into
 * VolkanChangeStateRequest objects and passed to commandListener, and device JSON comes back
 * through updateState, which folds it into the fields and fires listener callbacks only for what
 * changed. The nested enums map between device integers, device strings and the numbers the client
 * uses. isInitialize makes the first get-state reply after construction or a disconnect load every
 * field and report onVolkanInitialized instead of diffing. encodeState packs a scenario action
 * into one int, and the static getFrom helpers unpack it digit by digit.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.VolkanChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.VolkanChangeStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.VolkanGetStateResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna.VolkanNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceConnectionState;
import com.privifen.tvboxhub.core.scenario.models.OldDeviceActionInScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class VolkanThermostatDevice extends SednaThermostatDevice {
    private static final String TAG = ".VolkanThermostatDevice";
    private final static String SCENARIO_JSON_KEY = "scenario";//"scenario": "off" | "normal" | "sleep" | "away" | "turbo"

    private final static String SCENARIO_ENABLE_JSON_KEY = "scenario_enable";
    private final static String ENGINE_ENABLE_JSON_KEY = "motor_speed_enable";
    private final static String MODE_ENABLE_JSON_KEY = "mode_enable";
    private final static String IS_ON_JSON_KEY = "is_on";
    private final static String MODE_SETTING_JSON_KEY = "mode";// "mode": "heating" | "cooling"
    private final static String FAN_SETTING_JSON_KEY = "motor_speed";// "motor_speed": 0 | 1 | 2 | 3
    /**
     * Fan speed as the device reports it; toDeviceListJson sends the raw value, so a client sees
     * -1 for UNKNOWN.
     */
    public enum VolkanFanSetting {
        FAN_SPEED_AUTO(0),
        FAN_SPEED_1(1),
        FAN_SPEED_2(2),
        FAN_SPEED_3(3),
        UNKNOWN(-1);
        private final int value;

        VolkanFanSetting(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Any value outside 0..3 falls through to UNKNOWN rather than throwing.
         */
        public static VolkanFanSetting fromInt(int value) {
            switch (value) {
                case 0: return FAN_SPEED_AUTO;
                case 1: return FAN_SPEED_1;
                case 2: return FAN_SPEED_2;
                case 3: return FAN_SPEED_3;
            }

            return UNKNOWN;
        }

        /**
         * A null argument throws NullPointerException, as any switch on a String does; an
         * unrecognised string gives UNKNOWN.
         */
        public static VolkanFanSetting fromString(String value) {
            switch (value) {
                case "auto": return FAN_SPEED_AUTO;
                case "low": return FAN_SPEED_1;
                case "medium": return FAN_SPEED_2;
                case "high": return FAN_SPEED_3;
            }

            return UNKNOWN;
        }

        @Override
        public String toString() {
            switch (this.value) {
                case 0: return "auto";
                case 1: return "low";
                case 2: return "medium";
                case 3: return "high";
            }

            return "unknown";
        }
    }

    /**
     * Scenario doubles as the power state: OFF means the unit is off, and every other value,
     * including UNKNOWN, counts as on in isOn and in the is_on flag.
     */
    public enum VolkanScenario {
        OFF(0),
        MANUAL(1),
        SLEEP(2),
        AWAY(3),
        TURBO(4),

        UNKNOWN(-1);

        private final int value;

        VolkanScenario(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Client numbering differs from the device numbering: SLEEP 2, TURBO 3, AWAY 1, and OFF,
         * MANUAL and UNKNOWN all give 0, so a client tells off from manual only through is_on.
         */
        public int getClientValue() {
            switch (this.value) {
                case 2: return 2;
                case 4: return 3;
                case 3: return 1;
            }

            return 0;
        }

        public static VolkanScenario fromInt(int value) {
            switch (value) {
                case 0: return OFF;
                case 1: return MANUAL;
                case 2: return SLEEP;
                case 3: return AWAY;
                case 4: return TURBO;
            }

            return UNKNOWN;
        }

        public static VolkanScenario fromString(String value) {
            switch (value) {
                case "off": return OFF;
                case "normal": return MANUAL;
                case "sleep": return SLEEP;
                case "away": return AWAY;
                case "turbo": return TURBO;
            }

            return UNKNOWN;
        }

        /**
         * Inverse of getClientValue for 0..3, except that 0 always maps back to MANUAL, so OFF
         * never comes from a client value; power is changed through turnOff and turnOn instead.
         */
        public static VolkanScenario fromClientValue(int value) {
            switch (value) {
                case 0: return MANUAL;
                case 1: return AWAY;
                case 2: return SLEEP;
                case 3: return TURBO;
            }

            return UNKNOWN;
        }

        @Override
        public String toString() {
            switch (this.value) {
                case 0: return "off";
                case 1: return "normal";
                case 2: return "sleep";
                case 3: return "away";
                case 4: return "turbo";
            }

            return "unknown";
        }
    }

    /**
     * UNKNOWN carries 2 rather than -1, so it still encodes to a positive digit in encodeState and
     * decodes back to UNKNOWN.
     */
    public enum VolkanModeSetting {
        HEATING(0),
        COOLING(1),
        UNKNOWN(2);

        private final int value;

        VolkanModeSetting(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Client numbering swaps the two modes, heating 1 and cooling 0; UNKNOWN returns its own
         * value, 2.
         */
        public int getClientValue() {
            switch (this.value) {
                case 0: return 1;
                case 1: return 0;
            }

            return UNKNOWN.value;
        }

        public static VolkanModeSetting fromInt(int value) {
            switch (value) {
                case 0: return HEATING;
                case 1: return COOLING;
            }

            return UNKNOWN;
        }

        public static VolkanModeSetting fromString(String value) {
            switch (value) {
                case "heating": return HEATING;
                case "cooling": return COOLING;
            }

            return UNKNOWN;
        }

        /**
         * Mirror of getClientValue: 0 is cooling and 1 is heating.
         */
        public static VolkanModeSetting fromClientValue(int value) {
            switch (value) {
                case 0: return COOLING;
                case 1: return HEATING;
            }

            return UNKNOWN;
        }

        @Override
        public String toString() {
            switch (this.value) {
                case 0: return "heating";
                case 1: return "cooling";
            }

            return "unknown";
        }
    } 

    public enum ActionEventType {
        CHANGE_SET_POINT(0),
        CHANGE_MODE(1),
        CHANGE_FAN(2),
        CHANGE_POWER(3),
        UNKNOWN(-1);

        private final int value;

        ActionEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static ActionEventType fromValue(int value) {
            switch (value) {
                case 0: return CHANGE_SET_POINT;
                case 1: return CHANGE_MODE;
                case 2: return CHANGE_FAN;
                case 3: return CHANGE_POWER;
            }

            return UNKNOWN;
        }
    }

    /**
     * Same codes as ActionEventType for 0..3, plus scenario and temperature changes.
     */
    public enum ChangeStateLogEvent {
        UNKNOWN(-1),

        CHANGE_SET_POINT(0),
        CHANGE_MODE(1),
        CHANGE_FAN(2),
        CHANGE_POWER(3),
        CHANGE_SCENARIO(4),
        CHANGE_TEMPERATURE(5);

        private final int value;

        ChangeStateLogEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static ChangeStateLogEvent fromValue(int value) {
            switch (value) {
                case 0: return CHANGE_SET_POINT;
                case 1: return CHANGE_MODE;
                case 2: return CHANGE_FAN;
                case 3: return CHANGE_POWER;
                case 4: return CHANGE_SCENARIO;
                case 5: return CHANGE_TEMPERATURE;
            }

            return ChangeStateLogEvent.UNKNOWN;
        }
    }

    public enum ConditionEventType {
        TEMPERATURE_CHANGED(0);

        private final int value;

        ConditionEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Every input, known or not, yields TEMPERATURE_CHANGED, the only constant.
         */
        public static ConditionEventType fromValue(int value) {
            switch (value) {
                case 0: return TEMPERATURE_CHANGED;
            }

            return TEMPERATURE_CHANGED;
        }
    }

    /**
     * Cached device state; these start as UNKNOWN and stay so until the first get-state reply
     * fills them in updateState.
     */
    VolkanModeSetting mode = VolkanModeSetting.UNKNOWN;
    VolkanFanSetting fanState = VolkanFanSetting.UNKNOWN;
    VolkanScenario scenario = VolkanScenario.UNKNOWN;
    /**
     * Capability flags that start true; in this class they are only read, by toDeviceListJson.
     */
    boolean setPointEnable = true;
    boolean fanEnable = true;
    boolean modeEnable = true;

    /**
     * False until the first get-state reply has been applied and again after a disconnect; it
     * decides whether updateState initializes or diffs.
     */
    private boolean isInitialize = false;

    public VolkanThermostatDevice(WifiDevice wifiDevice) {
        super(wifiDevice, SednaThermostatType.VOLKAN);
        // Copies the device uuid into the inherited field.
        this.uuid = wifiDevice.getUuid();
    }

    /**
     * Packs, from high to low digits: power (11 on, 10 off), scenario+1, mode+1, fan+1, three
     * digits of (setPoint+1)*10, then the thermostat type value. Example: on, SLEEP(2),
     * HEATING(0), FAN_SPEED_2(2), set point 22.5 gives 113132350 plus the type value. The +1
     * offsets keep UNKNOWN (-1 or 2) as a digit that decodes back to UNKNOWN; the set point slot
     * holds three digits, so setPoint must stay below 98.9.
     */
    public static int encodeState(OldDeviceActionInScenario scenario) {
        return (((((((scenario.isOn() ? 11 : 10) * 10 + (scenario.getVolkanScenario().getValue() + 1)) * 10 + (scenario.getVolkanMode().getValue() + 1)) * 10 + (scenario.getVolkanFan().getValue() + 1)) * 1000) + (int)((scenario.getVolkanSetPoint() + 1.0f) * 10.0f)) * 10) + (SednaThermostatType.VOLKAN.getValue());
    }

    public static VolkanModeSetting getModeFromEncodeState(int state) {
        // Takes the fifth digit from the right, minus one; for 113132350 that is 1, so HEATING.
        return VolkanModeSetting.fromInt((state / 100000) % 10 - 1);
    }

    public static VolkanFanSetting getFanFromEncodeState(int state) {
        // For 113132350, state/10000 is 11313, whose last digit 3 minus one gives FAN_SPEED_2.
        return VolkanFanSetting.fromInt((state / 10000) % 10 - 1);
    }

    public static VolkanScenario getScenarioFromEncodeState(int state) {
        // For 113132350, state/1000000 is 113, so digit 3 minus one gives SLEEP.
        return VolkanScenario.fromInt((state / 1000000) % 10 - 1);
    }

    public static boolean getIsOnFromEncodeState(int state) {
        // The top two digits are 11 or 10, so the last of them is 1 for on and 0 for off.
        return (state / 10000000) % 10 > 0;
    }

    public static float getSetPointFromEncodeState(int state) {
        // For 113132350, (state/10)%1000 is 235, so 23.5 - 1.0 = 22.5; the units digit holding the
        // type is skipped by the first division.
        return (float)((state / 10) % 1000) / 10.0f - 1.0f;
    }

    /**
     * Builds one request holding only the values that are known: a set point of zero or below and
     * any UNKNOWN enum are left out of the request.
     */
    public void changeToCustomState(double setPoint, VolkanModeSetting mode, VolkanFanSetting fanState, VolkanScenario scenario){
        VolkanChangeStateRequest changeStateRequest = new VolkanChangeStateRequest();

        // Snaps the set point to a half degree: a fraction up to 0.25 rounds down, one from above
        // 0.25 up to 0.75 becomes .5, and one above 0.75 rounds up. So 21.2 gives 21, 21.3 and
        // 21.75 give 21.5, and 21.8 gives 22.
        if (setPoint > 0) {
            double roundSetPoint = (int)(setPoint);
            double setPointDelta = setPoint - roundSetPoint;

            if (setPointDelta > 0.25 && setPointDelta <= 0.5 || setPointDelta > 0.5 && setPointDelta <= 0.75) {
                roundSetPoint = ((float)(roundSetPoint + 0.5));
            } else if (setPointDelta > 0.75) {
                roundSetPoint++;
            }

            changeStateRequest.setSetPoint(roundSetPoint);
        }

        if (fanState != VolkanFanSetting.UNKNOWN) {
            changeStateRequest.setFanSetting(fanState);
        }

        if (mode != VolkanModeSetting.UNKNOWN) {
            changeStateRequest.setModeSetting(mode);
        }

        if (scenario != VolkanScenario.UNKNOWN){
            changeStateRequest.setScenario(scenario);
        }

        commandListener.onSednaThermostatChangeState(this, changeStateRequest);
    }

    /**
     * Each single-field change below sends a request with only that one field set.
     */
    public void changeMode(VolkanModeSetting mode){
        VolkanChangeStateRequest changeStateRequest = new VolkanChangeStateRequest();
        changeStateRequest.setModeSetting(mode);
        commandListener.onSednaThermostatChangeState(this, changeStateRequest);
    }

    public void changeFanState(VolkanFanSetting fanState){
        VolkanChangeStateRequest changeStateRequest = new VolkanChangeStateRequest();
        changeStateRequest.setFanSetting(fanState);
        commandListener.onSednaThermostatChangeState(this, changeStateRequest);
    }

    public void changeScenario(VolkanScenario scenario) {
        VolkanChangeStateRequest changeStateRequest = new VolkanChangeStateRequest();
        changeStateRequest.setScenario(scenario);
        commandListener.onSednaThermostatChangeState(this, changeStateRequest);
    }

    /**
     * Power is expressed through the scenario: off is OFF and on is MANUAL, which drops any sleep,
     * away or turbo scenario.
     */
    public void turnOff() {
        VolkanChangeStateRequest changeStateRequest = new VolkanChangeStateRequest();
        changeStateRequest.setScenario(VolkanScenario.OFF);
        commandListener.onSednaThermostatChangeState(this, changeStateRequest);
    }

    public void turnOn() {
        VolkanChangeStateRequest changeStateRequest = new VolkanChangeStateRequest();
        changeStateRequest.setScenario(VolkanScenario.MANUAL);
        commandListener.onSednaThermostatChangeState(this, changeStateRequest);
    }

    @Override
    public void setWifiConnectionState(WifiDeviceConnectionState wifiDeviceConnectionState) {
        super.setWifiConnectionState(wifiDeviceConnectionState);

        // Clearing the flag makes the next get-state reply re-initialize every field instead of
        // diffing against values that may have gone stale while the device was offline.
        if (wifiDeviceConnectionState == WifiDeviceConnectionState.DISCONNECTED) {
            isInitialize = false;
        }
    }

    @Override
    protected void updateState(String stateJson, boolean isGetState, boolean isNotification){
        if (isGetState){
            if (isInitialize) {
                VolkanGetStateResponse getStateResponse = new VolkanGetStateResponse(stateJson);

                boolean isScenarioChanged = false;
                boolean isSomeModeStateChanged = false;
                boolean isModeChanged = false;
                boolean isFanChanged = false;

                // isSomeModeStateChanged is true only when the scenario crosses the OFF boundary:
                // OFF to SLEEP gives true, SLEEP to TURBO gives false.
                if (scenario != getStateResponse.getScenario()) {
                    isSomeModeStateChanged = (scenario == VolkanScenario.OFF
                            ? getStateResponse.getScenario() != VolkanScenario.OFF
                            : getStateResponse.getScenario() == VolkanScenario.OFF);
                    scenario = getStateResponse.getScenario();
                    isScenarioChanged = true;
                }

                if (mode != getStateResponse.getModeSetting()){
                    mode = getStateResponse.getModeSetting();
                    isModeChanged = true;
                }

                if (fanState != getStateResponse.getFanSetting()){
                    fanState = getStateResponse.getFanSetting();
                    isFanChanged = true;
                }

                // One onVolkanStateChanged call covers scenario, mode and fan, with a flag for
                // each, and it fires only if at least one of them differs.
                if (isScenarioChanged || isModeChanged || isFanChanged) {
                    commandListener.onVolkanStateChanged(this, scenario != VolkanScenario.OFF, scenario, mode, fanState, isSomeModeStateChanged, isScenarioChanged, isModeChanged, isFanChanged);
                }

                // Exact comparison; the set point is stored here as received, without the
                // one-decimal floor used on initialization.
                if (setPoint != getStateResponse.getSetPoint()){
                    double oldSetPoint = setPoint;
                    setPoint = getStateResponse.getSetPoint();
                    commandListener.onVolkanSetPointChanged(this, oldSetPoint, setPoint);
                }

                // Temperature changes of 0.1 or less are ignored. Example: stored 22.3 and
                // reported 22.38 fires nothing; reported 22.45 fires and stores floor(224.5)/10 =
                // 22.4.
                if (Math.abs(temperature - getStateResponse.getTemperature()) > 0.1){
                    double oldTemperature = temperature;
                    temperature = Math.floor(getStateResponse.getTemperature() * 10.0F) / 10.0;
                    commandListener.onVolkanTemperatureChanged(this, oldTemperature, temperature);
                }
            } else {
                // Set before the fields are loaded, so every later get-state reply takes the
                // diffing branch.
                isInitialize = true;

                VolkanGetStateResponse getStateResponse = new VolkanGetStateResponse(stateJson);

                scenario = getStateResponse.getScenario();
                setPoint = Math.floor(getStateResponse.getSetPoint() * 10.0F) / 10.0;
                temperature = Math.floor(getStateResponse.getTemperature() * 10.0F) / 10.0;
                mode = getStateResponse.getModeSetting();
                fanState = getStateResponse.getFanSetting();

                // The callback gets the raw response values, while the fields hold set point and
                // temperature floored to one decimal.
                commandListener.onVolkanInitialized(this, getStateResponse.getScenario() != VolkanScenario.OFF, getStateResponse.getSetPoint(), getStateResponse.getTemperature(), getStateResponse.getScenario(), getStateResponse.getModeSetting(), getStateResponse.getFanSetting());
            }
        } else if (isNotification) {
            // Notifications carry their own changed flags, so the callback relies on those flags
            // rather than on a diff against the cached fields.
            VolkanNotification notification = new VolkanNotification(stateJson);

            boolean isSomeModeStateChanged = false;

            if (scenario != notification.getScenario()) {
                isSomeModeStateChanged = (scenario == VolkanScenario.OFF
                        ? notification.getScenario() != VolkanScenario.OFF
                        : notification.getScenario() == VolkanScenario.OFF);
                scenario = notification.getScenario();
            }

            // Mode and fan are overwritten on every notification, whether or not they are flagged
            // as changed.
            mode = notification.getModeSetting();
            fanState = notification.getFanSetting();

            if (notification.isScenarioChanged() || notification.isModeSettingChanged() || notification.isFanSettingChanged()) {
                commandListener.onVolkanStateChanged(this, scenario != VolkanScenario.OFF, scenario, mode, fanState, isSomeModeStateChanged, notification.isScenarioChanged(), notification.isModeSettingChanged(), notification.isFanSettingChanged());
            }

            // Compares the raw value but stores it floored to one decimal, so a value with finer
            // precision differs again on the next notification and fires once more.
            if (setPoint != notification.getSetPoint()){
                double oldSetPoint = setPoint;
                setPoint = Math.floor(notification.getSetPoint() * 10.0F) / 10.0;
                commandListener.onVolkanSetPointChanged(this, oldSetPoint, setPoint);
            }

            // Temperature follows the notification's own flag, with no 0.1 threshold.
            if (notification.isTemperatureChanged()){
                double oldTemperature = temperature;
                temperature = Math.floor(notification.getTemperature() * 10.0F) / 10.0;
                commandListener.onVolkanTemperatureChanged(this, oldTemperature, temperature);
            }
        } else {
            // A reply to a change request: flags come from the reply as in the notification
            // branch, while the temperature uses the 0.1 threshold as in the get-state branch.
            VolkanChangeStateResponse changeStateResponse = new VolkanChangeStateResponse(stateJson);

            boolean isSomeModeStateChanged = false;

            if (scenario != changeStateResponse.getScenario()) {
                isSomeModeStateChanged = (scenario == VolkanScenario.OFF
                        ? changeStateResponse.getScenario() != VolkanScenario.OFF
                        : changeStateResponse.getScenario() == VolkanScenario.OFF);
                scenario = changeStateResponse.getScenario();
            }

            mode = changeStateResponse.getModeSetting();
            fanState = changeStateResponse.getFanSetting();

            if (changeStateResponse.isScenarioChanged() || changeStateResponse.isModeSettingChanged() || changeStateResponse.isFanSettingChanged()) {
                commandListener.onVolkanStateChanged(this, scenario != VolkanScenario.OFF, scenario, mode, fanState, isSomeModeStateChanged, changeStateResponse.isScenarioChanged(), changeStateResponse.isModeSettingChanged(), changeStateResponse.isFanSettingChanged());
            }

            if (setPoint != changeStateResponse.getSetPoint()){
                double oldSetPoint = setPoint;
                setPoint = changeStateResponse.getSetPoint();
                commandListener.onVolkanSetPointChanged(this, oldSetPoint, setPoint);
            }

            if (Math.abs(temperature - changeStateResponse.getTemperature()) > 0.1){
                double oldTemperature = temperature;
                temperature = Math.floor(changeStateResponse.getTemperature() * 10.0F) / 10.0;
                commandListener.onVolkanTemperatureChanged(this, oldTemperature, temperature);
            }
        }
    }

    /**
     * Returns the field that updateState keeps, rounded or raw depending on which branch last
     * wrote it.
     */
    @Override
    public double getSetPoint() {
        return setPoint;
    }

    public VolkanModeSetting getMode() {
        return mode;
    }

    public VolkanFanSetting getFanState() {
        return fanState;
    }

    public VolkanScenario getScenario() {
        return scenario;
    }

    public boolean isOn() {
        return scenario != VolkanScenario.OFF;
    }

    /**
     * Adds Volkan fields to the base device-list JSON; mode and scenario go out as client values
     * and the fan as its raw value. Because OFF and MANUAL both give scenario 0, is_on is what
     * tells them apart.
     */
    @Override
    public JSONObject toDeviceListJson(){
        JSONObject jsonObject = super.toDeviceListJson();
        try {
            jsonObject.put(MODE_SETTING_JSON_KEY, mode.getClientValue());
            jsonObject.put(FAN_SETTING_JSON_KEY, fanState.getValue());
            jsonObject.put(SCENARIO_JSON_KEY, scenario.getClientValue());

            jsonObject.put(MODE_ENABLE_JSON_KEY, modeEnable);
            jsonObject.put("set_point_enable", setPointEnable);
            // Scenario control is always reported as enabled, unlike the three flag fields.
            jsonObject.put(SCENARIO_ENABLE_JSON_KEY, true);
            jsonObject.put(ENGINE_ENABLE_JSON_KEY, fanEnable);

            jsonObject.put(IS_ON_JSON_KEY, scenario != VolkanScenario.OFF);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
