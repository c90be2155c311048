/*
 * Holds a user's uuid and a boolean state and turns them into a two-key JSON object for sending
 * over the socket.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket;

import org.json.JSONObject;

public class UserSyncState {

    private static final String USER_UUID_LABEL = "uuid";
    private static final String USER_STATE_LABEL = "state";

    /**
     * Package-private, so code in this package can read or set both fields without the accessors.
     */
    String uuid;
    boolean state;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Builds a new object on each call; a JSON error is printed, and the object built up to that
     * point is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(USER_UUID_LABEL, uuid);
            jsonObject.accumulate(USER_STATE_LABEL, state);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }
}
