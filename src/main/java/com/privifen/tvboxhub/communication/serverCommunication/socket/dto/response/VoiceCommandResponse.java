/*
 * Parses a voice-command result from the server into one of two actions. One is a device state
 * change, identified by "mac" and "type" with up to three boolean states. The other is a scenario
 * run, identified by "scenario_id". The "function" string selects which keys are read. Each
 * optional value has a has-flag that is set only when the value was parsed, so callers check the
 * flag before trusting a value whose default is false or zero.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCommandResponse {
    public enum VoiceStatus {
        OK(200),
        NO_ACTION(463),
        NO_DEVICE_SPECIFY(462),
        NOT_DEVICE_IN_LIST(461);

        private final int value;

        VoiceStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VoiceFunction {
        UNKNOWN(-1),
        CHANGE_STATE(0),
        RUN_SCENARIO(1);

        private final int value;

        VoiceFunction(int value) {
            this.value = value;
        }

        /**
         * Matches only the exact lowercase strings. Any other text, such as "Change_State", yields
         * UNKNOWN rather than an error.
         */
        public static VoiceFunction fromValue(String value) {
            switch (value) {
                case "change_state":
                    return VoiceFunction.CHANGE_STATE;
                case "run_scenario":
                    return VoiceFunction.RUN_SCENARIO;
                default:
                    break;
            }

            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }


    private final static String MAC_JSON_KEY = "mac";
    private final static String SCENARIO_ID_JSON_KEY = "scenario_id";
    private final static String DEVICE_TYPE_JSON_KEY = "type";
    private final static String STATE_JSON_KEY = "state";
    private final static String STATE1_JSON_KEY = "state1";
    private final static String STATE2_JSON_KEY = "state2";
    private static final String FUNCTION_KEY = "function";


    VoiceFunction function;


    /**
     * True once a "function" key exists, even if its value maps to UNKNOWN.
     */
    boolean hasFunction = false;

    /**
     * Filled from the "mac" key, not from a key named uuid.
     */
    String uuid;
    HomeDeviceType deviceType;
    boolean hasState = false;
    boolean state;
    boolean hasState1 = false;
    boolean state1;
    boolean hasState2 = false;
    boolean state2;

    boolean hasScenarioId = false;
    long scenarioId;

    /*
    {"function":"change_state","type":5,"mac":"00:00:00:00:00:00","state1":false,"state2":true}
     */

    public VoiceCommandResponse(String data) {

        JSONObject obj = null;
        try {
            obj = new JSONObject(data);


            if (obj.has(FUNCTION_KEY)) {
                // Set before the value is mapped, so an unrecognised function still counts as
                // present while no other field is read.
                hasFunction = true;
                function = VoiceFunction.fromValue(obj.getString(FUNCTION_KEY));

                // Worked example with the sample payload above: function becomes CHANGE_STATE,
                // uuid comes from "mac" and deviceType from fromInt(5). hasState stays false,
                // hasState1 is true with state1 false, and hasState2 is true with state2 true.
                if (function == VoiceFunction.CHANGE_STATE) {
                    if (obj.has(MAC_JSON_KEY)) {
                        uuid = obj.getString(MAC_JSON_KEY);
                    }

                    if (obj.has(DEVICE_TYPE_JSON_KEY)) {
                        deviceType = HomeDeviceType.fromInt(obj.getInt(DEVICE_TYPE_JSON_KEY));
                    }

                    if (obj.has(STATE_JSON_KEY)) {
                        // getBoolean throws on a non-boolean value. The catch sits outside all
                        // branches, so that flag stays false and every later key is skipped.
                        state = obj.getBoolean(STATE_JSON_KEY);
                        hasState = true;
                    }

                    if (obj.has(STATE1_JSON_KEY)) {
                        state1 = obj.getBoolean(STATE1_JSON_KEY);
                        hasState1 = true;
                    }

                    if (obj.has(STATE2_JSON_KEY)) {
                        state2 = obj.getBoolean(STATE2_JSON_KEY);
                        hasState2 = true;
                    }

                } else if (function == VoiceFunction.RUN_SCENARIO) {
                    if (obj.has(SCENARIO_ID_JSON_KEY)) {
                        scenarioId = obj.getLong(SCENARIO_ID_JSON_KEY);
                        hasScenarioId = true;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getUuid() {
        return uuid;
    }

    public HomeDeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isState() {
        return state;
    }

    public boolean isState1() {
        return state1;
    }

    public boolean isState2() {
        return state2;
    }

    public boolean isHasState() {
        return hasState;
    }

    public boolean isHasState1() {
        return hasState1;
    }

    public boolean isHasState2() {
        return hasState2;
    }

    public VoiceFunction getFunction() {
        return function;
    }

    public long getScenarioId() {
        return scenarioId;
    }
}
