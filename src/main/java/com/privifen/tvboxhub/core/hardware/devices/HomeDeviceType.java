/*
 * Maps each kind of home device to a fixed integer code and back, and attaches per-kind attributes
 * to it: a priority, flags for virtual or real hardware and whether the client must know it,
 * platform checks, a Tuya type code and a drawable icon. The integer code is the key the rest
 * turns on: the constructor derives priority and flags from it, fromInt turns a stored code back
 * into a constant, and most predicates first resolve this.value through fromInt before switching
 * on the constant. toString and fromString translate to and from display strings. Any code or
 * string with no matching case resolves to UNKNOWN rather than null.
 */
package com.privifen.tvboxhub.core.hardware.devices;

import com.privifen.tvboxhub.R;

import java.util.Objects;

public enum HomeDeviceType {

    /**
     * Each constant carries a distinct code; 12 and 21 belong to no constant, so fromInt returns
     * UNKNOWN for them.
     */
    DOOR(0),
    DPST (1),
    OLD_COOLER(2),
    MOTION(3),
    PLUG(4),
    SINGLE_POLE_SWITCH(5),
    SEDNA_THERMOSTAT(6),
    BINNER(7),
    IR_REMOTE(8),
    TV_IR_REMOTE (9),
    SPLIT_IR_REMOTE (10),
    FAN_IR_REMOTE(11),
    SIREN(13),
    HOME_THEATRE_IR_REMOTE(14),
    SOUND_BAR_IR_REMOTE(15),
    RECEIVER_IR_REMOTE(16),
    PROJECTOR_IR_REMOTE(17),
    THREE_POLE_SWITCH(18),
    FOUR_POLE_SWITCH(19),
    MARSUS_THERMOSTAT(20),
    TUYA_REMOTE(22),
    CURTAIN(23),
    SCENARIO_SWITCH(24),
    RELAY4(25),
    AUDIO_CONTROLLER(26),
    EVAPORATE_COOLER(27),
    WIFI_DOOR_SENSOR(28),
    PRIVIFEN_THERMOSTAT(29),
    WIFI_MOTION_SENSOR(30),
    MULTI_PURPOSE_SENSOR(31),
    TOILET_SWITCH(32),
    /**
     * DOOR_BELL (34) is declared before ELEVATOR_SWITCH (33), so ordinal() and values() order do
     * not follow code order; compare or store getValue(), not the ordinal.
     */
    DOOR_BELL(34),
    ELEVATOR_SWITCH(33),
    CURTAIN_LAMP (35),
    LAMP_X1_2WAY(36),

    /**
     * Fallback returned by fromInt and fromString. Its code -1 hits the constructor's default
     * branch, giving priority 21.
     */
    UNKNOWN(-1);



    /**
     * The constructor sets this to true only for the seven IR remote kinds with codes 9–11 and
     * 14–17; every other constant keeps false.
     */
    private boolean isVirtual = false;

    public boolean isVirtual() {
        return isVirtual;
    }

    /**
     * Always the negation of isVirtual, because the constructor changes both fields together on
     * the same seven cases.
     */
    private boolean realHardware=true;

    public boolean isRealHardware(){
        return this.realHardware;
    }

    /**
     * False only for TUYA_REMOTE (22); every other constant keeps true.
     */
    private boolean clientMustKnow=true;

    public boolean isClientMustKnow(){
        return this.clientMustKnow;
    }

    /**
     * The constructor assigns priority on every path, default branch included, so this starting
     * value is always replaced; DPST gets 30 through its own case.
     */
    private int priority = MAX_PRIORITY;

    public int getPriority(){
        return priority;
    }

    private final int value;

    private final static int MAX_PRIORITY=30;

