/*
 * Holds one device step of a scenario as typed fields and converts it to and from a JSON object
 * keyed by device type. The JSON constructor reads mac and type, then only the keys that type
 * uses, clearing isItCompleteMessage for each expected key it misses and setting select once
 * parsing reaches its end. For plugs, sirens and one-, two- and four-pole switches, the booleans
 * become a ScenarioDeviceActionType code, and setActionType turns that code back into the device
 * type and the per-pole, plug or siren state fields. toJson walks the same per-type cases and
 * writes those state fields, skipping UNKNOWN or DONTCARE values. Thermostats, remotes, curtains,
 * relays and coolers bypass the action code and keep their settings in dedicated fields with their
 * own getters and setters.
 */
package com.privifen.tvboxhub.core.scenario.models;

import com.privifen.tvboxhub.core.bind.enums.TvBindAction;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;

import org.json.JSONObject;

/**
 * An instance is either built empty and filled through setters, or built from JSON. In both cases
 * toJson reads the same fields, so the device type must be set before serializing.
 */
public class OldDeviceActionInScenario {

    /**
     * Starts true and only the JSON constructor clears it. It is cleared when a key the device
     * type expects is missing, or when a TV power or mute value is not 2. The constructor never
     * fails on a missing key, so this flag is the only trace such a key leaves.
     */
    public boolean isItCompleteMessage = true;

    /**
     * The device action type in the scenario
     */
    public enum ScenarioDeviceActionType {
        /**
         * The integer codes run without gaps from 0 to 26. fromValue maps any other number to
         * UNKNOWN, and setActionType leaves the device type and states unchanged for UNKNOWN.
         */
        UNKNOWN(0),
        PLUG_OFF(1),
        PLUG_ON(2),
        /**
         * Two-pole codes name the first pole, then the second. DPST_ON_OFF means first pole on and
         * second pole off, and both the constructor and setActionType treat it that way.
         */
        DPST_ON_ON(3),
        DPST_ON_OFF(4),
        DPST_OFF_ON(5),
        DPST_OFF_OFF(6),
        SIREN_OFF(7),
        SIREN_ON(8),
        /**
         * The sixteen four-pole codes run from 9 to 24 as 9 plus a 4-bit mask. The fourth pole is
         * worth 8, the third 4, the second 2 and the first 1, so each name reads from the fourth
         * pole down. For example, QPST_OFF_OFF_OFF_ON is 10, with only the first pole on.
         */
        QPST_OFF_OFF_OFF_OFF(9),
        QPST_OFF_OFF_OFF_ON(10),
        QPST_OFF_OFF_ON_OFF(11),
        QPST_OFF_OFF_ON_ON(12),
        QPST_OFF_ON_OFF_OFF(13),
        QPST_OFF_ON_OFF_ON(14),
        QPST_OFF_ON_ON_OFF(15),
        QPST_OFF_ON_ON_ON(16),
        QPST_ON_OFF_OFF_OFF(17),
        QPST_ON_OFF_OFF_ON(18),
        QPST_ON_OFF_ON_OFF(19),
        QPST_ON_OFF_ON_ON(20),
        QPST_ON_ON_OFF_OFF(21),
        QPST_ON_ON_OFF_ON(22),
        QPST_ON_ON_ON_OFF(23),
        QPST_ON_ON_ON_ON(24),
        /**
         * Single-pole codes sit after the four-pole block. Only QPST codes reach
         * calculateFourPoleSwitchStates, so these never go through its bit decoding.
         */
        SINGLE_POLE_OFF(25),
        SINGLE_POLE_ON(26);


        /**
         * Numeric code exchanged through fromValue and getValue. toJson never writes it, because
         * switches, plugs and sirens are serialized from their state fields instead.
         */
        private final int value;

        ScenarioDeviceActionType(int value) {
            this.value = value;
        }

