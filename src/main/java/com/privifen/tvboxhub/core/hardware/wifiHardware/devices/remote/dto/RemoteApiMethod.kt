package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto

/**
 * An enum class that describes possible remote api methods
 *
 * @constructor Creates an APiMethod with a specified string values
 *
 * @property value returns the api method string value
 */
enum class RemoteApiMethod(val value: String)
{

    /** unknown api method */
    UNKNOWN(""),

    /** api method to get brands */
    GET_BRANDS("get_brands"),

    /** api method to get indices */
    GET_INDICES("get_indices"),

    /** api method to get data */
    GET_DATA("get_data"),

    /** api method to get remote key data */
    GET_KEY_DATA("get_key_data"),

    /** api method to get index keys */
    GET_KEYS("get_index_keys"),
}
