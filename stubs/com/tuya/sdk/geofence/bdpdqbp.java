package com.tuya.sdk.geofence;

import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;

/** Stand-in for the Tuya SDK default geofence operations that TuyaGeoFenceOperatePlugin falls back to, written from this project's calls, not the vendor's code. */
public class bdpdqbp {
    private static final ITuyaGeoFenceOperate DEFAULT = new ITuyaGeoFenceOperate() {
    };

    public static ITuyaGeoFenceOperate bdpdqbp() {
        return DEFAULT;
    }
}
