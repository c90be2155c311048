/*
 * Parses a device search reply from a raw JSON string into brand, model, type and firmware
 * version, and works out the device type from the type string and, for thermostats, from the
 * brand. Malformed JSON is not caught here: the constructor throws JSONException to its caller, so
 * no half-built object is returned.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess;

import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceResponse {
    private static final String BRAND_JSON_KEY = "brand";
    private static final String MODEL_JSON_KEY = "model";
    private static final String TYPE_JSON_KEY = "type";
    private static final String FIRMWARE_VERSION_JSON_KEY = "firmware_version";

    String typeStr;
    WifiDeviceType deviceType;
    String brand;
    String model;
    /**
     * Stays 0 when the reply has no firmware_version key; brand, model, typeStr and deviceType
     * stay null when their keys are absent.
     */
    long firmwareVersion;

    public SearchDeviceResponse(String response) throws JSONException {
        JSONObject responseObject = new JSONObject(response);
        // Brand is read before the type so that the thermostat branch below can use it.
        if (responseObject.has(BRAND_JSON_KEY)) {
            brand = responseObject.getString(BRAND_JSON_KEY);
        }
        if (responseObject.has(MODEL_JSON_KEY)) {
            model = responseObject.getString(MODEL_JSON_KEY);
        }
        if (responseObject.has(TYPE_JSON_KEY)) {
            typeStr = responseObject.getString(TYPE_JSON_KEY);
            deviceType = WifiDeviceType.fromSearchStringValue(typeStr);
            // Thermostats share one type string; the brand decides the concrete type
            if (deviceType == WifiDeviceType.PRIVIFEN_THERMOSTAT || deviceType == WifiDeviceType.SEDNA_THERMOSTAT || deviceType == WifiDeviceType.MARSUS_THERMOSTAT){
                // The match is exact and case-sensitive. A null or any other brand, such as
                // "Sedna", resolves to PRIVIFEN_THERMOSTAT.
                if("sedna".equals(brand))
                    deviceType = WifiDeviceType.SEDNA_THERMOSTAT;
                else if("marsus".equals(brand))
                    deviceType = WifiDeviceType.MARSUS_THERMOSTAT;
                else
                    deviceType = WifiDeviceType.PRIVIFEN_THERMOSTAT;
            }
        }
        if (responseObject.has(FIRMWARE_VERSION_JSON_KEY)) {
            // Read as a long, so version numbers beyond int range are kept.
            firmwareVersion = responseObject.getLong(FIRMWARE_VERSION_JSON_KEY);
        }
    }

    public String getBrand() {
        return brand;
    }

    public String getTypeStr() { return typeStr; }

    public String getModel() {
        return model;
    }

    public long getFirmwareVersion() {
        return firmwareVersion;
    }

    public WifiDeviceType getDeviceType() { return deviceType; }
}
