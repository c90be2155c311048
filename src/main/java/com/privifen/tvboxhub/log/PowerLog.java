/*
 * Holds one power reading for a device over a time span, keeping each end both as the string it
 * was given and as a parsed Date. The string setters parse the pattern yyyy-MM-dd HH:mm:ss and
 * store both forms, while the Date setters change only the Date. The two forms therefore agree
 * only when the string setters are used. toString renders the from and to strings and the power
 * value as JSON.
 */
package com.privifen.tvboxhub.log;

import com.privifen.tvboxhub.utility.TimeManager;

import java.util.Date;

import org.json.JSONObject;

public class PowerLog {
    int id;
    String dateStr;
    String toDateStr;
    Date date;
    Date toDate;
    PowerLogType powerLogType;
    String deviceUuid;
    int power;
    boolean isSync;

    public String getToDateStr() {
        return toDateStr;
    }

    public void setToDateStr(String toDateStr) {
        // A null end string clears toDate instead of being parsed, so a span with no end can be
        // stored.
        this.toDate = toDateStr == null ? null : TimeManager.convertStringToDate(toDateStr, "yyyy-MM-dd HH:mm:ss");
        this.toDateStr = toDateStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public PowerLogType getPowerLogType() {
        return powerLogType;
    }

    public void setPowerLogType(PowerLogType powerLogType) {
        this.powerLogType = powerLogType;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
        this.date = TimeManager.convertStringToDate(dateStr, "yyyy-MM-dd HH:mm:ss");
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public enum PowerLogType {
        EVENT(0), AVG(1);

        private final int value;
        PowerLogType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0 or 1 falls back to EVENT, so fromInt(7) returns EVENT just as
         * fromInt(0) does.
         */
        public static PowerLogType fromInt(int i) {
            switch (i) {
                case 0:
                    return EVENT;
                case 1:
                    return AVG;
                default:
                    return EVENT;
            }
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public String toString() {
        // Reads the string fields, not the Dates. A null toDateStr leaves the to key out, because
        // JSONObject.put with a null value removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", dateStr);
            jsonObject.put("to", toDateStr);
            jsonObject.put("power", power);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
