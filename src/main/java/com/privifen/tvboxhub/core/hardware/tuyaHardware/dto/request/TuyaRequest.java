/*
 * Models one outgoing request: an event, a request id taken from TuyaRequestIdGenerator at
 * construction, an optional target device, a send time and a timeout. Only the event value and the
 * id are written by toJson. The device, time and timeout stay on the object for the caller's own
 * use.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaRequestIdGenerator;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaRequest {

    private static final String SUB_EVENT_JSON_KEY = "sub_event";
    private static final String REQUEST_ID_JSON_KEY = "req_id";

    /**
     * Set once in the constructor and never changed, because there is no setter; TuyaResponse
     * reads the same req_id key back from replies.
     */
    int requestId;
    /**
     * Default used unless setTimeout replaces it; nothing in this class reads it.
     */
    long timeout = 30000;
    long time;
    TuyaApiMethod event;
    TuyaDevice device;

    public TuyaRequest(TuyaApiMethod event) {
        this.event = event;
        requestId = TuyaRequestIdGenerator.generateId();
    }

    public int getRequestId() {
        return requestId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TuyaApiMethod getEvent() {
        return event;
    }

    public TuyaDevice getDevice() {
        return device;
    }

    public void setDevice(TuyaDevice device) {
        this.device = device;
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            // event must not be null here, because a NullPointerException is not caught by the
            // JSONException handler.
            json.put(SUB_EVENT_JSON_KEY, event.getValue());
            json.put(REQUEST_ID_JSON_KEY, requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
