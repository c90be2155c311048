/*
 * Supplies the geofence implementation by trying candidates in order: the HW class, then the
 * Google class, each looked up by name and created through its static getInstance, and finally the
 * default from bdpdqbp.bdpdqbp(). The chosen source is logged as hw, google or default.
 */
package com.tuya.sdk.geofence;

import android.app.Application;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.components.annotation.TuyaComponentsService;
import com.tuya.smart.interior.api.ITuyaGeoFenceOperatePlugin;
import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;

import java.lang.reflect.Method;

@TuyaComponentsService(ITuyaGeoFenceOperatePlugin.class)
public class TuyaGeoFenceOperatePlugin extends AbstractComponentService implements ITuyaGeoFenceOperatePlugin {

    public static final String TAG = TuyaGeoFenceOperatePlugin.class.getSimpleName();

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {

    }

    private ITuyaGeoFenceOperate createGoogleOperate() {
        try {
            Class<?> clazz = Class.forName("com.tuya.sdk.geofence.google.GoogleGeoFenceOperate");
            Method method = clazz.getMethod("getInstance");
            // Any failure returns null so the caller moves to the next candidate: the class is
            // absent from the build, getInstance is missing, or the result does not implement
            // ITuyaGeoFenceOperate.
            return (ITuyaGeoFenceOperate) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private ITuyaGeoFenceOperate createHWOperate() {
        try {
            // Same lookup as createGoogleOperate, applied to the HW class name.
            Class<?> clazz = Class.forName("com.tuya.sdk.geofence.hw.HwGeoFenceOperate");
            Method method = clazz.getMethod("getInstance");
            return (ITuyaGeoFenceOperate) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ITuyaGeoFenceOperate getGeoFenceOperateInstance() {
        String geoString = "";
        // The HW implementation is preferred. Google is tried only when HW yields null, and the
        // default only when both do.
        ITuyaGeoFenceOperate geoFenceOperate = createHWOperate();
        if (geoFenceOperate == null) {
            geoString = "google";
            geoFenceOperate = createGoogleOperate();
        } else {
            geoString = "hw";
        }
        if (geoFenceOperate == null) {
            geoString = "default";
            geoFenceOperate = bdpdqbp.bdpdqbp();
        }
        L.d(TAG, "getGeo choose : " + geoString);
        return geoFenceOperate;
    }
}
