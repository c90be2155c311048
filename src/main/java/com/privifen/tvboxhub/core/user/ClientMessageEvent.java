/*
 * Gives each kind of client message a fixed lowercase string key that is stored per constant and
 * read back through getValue. The key is set apart from the constant's own name, so
 * AUTHENTICATE_EVENT carries "auth" while its name() is "AUTHENTICATE_EVENT".
 */
package com.privifen.tvboxhub.core.user;

public enum ClientMessageEvent {
    /**
     * Renaming a constant leaves its getValue() string unchanged, but editing a string changes the
     * key the constant stands for.
     */
    GET_POWER_EVENT("get_power"),
    HANDSHAKE_EVENT("handshake"),
    AUTHENTICATE_EVENT("auth"),
    REGISTER_REQUEST_EVENT("register"),
    GET_DEVICE_LIST_EVENT("device_list"),
    CHANGE_STATE_EVENT("change_state"),
    CHANGE_POWER_EVENT("change_power"),
    NEW_BIND_EVENT("new_bind"),
    GET_BIND_LIST_EVENT("bind_list"),
    EDIT_BIND_EVENT("edit_bind"),
    ENABLE_BIND_EVENT("enable_bind"),
    REMOVE_BIND_EVENT("remove_bind"),
    GET_USER_LIST_EVENT("user_list"),
    GET_LOG_LIST_EVENT("log_list"),
    GET_LOG_LIST_FROM_ID_EVENT("log_list_from_id"),
    CHANGE_USER_PROFILE_EVENT("change_profile"),
    GATEWAY_PROFILE_EVENT("gw_profile"),
    REGISTER_PUSH_NOTIFICATION_ID("push_token"),
    GET_SCENARIO_LIST_EVENT("scenario_list"),
    NEW_SCENARIO_EVENT("new_scenario"),
    REMOVE_SCENARIO_EVENT("remove_scenario"),
    RUN_SCENARIO_EVENT("run_scenario"),
    VOICE_COMMAND_EVENT("voice_cmd"),
    CHANGE_DEVICE_NAME_EVENT("change_device_name"),
    INDICATE_DEVICE_EVENT("indicate_device"),
    START_OTA_EVENT("start_ota"),
    OTA_PROGRESS_EVENT("ota_progress"),
    CONNECTED_SSID_EVENT("connected_ssid"),
    REMOVE_DEVICE_EVENT("remove_device"),
    ADD_DEVICE_EVENT("add_device"),
    CHECK_UPDATE_FOR_DEVICE("check_update_for_device"),
    ERROR_LIST_EVENT("error_list"),
    ADD_VIRTUAL_REMOTE("add_virtual_remote"),
    START_UPDATE_HUB_APPLICATION("start_hub_ota"),
    UPDATE_HUB_APPLICATION_PROGRESS("hub_ota_progress"),
    DEBUG_LOG("debug_log"),
    NEW_ROOM("new_room"),
    ROOM_LIST("room_list"),
    CHANGE_ROOM_ORDER("change_room_order"),
    REMOVE_ROOM("remove_room"),
    CHANGE_ROOM("change_room"),
    ACCEPT_USER("accept_user"),
    REJECT_USER("reject_user"),
    REMOVE_USER("remove_user"),
    CHANGE_USER("change_user"),
    AUDIO_FILES("audio_files"),
    SET_TRACK_LIST("set_track_list"),
    /**
     * The semicolon after the last constant ends the list, so the field, constructor and getter
     * can follow.
     */
    EDIT_SCENARIO_EVENT("edit_scenario");

    /**
     * Assigned once by the constructor for each constant and never changed after.
     */
    private final String value;

    private ClientMessageEvent(String value) {
        this.value = value;
    }

    /**
     * Returns the key, not the constant name, so GET_DEVICE_LIST_EVENT gives "device_list".
     */
    public String getValue() {
        return this.value;
    }
}