        /**
         * Scans all 27 constants and returns the first whose code matches, so this never returns
         * null. For example, 19 gives QPST_ON_OFF_ON_OFF, while 27 or -1 gives UNKNOWN.
         */
        public static ScenarioDeviceActionType fromValue(int value) {
            for (ScenarioDeviceActionType type : ScenarioDeviceActionType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The four-pole keys state1 to state4 map to the first to fourth pole. DPST reuses state1 and
     * state2 for its two poles.
     */
    private static final String STATE1_JSON_KEY = "state1";
    private static final String STATE2_JSON_KEY = "state2";
    private static final String STATE3_JSON_KEY = "state3";
    private static final String STATE4_JSON_KEY = "state4";


    /**
     * Shares the text power with TV_POWER_JSON_KEY, and the device type decides which meaning
     * applies. For an evaporative cooler it holds a boolean; for a TV remote, the same key holds
     * an integer.
     */
    private static final String POWER_JSON_KEY = "power";

    /**
     * The identifier of the device action
     */
    long id;


    /**
     * Package-visible, like id. Neither is read from or written to JSON, so both must be set
     * separately through their setters.
     */
    long scenarioId;

    /**
     * The uuid of the device in the scenario
     */
    private String uuid;
    /**
     * The device type in the scenario
     */
    private HomeDeviceType type;
    /**
     * The action that must be taken by device in the scenario
     */
    private ScenarioDeviceActionType actionType;
    /**
     * the new siren state in the scenario
     */
    private SirenAlarmingState sirenState = SirenAlarmingState.UNKNOWN;
    /**
     * the new plug state in the scenario
     */
    private PlugState plugState = PlugState.UNKNOWN;
    /**
     * the new first pole switch state in the scenario
     */
    private PoleSwitchState firstPoleState = PoleSwitchState.UNKNOWN;
    /**
     * the new second pole switch state in the scenario
     */
    private PoleSwitchState secondPoleState = PoleSwitchState.UNKNOWN;
    /**
     * the new third pole switch state in the scenario
     */
    private PoleSwitchState thirdPoleState = PoleSwitchState.UNKNOWN;
    /**
     * the new fourth pole switch state in the scenario
     */
    private PoleSwitchState fourthPoleState = PoleSwitchState.UNKNOWN;
    /**
     * Neither the JSON constructor nor toJson touches this field. It starts as DISCONNECTED and
     * changes only through setConnectionState.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Chooses which Marsus field group the constructor reads and toJson writes. UNKNOWN or any
     * other subtype leaves every group unset and serializes only the sub_type key.
     */
    private MarsusThermostatDevice.MarsusThermostatType marsusThermostatType = MarsusThermostatDevice.MarsusThermostatType.UNKNOWN;
    /**
     * Shared on/off flag for Marsus, Sedna and split IR actions. For Sedna and split IR, a false
     * value makes the constructor skip reading mode, fan and set point.
     */
    private boolean isOn;
    /**
     * The fan-coil fields are filled only for the THREE_SPEED_FAN_COIL subtype and stay null
     * otherwise. toJson dereferences them for that subtype, so they must be set before serializing
     * it.
     */
    private FanCoilMarsusDevice.Mode fanCoilMode;
    private FanCoilMarsusDevice.FanSpeed fanCoilFanSpeed;
    /**
     * Integer set point used by all three Marsus subtypes. Sedna and split IR actions keep their
     * own volkanSetPoint and tuyaSetPoint instead.
     */
    private int setPoint;
    /**
     * Evaporative-cooler Marsus fields, filled only for the EVAPORATIVE_COOLER subtype and
     * dereferenced by toJson for it.
     */
    private EvaporativeCoolerMarsusDevice.Mode modeEvaporativeMarsus;
    private EvaporativeCoolerMarsusDevice.FanSpeed fanSpeedEvaporativeMarsus;
    private EvaporativeCoolerMarsusDevice.Pump pumpEvaporativeMarsus;
    /**
     * Mode for the WARM_WATER_PACKAGE subtype, which has no fan speed or pump.
     */
    private WarmWaterPackageDevice.Mode modePackage;
    /**
     * Set true at the end of a JSON parse that neither threw nor returned early. Otherwise it
     * changes only through setSelect.
     */
    private boolean select = false;
    /**
     * Display name only; it is not part of the JSON form.
     */
    private String deviceName;

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * Generic keys reused by several device types. mode, is_on and set_point appear for Marsus,
     * Sedna and split IR. motor_speed is the fan key for Marsus and Sedna, while split IR uses fan
     * instead.
     */
    private static final String MODE_JSON_KEY = "mode";
    private static final String SUB_TYPE_JSON_KEY = "sub_type";
    private static final String IS_ON_JSON_KEY = "is_on";
    private static final String FAN_SPEED_JSON_KEY = "motor_speed";
    /**
     * Same text as COOLER_PUMP_JSON_KEY. The Marsus cooler subtype reads an integer pump code
     * under this key, while the plain evaporative cooler type reads a boolean under it.
     */
    private static final String PUMP_JSON_KEY = "pump";
    private static final String SET_POINT_JSON_KEY = "set_point";


    /**
     * The uuid of the device in the scenario
     */
    private static final String UUID_DEVICE_JSON_KEY = "mac";
    /**
     * The identifier of the state of the device in the scenario
     */
    private static final String STATE_DEVICE_JSON_KEY = "state";
    /**
     * Holds the numeric HomeDeviceType code. toJson writes it through type.getValue, and the
     * constructor reads it back with fromInt.
     */
    private static final String TYPE_DEVICE_JSON_KEY = "type";


    /**
     * The curtain channel keys share channel1 and channel2 with the first two relay keys; the
     * device type picks the meaning.
     */
    private static final String CURTAIN_FIRST_CHANNEL_JSON_KEY = "channel1";
    private static final String CURTAIN_SECOND_CHANNEL_JSON_KEY = "channel2";

    /**
     * Empty instance for building an action in code. type and actionType stay null until set, and
     * toJson needs type.
     */
    public OldDeviceActionInScenario() {
    }

    /**
     * Reads the mac and type keys, then the keys of that device type. A missing key clears
     * isItCompleteMessage instead of throwing. A value of the wrong JSON type makes a getter
     * throw; the catch prints it and parsing stops there, leaving later fields at their defaults
     * and select false.
     */
    public OldDeviceActionInScenario(JSONObject jsonObject) {
        try {
            if (jsonObject.has(UUID_DEVICE_JSON_KEY)) {
                setUuid(jsonObject.getString(UUID_DEVICE_JSON_KEY));
            } else {
                isItCompleteMessage = false;
            }
            if (jsonObject.has(TYPE_DEVICE_JSON_KEY)) {
                setType(HomeDeviceType.fromInt(jsonObject.getInt(TYPE_DEVICE_JSON_KEY)));
            } else {
                isItCompleteMessage = false;
            }

            // Device types not listed here fall to default, which reads nothing beyond mac and
            // type.
            switch (getType()) {
                case FOUR_POLE_SWITCH:
                    // All four keys must be present. If any one is missing, no pole is read and
                    // actionType stays null.
                    if (jsonObject.has(STATE3_JSON_KEY) &&
                            jsonObject.has(STATE4_JSON_KEY) &&
                            jsonObject.has(STATE2_JSON_KEY) &&
                            jsonObject.has(STATE1_JSON_KEY)) {
                        boolean st1 = jsonObject.getBoolean(STATE1_JSON_KEY);
                        boolean st2 = jsonObject.getBoolean(STATE2_JSON_KEY);
                        boolean st3 = jsonObject.getBoolean(STATE3_JSON_KEY);
                        boolean st4 = jsonObject.getBoolean(STATE4_JSON_KEY);
                        // Encodes the four booleans as 9 plus a bit mask. For state1 true, state2
                        // false, state3 true and state4 false this gives 9 + 4 + 1 = 14, which is
                        // QPST_OFF_ON_OFF_ON. setActionType then sets type and all four pole
                        // states from that code.
                        setActionType(ScenarioDeviceActionType.fromValue(
                                ScenarioDeviceActionType.QPST_OFF_OFF_OFF_OFF.getValue() +
                                        (st4 ? 8 : 0) + (st3 ? 4 : 0) + (st2 ? 2 : 0) + (st1 ? 1 : 0)));
                    } else
                        isItCompleteMessage = false;
                    break;
                case DPST:
                    if (jsonObject.has(STATE1_JSON_KEY) && jsonObject.has(STATE2_JSON_KEY)) {
                        boolean st1 = jsonObject.getBoolean(STATE1_JSON_KEY);
                        boolean st2 = jsonObject.getBoolean(STATE2_JSON_KEY);
                        // Maps the pair onto one of the four DPST codes, and setActionType fills
                        // firstPoleState and secondPoleState from it.
                        if (st1) {
                            if (st2)
                                setActionType(ScenarioDeviceActionType.DPST_ON_ON);
                            else
                                setActionType(ScenarioDeviceActionType.DPST_ON_OFF);
                        } else if (st2) {
                            setActionType(ScenarioDeviceActionType.DPST_OFF_ON);
                        } else {
                            setActionType(ScenarioDeviceActionType.DPST_OFF_OFF);
                            actionType = ScenarioDeviceActionType.DPST_OFF_OFF;
                        }
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                case SINGLE_POLE_SWITCH:
                    // A missing state key leaves actionType null. Among the types keyed by state,
                    // this is the only case that does not clear isItCompleteMessage.
                    if (jsonObject.has(STATE_DEVICE_JSON_KEY)) {
                        if (jsonObject.getBoolean(STATE_DEVICE_JSON_KEY))
                            setActionType(ScenarioDeviceActionType.SINGLE_POLE_ON);
                        else
                            setActionType(ScenarioDeviceActionType.SINGLE_POLE_OFF);
                    }
                    break;
                case PLUG:
                    // Plug and siren actions both read a boolean under state. setActionType then
                    // sets plugState or sirenState, which toJson writes back under the same key.
                    if (jsonObject.has(STATE_DEVICE_JSON_KEY)) {
                        if (jsonObject.getBoolean(STATE_DEVICE_JSON_KEY)) {
                            setActionType(ScenarioDeviceActionType.PLUG_ON);
                        } else {
                            setActionType(ScenarioDeviceActionType.PLUG_OFF);
                        }
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                case SIREN:
                    if (jsonObject.has(STATE_DEVICE_JSON_KEY)) {
                        if (jsonObject.getBoolean(STATE_DEVICE_JSON_KEY)) {
                            setActionType(ScenarioDeviceActionType.SIREN_ON);
                        } else {
                            setActionType(ScenarioDeviceActionType.SIREN_OFF);
                        }
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                case MARSUS_THERMOSTAT:
                    // The subtype must come first. Without it, the constructor returns at once,
                    // skipping everything after it and leaving select false.
                    if (jsonObject.has(SUB_TYPE_JSON_KEY)) {
                        marsusThermostatType = MarsusThermostatDevice.MarsusThermostatType.fromValue(jsonObject.getInt(SUB_TYPE_JSON_KEY));
                    } else {
                        isItCompleteMessage = false;
                        return;
                    }
                    // Each subtype reads its own keys. A missing key clears isItCompleteMessage,
                    // but the remaining keys are still read. Mode, fan and pump codes are
                    // converted with each device class's fromValue.
                    if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL) {
                        if (jsonObject.has(IS_ON_JSON_KEY)) {
                            isOn = jsonObject.getBoolean(IS_ON_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(MODE_JSON_KEY)) {
                            fanCoilMode = FanCoilMarsusDevice.Mode.fromValue(jsonObject.getInt(MODE_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(FAN_SPEED_JSON_KEY)) {
                            fanCoilFanSpeed = FanCoilMarsusDevice.FanSpeed.fromValue(jsonObject.getInt(FAN_SPEED_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(SET_POINT_JSON_KEY)) {
                            setPoint = jsonObject.getInt(SET_POINT_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }
                    } else if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.WARM_WATER_PACKAGE) {
                        if (jsonObject.has(IS_ON_JSON_KEY)) {
                            isOn = jsonObject.getBoolean(IS_ON_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(MODE_JSON_KEY)) {
                            modePackage = WarmWaterPackageDevice.Mode.fromValue(jsonObject.getInt(MODE_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }

                        if (jsonObject.has(SET_POINT_JSON_KEY)) {
                            setPoint = jsonObject.getInt(SET_POINT_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }
                    } else if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.EVAPORATIVE_COOLER) {
                        if (jsonObject.has(IS_ON_JSON_KEY)) {
                            isOn = jsonObject.getBoolean(IS_ON_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(MODE_JSON_KEY)) {
                            modeEvaporativeMarsus = EvaporativeCoolerMarsusDevice.Mode.fromValue(jsonObject.getInt(MODE_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(FAN_SPEED_JSON_KEY)) {
                            fanSpeedEvaporativeMarsus = EvaporativeCoolerMarsusDevice.FanSpeed.fromValue(jsonObject.getInt(FAN_SPEED_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(PUMP_JSON_KEY)) {
                            pumpEvaporativeMarsus = EvaporativeCoolerMarsusDevice.Pump.fromValue(jsonObject.getInt(PUMP_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(SET_POINT_JSON_KEY)) {
                            setPoint = jsonObject.getInt(SET_POINT_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }

                    }
                    break;
                case SEDNA_THERMOSTAT:
                    // The subtype is stored but not branched on here, so every subtype reads the
                    // same Volkan keys. toJson writes those keys back only for VOLKAN.
                    if (jsonObject.has(SUB_TYPE_JSON_KEY)) {
                        sednaThermostatType = SednaThermostatDevice.SednaThermostatType.fromInt(jsonObject.getInt(SUB_TYPE_JSON_KEY));
                    } else {
                        isItCompleteMessage = false;
                        return;
                    }

                    // If is_on is missing, isOn keeps its earlier value, which is false on a new
                    // object, so the settings block below is skipped.
                    if (jsonObject.has(IS_ON_JSON_KEY)) {
                        isOn = jsonObject.getBoolean(IS_ON_JSON_KEY);
                    } else {
                        isItCompleteMessage = false;
                    }

                    // Mode, fan, set point and scenario are read only for an on action. An off
                    // action keeps their UNKNOWN and -1 defaults.
                    if (isOn) {
                        if (jsonObject.has(MODE_JSON_KEY)) {
                            // Mode and scenario go through fromClientValue and fan through
                            // fromInt. So the JSON carries the client-side codes for mode and
                            // scenario, and toJson writes them back with getClientValue.
                            volkanMode = VolkanThermostatDevice.VolkanModeSetting.fromClientValue(jsonObject.getInt(MODE_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(FAN_SPEED_JSON_KEY)) {
                            volkanFan = VolkanThermostatDevice.VolkanFanSetting.fromInt(jsonObject.getInt(FAN_SPEED_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }

                        if (jsonObject.has(SET_POINT_JSON_KEY)) {
                            // Read as a double so fractional set points survive, then narrowed to
                            // float.
                            volkanSetPoint = (float) jsonObject.getDouble(SET_POINT_JSON_KEY);

                            // Round the set point to the nearest half degree
                            float fraction = volkanSetPoint - (int) volkanSetPoint;

                            // Fractions above 0.25 up to 0.75 snap to .5, fractions above 0.75
                            // round up, and 0.25 or less round down. So 21.3 gives 21.5, 21.75
                            // gives 21.5, 21.8 gives 22 and 21.2 gives 21. A negative set point
                            // has a negative fraction and lands in the last branch, which
                            // truncates it toward zero.
                            if ((fraction > 0.25 && fraction <= 0.5) || (fraction > 0.5 && fraction <= 0.75)) {
                                volkanSetPoint = (int) volkanSetPoint + 0.5f;
                            } else if (fraction > 0.75) {
                                volkanSetPoint = (int) volkanSetPoint + 1;
                            } else {
                                volkanSetPoint = (int) volkanSetPoint;
                            }
                        } else {
                            isItCompleteMessage = false;
                        }

                        // The scenario key is separate from the Sedna subtype and is read with
                        // VolkanScenario.fromClientValue.
                        if (jsonObject.has(SCENARIO_JSON_KEY)) {
                            volkanScenario = VolkanThermostatDevice.VolkanScenario.fromClientValue(jsonObject.getInt(SCENARIO_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                    }

                    break;
                case SPLIT_IR_REMOTE:
                    // Same pattern as Sedna: when is_on is false or missing, mode, fan and set
                    // point stay unread.
                    if (jsonObject.has(IS_ON_JSON_KEY)) {
                        isOn = jsonObject.getBoolean(IS_ON_JSON_KEY);
                    } else {
                        isItCompleteMessage = false;
                    }

                    if (isOn) {
                        if (jsonObject.has(MODE_JSON_KEY)) {
                            tuyaAcMode = TuyaACRemote.TuyaAcMode.fromClientValue(jsonObject.getInt(MODE_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        // Split IR reads its fan under fan, not motor_speed, and reads its set
                        // point as an integer into tuyaSetPoint.
                        if (jsonObject.has(TUYA_AC_FAN_JSON_KEY)) {
                            tuyaAcFan = TuyaACRemote.TuyaAcFan.fromValue(jsonObject.getInt(TUYA_AC_FAN_JSON_KEY));
                        } else {
                            isItCompleteMessage = false;
                        }
                        if (jsonObject.has(SET_POINT_JSON_KEY)) {
                            tuyaSetPoint = jsonObject.getInt(SET_POINT_JSON_KEY);
                        } else {
                            isItCompleteMessage = false;
                        }
                    }
                    break;
                case TV_IR_REMOTE:
                    // Only the first key present among power, mute and channel is read, so one
                    // parsed action carries one TV command. Power and mute are accepted only with
                    // the value 2; any other value is kept but marks the message incomplete.
                    if (jsonObject.has(TV_POWER_JSON_KEY)) {
                        tvPower = jsonObject.getInt(TV_POWER_JSON_KEY);
                        if (tvPower != 2) {
                            isItCompleteMessage = false;
                        }
                    } else if (jsonObject.has(TV_MUTE_JSON_KEY)) {
                        tvMute = jsonObject.getInt(TV_MUTE_JSON_KEY);
                        if (tvMute != 2) {
                            isItCompleteMessage = false;
                        }
                    } else if (jsonObject.has(TV_CHANNEL_JSON_KEY)) {
                        // Any channel number is stored as is. getTvActionType treats it as a
                        // channel command only when it is 0 or more, and toJson writes it whenever
                        // it is not -1.
                        tvChannel = jsonObject.getInt(TV_CHANNEL_JSON_KEY);
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                case CURTAIN:
                    // The first channel is required and the second is optional. A missing second
                    // channel stays DONTCARE and toJson then leaves it out.
                    if (jsonObject.has(CURTAIN_FIRST_CHANNEL_JSON_KEY)) {
                        firstChannelCurtain = CurtainState.Companion.fromInt(jsonObject.getInt(CURTAIN_FIRST_CHANNEL_JSON_KEY));
                        if (jsonObject.has(CURTAIN_SECOND_CHANNEL_JSON_KEY)) {
                            secondChannelCurtain = CurtainState.Companion.fromInt(jsonObject.getInt(CURTAIN_SECOND_CHANNEL_JSON_KEY));
                        }
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                case RELAY4:
                    // Each channel is read on its own. A missing channel clears
                    // isItCompleteMessage and stays UNKNOWN, while the others are still set.
                    if (jsonObject.has(RELAY_FIRST_CHANNEL_JSON_KEY)) {
                        relayChannel1 = PoleSwitchState.fromBoolean(jsonObject.getBoolean(RELAY_FIRST_CHANNEL_JSON_KEY));
                    } else {
                        isItCompleteMessage = false;
                    }

                    if (jsonObject.has(RELAY_SECOND_CHANNEL_JSON_KEY)) {
                        relayChannel2 = PoleSwitchState.fromBoolean(jsonObject.getBoolean(RELAY_SECOND_CHANNEL_JSON_KEY));
                    } else {
                        isItCompleteMessage = false;
                    }

                    if (jsonObject.has(RELAY_THIRD_CHANNEL_JSON_KEY)) {
                        relayChannel3 = PoleSwitchState.fromBoolean(jsonObject.getBoolean(RELAY_THIRD_CHANNEL_JSON_KEY));
                    } else {
                        isItCompleteMessage = false;
                    }

                    if (jsonObject.has(RELAY_FOURTH_CHANNEL_JSON_KEY)) {
                        relayChannel4 = PoleSwitchState.fromBoolean(jsonObject.getBoolean(RELAY_FOURTH_CHANNEL_JSON_KEY));
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                case EVAPORATE_COOLER:
                    // power takes precedence: if it is present, the fan and pump keys are ignored.
                    // The fan and pump trio is read only when all three keys are present. The has
                    // flags record which form was read, so toJson writes the same form back.
                    if (jsonObject.has(POWER_JSON_KEY)) {
                        coolerPower = jsonObject.getBoolean(POWER_JSON_KEY);
                        hasCoolerPower = true;
                    } else if (jsonObject.has(COOLER_SLOW_FAN_JSON_KEY) && jsonObject.has(COOLER_FAST_FAN_JSON_KEY) && jsonObject.has(COOLER_PUMP_JSON_KEY)) {
                        coolerPump = jsonObject.getBoolean(COOLER_PUMP_JSON_KEY);
                        coolerSlowFan = jsonObject.getBoolean(COOLER_SLOW_FAN_JSON_KEY);
                        coolerFastFan = jsonObject.getBoolean(COOLER_FAST_FAN_JSON_KEY);
                        hasCoolerState = true;
                    } else {
                        isItCompleteMessage = false;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no exception and no early return happened, whatever
            // isItCompleteMessage says.
            select = true;
        } catch (
                Exception e) {
            // Errors are only printed and never rethrown, so the caller receives a partly filled
            // object.
            e.printStackTrace();
        }
    }

    /**
     * These share the text pump with PUMP_JSON_KEY. Booleans under these keys belong to the plain
     * evaporative cooler type; integers under the pump key belong to the Marsus cooler subtype.
     */
    private static final String COOLER_PUMP_JSON_KEY = "pump";
    private static final String COOLER_SLOW_FAN_JSON_KEY = "slow_fan";
    private static final String COOLER_FAST_FAN_JSON_KEY = "fast_fan";

    /**
     * Builds the JSON form from the fields, starting with mac and type and then the keys of that
     * type. States still UNKNOWN or DONTCARE are left out, so a partly set action produces fewer
     * keys. Any exception, such as a null type or a null mode in a thermostat case, is printed and
     * the keys written so far are still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(UUID_DEVICE_JSON_KEY, uuid);
            jsonObject.put(TYPE_DEVICE_JSON_KEY, type.getValue());

            switch (type) {
                case EVAPORATE_COOLER:
                    // Power is written in preference to the fan and pump trio. With neither flag
                    // set, no cooler state keys are written.
                    if (hasCoolerPower) {
                        jsonObject.put(POWER_JSON_KEY, coolerPower);
                    } else if (hasCoolerState) {
                        jsonObject.put(COOLER_SLOW_FAN_JSON_KEY, coolerSlowFan);
                        jsonObject.put(COOLER_FAST_FAN_JSON_KEY, coolerFastFan);
                        jsonObject.put(COOLER_PUMP_JSON_KEY, coolerPump);
                    }
                    break;
                case RELAY4:
                    // Only ON and OFF are written; UNKNOWN or any other state omits that channel
                    // key.
                    if (relayChannel1 == PoleSwitchState.ON) {
                        jsonObject.put(RELAY_FIRST_CHANNEL_JSON_KEY, true);
                    } else if (relayChannel1 == PoleSwitchState.OFF) {
                        jsonObject.put(RELAY_FIRST_CHANNEL_JSON_KEY, false);
                    }

                    if (relayChannel2 == PoleSwitchState.ON) {
                        jsonObject.put(RELAY_SECOND_CHANNEL_JSON_KEY, true);
                    } else if (relayChannel2 == PoleSwitchState.OFF) {
                        jsonObject.put(RELAY_SECOND_CHANNEL_JSON_KEY, false);
                    }

                    if (relayChannel3 == PoleSwitchState.ON) {
                        jsonObject.put(RELAY_THIRD_CHANNEL_JSON_KEY, true);
                    } else if (relayChannel3 == PoleSwitchState.OFF) {
                        jsonObject.put(RELAY_THIRD_CHANNEL_JSON_KEY, false);
                    }

                    if (relayChannel4 == PoleSwitchState.ON) {
                        jsonObject.put(RELAY_FOURTH_CHANNEL_JSON_KEY, true);
                    } else if (relayChannel4 == PoleSwitchState.OFF) {
                        jsonObject.put(RELAY_FOURTH_CHANNEL_JSON_KEY, false);
                    }
                    break;
                case CURTAIN:
                    // DONTCARE channels are omitted, and other states are written as their numeric
                    // value.
                    if (firstChannelCurtain != CurtainState.DONTCARE) {
                        jsonObject.put(CURTAIN_FIRST_CHANNEL_JSON_KEY, firstChannelCurtain.getValue());
                    }
                    if (secondChannelCurtain != CurtainState.DONTCARE) {
                        jsonObject.put(CURTAIN_SECOND_CHANNEL_JSON_KEY, secondChannelCurtain.getValue());
                    }
                    break;

                case TV_IR_REMOTE:
                    // Power and mute are written only when 2, and channel whenever it is not the
                    // -1 default. The constructor reads only one of these keys, so a parsed action
                    // that is not changed through the setters writes back at most one of them.
                    if (tvPower == 2) {
                        jsonObject.put(TV_POWER_JSON_KEY, tvPower);
                    }
                    if (tvMute == 2) {
                        jsonObject.put(TV_MUTE_JSON_KEY, tvMute);
                    }
                    if (tvChannel != -1) {
                        jsonObject.put(TV_CHANNEL_JSON_KEY, tvChannel);
                    }
                    break;
                // Writes the fourth and third poles, then falls through into the DPST case with no
                // break, so the same code writes the first and second poles.
                case FOUR_POLE_SWITCH:
                    if (fourthPoleState == PoleSwitchState.ON)
                        jsonObject.put(STATE4_JSON_KEY, true);
                    else if (fourthPoleState == PoleSwitchState.OFF)
                        jsonObject.put(STATE4_JSON_KEY, false);
                    if (thirdPoleState == PoleSwitchState.ON)
                        jsonObject.put(STATE3_JSON_KEY, true);
                    else if (thirdPoleState == PoleSwitchState.OFF)
                        jsonObject.put(STATE3_JSON_KEY, false);
                // Reached directly for DPST and by fall-through from FOUR_POLE_SWITCH.
                case DPST:
                    if (firstPoleState == PoleSwitchState.ON)
                        jsonObject.put(STATE1_JSON_KEY, true);
                    else if (firstPoleState == PoleSwitchState.OFF)
                        jsonObject.put(STATE1_JSON_KEY, false);
                    if (secondPoleState == PoleSwitchState.ON)
                        jsonObject.put(STATE2_JSON_KEY, true);
                    else if (secondPoleState == PoleSwitchState.OFF)
                        jsonObject.put(STATE2_JSON_KEY, false);
                    break;
                case SINGLE_POLE_SWITCH:
                    // The single-pole state is kept in firstPoleState, the field setActionType
                    // sets for SINGLE_POLE_ON and SINGLE_POLE_OFF.
                    if (firstPoleState != PoleSwitchState.DONTCARE) {
                        if (firstPoleState == PoleSwitchState.ON) {
                            jsonObject.put(STATE_DEVICE_JSON_KEY, true);
                        } else if (firstPoleState == PoleSwitchState.OFF) {
                            jsonObject.put(STATE_DEVICE_JSON_KEY, false);
                        }
                    }
                    break;

                case PLUG:
                    if (plugState == PlugState.ON) {
                        jsonObject.put(STATE_DEVICE_JSON_KEY, true);
                    } else if (plugState == PlugState.OFF) {
                        jsonObject.put(STATE_DEVICE_JSON_KEY, false);
                    }
                    break;
                case SIREN:
                    if (sirenState == SirenAlarmingState.ON) {
                        jsonObject.put(STATE_DEVICE_JSON_KEY, true);
                    } else if (sirenState == SirenAlarmingState.OFF) {
                        jsonObject.put(STATE_DEVICE_JSON_KEY, false);
                    }
                    break;
                case MARSUS_THERMOSTAT:
                    // The subtype is always written, followed by the field group for that subtype.
                    // Those enum fields must be non-null for the matching subtype, or the getValue
                    // call throws and the catch returns only what was written so far.
                    jsonObject.put(SUB_TYPE_JSON_KEY, marsusThermostatType.getValue());
                    if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.THREE_SPEED_FAN_COIL) {
                        jsonObject.put(IS_ON_JSON_KEY, isOn);
                        jsonObject.put(MODE_JSON_KEY, fanCoilMode.getValue());
                        jsonObject.put(FAN_SPEED_JSON_KEY, fanCoilFanSpeed.getValue());
                        jsonObject.put(SET_POINT_JSON_KEY, setPoint);
                    } else if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.WARM_WATER_PACKAGE) {
                        jsonObject.put(IS_ON_JSON_KEY, isOn);
                        jsonObject.put(MODE_JSON_KEY, modePackage.getValue());
                        jsonObject.put(SET_POINT_JSON_KEY, setPoint);
                    } else if (marsusThermostatType == MarsusThermostatDevice.MarsusThermostatType.EVAPORATIVE_COOLER) {
                        jsonObject.put(IS_ON_JSON_KEY, isOn);
                        jsonObject.put(MODE_JSON_KEY, modeEvaporativeMarsus.getValue());
                        jsonObject.put(FAN_SPEED_JSON_KEY, fanSpeedEvaporativeMarsus.getValue());
                        jsonObject.put(PUMP_JSON_KEY, pumpEvaporativeMarsus.getValue());
                        jsonObject.put(SET_POINT_JSON_KEY, setPoint);
                    }

                    break;
                case SEDNA_THERMOSTAT:
                    // Only VOLKAN writes its settings, so other subtypes produce just sub_type.
                    // The settings follow is_on only when it is on, matching what the constructor
                    // reads.
                    jsonObject.put(SUB_TYPE_JSON_KEY, sednaThermostatType.getValue());

                    if (sednaThermostatType == SednaThermostatDevice.SednaThermostatType.VOLKAN) {
                        jsonObject.put(IS_ON_JSON_KEY, isOn);

                        if (isOn) {
                            jsonObject.put(MODE_JSON_KEY, volkanMode.getClientValue());
                            jsonObject.put(FAN_SPEED_JSON_KEY, volkanFan.getValue());
                            // Written as the rounded float, so a value such as 21.5 keeps its half
                            // degree.
                            jsonObject.put(SET_POINT_JSON_KEY, volkanSetPoint);
                            jsonObject.put(SCENARIO_JSON_KEY, volkanScenario.getClientValue());
                        }
                    }
                    break;
                case SPLIT_IR_REMOTE:
                    // Unlike the constructor, this writes all four keys even when isOn is false,
                    // so tuyaAcMode and tuyaAcFan must be set for any split IR action.
                    jsonObject.put(IS_ON_JSON_KEY, isOn);
                    jsonObject.put(MODE_JSON_KEY, tuyaAcMode.getClientValue());
                    jsonObject.put(TUYA_AC_FAN_JSON_KEY, tuyaAcFan.getValue());
                    jsonObject.put(SET_POINT_JSON_KEY, tuyaSetPoint);
                    break;
            }

            jsonObject.put(TYPE_DEVICE_JSON_KEY, type.getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ScenarioDeviceActionType getActionType() {
        return actionType;
    }

    /**
     * Stores the code and, for switch, plug and siren codes, derives the device type and the
     * matching state fields from it. This is how the JSON constructor fills the states that toJson
     * later writes. UNKNOWN matches no case and leaves type and states unchanged, and a null
     * argument throws from the switch.
     */
    public void setActionType(ScenarioDeviceActionType actionType) {
        this.actionType = actionType;

        switch (actionType) {
            case QPST_OFF_OFF_OFF_OFF:
            case QPST_OFF_OFF_OFF_ON:
            case QPST_OFF_OFF_ON_OFF:
            case QPST_OFF_OFF_ON_ON:
            case QPST_OFF_ON_OFF_OFF:
            case QPST_OFF_ON_OFF_ON:
            case QPST_OFF_ON_ON_OFF:
            case QPST_OFF_ON_ON_ON:
            case QPST_ON_OFF_OFF_OFF:
            case QPST_ON_OFF_OFF_ON:
            case QPST_ON_OFF_ON_OFF:
            case QPST_ON_OFF_ON_ON:
            case QPST_ON_ON_OFF_OFF:
            case QPST_ON_ON_OFF_ON:
            case QPST_ON_ON_ON_OFF:
            case QPST_ON_ON_ON_ON:
                // The pole states are decoded from the code and the type is set; toJson's
                // FOUR_POLE_SWITCH case needs both.
                calculateFourPoleSwitchStates(actionType);
                type = HomeDeviceType.FOUR_POLE_SWITCH;
                break;
            case SINGLE_POLE_ON:
                type = HomeDeviceType.SINGLE_POLE_SWITCH;
                firstPoleState = PoleSwitchState.ON;
                break;
            case SINGLE_POLE_OFF:
                type = HomeDeviceType.SINGLE_POLE_SWITCH;
                firstPoleState = PoleSwitchState.OFF;
                break;
            case DPST_ON_ON:
                type = HomeDeviceType.DPST;
                firstPoleState = PoleSwitchState.ON;
                secondPoleState = PoleSwitchState.ON;
                break;
            case DPST_OFF_OFF:
                type = HomeDeviceType.DPST;
                firstPoleState = PoleSwitchState.OFF;
                secondPoleState = PoleSwitchState.OFF;
                break;
            case DPST_OFF_ON:
                type = HomeDeviceType.DPST;
                firstPoleState = PoleSwitchState.OFF;
                secondPoleState = PoleSwitchState.ON;
                break;
            case DPST_ON_OFF:
                type = HomeDeviceType.DPST;
                firstPoleState = PoleSwitchState.ON;
                secondPoleState = PoleSwitchState.OFF;
                break;
            case PLUG_OFF:
                type = HomeDeviceType.PLUG;
                plugState = PlugState.OFF;
                break;
            case PLUG_ON:
                type = HomeDeviceType.PLUG;
                plugState = PlugState.ON;

                break;
            case SIREN_ON:
                type = HomeDeviceType.SIREN;
                sirenState = SirenAlarmingState.ON;
                break;
            case SIREN_OFF:
                type = HomeDeviceType.SIREN;

                sirenState = SirenAlarmingState.OFF;
                break;
        }
    }

    /**
     * Reverses the constructor's encoding by subtracting 9 and testing each bit. For
     * QPST_ON_OFF_ON_OFF, 19 - 9 = 10, which is binary 1010, so the fourth and second poles are ON
     * and the third and first are OFF. Each pole is set to ON or OFF here, never UNKNOWN.
     */
    private void calculateFourPoleSwitchStates(ScenarioDeviceActionType actionType) {
        int value = actionType.getValue() - ScenarioDeviceActionType.QPST_OFF_OFF_OFF_OFF.getValue();
        fourthPoleState = (value & 8) == 8 ? PoleSwitchState.ON : PoleSwitchState.OFF;
        thirdPoleState = (value & 4) == 4 ? PoleSwitchState.ON : PoleSwitchState.OFF;
        secondPoleState = (value & 2) == 2 ? PoleSwitchState.ON : PoleSwitchState.OFF;
        firstPoleState = (value & 1) == 1 ? PoleSwitchState.ON : PoleSwitchState.OFF;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public HomeDeviceType getType() {
        return type;
    }

    /**
     * Setting the type directly does not change actionType or any state field. setActionType, by
     * contrast, overwrites type for switch, plug and siren codes, so calling it after setType
     * replaces the type.
     */
    public void setType(HomeDeviceType type) {
        this.type = type;
    }

    public PlugState getPlugState() {
        return plugState;
    }

    public void setPlugState(PlugState plugState) {
        this.plugState = plugState;
    }

    public PoleSwitchState getFirstPoleState() {
        return firstPoleState;
    }

    /**
     * Serves as the only pole of SINGLE_POLE_SWITCH and as the first pole of DPST and four-pole
     * switches.
     */
    public void setFirstPoleState(PoleSwitchState firstPoleState) {
        this.firstPoleState = firstPoleState;
    }

    public PoleSwitchState getSecondPoleState() {
        return secondPoleState;
    }

    public void setSecondPoleState(PoleSwitchState secondPoleState) {
        this.secondPoleState = secondPoleState;
    }

    public SirenAlarmingState getSirenState() {
        return sirenState;
    }

    public void setSirenState(SirenAlarmingState sirenState) {
        this.sirenState = sirenState;
    }

    public PoleSwitchState getThirdPoleState() {
        return thirdPoleState;
    }

    public void setThirdPoleState(PoleSwitchState thirdPoleState) {
        this.thirdPoleState = thirdPoleState;
    }

    public PoleSwitchState getFourthPoleState() {
        return fourthPoleState;
    }

    public void setFourthPoleState(PoleSwitchState fourthPoleState) {
        this.fourthPoleState = fourthPoleState;
    }


    public MarsusThermostatDevice.MarsusThermostatType getMarsusThermostatType() {
        return marsusThermostatType;
    }

    /**
     * Selects which Marsus field group toJson writes, so the matching mode, fan and pump fields
     * must also be set.
     */
    public void setMarsusThermostatType(MarsusThermostatDevice.MarsusThermostatType marsusThermostatType) {
        this.marsusThermostatType = marsusThermostatType;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public FanCoilMarsusDevice.Mode getFanCoilMode() {
        return fanCoilMode;
    }

    public void setFanCoilMode(FanCoilMarsusDevice.Mode fanCoilMode) {
        this.fanCoilMode = fanCoilMode;
    }

    public FanCoilMarsusDevice.FanSpeed getFanCoilFanSpeed() {
        return fanCoilFanSpeed;
    }

    public void setFanCoilFanSpeed(FanCoilMarsusDevice.FanSpeed fanCoilFanSpeed) {
        this.fanCoilFanSpeed = fanCoilFanSpeed;
    }

    public int getSetPoint() {
        return setPoint;
    }

    public void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
    }

    public EvaporativeCoolerMarsusDevice.Mode getModeEvaporativeMarsus() {
        return modeEvaporativeMarsus;
    }

    public void setModeEvaporativeMarsus(EvaporativeCoolerMarsusDevice.Mode modeEvaporativeMarsus) {
        this.modeEvaporativeMarsus = modeEvaporativeMarsus;
    }

    public EvaporativeCoolerMarsusDevice.FanSpeed getFanSpeedEvaporativeMarsus() {
        return fanSpeedEvaporativeMarsus;
    }

    public void setFanSpeedEvaporativeMarsus(EvaporativeCoolerMarsusDevice.FanSpeed fanSpeedEvaporativeMarsus) {
        this.fanSpeedEvaporativeMarsus = fanSpeedEvaporativeMarsus;
    }

    public EvaporativeCoolerMarsusDevice.Pump getPumpEvaporativeMarsus() {
        return pumpEvaporativeMarsus;
    }

    public void setPumpEvaporativeMarsus(EvaporativeCoolerMarsusDevice.Pump pumpEvaporativeMarsus) {
        this.pumpEvaporativeMarsus = pumpEvaporativeMarsus;
    }

    public WarmWaterPackageDevice.Mode getModePackage() {
        return modePackage;
    }

    public void setModePackage(WarmWaterPackageDevice.Mode modePackage) {
        this.modePackage = modePackage;
    }

    @Override
    public String toString() {
        // Debug text covering the switch, plug, siren, Marsus and selection fields. The Sedna,
        // split IR, TV, curtain, relay and cooler fields and scenarioId are not included.
        return "DeviceActionInScenario{" +
                "id=" + id +
                "\n, uuid='" + uuid + '\'' +
                "\n, type=" + type +
                "\n, actionType=" + actionType +
                "\n, sirenState=" + sirenState +
                "\n, plugState=" + plugState +
                "\n, firstPoleState=" + firstPoleState +
                "\n, secondPoleState=" + secondPoleState +
                "\n, thirdPoleState=" + thirdPoleState +
                "\n, fourthPoleState=" + fourthPoleState +
                "\n, connectionState=" + connectionState +
                "\n, marsusThermostatType=" + marsusThermostatType +
                "\n, isOn=" + isOn +
                "\n, fanCoilMode=" + fanCoilMode +
                "\n, fanCoilFanSpeed=" + fanCoilFanSpeed +
                "\n, setPoint=" + setPoint +
                "\n, modeEvaporativeMarsus=" + modeEvaporativeMarsus +
                "\n, fanSpeedEvaporativeMarsus=" + fanSpeedEvaporativeMarsus +
                "\n, pumpEvaporativeMarsus=" + pumpEvaporativeMarsus +
                "\n, modePackage=" + modePackage +
                "\n, select=" + select +
                "\n, deviceName='" + deviceName + '\'' +
                "\n, isItCompleteMessage=" + isItCompleteMessage +
                "\n}";
    }


    public SednaThermostatDevice.SednaThermostatType getSednaThermostatType() {
        return sednaThermostatType;
    }

    public VolkanThermostatDevice.VolkanModeSetting getVolkanMode() {
        return volkanMode;
    }

    public VolkanThermostatDevice.VolkanFanSetting getVolkanFan() {
        return volkanFan;
    }

    public float getVolkanSetPoint() {
        return volkanSetPoint;
    }

    public VolkanThermostatDevice.VolkanScenario getVolkanScenario() {
        return volkanScenario;
    }

    public void setVolkanScenario(VolkanThermostatDevice.VolkanScenario volkanScenario) {
        this.volkanScenario = volkanScenario;
    }

    /**
     * Key for the Volkan scenario code, separate from sub_type, which holds the Sedna subtype.
     */
    private static final String SCENARIO_JSON_KEY = "scenario";

    /**
     * Protected, unlike the other fields, and null on a new object. toJson calls getValue on it
     * for Sedna actions, so it must be set first.
     */
    protected SednaThermostatDevice.SednaThermostatType sednaThermostatType;


    private VolkanThermostatDevice.VolkanModeSetting volkanMode = VolkanThermostatDevice.VolkanModeSetting.UNKNOWN;
    private VolkanThermostatDevice.VolkanFanSetting volkanFan = VolkanThermostatDevice.VolkanFanSetting.UNKNOWN;
    private VolkanThermostatDevice.VolkanScenario volkanScenario = VolkanThermostatDevice.VolkanScenario.UNKNOWN;
    /**
     * -1 marks a set point not yet read. The constructor replaces it only for an on action that
     * has set_point.
     */
    private float volkanSetPoint = -1;

    public void setSednaThermostatType(SednaThermostatDevice.SednaThermostatType sednaThermostatType) {
        this.sednaThermostatType = sednaThermostatType;
    }

    public void setVolkanMode(VolkanThermostatDevice.VolkanModeSetting volkanMode) {
        this.volkanMode = volkanMode;
    }

    public void setVolkanFan(VolkanThermostatDevice.VolkanFanSetting volkanFan) {
        this.volkanFan = volkanFan;
    }

    /**
     * Stored as given; the half-degree rounding happens only in the JSON constructor.
     */
    public void setVolkanSetPoint(float volkanSetPoint) {
        this.volkanSetPoint = volkanSetPoint;
    }

    private static final String TV_MUTE_JSON_KEY = "mute";
    private static final String TV_POWER_JSON_KEY = "power";
    private static final String TV_CHANNEL_JSON_KEY = "channel";

    /**
     * -1 means not set. getTvActionType counts power and mute only at 2 and channel only at 0 or
     * more, while toJson writes any channel other than -1.
     */
    int tvPower = -1;
    int tvChannel = -1;
    int tvMute = -1;

    public int getTvChannel() {
        return tvChannel;
    }

    public void setTvChannel(int tvChannel) {
        this.tvChannel = tvChannel;
    }


    /**
     * Split IR settings, null or zero until read or set. toJson writes them for every split IR
     * action.
     */
    TuyaACRemote.TuyaAcMode tuyaAcMode;
    TuyaACRemote.TuyaAcFan tuyaAcFan;
    int tuyaSetPoint;

    public void setTuyaAcMode(TuyaACRemote.TuyaAcMode tuyaAcMode) {
        this.tuyaAcMode = tuyaAcMode;
    }

    public void setTuyaAcFan(TuyaACRemote.TuyaAcFan tuyaAcFan) {
        this.tuyaAcFan = tuyaAcFan;
    }

    public void setTuyaSetPoint(int tuyaSetPoint) {
        this.tuyaSetPoint = tuyaSetPoint;
    }

    public TuyaACRemote.TuyaAcMode getTuyaAcMode() {
        return tuyaAcMode;
    }

    public TuyaACRemote.TuyaAcFan getTuyaAcFan() {
        return tuyaAcFan;
    }

    public int getTuyaSetPoint() {
        return tuyaSetPoint;
    }

    /**
     * The split IR fan key differs from motor_speed, which the thermostats use.
     */
    private static final String TUYA_AC_FAN_JSON_KEY = "fan";


    /**
     * DONTCARE means the channel is left out of the JSON form.
     */
    CurtainState firstChannelCurtain = CurtainState.DONTCARE;
    CurtainState secondChannelCurtain = CurtainState.DONTCARE;

    public CurtainState getFirstChannelCurtain() {
        return firstChannelCurtain;
    }

    public CurtainState getSecondChannelCurtain() {
        return secondChannelCurtain;
    }

    public void setFirstChannelCurtain(CurtainState firstChannelCurtain) {
        this.firstChannelCurtain = firstChannelCurtain;
    }

    public void setSecondChannelCurtain(CurtainState secondChannelCurtain) {
        this.secondChannelCurtain = secondChannelCurtain;
    }

    /**
     * UNKNOWN until read or set. toJson writes a channel only when it is ON or OFF.
     */
    PoleSwitchState relayChannel1 = PoleSwitchState.UNKNOWN;
    PoleSwitchState relayChannel2 = PoleSwitchState.UNKNOWN;
    PoleSwitchState relayChannel3 = PoleSwitchState.UNKNOWN;
    PoleSwitchState relayChannel4 = PoleSwitchState.UNKNOWN;

    public PoleSwitchState getRelayChannel1() {
        return relayChannel1;
    }

    public PoleSwitchState getRelayChannel2() {
        return relayChannel2;
    }

    public PoleSwitchState getRelayChannel3() {
        return relayChannel3;
    }

    public PoleSwitchState getRelayChannel4() {
        return relayChannel4;
    }

    public void setRelayChannel1(PoleSwitchState relayChannel1) {
        this.relayChannel1 = relayChannel1;
    }

    public void setRelayChannel2(PoleSwitchState relayChannel2) {
        this.relayChannel2 = relayChannel2;
    }

    public void setRelayChannel3(PoleSwitchState relayChannel3) {
        this.relayChannel3 = relayChannel3;
    }

    public void setRelayChannel4(PoleSwitchState relayChannel4) {
        this.relayChannel4 = relayChannel4;
    }

    /**
     * channel1 and channel2 are also the curtain keys, while channel3 and channel4 are used only
     * by relays.
     */
    private static final String RELAY_FIRST_CHANNEL_JSON_KEY = "channel1";
    private static final String RELAY_SECOND_CHANNEL_JSON_KEY = "channel2";
    private static final String RELAY_THIRD_CHANNEL_JSON_KEY = "channel3";
    private static final String RELAY_FOURTH_CHANNEL_JSON_KEY = "channel4";

    /**
     * Record which cooler form was given, so toJson can tell an unset boolean from a false one.
     * The setters below set them true.
     */
    boolean hasCoolerPower = false;
    boolean hasCoolerState = false;

    boolean coolerPower;
    boolean coolerPump;
    boolean coolerSlowFan;
    boolean coolerFastFan;

    /**
     * Also marks power as given, which makes toJson write power and skip the fan and pump trio
     * even if setCoolerState was called.
     */
    public void setCoolerPower(boolean coolerPower) {
        this.coolerPower = coolerPower;
        this.hasCoolerPower = true;
    }

    /**
     * Marks the fan and pump trio as given. toJson writes it only while hasCoolerPower is still
     * false.
     */
    public void setCoolerState(boolean coolerPump, boolean coolerSlowFan, boolean coolerFastFan) {
        this.coolerPump = coolerPump;
        this.coolerSlowFan = coolerSlowFan;
        this.coolerFastFan = coolerFastFan;
        this.hasCoolerState = true;
    }

    public boolean isCoolerPower() {
        return coolerPower;
    }

    public boolean isCoolerPump() {
        return coolerPump;
    }

    public boolean isCoolerSlowFan() {
        return coolerSlowFan;
    }

    public boolean isCoolerFastFan() {
        return coolerFastFan;
    }

    public boolean hasCoolerPower() {
        return hasCoolerPower;
    }

    public boolean hasCoolerState() {
        return hasCoolerState;
    }

    /**
     * Picks the TV command in the same priority order as the constructor and toJson: power when 2,
     * then mute when 2, then a channel of 0 or more, otherwise UNKNOWN. With tvPower -1, tvMute -1
     * and tvChannel 5 it returns GO_CHANNEL.
     */
    public TvBindAction.TVBindActionType getTvActionType() {

        if (tvPower == 2) {
            return TvBindAction.TVBindActionType.POWER;
        } else if (tvMute == 2) {
            return TvBindAction.TVBindActionType.MUTE;
        } else if (tvChannel >= 0) {
            return TvBindAction.TVBindActionType.GO_CHANNEL;
        }

        return TvBindAction.TVBindActionType.UNKNOWN;
    }

    /**
     * Only the value 2 makes this a power action in getTvActionType and toJson.
     */
    public void setTvPower(int tvPower) {
        this.tvPower = tvPower;
    }

    /**
     * Only the value 2 makes this a mute action, and power still takes priority if it is also 2.
     */
    public void setTvMute(int tvMute) {
        this.tvMute = tvMute;

    }

    /**
     * Not part of the JSON form, so it must be set separately from parsing.
     */
    public void setScenarioId(long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public long getScenarioId() {
        return scenarioId;
    }
}
