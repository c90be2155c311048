/*
 * Static holder for the device model and manufacturer, read from Build when the class loads;
 * serialNumber stays null until something assigns it.
 */
package com.privifen.tvboxhub.utility;

import android.os.Build;

public class HubDeviceInfo {
    private static final String TAG = ".HubDeviceInfo";
    public static String serialNumber;
    public static String mobileModel = Build.MODEL;
    public static String mobileManufacture = Build.MANUFACTURER;

}
