/*
 * Holds the values that the hub's other classes must agree on. It has no methods, and its only
 * changeable state is one list. String fields serve as Android broadcast actions and their extra
 * keys, as event names for the server connection, and as default device names. Numeric fields give
 * ports, ping limits, log sizes, protocol versions and time spans written as millisecond products.
 * Broadcasts match by exact string, so a message only reaches a receiver when both sides use the
 * same value.
 */
package com.privifen.tvboxhub.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields that are static final primitives or Strings set by constant expressions are inlined by
 * javac into the classes that read them, so changing one needs those classes recompiled.
 * VERSION_API_SERVER_ADDRESS and CLIENT_GATEWAY_PROTOCOL_VERSION are not constants of that kind
 * and are set when this class initializes.
 */
public class SmartHomeConstant {

    public static final String ENVIRONMENT = "production";
    final public static boolean CAN_UPDATE_FROM_CLIENT = false;
    final public static int SYNC_LOG_COUNT = 30;
    final public static String SERVER_CONNECTION_KEY = "serverConnectionState";
    final public static String NETWORK_CONNECTION_KEY = "NetworkConnectionState";
    final public static String WIFI_SSID_KEY = "WifiSsidKey";
    final public static String NEW_ESP_TOUCH_IP_KEY = "ip";
    final public static String NEW_ESP_TOUCH_BSSID_KEY = "bssid";
    final public static String NEW_ESP_TOUCH_IS_CANCELED_KEY = "isCancel";
    final public static String NEW_ESP_TOUCH_SUCCESS_KEY = "success";
    /**
     * Action strings here are short unqualified names. Android delivers a broadcast only to
     * receivers whose filter lists the exact same action, so a typo or a case change on either
     * side silently drops it.
     */
    final public static String WIFI_CHANGED_INTENT = "WifiChangedIntent";
    final public static String SERVER_CONNECTION_STATE_CHANGED_INTENT = "serverConnectionIntent";
    final public static String NETWORK_CONNECTION_STATE_CHANGED_INTENT = "NetworkConnectionChanged";
    final public static String USER_REMOVED_INTENT = "UserRemovedIntent";
    final public static String USER_PROFILE_EDIT_INTENT = "userProfileEditedIntent";
    final public static String NEW_USER_ACCEPTED_INTENT = "newUserAcceptIntent";
    final public static String USER_REJECTED_INTENT = "UserRejectIntent";
    final public static String CLIENT_REGISTER_BROADCAST_INTENT = "REGISTER_USER";
    final public static String SERVICE_SETUP_COMPLETED_INTENT = "serviceSetup";
    final public static String USER_CHANGED_INTENT = "UserChangedIntent";
    final public static String USER_PERMISSION_CHANGED_INTENT = "UserPermissionChangedIntent";
    final public static String ALARM_MANAGER_ACTION_INTENT = "bindAlarm";
    final public static String ALARM_ACTION_INTENT = "localAlarm";
    final public static String BIND_ID_CHANGE_KEY = "chaneBindId";
    /**
     * 85, 170 and 255 are 0x55, 0xAA and 0xFF, so together with OFF every command code fits in one
     * unsigned byte, and ON sets all eight bits.
     */
    final public static int TOGGLE = 85;
    final public static int ON = 255;
    final public static int OFF = 0;
    final public static int DONT_CARE = 170;
    /**
     * CHANGED_STATE and NOT_CHANGED_STATE reuse the values of ON (255) and OFF (0), so a bare int
     * cannot show which of the two pairs was meant.
     */
    final public static int CHANGED_STATE = 255;
    final public static int NOT_CHANGED_STATE = 0;
    final public static String IR_REMOTE_DEFAULT_NAME = "RemoteIR";
    final public static String SPLIT_IR_REMOTE_DEFAULT_NAME = "SplitRemoteIR";
    final public static String FAN_IR_REMOTE_DEFAULT_NAME = "FanRemoteIR";
    final public static String HOME_THEATRE_IR_REMOTE_DEFAULT_NAME = "HomeTheatre";
    final public static String RECEIVER_IR_REMOTE_DEFAULT_NAME = "receiver";
    final public static String TV_IR_REMOTE_DEFAULT_NAME = "TvRemoteIR";
    final public static String THERMOSTAT_DEFAULT_NAME = "Thermostat";
    final public static String ECONOMIC_THERMOSTAT_NAME = "Economic Thermostat";
    final public static String MARSUS_THERMOSTAT_DEFAULT_NAME = "Marsus Thermostat";
    public static final String ELEVATOR_SWITCH_NAME = "Elevator Switch";
    final public static String EVAPORATE_COOLER_NAME = "EvaporativeCooler";
    final public static String SIREN_DEFAULT_NAME = "Alarm";
    final public static String SIREN_SENSOR_NAME = "Siren";
    final public static String WIFI_SIREN = "Smart Siren";
    final public static String THREE_POLE_SWITCH_DEFAULT_NAME = "ThreePoleSwitch";
    final public static String BINNER_DEFAULT_NAME = "Binner";
    final public static String RELAY4_DEFAULT_NAME = "Relay 4 Channel";
    final public static String AUDIO_CONTROLLER_DEFAULT_NAME = "Audio Controller";
    final public static String DEVICE_UUID_KEY = "uuid";
    final public static String SOUNDBAR_IR_REMOTE_DEFAULT_NAME = "SoundBar";
    final public static String TVBOX_REMOTE_DEFAULT_NAME = "TvboxTuyaRemote";
    final public static String STB_REMOTE_DEFAULT_NAME = "StbTuyaRemote";
    final public static String PROJECTOR_THEATRE_IR_REMOTE_DEFAULT_NAME = "projector";
    final public static String TUYA_REMOTE_DEFAULT_NAME = "TuyaRemote";
    final public static String EVERYMOTE_DEFAULT_NAME = "everymote";
    final public static String FOUR_POLE_SWITCH_DEFAULT_NAME = "FourPoleSwitch";
    final public static String DPST_ONE_POLE_NAME = "SPST";
    final public static String DPST_NAME = "DPST";
    final public static String LAMP_X1_2WAY_NAME = "Single Lamp Switch - Two Way";
    final public static String BATTERY_WARNING_ALARM_ACTION = "BatteryWarningIntent";
    /**
     * These lower-case, underscore-separated names are event names for the server link. They sit
     * apart from the camel-case intent actions, and several of them share no spelling with their
     * field names.
     */
    final public static String CLIENT_HANDSHAKE_EVENT = "client_handshake_notif";
    final public static String AUTHENTICATE_GATEWAY_EVENT = "auth_gw";
    final public static String GATEWAY_SERVER_HANDSHAKE_EVENT = "handshake";
    final public static String SERVER_ADMIN_STATE_EVENT = "admin";
    final public static String USER_SYNC_EVENT = "online_user";
    final public static String CHECK_UPDATE_FOR_DEVICE = "check_update_for_device";
    final public static String SERVER_PUSH_NOTIFICATION_EVENT = "push_notif";
    final public static String SERVER_SEND_EMAIL_EVENT = "send_email";
    final public static String CALL_REQUEST_EVENT = "send_call_notification";
    final public static String SMS_REQUEST_EVENT = "send_sms_notification";
    final public static String GATEWAY_SERVER_SYNC_POWER_EVENT = "sync_power";
    final public static String GATEWAY_REGISTER_PUSH_NOTIFICATION_ID = "gw_push_token";
    final public static String NEW_DEVICE_PAIRED_INTENT = "PairedWifiDeviceIntent";
    public static final String NEW_FIRMWARE_EXIST_INTENT = "new_firmware";
    final public static String NEW_DEVICE_PAIRED_UUID_KEY = "WifiDevicePairedUuidKey";
    final public static String NEW_DEVICE_PAIRED_CONNECTION_TYPE_KEY = "WifiDevicePairedConnectionKey";
    final public static String NEW_AUTOMATION_INTENT = "newBind";
    final public static String AUTOMATION_REMOVED_INTENT = "removedBind";
    final public static String DEVICE_OTA_STATE_CHANGED_INTENT = "DeviceOtaStateChanged";
    final public static String BIND_CHANGE_INTENT = "bindChangeIntent";
    final public static String HUB_VERSION_INFO_UPDATE_INTENT = "HubVersionInfoUpdated";
    final public static String PRIVIFEN_VOICE_INTENT_ACTION = "HinaVoice";
    final public static String PRIVIFEN_VOICE_STOP_INTENT_ACTION = "HinaVoiceStop";