    public int getValue(){
        return value;
    }
    /**
     * Instance field initializers run before this body, so each case only needs to change fields
     * that differ from the defaults. Codes with no case, 24 (SCENARIO_SWITCH) and -1 (UNKNOWN),
     * get priority 21. Example: TV_IR_REMOTE(9) ends with priority 160, realHardware false and
     * isVirtual true.
     */
    HomeDeviceType(int value){
        this.value=value;
        switch (value)
        {
            case 0:
            case 28:
                priority=120;
                break;
            case 1:
                priority=30;
                break;
            case 2:
                priority=90;
                break;
            case 3:
            case 30:
            case 31:
                priority=130;
                break;
            case 4:
                priority=100;
                break;
            // All three thermostat kinds share priority 10.
            case 6:
            case 29:
            case 20:
                priority=10;
                break;
            case 13:
                priority = 110;
                break;
            case 8:
                priority=140;
                break;

            // The seven IR remote kinds get ascending priorities from 160 to 220 in steps of 10,
            // and they are the only constants marked virtual.
            case 9:
                priority=160;
                realHardware=false;
                isVirtual=true;
                break;
            case 10:
                priority=170;
                realHardware=false;
                isVirtual=true;
                break;
            case 11:
                priority=180;
                realHardware=false;
                isVirtual=true;
                break;

            case 14:
                priority=190;
                realHardware=false;
                isVirtual=true;
                break;
            case 15:
                priority=200;
                realHardware=false;
                isVirtual=true;
                break;

            case 16:
                priority=210;
                realHardware=false;
                isVirtual=true;
                break;

            case 17:
                priority=220;
                realHardware=false;
                isVirtual=true;
                break;


            // The only case that clears clientMustKnow; realHardware and isVirtual are reassigned
            // their default values.
            case 22:
                priority=150;
                realHardware=true;
                clientMustKnow = false;
                isVirtual=false;
                break;
            // EVAPORATE_COOLER (5) and AUDIO_CONTROLLER (1, below) get the two smallest priorities
            // of any constant.
            case 27:
                priority=5;
                realHardware=true;
                isVirtual=false;
                break;
            case 5:
            case 36:
                priority=80;
                break;
            case 7:
                priority = 20;
                break;
            case 18:
                priority=40;
                break;
            case 19:
                priority=50;
                break;
            case 23:
            case 35 :
                priority=70;
                break;
            case 25:
                priority=60;
                break;
            case 26:
                priority=1;
                realHardware=true;
                isVirtual=false;
                break;
            case 32:
                priority=55;
                break;
            case 34:
                priority=45;
                break;
            case 33:
                priority=48;
                realHardware=true;
                isVirtual=false;
                break;
            // Reached for SCENARIO_SWITCH (24) and UNKNOWN (-1).
            default:
                priority=21;
        }
    }

