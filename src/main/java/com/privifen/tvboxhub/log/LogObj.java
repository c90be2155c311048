/*
 * Carries one log entry and turns it into a JSONObject for output. Every entry has an id, a
 * ModernLogType, the text_en and text_fa texts and a date string. toJson then adds only the extra
 * data that matches the type: the user uuid for USER, the bind id for AUTOMATION, and the device
 * type and device uuid for DEVICE. Callers fill the package-private fields through plain setters
 * before calling toJson.
 */
package com.privifen.tvboxhub.log;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;

import org.json.JSONObject;

public class LogObj {

    private static final String TAG = ".LogObj";

    private static final String LOG_TYPE_LABEL = "log_type";
    private static final String LOG_ID_LABEL = "id";
    private static final String LOG_EN_TEXT_LABEL = "text_en";
    private static final String LOG_FA_TEXT_LABEL = "text_fa";
    private static final String LOG_DATE_LABEL = "date";
    private static final String LOG_USER_UUID_LABEL = "user_uuid";
    private static final String LOG_DEVICE_MAC_LABEL = "device_mac";
    private static final String LOG_DEVICE_TYPE_LABEL = "device_type";
    private static final String LOG_BIND_ID_LABEL = "bind_id";
    private static final String DEVICE_LABEL = "device";

    long id;
    String date;
    String userUuid;
    String deviceUuid;
    int bindId;
    ModernLogType type;
    int scenarioId;
    String faText;
    String enText;
    HomeDeviceType deviceType;


    public ModernLogType getType() {
        return type;
    }

    public void setType(ModernLogType type) {
        this.type = type;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getFaText() {
        return faText;
    }

    public void setFaText(String faText) {
        this.faText = faText;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public int getBindId() {
        return bindId;
    }

    public void setBindId(int bindId) {
        this.bindId = bindId;
    }

    public HomeDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(HomeDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Uses accumulate, which behaves like put for a key seen once; accumulating the same key a
     * second time would turn its value into a JSON array. A null string value leaves its key out.
     * If type is null, type.getValue() throws, the exception is printed, and the returned object
     * holds only the id.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.accumulate(LOG_ID_LABEL, id);
            jsonObject.accumulate(LOG_TYPE_LABEL, type.getValue());
            jsonObject.accumulate(LOG_EN_TEXT_LABEL, enText);
            jsonObject.accumulate(LOG_FA_TEXT_LABEL, faText);
            jsonObject.accumulate(LOG_DATE_LABEL, date);
            // The type checks are separate ifs, but a single type can match only one of them, so
            // at most one group of extra keys is added.
            if (type == ModernLogType.USER) {
                jsonObject.accumulate(LOG_USER_UUID_LABEL, userUuid);
            }
            if (type == ModernLogType.AUTOMATION) {
                jsonObject.accumulate(LOG_BIND_ID_LABEL, bindId);
            }
            // deviceType must be non-null for DEVICE entries. Otherwise the exception is caught
            // after the common keys are written, and both device keys are missing from the result.
            if (type == ModernLogType.DEVICE) {
                jsonObject.accumulate(LOG_DEVICE_TYPE_LABEL, deviceType.getValue());
                // The device uuid goes under the device_mac key, so readers of this JSON must look
                // for it there.
                jsonObject.accumulate(LOG_DEVICE_MAC_LABEL, deviceUuid);
            }
            if (type == ModernLogType.MANUAL) {

            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return jsonObject;
    }
}