    /**
     * Package-private, unlike most fields here, so only classes in com.privifen.tvboxhub.core can
     * read it.
     */
    static final String PUSH_NOTIFICATION_REGISTER_ID = "pushNotifRegisterId";


    final public static String ADD_DEVICE_SELECTED_UUID_KEY = "AddDeviceSelectedDialog";
    final public static String ADD_DEVICE_SELECTED_TYPE_KEY = "AddDeviceTypeSelectedDialog";
    final public static String ADD_DEVICE_COMPLETED_INTENT = "AddDeviceCompleted";

    final public static String SCHEDULE_TASK_CHANGE_INTENT = "scheduleTaskChangeIntent";

    final public static String POWER_CHANGED_DEVICE_MAC_KEY = "power_mac";
    final public static String POWER_CHANGED_DEVICE_POWER_KEY = "power_value";
    final public static String POWER_CHANGED_INTENT = "device_power_changed";

    final public static String REQUEST_TO_GET_REMOTE_TOKEN = "generate_remote_auth_token";
    final public static String REQUEST_TO_GET_ACCOUNT_CREDIT = "get_notification_account";
    final public static String REMOTE_TOKEN_ARRIVED_INTENT = "remote_ir_token";
    final public static String EXPIRED_INTENT_ACTION = "expireTrial";
    final public static String GATEWAY_SYNC_LOG_EVENT = "sync_log";

