/*
 * Holds a gateway log entry and serializes it to JSON. gw_log_type is always written.
 * SERVER_CONNECTION entries add connection_state, CHANGE_NAME entries add last_name and new_name,
 * and any other type carries only the type. The id field is not written.
 */
package com.privifen.tvboxhub.log.modernLog;

import com.privifen.tvboxhub.log.modernLog.enums.ModernGatewayLogType;

import org.json.JSONObject;

public class ModernGatewayLog {
    private static final String GATEWAY_LOG_TYPE_JSON_KEY = "gw_log_type";
    private static final String LAST_NAME_JSON_KEY = "last_name";
    private static final String NEW_NAME_JSON_KEY = "new_name";
    private static final String CONNECTION_STATE_LOG_TYPE_JSON_KEY = "connection_state";
    private static final String TAG = ".ModernGatewayLog";

    int id;
    ModernGatewayLogType gatewayLogType;
    String lastName;
    String newName;
    /**
     * Sent as true or false under connection_state, and only for SERVER_CONNECTION entries. It
     * defaults to false.
     */
    boolean serverConnection;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public ModernGatewayLogType getGatewayLogType() {
        return gatewayLogType;
    }

    public void setGatewayLogType(ModernGatewayLogType gatewayLogType) {
        this.gatewayLogType = gatewayLogType;
    }

    public boolean isServerConnection() {
        return serverConnection;
    }

    public void setServerConnection(boolean serverConnection) {
        this.serverConnection = serverConnection;
    }

    /**
     * If gatewayLogType is null, the first getValue call throws, the exception is printed, and an
     * empty object is returned. The branches compare numeric values rather than enum identity.
     * Null names leave their keys out, since accumulating a null value stores nothing.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(GATEWAY_LOG_TYPE_JSON_KEY, gatewayLogType.getValue());
            if (gatewayLogType.getValue() == ModernGatewayLogType.SERVER_CONNECTION.getValue()) {
                jsonObject.accumulate(CONNECTION_STATE_LOG_TYPE_JSON_KEY, serverConnection);
            }
            else if (gatewayLogType.getValue() == ModernGatewayLogType.CHANGE_NAME.getValue()) {
                jsonObject.accumulate(LAST_NAME_JSON_KEY, lastName);
                jsonObject.accumulate(NEW_NAME_JSON_KEY, newName);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
