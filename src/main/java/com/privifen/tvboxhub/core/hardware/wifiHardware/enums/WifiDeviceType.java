/*
 * Maps the numeric device type codes used by the Wi-Fi hardware layer to enum constants and to the
 * text names used for display and device discovery. fromInt turns a code into a constant. toString
 * and the two search-name methods turn a constant into strings. fromSearchStringValue maps a
 * discovered search name back to a constant. Each mapping is a separate switch on the numeric
 * code, so adding a type means updating every switch that should know about it.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants are not in numeric order; for example, SIREN (13) follows CURTAIN2 (23). The lookups
 * here go by the code, not by declaration position.
 */
public enum WifiDeviceType {

    PLUG(4),
    DPST(1),
    SINGLE_POLE_SWITCH(5),
    SEDNA_THERMOSTAT(6),
    IR_REMOTE(8),
    TV_IR_REMOTE(9),
    SPLIT_IR_REMOTE(10),
    FAN_IR_REMOTE(11),
    THREE_POLE_SWITCH(18),
    FOUR_POLE_SWITCH(19),
    MARSUS_THERMOSTAT(20),
    CURTAIN2(23),
    SIREN(13),
    SCENARIO_SWITCH(24),
    RELAY4(25),
    AUDIO_CONTROLLER(26),
    EVAPORATE_COOLER(27),
    DOOR_SENSOR(28),
    PRIVIFEN_THERMOSTAT(29),
    MOTION_SENSOR(30),
    MULTI_PURPOSE_SENSOR(31),
    TOILET_SWITCH(32),
    DOOR_BELL(34),
    ELEVATOR_SWITCH(33),
    CURTAIN_LAMP(35),
    LAMP_X1_2WAY(36),
    /**
     * Fallback returned by both fromInt and fromSearchStringValue when nothing matches.
     * fromInt(-1) also lands here, because -1 is UNKNOWN's own code.
     */
    UNKNOWN(-1);

    /**
     * Codes should stay unique. fromInt returns the first constant in declaration order whose code
     * matches, so a duplicate code would hide the later constant.
     */
    private final int value;

    WifiDeviceType(int value) {
        this.value = value;
    }

