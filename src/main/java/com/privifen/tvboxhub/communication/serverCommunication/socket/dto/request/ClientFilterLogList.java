/*
 * Turns a JSON log-list query into optional filters that callers check flag by flag before reading
 * the values. The constructor reads count, id, the device, user and bind filters, then the date
 * range, in that order. Each key is optional and sets a matching has-flag when present. Any
 * exception stops parsing at that point and is only printed, so keys read earlier keep their
 * values while later ones keep their defaults. The getters and setters give plain field access
 * afterwards.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientFilterLogList {

    private static final String COUNT_TAG = "count";
    private static final String ID_FILTER_TAG = "id_filter";
    private static final String DEVICE_FILTER_TAG = "device_filter";
    private static final String USER_FILTER_TAG = "user_filter";
    private static final String BIND_FILTER_TAG = "bind_filter";
    private static final String DATE_FILTER_TAG = "date_filter";
    private static final String END_TIME_TAG = "end_time";
    private static final String FROM_TIME_TAG = "from_time";

    /**
     * -1 is only a placeholder; hasId tells whether the request carried an id.
     */
    int id = -1;
    boolean hasId = false;
    /**
     * The page size of 20 applies when the JSON has no "count"; hasCount lets a caller tell this
     * default apart from an explicit 20.
     */
    int count = 20;
    boolean hasCount = false;
    boolean hasDeviceFilter = false;
    ArrayList<String> deviceFilter;
    boolean hasUserFilter = false;
    ArrayList<String> userFilter;
    boolean hasBindFilter = false;
    ArrayList<String> bindFilter;
    boolean hasDateFilter = false;
    boolean hasFromDate = false;
    String fromTime;
    boolean hasEndDate = false;
    String endTime;

    public ClientFilterLogList(String json) {
        JSONArray array;
        try {
            JSONObject obj = new JSONObject(json);

            // Example: {"count":5,"device_filter":"x"} sets count to 5, then getJSONArray throws
            // on the string, so the user, bind and date filters stay unset.
            if (obj.has(COUNT_TAG)) {
                count = obj.getInt(COUNT_TAG);
                hasCount = true;
            }

            if (obj.has(ID_FILTER_TAG)) {
                id = obj.getInt(ID_FILTER_TAG);
                hasId = true;
            }
            if (obj.has(DEVICE_FILTER_TAG)) {
                array = obj.getJSONArray(DEVICE_FILTER_TAG);
                deviceFilter = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Elements are stored as their toString text, so [5, "tv"] becomes "5" and
                    // "tv".
                    deviceFilter.add(array.get(i).toString());
                }
                // An empty array still leaves a non-null empty list, but the flag stays false, so
                // callers that gate on the flag treat it as no filter.
                if (array.length() > 0)
                    hasDeviceFilter = true;
            }
            if (obj.has(USER_FILTER_TAG)) {
                array = obj.getJSONArray(USER_FILTER_TAG);
                userFilter = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    userFilter.add(array.get(i).toString());
                }
                if (array.length() > 0)
                    hasUserFilter = true;
            }
            if (obj.has(BIND_FILTER_TAG)) {
                array = obj.getJSONArray(BIND_FILTER_TAG);
                bindFilter = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    bindFilter.add(array.get(i).toString());
                }
                if (array.length() > 0)
                    hasBindFilter = true;
            }
            if (obj.has(DATE_FILTER_TAG)) {
                JSONObject dateFilterObj = obj.getJSONObject(DATE_FILTER_TAG);
                if (dateFilterObj.has(FROM_TIME_TAG)) {
                    // The flag is set before getString, so if that call throws, the flag is true
                    // while fromTime stays null.
                    hasFromDate = true;
                    fromTime = dateFilterObj.getString(FROM_TIME_TAG);
                }
                if (dateFilterObj.has(END_TIME_TAG)) {
                    hasEndDate = true;
                    endTime = dateFilterObj.getString(END_TIME_TAG);
                }
                // Set whenever the date_filter object exists, even if it holds neither from_time
                // nor end_time; hasFromDate and hasEndDate tell which bounds are present.
                hasDateFilter = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasDeviceFilter() {
        return hasDeviceFilter;
    }

    public void setHasDeviceFilter(boolean hasDeviceFilter) {
        this.hasDeviceFilter = hasDeviceFilter;
    }

    public ArrayList<String> getDeviceFilter() {
        return deviceFilter;
    }

    /**
     * Setters change only their own field and never touch the matching has-flag, so a caller
     * replacing a list must set that flag separately.
     */
    public void setDeviceFilter(ArrayList<String> deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    public boolean isHasUserFilter() {
        return hasUserFilter;
    }

    public void setHasUserFilter(boolean hasUserFilter) {
        this.hasUserFilter = hasUserFilter;
    }

    public ArrayList<String> getUserFilter() {
        return userFilter;
    }

    public void setUserFilter(ArrayList<String> userFilter) {
        this.userFilter = userFilter;
    }

    public boolean isHasBindFilter() {
        return hasBindFilter;
    }

    public void setHasBindFilter(boolean hasBindFilter) {
        this.hasBindFilter = hasBindFilter;
    }

    public ArrayList<String> getBindFilter() {
        return bindFilter;
    }

    public void setBindFilter(ArrayList<String> bindFilter) {
        this.bindFilter = bindFilter;
    }

    public boolean isHasId() {
        return hasId;
    }

    public void setHasId(boolean hasId) {
        this.hasId = hasId;
    }

    public boolean isHasDateFilter() {
        return hasDateFilter;
    }

    public void setHasDateFilter(boolean hasDateFilter) {
        this.hasDateFilter = hasDateFilter;
    }

    public boolean isHasFromDate() {
        return hasFromDate;
    }

    public void setHasFromDate(boolean hasFromDate) {
        this.hasFromDate = hasFromDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public boolean isHasEndDate() {
        return hasEndDate;
    }

    public void setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isHasCount() {
        return hasCount;
    }

    /**
     * There is no setter for count, so only parsing changes it.
     */
    public int getCount() {
        return count;
    }
}
