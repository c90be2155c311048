/*
 * Holds a bind log entry, made of a bind id and its BindLogType, and serializes both to JSON under
 * bind_id and bind_log_type; the id is not written.
 */
package com.privifen.tvboxhub.log.modernLog;

import com.privifen.tvboxhub.log.modernLog.enums.BindLogType;

import org.json.JSONObject;

public class ModernBindLog {

    private static final String BIND_ID_JSON_KEY = "bind_id";
    private static final String BIND_LOG_TYPE_JSON_KEY = "bind_log_type";

    int id;
    long bindId;
    BindLogType bindLogType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public BindLogType getBindLogType() {
        return bindLogType;
    }

    public void setBindLogType(BindLogType bindLogType) {
        this.bindLogType = bindLogType;
    }

    /**
     * bind_id is written first, so a null bindLogType still yields an object holding bind_id once
     * the thrown exception is caught and printed.
     */
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(BIND_ID_JSON_KEY, bindId);
            jsonObject.accumulate(BIND_LOG_TYPE_JSON_KEY, bindLogType.getValue());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