    public static WifiDeviceType fromInt(int value) {
        // Linear scan over values(), which builds a new array on each call. For example,
        // fromInt(13) checks every constant from PLUG through CURTAIN2 before returning SIREN, and
        // fromInt(7) matches nothing and returns UNKNOWN.
        for (WifiDeviceType type : WifiDeviceType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }

    /**
     * Names are switched on the code and differ from name() for some constants. For example,
     * SINGLE_POLE_SWITCH (5) gives "One_pole" and PRIVIFEN_THERMOSTAT (29) gives
     * "EconomicThermostat". A new constant needs a case here or it prints "UNKNOWN".
     */
    @Override
    public String toString() {
        switch (value) {
            case 1:
                return "DPST";
            case 4:
                return "PLUG";
            case 5:
                return "One_pole";
            case 6:
                return "SEDNA_THERMOSTAT";
            case 8:
                return "IR_REMOTE";
            case 9:
                return "IR_TV_REMOTE";
            case 10:
                return "IR_SPLIT_REMOTE";
            case 11:
                return "IR_FAN_REMOTE";
            case 13:
                return "SIREN";
            case 18:
                return "Three_Pole_Switch";
            case 19:
                return "Four_Pole_Switch";
            case 20:
                return "Marsus_Thermostat";
            case 23:
                return "CURTAIN2";
            case 24:
                return "SCENARIO_SWITCH";
            case 25:
                return "Relay4";
            case 26:
                return "AudioController";
            case 27:
                return "EvaporateCooler";
            case 28:
                return "WifiDoorSensor";
            case 29:
                return "EconomicThermostat";
            case 30:
                return "WifiMotionSensor";
            case 31:
                return "WifiMultiPurposeSensor";
            case 32:
                return "ToiletSwitch";
            case 33:
                return "ElevatorSwitch";
            case 34:
                return "DoorBell";
            case 35:
                return "CurtainLampSwitch";
            case 36:
                return "LampX1_2Way";
        }
        return "UNKNOWN";
    }

    /**
     * Only six codes have an old-style search name, each ending in "?". Every other type,
     * including UNKNOWN, gets null, so callers must check the result before using it.
     */
    public String getOldSearchName() {
        switch (value){
            case 1:
                return "DPST?";
            case 4:
                return "PLUG?";
            case 5:
                return "SPST?";
            case 8:
                return "UIR_Remote?";
            case 18:
                return "TPST?";
            case 19:
                return "FPST?";
        }
        return null;
    }

    /**
     * Returns a new mutable list on each call, so a caller may change it without affecting later
     * calls. Most types have one name and ELEVATOR_SWITCH has two. TV_IR_REMOTE, SPLIT_IR_REMOTE,
     * FAN_IR_REMOTE and UNKNOWN get an empty list.
     */
    public List<String> getSearchName() {
        switch (value) {
            case 1:
                return new ArrayList<>(List.of("lamp2"));
            case 4:
                return new ArrayList<>(List.of("plug"));
            case 5:
                return new ArrayList<>(List.of("lamp1"));
            case 6:
                // "thermostat" is shared by codes 6, 20 and 29, so this list alone cannot tell the
                // three thermostats apart.
                return new ArrayList<>(List.of("thermostat"));
            case 8:
                return new ArrayList<>(List.of("everymote"));
            case 13:
                return new ArrayList<>(List.of("siren"));
            case 18:
                return new ArrayList<>(List.of("lamp3"));
            case 19:
                return new ArrayList<>(List.of("lamp4"));
            case 20:
                return new ArrayList<>(List.of("thermostat"));
            case 23:
                return new ArrayList<>(List.of("curtain2"));
            case 24:
                return new ArrayList<>(List.of("scenario"));
            case 25:
                return new ArrayList<>(List.of("relay4"));
            case 26:
                return new ArrayList<>(List.of("audio_controller"));
            case 27:
                return new ArrayList<>(List.of("cooler"));
            case 28:
                return new ArrayList<>(List.of("door_sensor"));
            case 29:
                return new ArrayList<>(List.of("thermostat"));
            case 30:
                return new ArrayList<>(List.of("motion_sensor"));
            case 31:
                return new ArrayList<>(List.of("multipurpose_sensor"));
            case 32:
                return new ArrayList<>(List.of("wc"));
            case 33:
                return new ArrayList<>(List.of("elevator_switch1","elevator_switch2"));
            case 34:
                return new ArrayList<>(List.of("doorbell_switch"));
            case 35:
                return new ArrayList<>(List.of("curtain1_lamp2"));
            case 36:
                return new ArrayList<>(List.of("lamp1_2way"));
        }
        return new ArrayList<>();
    }

    /**
     * Inverse of getSearchName, matched exactly and case-sensitively. A string switch on a null
     * name throws NullPointerException, and any unlisted name returns UNKNOWN.
     */
    public static WifiDeviceType fromSearchStringValue(String name){
        switch (name) {
            case "lamp1":
                return SINGLE_POLE_SWITCH;
            case "lamp2":
                return DPST;
            case "lamp3":
                return THREE_POLE_SWITCH;
            case "lamp4":
                return FOUR_POLE_SWITCH;
            case "wc":
                return TOILET_SWITCH;
            case "elevator_switch1":
            case "elevator_switch2":
                // Both elevator names from getSearchName map back to the same type, so the round
                // trip holds for either name.
                return ELEVATOR_SWITCH;
            case "curtain1_lamp2":
                return CURTAIN_LAMP;
            case "curtain2":
                return CURTAIN2;
            case "lamp1_2way":
                return LAMP_X1_2WAY;
            case "scenario":
                return SCENARIO_SWITCH;
            case "siren":
                return SIREN;
            case "plug":
                return PLUG;
            case "door_sensor":
                return DOOR_SENSOR;
            case "motion_sensor":
                return MOTION_SENSOR;
            case "multipurpose_sensor":
                return MULTI_PURPOSE_SENSOR;
            // MARSUS_THERMOSTAT and PRIVIFEN_THERMOSTAT also report "thermostat", but they resolve
            // here as SEDNA_THERMOSTAT. The round trip loses their type.
            case "thermostat":
                return SEDNA_THERMOSTAT;
            case "cooler":
                return EVAPORATE_COOLER;
            // "everymote" yields IR_REMOTE. No name leads to TV_IR_REMOTE, SPLIT_IR_REMOTE or
            // FAN_IR_REMOTE, because getSearchName gives them none.
            case "everymote":
                return IR_REMOTE;
            case "audio_controller":
                return AUDIO_CONTROLLER;
            case "relay4":
                return RELAY4;
            case "doorbell_switch":
                return DOOR_BELL;

        }
        return UNKNOWN;
    }
}
