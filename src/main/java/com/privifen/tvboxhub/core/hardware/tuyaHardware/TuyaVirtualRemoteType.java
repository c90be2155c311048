/*
 * Converts the remote categories used for virtual IR remotes between a numeric code, a display
 * string and the hub's HomeDeviceType, each by a fixed lookup over the constants.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

public enum TuyaVirtualRemoteType {

    STB(1),
    TV(2),
    TV_BOX(3),
    DVD(4),
    AC(5),
    PROJECTOR(6),
    AUDIO(7),
    FAN(8),
    CAMERA(9),
    LIGHT(10),
    AIR_PURIFIER(11),
    WATER_HEATER(12),
    UNKOWN(-1);

    /**
     * Numeric code of each constant; fromInt, getCategory and getHomeDeviceType all switch on it,
     * so the codes 1 to 12 must stay unique.
     */
    private int value;

    TuyaVirtualRemoteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the strings that getCategory returns, e.g. "Air Conditioner"
     * gives AC; any other text returns TV, and a null argument throws NullPointerException.
     */
    public static TuyaVirtualRemoteType fromString(String category){
        if(category.equals("STB")){ return STB;}
        if(category.equals("TV")){ return TV;}
        if(category.equals("TV Box")){ return TV_BOX;}
        if(category.equals("DVD")){ return DVD;}
        if(category.equals("Air Conditioner")){ return AC;}
        if(category.equals("Projector")){ return PROJECTOR;}
        if(category.equals("Audio")){ return AUDIO;}
        if(category.equals("Fan")){ return FAN;}
        if(category.equals("Camera")){ return CAMERA;}
        if(category.equals("Light")){ return LIGHT;}
        if(category.equals("Air Purifier")){ return AIR_PURIFIER;}
        if(category.equals("Water Heater")){ return WATER_HEATER;}

        return TV;
    }

    /**
     * For codes 1 to 12 this is the inverse of fromString, so fromString(t.getCategory()) returns
     * t for each of those constants.
     */
    public String getCategory(){
        switch(value){
            case 1: return "STB";
            case 2: return "TV";
            case 3: return "TV Box";
            case 4: return "DVD";
            case 5: return "Air Conditioner";
            case 6: return "Projector";
            case 7: return "Audio";
            case 8: return "Fan";
            case 9: return "Camera";
            case 10: return "Light";
            case 11: return "Air Purifier";
            case 12: return "Water Heater";
            default: return "UNKOWN";
        }
    }

    /**
     * Codes outside 1 to 12, such as 0 or -1, return UNKOWN.
     */
    public static TuyaVirtualRemoteType fromInt(int category){
        switch(category){
            case 1: return STB;
            case 2: return TV;
            case 3: return TV_BOX;
            case 4: return DVD;
            case 5: return AC;
            case 6: return PROJECTOR;
            case 7: return AUDIO;
            case 8: return FAN;
            case 9: return CAMERA;
            case 10: return LIGHT;
            case 11: return AIR_PURIFIER;
            case 12: return WATER_HEATER;
            default:
                return UNKOWN;
        }
    }


    /**
     * Only TV (2) and AC (5) have a hub device type; every other code returns
     * HomeDeviceType.UNKNOWN.
     */
    public HomeDeviceType getHomeDeviceType(){
        switch (value){
            case 2: return HomeDeviceType.TV_IR_REMOTE;
            case 5: return HomeDeviceType.SPLIT_IR_REMOTE;
            default:return HomeDeviceType.UNKNOWN;
        }
    }

    /**
     * Three device types map back to TV, AC and FAN; others give UNKOWN, and null throws
     * NullPointerException.
     */
    public static TuyaVirtualRemoteType fromHomeDeviceType(HomeDeviceType deviceType){
        switch (deviceType){
            case TV_IR_REMOTE:return TV;
            case SPLIT_IR_REMOTE: return AC;
            case FAN_IR_REMOTE:return FAN;
            default: return UNKOWN;
        }
    }
}
