/*
 * Keeps the names of the app's database tables and their columns as string constants in one place,
 * grouped by table, so that other code uses these constants rather than retyping the names. Each
 * value is a compile-time constant on the companion object of DBConstant. That means it is copied
 * into the code that uses it when that code is compiled, and a changed value only reaches callers
 * that are compiled again. Many tables reuse the same column strings, such as Id, Name, Uuid,
 * LastName and NewName. Each column name therefore only needs to be unique inside its own table.
 */
package com.privifen.tvboxhub.database

/**
 * The class holds no instance state and is never meant to be created; the unused suppression stops
 * the IDE and compiler from flagging constants that no caller reads yet.
 */
@Suppress("unused") class DBConstant {
    /**
     * Callers write DBConstant.NAME. Because every member is const, it may also appear in
     * annotation arguments and when-branches.
     */
    companion object {

        // table names
        const val DATABASE_USERS_TABLE_NAME = "UserTable"
        /**
         * The table names mix capitalised and lower-camel spellings, as automationTable and
         * UserTable show. Each string must match the stored table name exactly, so the constant's
         * name says nothing about the spelling of its value.
         */
        const val DATABASE_AUTOMATION_TABLE_NAME = "automationTable"
        const val DATABASE_AUTOMATION_CONDITION_TABLE_NAME = "automationConditionTable"
        const val DATABASE_AUTOMATION_ACTION_TABLE_NAME = "automationActionTable"
        const val DATABASE_BLUETOOTH_TABLE_NAME = "BleTable"
        const val DATABASE_WIFI_TABLE_NAME = "WifiDeviceTable"
        const val DATABASE_ROOM_TABLE_NAME = "RoomTable"
        const val DATABASE_BIND_TABLE_NAME = "BindTable"
        const val DATABASE_SCENARIO_TABLE_NAME = "ScenarioTable"
        const val DATABASE_BIND_SCENARIO_TABLE_NAME = "ScenarioBindTable"
        const val DATABASE_ACTION_SENARIO_TABLE_NAME = "ScenarioActionTable"
        const val DATABASE_NOTIFICATION_SMS_NUMBERS_TABLE_NAME = "SmsPhoneTable"
        const val DATABASE_NOTIFICATION_EMAIl_TABLE_NAME = "EmailTable"
        const val DATABASE_POWER_HISTORY_TABLE_NAME = "powerHistoryTable"
        const val DATABASE_SEDNA_DEVICES_TABLE_NAME = "SednaDeviceTable"
        const val DATABASE_REMOTE_OBC_TABLE_NAME = "OBCRemoteTable"
        const val DATABASE_REMOTE_RAW_TABLE_NAME = "RemoteRawDataTable"
        const val DATABASE_REMOTE_PRONTO_TABLE_NAME = "RemoteProntoTable"
        /**
         * VirtualIRRemoteTable is a separate table from the VirtualRemoteTable further down,
         * although the two names are close.
         */
        const val DATABASE_VIRTUAL_REMOTE_IR_DEVICE_TABLE_NAME = "VirtualIRRemoteTable"
        const val DATABASE_TUYA_TABLE_NAME = "TuyaDeviceTable"
        /**
         * This is the shared log table; the four log tables after it hold the details that its
         * rows point to through the foreign id columns in the modern log block.
         */
        const val DATABASE_MODERN_LOG_TABLE = "LogTable"
        const val DATABASE_MODERN_USER_LOG_TABLE_NAME = "UserLogTable"
        const val DATABASE_MODERN_BIND_LOG_TABLE_NAME = "BindLogTable"
        const val DATABASE_MODERN_SCENARIO_LOG_TABLE_NAME = "ScenarioLogTable"
        const val DATABASE_MODERN_DEVICE_LOG_TABLE_NAME = "DeviceLogTable"
        const val DATABASE_MODERN_GATEWAY_LOG_TABLE_NAME = "GatewayLogTable"

        /**
         * This table holds the columns in the virtual remote block at the end of this object.
         */
        const val DATABASE_PRIVIFEN_VIRTUAL_REMOTE_TABLE_NAME = "VirtualRemoteTable"

        // user table columns
        const val USER_ID_KEY: String = "Id"
        const val USER_NAME_KEY: String = "Name"
        const val USER_UUID_KEY: String = "Uuid"
        const val USER_MAC_KEY: String = "Mac"
        const val USER_AVATAR_ID_KEY: String = "AvatarId"
        const val USER_REQUEST_STATE_KEY: String = "RequestState"
        const val USER_LAST_ACCESS_KEY: String = "LastAccess"
        const val USER_MOBILE_MODEL_KEY: String = "MobileModel"
        const val USER_MOBILE_BRAND_KEY: String = "MobileBrand"
        const val USER_OS_VERSION_KEY: String = "OsVersion"
        const val USER_DEVICE_OS_KEY: String = "DeviceOs"
        const val USER_IS_GATEWAY_KEY: String = "IsGateway"
        const val USER_LANGUAGE_KEY: String = "Language"
        const val USER_SERVER_TOKEN_KEY: String = "ServerToken"
        const val USER_CLIENT_TOKEN_KEY: String = "Token"
        const val USER_PUSH_TOKEN_KEY: String = "PushToken"
        const val USER_PUSH_NOTIFICATION_KEY: String = "PushNotificationId"
        const val USER_SERVER_SYNC_KEY: String = "IsSync"
        const val USER_SETTING_PERMISSION_KEY: String = "changeSettingPermission"
        const val USER_DEVICE_PERMISSION_KEY: String = "changeDevicePermission"
        const val USER_CREATE_SCENARIO_PERMISSION_KEY: String = "createScenarioPermission"
        const val USER_RUN_SCENARIO_PERMISSION_KEY: String = "runScenarioPermission"
        const val USER_CREATE_BIND_PERMISSION_KEY: String = "createBindPermission"
        const val USER_ENABLE_BIND_PERMISSION_KEY: String = "enableBindPermission"
        const val USER_BIND_NOTIFICATION_PERMISSION_KEY: String = "bindNotification"
        const val USER_ACCEPTED_DATE_TIME_KEY: String = "acceptedDateTime"
        const val USER_REGISTER_DATE_TIME_KEY: String = "registerDateTime"
        const val USER_REJECTED_DATE_TIME_KEY: String = "rejectedDateTime"
        const val USER_REMOVED_DATE_TIME_KEY: String = "removedDateTime"
        const val USER_CONNECTION_TYPE_KEY: String = "ConnectionType"

        // automation table columns
        const val AUTOMATION_ID_KEY = "id"
        const val AUTOMATION_NAME_KEY = "name"
        const val AUTOMATION_PERIOD_TYPE_KEY = "periodType"
        const val AUTOMATION_REPEAT_KEY = "repeat"
        const val AUTOMATION_FROM_TIME_KEY = "fromTime"
        const val AUTOMATION_END_TIME_KEY = "endTime"
        const val AUTOMATION_ENABLE_KEY = "enable"
        const val AUTOMATION_DELAY_KEY = "delay"

        // automation condition table columns
        const val AUTOMATION_CONDITION_ID_KEY = "id"
        const val AUTOMATION_CONDITION_TYPE_KEY = "type"
        /**
         * Although the constant's name mentions a bind, its value is automationId, the same string
         * as the action table's foreign key. Conditions and actions link to their automation in
         * the same way.
         */
        const val AUTOMATION_CONDITION_FOREIGN_BIND_ID_KEY = "automationId"
        const val AUTOMATION_CONDITION_PARAMETERS_JSON_KEY = "parameters"

        // automation action table columns
        const val AUTOMATION_ACTION_ID_KEY = "id"
        const val AUTOMATION_ACTION_TYPE_KEY = "type"
        const val AUTOMATION_ACTION_FOREIGN_AUTOMATION_ID_KEY = "automationId"
        /**
         * The parameters columns of both child tables have the same name, and the constant names
         * describe their contents as JSON.
         */
        const val AUTOMATION_ACTION_PARAMETERS_JSON_KEY = "parameters"


        // ble table columns
        const val BLE_ID_KEY = "Id"
        const val BLE_NAME_KEY = "Name"
        const val BLE_UUID_KEY = "Uuid"
        const val BLE_TYPE_KEY = "Type"
        const val BLE_ADDRESS_KEY = "Address"
        const val BLE_ALIAS_NAME_KEY = "AliasName"
        /**
         * The BLE, Tuya and room-linked tables all use roomId for the column that points to a
         * room.
         */
        const val BLE_ROOM_ID_KEY = "roomId"
        const val BLE_HAS_BATTERY_KEY = "HasBattery"
        const val BLE_SHOULD_BATTERY_WARNING_KEY = "ShouldBatteryWarning"
        /**
         * The value is ShowBatteryWarning, not a name built from "lastly", so look up this column
         * by the stored string.
         */
        const val BLE_BATTERY_WARNING_LASTLY_KEY = "ShowBatteryWarning"
        const val BLE_DOOR_STATE_KEY = "DoorState"
        const val BLE_MOTION_STATE_KEY = "MotionState"

        // wifi table columns
        const val WIFI_ID_KEY = "Id"
        const val WIFI_NAME_KEY = "Name"
        const val WIFI_UUID_KEY = "Uuid"
        const val WIFI_TYPE_KEY = "Type"
        const val WIFI_ALIAS_NAME_KEY = "AliasName"
        /**
         * Here the value is spelled roomID. This differs from the roomId used in the BLE and Tuya
         * tables, so reuse this constant and do not copy the other one.
         */
        const val WIFI_ROOM_ID_KEY = "roomID"
        const val WIFI_PLUG_STATE_KEY = "PlugState"
        const val WIFI_DPST_FIRST_STATE_KEY = "DpstFirstState"
        const val WIFI_DPST_SECOND_STATE_KEY = "DpstSecondState"
        const val WIFI_lAST_IP_KEY = "LastIp"
        const val WIFI_BUILD_KEY = "BuildNumber"
        /**
         * The WiFi and Sedna device tables both name this column isRemoved, while the bind table
         * spells it IsRemoved.
         */
        const val WIFI_IS_REMOVED_KEY = "isRemoved"
        /**
         * The column is "config", the same string as PRIVIFEN_VIRTUAL_REMOTE_IR_CONFIG_KEY, although
         * the constant name says more information.
         */
        const val WIFI_DEVICE_MORE_INFORMATION_KEY = "config"
        const val WIFI_FIRMWARE_VERSION_KEY = "firmwareVersion"
        const val WIFI_LAST_SYNC_POWER_LOG_ID_KEY = "lastSyncPowerLogId"
        const val WIFI_LAST_POWER_LOG_ID_KEY = "lastPowerLogId"
        const val WIFI_BRAND_KEY = "brand"
        const val WIFI_MODEL_KEY = "model"



        // table tuya devices table columns
        const val TUYA_ID_KEY = "Id"
        const val TUYA_NAME_KEY = "Name"
        const val TUYA_UUID_KEY = "Uuid"
        const val TUYA_CATEGORY_KEY = "Category"
        const val TUYA_TYPE_KEY = "Type"
        const val TUYA_DEVICE_ID_KEY = "DeviceId"
        const val TUYA_PARENT_DEVICE_KEY = "ParentDevice"
        const val TUYA_ROOM_ID_KEY = "roomId"
        /**
         * The stored column is isVirtual, even though the constant's name says sub-device.
         */
        const val TUYA_IS_SUB_DEVICE_KEY = "isVirtual"
        const val TUYA_VIRTUAL_DEVICE_BRAND_KEY = "virtualBrand"
        const val TUYA_VIRTUAL_DEVICE_INDEX_KEY = "virtualIndex"
        const val TUYA_STATE_IN_PRIVIFEN_SERVER_KEY = "privifenServerState"


        // table rooms columns
        const val ROOM_ID_KEY = "id"
        const val ROOM_NAME_KEY = "name"
        const val ROOM_COLOR_KEY = "color"
        const val ROOM_AVATAR_ID_KEY = "avatarId"
        /**
         * The stored name is ordering. The word order itself is an SQL keyword.
         */
        const val ROOM_ORDER_KEY = "ordering"

        // table scenario columns
        const val SCENARIO_ID_KEY = "Id"
        const val SCENARIO_NAME_KEY = "Name"
        /**
         * The scenario picture is stored in a column called AvatarId, the same name the user table
         * uses for its avatar.
         */
        const val SCENARIO_PICTURE_ID_KEY = "AvatarId"

        // table bind scenario columns
        const val BIND_SCENARIO_ID_KEY = "Id"
        /**
         * The value isEnable is the per-scenario switch for a linked bind. The bind table has its
         * own Enable column.
         */
        const val BIND_SCENARIO_BIND_STATE = "isEnable"
        /**
         * Both this table and the scenario action table point back to the scenario through a
         * column named ScenarioId.
         */
        const val BIND_SCENARIO_PARENT_SCENARIO_ID_KEY = "ScenarioId"
        /**
         * The value bindId refers to a row in the bind table.
         */
        const val BIND_SCENARIO_BIND_FOREGIN_KEY = "bindId"

        // table action columns
        const val ACTION_ID_KEY = "Id"
        const val ACTION_WHAT_TO_DO_KEY = "WhatToDo"
        const val ACTION_WHAT_TO_DO_JSON_KEY = "WhatToDoJson"
        const val ACTION_DEVICE_UUID_KEY = "DeviceUuid"
        const val ACTION_DEVICE_TYPE_KEY = "DeviceType"
        /**
         * This has the same ScenarioId string as the bind-scenario link, so every action row
         * belongs to one scenario row.
         */
        const val ACTION_PARENT_SENARIO_ID_KEY = "ScenarioId"

        // table bind columns
        const val BIND_ID_KEY = "Id"
        const val BIND_NAME_KEY = "Name"
        const val BIND_UUID_KEY = "Uuid"
        const val BIND_ENABLE_KEY = "Enable"
        const val BIND_SOURCE_DEVICE_KEY = "SourceDevice"
        const val BIND_SOURCE_EVENT_KEY = "SourceEvent"
        const val BIND_SOURCE_DEVICE_TYPE_KEY = "SourceDeviceType"
        const val BIND_DELAY_ENABLE_KEY = "DelayEnable"
        const val BIND_DELAY_KEY = "Delay"
        const val BIND_DESTINATION_DEVICE_KEY = "DestDevice"
        const val BIND_DESTINATION_EVENT_KEY = "DestEvent"
        const val BIND_DESTINATION_DEVICE_TYPE_KEY = "DestDeviceType"
        const val BIND_FROM_TIME_KEY = "FromTime"
        const val BIND_END_TIME_KEY = "EndTime"
        const val BIND_PERSIAN_TEXT_KEY = "PersianText"
        const val BIND_ENGLISH_TEXT_KEY = "EnglishText"
        const val BIND_IS_REMOVED_KEY = "IsRemoved"
        const val BIND_DESTINATION_STATE_KEY = "destinationState"
        /**
         * The set point, temperature and event detail columns are written in snake_case, unlike
         * the camel-case names around them.
         */
        const val BIND_DESTINATION_SET_POINT_KEY = "destination_set_point"
        const val BIND_SOURCE_TEMPERATURE_KEY = "source_temperature"
        const val BIND_SOURCE_TEMPERATURE_COMPARISON_KEY = "temperature_comparison"
        const val BIND_CALL_PHONE_NUMBER_KEY = "PhoneNumber"
        const val BIND_EMAIL_ADDRESS_KEY = "email"
        const val BIND_REPEAT_TYPE_KEY = "RepeatType"
        const val BIND_PERIOD_ENABLE_KEY = "PeriodEnable"
        /**
         * These three constants have no _KEY suffix, but they are still column names of the bind
         * table.
         */
        const val BIND_DESTINATION_TYPE = "DestType"
        const val BIND_SOURCE_TIME = "SourceTime"
        const val BIND_SOURCE_TYPE =  "SourceType"
        const val BIND_SOURCE_SUB_DEVICE_TYPE_KEY = "sourceSubDeviceType"
        const val BIND_DESTINATION_SUB_DEVICE_TYPE_KEY= "destinationSubDeviceType"
        const val BIND_DESTINATION_EVENT_DETAIL_KEY = "destination_event_detail"
        // table power history columns
        const val POWER_ID_KEY = "id"
        const val POWER_VALUE_KEY = "power"
        const val POWER_SERVER_SYNC_KEY = "sync"
        const val POWER_DEVICE_ID_KEY = "deviceId"
        /**
         * The from-date is stored in createdAt, while the to-date keeps the name toDate.
         */
        const val POWER_FROM_DATE_KEY = "createdAt"
        const val POWER_TO_DATE_KEY = "toDate"

        // table sedna devices columns
        const val SEDNA_ID_KEY = "Id"
        const val SEDNA_NAME_KEY = "Name"
        const val SEDNA_UUID_KEY = "Uuid"
        const val SEDNA_TYPE_KEY = "Type"
        const val SEDNA_ALIAS_NAME_KEY = "AliasName"
        const val SEDNA_lAST_IP_KEY = "LastIp"
        /**
         * This column contains an underscore, Sub_Type, and its spelling has to match exactly.
         */
        const val SEDNA_SUB_TYPE_KEY = "Sub_Type"
        const val SEDNA_IS_REMOVED_KEY = "isRemoved"
        const val SEDNA_BUILD_KEY = "BuildNumber"

        // table sms numbers columns
        const val SMS_ID_KEY = "Id"
        const val SMS_PHONE_NUMBER_KEY = "PhoneNumber"

        // table emails columns
        const val EMAIL_ID_KEY = "Id"
        const val EMAIL_EMAIL_KEY = "Email"

        // modern log
        const val MODERN_LOG_ID_KEY = "Id"
        const val MODERN_LOG_TYPE_KEY = "Type"
        /**
         * Each of the four foreign id columns here points into one of the four log detail tables.
         */
        const val MODERN_LOG_SCENARIO_FOREIGN_ID_KEY = "ScenarioLogId"
        const val MODERN_LOG_GATEWAY_FOREIGN_ID_KEY = "GwLogId"
        const val MODERN_LOG_BIND_FOREIGN_ID_KEY = "BindLogId"
        const val MODERN_LOG_USER_FOREIGN_ID_KEY = "UserLogId"
        const val MODERN_LOG_DATE_KEY = "Date"
        const val MODERN_LOG_FA_TEXT_KEY = "FaText"
        const val MODERN_LOG_EN_TEXT_KEY = "EnText"
        /**
         * Each Has flag pairs with a foreign id column. HasDeviceLogId pairs with the DeviceLogId
         * name, which is defined in the device log block as MODERN_DEVICE_LOG_ID_FOREIGN_KEY.
         */
        const val MODERN_LOG_HAS_SCENARIO_ID_KEY = "HasScenarioLogId"
        const val MODERN_LOG_HAS_GATEWAY_ID_KEY = "HasGwLogId"
        const val MODERN_HAS_LOG_BIND_FOREIGN_ID_KEY = "HasBindLogId"
        const val MODERN_HAS_LOG_USER_FOREIGN_ID_KEY = "HasUserLogId"
        const val MODERN_HAS_DEVICE_LOG_ID_FOREIGN_KEY = "HasDeviceLogId"
        /**
         * FunctorType and FunctorUserId record who or what caused the logged event.
         */
        const val MODERN_LOG_FUNCTOR_TYPE_KEY = "FunctorType"
        const val MODERN_LOG_FUNCTOR_USER_ID_KEY = "FunctorUserId"

        // modern user log
        const val MODERN_USER_LOG_ID_KEY = "Id"
        const val MODERN_USER_LOG_USER_UUID_KEY = "UserUuid"
        const val MODERN_USER_LOG_AVATAR_KEY = "Avatar"
        const val MODERN_USER_LOG_CONNECTION_STATE_KEY = "ConnectionState"
        const val MODERN_USER_LOG_TYPE_KEY = "UserLogType"
        const val MODERN_USER_LOG_LANGUAGE_KEY = "Language"
        const val MODERN_USER_LOG_LAST_NAME_KEY = "LastName"
        const val MODERN_USER_LOG_NEW_NAME_KEY = "NewName"
        const val MODERN_USER_LOG_CONNECTION_TYPE_KEY = "ConnectionType"


        // modern bind Log
        const val MODERN_BIND_LOG_ID_KEY = "Id"
        const val MODERN_BIND_LOG_TYPE_KEY = "BindLogType"
        /**
         * The value BindId holds the id of a row in the bind table.
         */
        const val MODERN_BIND_LOG_BIND_TABLE_FOREIGN_KEY = "BindId"

        // modern device Log
        const val MODERN_DEVICE_LOG_ID_KEY = "Id"
        /**
         * This is the DeviceLogId column name that the Has flag in the shared log table refers to.
         */
        const val MODERN_DEVICE_LOG_ID_FOREIGN_KEY = "DeviceLogId"
        const val MODERN_DEVICE_LOG_EVENT_KEY  = "GeneralEvent"
        const val MODERN_DEVICE_LOG_EVENT_DETAIL_KEY  = "GeneralEventDetail"
        const val MODERN_DEVICE_LOG_DEVICE_TYPE_KEY  = "DeviceType"
        const val MODERN_DEVICE_LOG_DEVICE_SUB_TYPE_KEY  = "DeviceSubType"
        const val MODERN_DEVICE_LOG_TYPE_KEY  = "DeviceLogType"
        /**
         * The constant's name says MAC, but the column it names is DeviceUuid.
         */
        const val MODERN_DEVICE_LOG_DEVICE_MAC_KEY  = "DeviceUuid"
        const val MODERN_DEVICE_LOG_LAST_NAME_KEY  = "LastName"
        const val MODERN_DEVICE_LOG_NEW_NAME_KEY  = "NewName"
        const val MODERN_DEVICE_LOG_DEVICE_NAME_KEY  = "DeviceName"
        const val MODERN_DEVICE_LOG_CONNECTION_STATE  = "ConnectionState"
        const val MODERN_DEVICE_LOG_BATTERY_LEVEL  = "BatteryLevel"
        const val MODERN_DEVICE_LOG_IS_REQUEST_STATE  = "IsRequest"
        const val MODERN_DEVICE_LOG_PLUG_STATE  = "PlugState"
        const val MODERN_DEVICE_LOG_SIREN_PLUG_STATE  = "SirenPlugState"
        const val MODERN_DEVICE_LOG_SIREN_STATE  = "SirenState"
        const val MODERN_DEVICE_LOG_SIREN_CHARGE_STATE  = "SirenChargeState"
        /**
         * The value is DoorState, the same column name as in the BLE table. Per the constant's
         * name, the column also holds the fourth switch's state.
         */
        const val MODERN_DEVICE_LOG_DOOR_AND_SWITCH4_STATE  = "DoorState"
        /**
         * The value MotionState works the same way: it matches the BLE column and, per the
         * constant's name, also holds the third switch's state.
         */
        const val MODERN_DEVICE_LOG_MOTION_AND_SWITCH3_STATE  = "MotionState"
        const val MODERN_DEVICE_LOG_FIRST_POLE_STATE  = "FirstPoleState"
        const val MODERN_DEVICE_LOG_SECOND_POLE_STATE  = "SecondPoleState"
        const val MODERN_DEVICE_LOG_TEMPERATURE_KEY  = "temperature"

        // modern scenario Log
        const val MODERN_SCENARIO_LOG_ID_KEY = "Id"
        const val MODERN_SCENARIO_LOG_SCENARIO_ID_KEY = "ScenarioId"
        const val MODERN_SCENARIO_LOG_TYPE_KEY = "ScenarioLogType"


        // modern Gateway Log
        const val MODERN_GATEWAY_LOG_ID_KEY = "Id"
        const val MODERN_GATEWAY_TYPE_LOG_KEY = "GatewayLogType"
        const val MODERN_GATEWAY_SERVER_CONNECTION_LOG_KEY = "ServerConnection"
        /**
         * These gateway constants have no _KEY suffix. Their values LastName and NewName are
         * shared with the user log and device log tables.
         */
        const val MODERN_GATEWAY_LAST_NAME = "LastName"
        const val MODERN_GATEWAY_NEW_NAME = "NewName"

        // virtual remote table columns
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_ID_KEY = "id"
        /**
         * The uuid and parentUuid columns are separate, so each virtual remote row stores both its
         * own uuid and another uuid that it points to.
         */
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_UUID_KEY = "uuid"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_PARENT_UUID_KEY = "parentUuid"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_ALIAS_NAME_KEY = "aliasName"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_TYPE_KEY = "type"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_BRAND_ID_KEY = "brandId"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_BRAND_NAME_KEY = "brandName"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_MODEL_KEY = "model"
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_IS_REMOVED_KEY = "isRemoved"
        /**
         * This column has the same config string as WIFI_DEVICE_MORE_INFORMATION_KEY, in a
         * different table.
         */
        const val PRIVIFEN_VIRTUAL_REMOTE_IR_CONFIG_KEY = "config"



    }
}
