package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;

/** Stand-in for the Tuya SDK geofence plugin interface, written from this project's calls, not the vendor's code. */
public interface ITuyaGeoFenceOperatePlugin {
    ITuyaGeoFenceOperate getGeoFenceOperateInstance();
}