    /**
     * Every declared code maps back to its own constant, so fromInt(c.getValue()) == c holds for
     * each constant c, UNKNOWN included. Codes 12, 21, anything above 36 and any negative value
     * fall to UNKNOWN, so the result is never null.
     */
    public static HomeDeviceType fromInt(int value) {
        switch (value) {
            case 0:
                return DOOR;
            case 1:
                return DPST;
            case 2:
                return OLD_COOLER;
            case 3:
                return MOTION;
            case 4:
                return PLUG;
            case 5:
                return SINGLE_POLE_SWITCH;
            case 6:
                return SEDNA_THERMOSTAT;
            case 7:
                return BINNER;
            case 8:
                return IR_REMOTE;
            case 9:
                return TV_IR_REMOTE;
            case 10:
                return SPLIT_IR_REMOTE;
            case 11:
                return FAN_IR_REMOTE;
            case 13:
                return SIREN;
            case 14:
                return HOME_THEATRE_IR_REMOTE;
            case 15:
                return SOUND_BAR_IR_REMOTE;
            case 16:
                return RECEIVER_IR_REMOTE;
            case 17:
                return PROJECTOR_IR_REMOTE;
            case 18:
                return THREE_POLE_SWITCH;
            case 19:
                return FOUR_POLE_SWITCH;
            case 20:
                return MARSUS_THERMOSTAT;
            case 22:
                return TUYA_REMOTE;
            case 23:
                return CURTAIN;
            case 24:
                return SCENARIO_SWITCH;
            case 25:
                return RELAY4;
            case 26:
                return AUDIO_CONTROLLER;
            case 27:
                return EVAPORATE_COOLER;
            case 28:
                return WIFI_DOOR_SENSOR;
            case 29:
                return PRIVIFEN_THERMOSTAT;
            case 30:
                return WIFI_MOTION_SENSOR;
            case 31:
                return MULTI_PURPOSE_SENSOR;
            case 32:
                return TOILET_SWITCH;
            case 34:
                return DOOR_BELL;
            case 33:
                return ELEVATOR_SWITCH;
            case 35 :
                return CURTAIN_LAMP;

            case 36:
                return LAMP_X1_2WAY;



            default:
                return UNKNOWN;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "doorsensor" or a string with extra spaces returns
     * UNKNOWN. A null argument throws NullPointerException, as any Java switch on a null String
     * does. Both "everymote" and "RemoteIR" map to IR_REMOTE. "EvaporativeCooler", which toString
     * also produces for OLD_COOLER, resolves here to EVAPORATE_COOLER.
     */
    public static HomeDeviceType fromString(String value) {
        switch (value) {
            case "DoorSensor":
                return DOOR;
            case "DPST":
                return DPST;

            case "MotionSensor":
                return MOTION;
            case "Plug":
                return PLUG;
            case "Thermostat":
                return SEDNA_THERMOSTAT;
            case "Binner":
                return BINNER;
            case "everymote":
            case "RemoteIR":
                return IR_REMOTE;
            case "TvRemoteIR":
                return TV_IR_REMOTE;
            case "SplitRemoteIR":
                return SPLIT_IR_REMOTE;
            case "FanRemoteIR":
                return FAN_IR_REMOTE;
            case "Smart Siren":
                return SIREN;
            case "HomeTheatre":
                return HOME_THEATRE_IR_REMOTE;
            case "SoundBar":
                return SOUND_BAR_IR_REMOTE;
            case "receiver":
                return RECEIVER_IR_REMOTE;
            case "projector":
                return PROJECTOR_IR_REMOTE;
            case "ThreePoleSwitch":
                return THREE_POLE_SWITCH;
            case "FourPoleSwitch":
                return FOUR_POLE_SWITCH;
            case "Marsus Thermostat":
                return MARSUS_THERMOSTAT;
            case "TuyaRemote":
                return TUYA_REMOTE;
            case "Curtain2":
                return CURTAIN;
            case "ScenarioSwitch":
                return SCENARIO_SWITCH;
            case "Relay 4 Channel":
                return RELAY4;
            case "Audio Controller":
                return AUDIO_CONTROLLER;
            case "EvaporativeCooler":
                return EVAPORATE_COOLER;
            case "WifiDoorSensor":
                return WIFI_DOOR_SENSOR;
            case "Economic Thermostat":
                return PRIVIFEN_THERMOSTAT;

            case "Wifi Motion Sensor":
                return WIFI_MOTION_SENSOR;

            case "Multi Purpose Sensor":
                return MULTI_PURPOSE_SENSOR;

            case "Toilet Switch":
                return TOILET_SWITCH;

            case "Door Bell Switch":
                return DOOR_BELL;

            case "Elevator Switch":
                return ELEVATOR_SWITCH;

            case "Curtain Lamp Switch":
                return CURTAIN_LAMP;

            case "Single Lamp Switch - Two Way":
                return LAMP_X1_2WAY;
            default:
                return UNKNOWN;
        }
    }

    /**
     * A null argument throws NullPointerException from the enum switch. Returns true for the 18
     * listed constants. These include the BLE kinds DOOR and MOTION but exclude DPST,
     * THREE_POLE_SWITCH, FOUR_POLE_SWITCH, MARSUS_THERMOSTAT, TUYA_REMOTE, WIFI_DOOR_SENSOR,
     * PRIVIFEN_THERMOSTAT, WIFI_MOTION_SENSOR and all virtual remotes.
     */
    public static boolean isSearchable(HomeDeviceType homeDeviceType){
        boolean result= false;
        switch (homeDeviceType)
        {

            case PLUG:
            case SINGLE_POLE_SWITCH:
            case DOOR:
            case MOTION:
            case SEDNA_THERMOSTAT:
            case IR_REMOTE:
            case SIREN:
            case CURTAIN:
            case SCENARIO_SWITCH:
            case RELAY4:
            case AUDIO_CONTROLLER:
            case EVAPORATE_COOLER:
            case MULTI_PURPOSE_SENSOR:
            case TOILET_SWITCH:
            case DOOR_BELL:
            case ELEVATOR_SWITCH:
            case CURTAIN_LAMP:
            case LAMP_X1_2WAY:
                result = true;
                break;
        }
        return  result;
    }

    /**
     * Yields the same display strings fromString matches, chosen by code rather than by constant.
     * Codes 2 and 27 both yield "EvaporativeCooler", and UNKNOWN yields "UNKNOWN". The constant
     * identifier is still available through name() and valueOf().
     */
    @Override
    public String toString() {
        if(this.getValue()==0)
            return "DoorSensor";
        else if(this.getValue()==1)
            return "DPST";
        else if(this.getValue()==2)
            return "EvaporativeCooler";
        else if(this.getValue()==3)
            return "MotionSensor";
        else if(this.getValue()==4)
            return "Plug";
        else if(this.getValue()==5)
            return "SPST";
        else if(this.getValue()==6)
            return "Thermostat";
        else if(this.getValue()==7)
            return "Binner";
        else if(this.getValue()==8)
            return "RemoteIR";
        else if(this.getValue()==9)
            return "TvRemoteIR";
        else if(this.getValue()==10)
            return "SplitRemoteIR";
        else if(this.getValue()==11)
            return "FanRemoteIR";
        else if(this.getValue()==13)
            return "Smart Siren";
        else if(this.getValue()==14)
            return"HomeTheatre";
        else if(this.getValue()==15)
            return"SoundBar";
        else if(this.getValue()==16)
            return"receiver";
        else if(this.getValue()==17)
            return"projector";
        else if(this.getValue()==18)
            return "ThreePoleSwitch";
        else if(this.getValue()==19)
            return "FourPoleSwitch";
        else if(this.getValue()==20)
            return "Marsus Thermostat";
        else if(this.getValue()==22)
            return "TuyaRemote";
        else if(this.getValue()==23)
            return "Curtain2";
        else if(this.getValue()==24)
            return "ScenarioSwitch";
        else if(this.getValue()==25)
            return "Relay 4 Channel";
        else if(this.getValue()==26)
            return "Audio Controller";
        else if(this.getValue()==27)
            return "EvaporativeCooler";
        else if(this.getValue()==28)
            return "WifiDoorSensor";
        else if(this.getValue()==29)
            return "Economic Thermostat";

        else if(this.getValue()==30)
            return "Wifi Motion Sensor";

        else if(this.getValue()==31)
            return "Multi Purpose Sensor";

        else if(this.getValue()==32)
            return "Toilet Switch";

        else if(this.getValue()==34)
            return "Door Bell Switch";

        else if(this.getValue()==33)
            return "Elevator Switch";


        else if(this.getValue()==35)
            return "Curtain Lamp Switch";

        else if(this.getValue()==36)
            return "Single Lamp Switch - Two Way";

        else
            return "UNKNOWN";
    }

    /**
     * fromInt(this.value) resolves to this same constant, so the switch is effectively on this.
     * Returns true for 24 constants. It is false only for DOOR, MOTION, OLD_COOLER, BINNER, the
     * seven virtual IR remotes and UNKNOWN.
     */
    public boolean isWifiPlatform(){
        boolean result =false;
        HomeDeviceType type = fromInt(this.value);
        switch (type)
        {
            case PLUG:
            case SINGLE_POLE_SWITCH:
            case FOUR_POLE_SWITCH:
            case DPST:
            case THREE_POLE_SWITCH:
            case SEDNA_THERMOSTAT:
            case TUYA_REMOTE:
            case MARSUS_THERMOSTAT:
            case IR_REMOTE:
            case SIREN:
            case CURTAIN:
            case SCENARIO_SWITCH:
            case RELAY4:
            case AUDIO_CONTROLLER:
            case WIFI_DOOR_SENSOR:
            case PRIVIFEN_THERMOSTAT:
            case EVAPORATE_COOLER:
            case WIFI_MOTION_SENSOR:
            case MULTI_PURPOSE_SENSOR:
            case TOILET_SWITCH:
            case DOOR_BELL:
            case LAMP_X1_2WAY:
            case ELEVATOR_SWITCH:
            case CURTAIN_LAMP:
                result = true;
                break;
        }
        return result;
    }
    /**
     * fromInt never returns null, so requireNonNull always passes. The result is true only when
     * this is TUYA_REMOTE.
     */
    public boolean isTuyaPlatform(){
        return  Objects.requireNonNull(HomeDeviceType.fromInt(this.value)) == HomeDeviceType.TUYA_REMOTE ;

    }
    /**
     * True only for DOOR and MOTION. Neither is in the isWifiPlatform set, while OLD_COOLER and
     * BINNER are in neither.
     */
    public boolean isBle(){
        boolean result = false;
        HomeDeviceType type = fromInt(this.value);
        switch (type)
        {
            case DOOR:
            case MOTION:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Lists the same 24 constants as isWifiPlatform in a different order, so the two return
     * identical results. Editing one list without the other makes them disagree.
     */
    public boolean hasNeedEspConfig(){
        boolean result = false;
        HomeDeviceType type = fromInt(this.value);
        switch (type)
        {
            case PLUG:
            case SINGLE_POLE_SWITCH:
            case SEDNA_THERMOSTAT:
            case IR_REMOTE:
            case SIREN:
            case CURTAIN:
            case SCENARIO_SWITCH:
            case RELAY4:
            case AUDIO_CONTROLLER:
            case EVAPORATE_COOLER:
            case MULTI_PURPOSE_SENSOR:
            case TOILET_SWITCH:
            case DOOR_BELL:
            case LAMP_X1_2WAY:
            case ELEVATOR_SWITCH:
            case CURTAIN_LAMP:
            case FOUR_POLE_SWITCH:
            case DPST:
            case THREE_POLE_SWITCH:
            case MARSUS_THERMOSTAT:
            case TUYA_REMOTE:
            case WIFI_DOOR_SENSOR:
            case PRIVIFEN_THERMOSTAT:
            case WIFI_MOTION_SENSOR:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Switches on the raw code instead of resolving a constant. TV_IR_REMOTE (9) returns 2 and
     * SPLIT_IR_REMOTE (10) returns 5. Every other constant, TUYA_REMOTE included, returns -1.
     */
    public int getTuyaDeviceTypeValue(){
        switch (this.value){
            case 9:
                return 2;
            case 10:
                return 5;
        }

        return -1;
    }

    /**
     * Starts from the plug icon, which is returned whenever no case matches. That covers PLUG (4),
     * BINNER (7), TOILET_SWITCH (32) and UNKNOWN (-1). Several codes share an icon: for example 1,
     * 5, 18, 19 and 36 all use the lamp icon. MULTI_PURPOSE_SENSOR (31) has its own icon separate
     * from the motion sensors 3 and 30.
     */
    public int getDeviceIconResId() {
        int resId = R.drawable.ic_device_plug;
        switch (value)
        {
            case 0:
            case 28:
                resId = R.drawable.ic_device_door_sensor;
                break;
            case 1:
            case 5:
            case 18:
            case 19:
            case 36:
                resId = R.drawable.ic_device_lamp;
                break;
            case 2:
            case 27:
                resId = R.drawable.ic_cooler_slow_on;
                break;
            case 3:
            case 30:
                resId = R.drawable.ic_device_motion_sensor;
                break;
            case 6:
            case 20:
            case 29:
                resId = R.drawable.ic_device_thermostat;
                break;
            case 8:
            case 22:
                resId = R.drawable.ic_device_ir_remote;
                break;
            case 9:
                resId = R.drawable.ic_remote_tv;
                break;
            case 10:
                resId = R.drawable.ic_remote_split;
                break;
            case 11:
                resId = R.drawable.ic_remote_fan;
                break;
            case 13:
                resId = R.drawable.ic_device_siren;
                break;
            case 14:
                resId = R.drawable.ic_device_home_theater;
                break;
            case 15:
                resId = R.drawable.ic_remote_soundbar;
                break;
            case 16:
                resId = R.drawable.ic_device_receiver_remote;
                break;
            case 17:
                resId = R.drawable.ic_remote_projector;
                break;
            case 23:
            case 35 :
                resId = R.drawable.ic_curtain_opened;
                break;
            case 24:
                resId = R.drawable.ic_scenario_switch;
                break;
            case 25:
                resId = R.drawable.ic_relay;
                break;
            case 26:
                resId = R.drawable.ic_device_amplifier;
                break;
            case 31:
                resId = R.drawable.ic_multipurpose_sensor_gradient;
                break;
            case 33:
                resId = R.drawable.ic_device_elevator;
                break;
            case 34:
                resId = R.drawable.ic_device_door_bell;
                break;
        }


        return resId;
    }
}