    public static final String DOOR_SENSOR_NAME = "DoorSensor";
    public static final String WIFI_DOOR_SENSOR_NAME = "WifiDoorSensor";
    public static final String DOOR_BELL = "Door Bell Switch";
    public static final String SCENARIO_SWITCH = "ScenarioSwitch";
    public static final String CURTAIN_LAMP_NAME = "Curtain Lamp Switch";
    public static final String CURTAIN2_NAME = "Curtain2";
    public static final String TOILET_SWITCH_NAME = "Toilet Switch";
    public static final String TRIAL_PHONE_NUMBER = "+000000000000";
    public static final String BATTERY_WARNING_ALARM_DEVICE_NAME_KEY = "BatteryWarningNameDevice";

    final public static String SCENARIO_CREATED_ID_KEY = "scenarioCreateID";
    final public static String SCENARIO_CREATED_INTENT = "scenarioCreateIntent";
    final public static String SCENARIO_RUN_ID_KEY = "scenarioRunID";
    final public static String SCENARIO_RUN_INTENT = "scenarioRunIntent";
    final public static String SCENARIO_REMOVED_ID_KEY = "scenarioRemovedID";
    final public static String SCENARIO_REMOVED_INTENT = "scenarioRemovedIntent";

    public static final String PLUG_NAME = "Plug";

    public static final String BATTERY_WARNING_ALARM_LEVEL_KEY = "BatteryWarningLevel";
    /**
     * Request and response events come in pairs: ir_req/ir_res, the two events defined on the
     * lines around this one, and voice_req/voice_resp further down. Both sides of an exchange must
     * use the same two names.
     */
    public static final String REMOTE_RESPONSE_EVENT = "ir_res";
    public static final String TUYA_REQUEST_EVENT = "tuya_req";
    public static final String TUYA_RESPONSE_EVENT = "tuya_res";
    public static final String REMOTE_REQUEST_EVENT = "ir_req";


