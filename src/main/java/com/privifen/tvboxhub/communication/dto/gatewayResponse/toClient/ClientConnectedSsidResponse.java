/*
 * Tells a client which Wi-Fi network the device is on. Setters fill the fields, and toJson always
 * writes connected, writes the network name and remembered-password flag only when connected, and
 * writes the error and the password each only when non-null. A failure reply can therefore carry
 * just connected false and an error code.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConnectedSsidResponse extends GatewayResponse{
    private static final String IS_CONNECT_JSON_KEY = "connected";
    private static final String NAME_JSON_KEY = "name";
    private static final String PASSWORD_JSON_KEY = "password";
    private static final String IS_REMEMBER_PASSWORD_JSON_KEY = "remembered_password";
    private static final String ERROR_JSON_KEY = "error";

    boolean isConnected;
    String name;
    String password;
    boolean isRememberedPassword;
    ConnectedSSIDError error;

    /**
     * toJson sends these codes as the enum's int value, reading the private field directly;
     * LOCATION_NOT_GRANTED goes out as 1.
     */
    public enum ConnectedSSIDError {
        LOCATION_NOT_GRANTED(1);
        private int value;

        ConnectedSSIDError(int i) {
            value = i;
        }

    }

    public ClientConnectedSsidResponse() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRememberedPassword() {
        return isRememberedPassword;
    }

    public void setRememberedPassword(boolean rememberedPassword) {
        isRememberedPassword = rememberedPassword;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setError(ConnectedSSIDError error) {
        this.error = error;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.accumulate(IS_CONNECT_JSON_KEY, isConnected);
            // When not connected, name and remembered_password are left out even if they were set.
            if(isConnected){
                result.accumulate(NAME_JSON_KEY, name);
                result.accumulate(IS_REMEMBER_PASSWORD_JSON_KEY,isRememberedPassword);
            }

            if(error!= null){
                result.accumulate(ERROR_JSON_KEY, error.value);
            }

            // The password does not depend on the connected state; it is sent whenever it has been
            // set.
            if(password != null){
                result.accumulate(PASSWORD_JSON_KEY,password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
