/*
 * Names each message type exchanged with the Tuya side and holds the text that stands for it on
 * the wire. fromValue reads incoming method text into a constant, and getValue gives the text to
 * write out.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto;

public enum TuyaApiMethod {
    UNKNOWN("unknown"),
    GET_CATEGORIES ("get_remote_categories"),
    GET_BRANDS("get_remote_brands"),
    GET_MODELS("get_remote_indices"),
    TEST_REMOTE("test_remote_command"),
    ADD_VIRTUAL_REMOTE("add_virtual_device"),
    COMMAND("command_remote"),
    DEVICE_ADDED("device_added"),
    USER_REGISTERED("user_registered"),
    DEVICE_REMOVED("device_removed"),
    GET_SPLIT_STATE("get_split_status"),
    GET_SPLIT_KEYS("get_split_keys"),
    SCENE_COMMAND_SPLIT("scene_command_split"),
    VIRTUAL_DEVICE_REMOVED("virtual_device_removed")
    ;

    private final String value;

    TuyaApiMethod(String value) {
        this.value = value;
    }

    /**
     * Compares the argument case-sensitively with each constant's text in turn. "add_remote" is
     * accepted as a second spelling of ADD_VIRTUAL_REMOTE. Text that matches nothing, including
     * "unknown" itself through the final branch, returns UNKNOWN. The argument must not be null,
     * since equals is called on it.
     */
    public static TuyaApiMethod fromValue(String stringValue){
        if(stringValue.equals(GET_CATEGORIES.getValue())){
            return GET_CATEGORIES;
        }
        else if(stringValue.equals(SCENE_COMMAND_SPLIT.getValue())){
            return SCENE_COMMAND_SPLIT;
        }
        else if(stringValue.equals(GET_SPLIT_KEYS.getValue())){
            return GET_SPLIT_KEYS;
        }
        else if(stringValue.equals(GET_SPLIT_STATE.getValue())){
            return GET_SPLIT_STATE;
        }
        else if(stringValue.equals(GET_BRANDS.getValue())){
            return GET_BRANDS;
        }
        else if(stringValue.equals(TEST_REMOTE.getValue())){
            return TEST_REMOTE;
        }
        else if(stringValue.equals(GET_MODELS.getValue())){
            return GET_MODELS;
        }
        else if(stringValue.equals(ADD_VIRTUAL_REMOTE.getValue()) || stringValue.equals("add_remote")){
            return ADD_VIRTUAL_REMOTE;
        }
        else if(stringValue.equals(COMMAND.getValue())){
            return COMMAND;
        }
        else if(stringValue.equals(DEVICE_ADDED.getValue())){
            return DEVICE_ADDED;
        }
        else if(stringValue.equals(DEVICE_REMOVED.getValue())){
            return DEVICE_REMOVED;
        }
        else if(stringValue.equals(USER_REGISTERED.getValue())){
            return USER_REGISTERED;
        }
        else if(stringValue.equals(VIRTUAL_DEVICE_REMOVED.getValue())){
            return VIRTUAL_DEVICE_REMOVED;
        }
        else {
            return UNKNOWN;
        }

    }

    public String getValue() {
        return value;
    }
}