    public static final String HARDWARE_DEVICE_REMOVED_SUCCESSFULLY_INTENT = "deviceRemovedSuccessfully";
    final public static String HARDWARE_DEVICE_REMOVED_UUID_KEY = "deviceRemovedUuid";
    final public static String HARDWARE_DEVICE_CONNECTION_CHANGES_INTENT = "deviceConnectionChange";
    final public static String HARDWARE_DEVICE_CHANGE_CONNECTION_STATE_KEY = "deviceChangeConnectionState";
    final public static String HARDWARE_DEVICE_CHANGE_UUID_KEY = "deviceChangeUuid";
    final public static String HARDWARE_DEVICE_CHANGES_INTENT = "deviceChange";
    final public static String HARDWARE_DEVICE_RSSI_CHANGES_INTENT = "deviceRssiChange";
    final public static String HARDWARE_DEVICE_RSSI_CHANGE_UUID = "deviceUuid";
    final public static String NEW_DEVICE_FOUND_CONNECTION_TYPE_KEY = "WifiDeviceConnectionKey";
    final public static String NEW_DEVICE_FOUND_UUID_KEY = "WifiDeviceUuidKey";
    final public static String NEW_DEVICE_FOUND_INTENT = "NewWifiDeviceIntent";
    final public static String NEW_ESP_TOUCH_CONFIG_INTENT = "NewEspTouchConfig";
    final public static String SEARCH_FINISHED_INTENT = "searchFinished";
    final public static String SEARCH_FINISHED_DEVICE_TYPE_KEY = "deviceType";
    final public static String PROFILE_CHANGED_INTENT = "ProfileChange";
    final public static String MOTION_SENSOR_NAME = "MotionSensor";
    final public static String WIFI_MOTION_SENSOR_NAME = "Wifi Motion Sensor";
    final public static String MULTI_PURPOSE_SENSOR_NAME = "Multi Purpose Sensor";
    public static final String GATEWAY_NETWORK_USAGE_EVENT = "net_use";
    /**
     * 1000 * 60 * 60 * 6 = 21,600,000, which is six hours in milliseconds. The product is computed
     * in int and still fits below 2,147,483,647 before it widens to long. A span longer than about
     * 24.8 days written this way would overflow unless one factor were long.
     */
    public static final long NETWORK_USAGE_TIME_REPEAT = 1000 * 60 * 60 * 6;

    /**
     * 1000 is one second when read in milliseconds, like the other spans.
     */
    public static final long READ_RSSI_INTERVAL = 1000;

    public static final String EMAIL_PATTERN_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * These are standard HTTP status codes: 429 Too Many Requests, 200 OK and 401 Unauthorized.
     */
    public static final int REST_VERIFY_MEET_LIMIT_REQUEST = 429;
    public static final int REST_RESPONSE_OK = 200;
    public static final int SMS_OR_HASH_INCORRECT = 401;

    /**
     * 20 * 1000 = 20,000, which is twenty seconds. The general ping limit is 3, while the Wi-Fi
     * door sensor limit and the unplugged siren limit are both 12, four times as many.
     */
    final public static long HARDWARE_DEVICE_PING_TIME = 20 * 1000;
    final public static int HARDWARE_PING_LIMIT_COUNT = 3;
    final public static int WIFI_DOOR_SENSOR_PING_LIMIT_COUNT = 12;
    final public static long DEVICE_CONNECT_TIMEOUT = 20 * 1000;
    /**
     * All six ports are distinct: 7575 and 7474 for WebSockets, 3361 and 3362 for device UDP, and
     * 5001 and 5002 for gateway UDP.
     */
    final public static int WEB_SOCKET_HARDWARE_PORT = 7575;
    /**
     * JSON-RPC 2.0 requires each message's jsonrpc member to be exactly the string 2.0.
     */
    final public static String HARDWARE_JSON_RPC_VERSION = "2.0";
    final public static int UDP_DEVICE_SERVER_PORT = 3361;
    /**
     * 5 * 60 * 1000 = 300,000, which is five minutes. It is kept as an int, unlike the long
     * intervals around it.
     */
    final public static int SEARCH_DEVICE_TIME = 5 * 60 * 1000;
    final public static int WIFI_DEVICE_UDP_PORT = 3362;

