package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK geofence operations, written from this project's calls, not the vendor's code: the project calls none of them. */
public interface ITuyaGeoFenceOperate {
}