    /**
     * 90 * 1000 = 90,000, which is 90 seconds. The connect interval below is 10,000 (10 seconds)
     * and is an int.
     */
    final public static long BLE_DEVICE_PING_INTERVAL = 90 * 1000;
    final public static int CONNECT_TO_BLE_INTERVAL_REQUEST = 10 * 1000;

    /**
     * Like PUSH_NOTIFICATION_REGISTER_ID, this field is package-private, so only classes in this
     * package can name it.
     */
    static final String NEW_PUSH_NOTIFICATION_REGISTER_ID_RECEIVED_INTENT = "pushNotifRegisterIdIntent";

    /**
     * 35 lies inside the accepted client range of 29 to 39, so clients that report 29 to 34 are
     * below this threshold.
     */
    final public static int SUPPORT_LOG_V2_IN_CLIENT_PROTOCOL = 35;
    /**
     * 1000 * 60 * 10 = 600,000, which is ten minutes.
     */
    final public static long SYNC_LOG_TIME_INTERVAL = 1000 * 60 * 10;
    final public static int WEB_SOCKET_SERVER_GATEWAY_PORT = 7474;
    final public static int UDP_FIRST_SERVER_GATEWAY_PORT = 5001;
    final public static int UDP_SECOND_SERVER_GATEWAY_PORT = 5002;
    /**
     * 1000 * 25 = 25,000, which is 25 seconds. USER_PING_PERIOD below is 60,000, one minute.
     */
    public static final long LIVE_HUB_TIMER = 1000 * 25;
    final public static long USER_PING_PERIOD = 1000 * 60;

    final public static int POWER_LOG_COUNT = 30;
    /**
     * 5 * 60 * 1000 = 300,000, which is five minutes, the same span as SEARCH_DEVICE_TIME.
     */
    final public static long POWER_LOG_TIMER = 5 * 60 * 1000;
    final public static int LAST_LOG_COUNT = 40;

    public static final String REMOTE_API_SERVER_ADDRESS = "https://production.hub-service.example/remote/external/";

    final public static String REGISTER_REST_BASE_URL = "https://production.hub-service.example/gateway/external/register";

    /**
     * The hub.update.url system property is read once, when this class initializes, and the
     * literal default is used if the property is unset. Changing the property later does not
     * affect this field.
     */
    final public static String VERSION_API_SERVER_ADDRESS = System.getProperty("hub.update.url", "https://getapp" + "" + ".app-updates.example/");

    final public static String DEVICE_FIRMWARE_SERVER_ADDRESS = "http://getapp" + "" + ".app-updates.example/";

    public static final String SERVER_SOCKET_BASE_URL = "wss://production.hub-service.example/ws/gateway";
    final static public String GATEWAY_VOICE_REQUEST_COMMAND_EVENT = "voice_req";
    final static public String GATEWAY_VOICE_RESPONSE_COMMAND_EVENT = "voice_resp";

    /**
     * This is a single server-side version, while the client side accepts the list below.
     */
    final static public int SERVER_GATEWAY_PROTOCOL_VERSION = 2;
    // Client protocol versions accepted by the gateway.
    final static public List<Integer> CLIENT_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        // The double-brace initializer creates an anonymous ArrayList subclass whose instance
        // initializer adds 29 through 39 in order, eleven consecutive entries. final fixes only
        // the reference, not the list's contents.
        add(29);
        add(30);
        add(31);
        add(32);
        add(33);
        add(34);
        add(35);
        add(36);
        add(37);
        add(38);
        // 39 is the highest accepted client version, so any higher number is absent from the list.
        add(39);
    }};

    final public static int INDICATE_COUNT = 10;
    final public static int LOCAL_PONG_BOUND = 2;
    /**
     * 12 is the same limit as WIFI_DOOR_SENSOR_PING_LIMIT_COUNT.
     */
    final public static int SIREN_PING_LIMIT_COUNT_WHEN_PLUG_OUT = 12;

}
