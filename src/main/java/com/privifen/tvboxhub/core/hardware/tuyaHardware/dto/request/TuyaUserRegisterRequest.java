/*
 * Builds the Tuya request that reports the generated account, adding user name, password and token
 * to the base request's JSON.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the Tuya account generated for this hub: user_name, password and token.
 */
public class TuyaUserRegisterRequest extends TuyaRequest {
    private static final String USER_NAME_JSON_KEY = "user_name";
    private static final String PASSWORD_JSON_KEY = "password";
    private static final String TOKEN_JSON_KEY = "token";

    String userName;
    String password;
    String token;

    public TuyaUserRegisterRequest(String userName, String password, String token) {
        // The method is fixed to USER_REGISTERED, so the base object carries it and toJson only
        // adds the account fields.
        super(TuyaApiMethod.USER_REGISTERED);
        this.userName = userName;
        this.password = password;
        this.token = token;
    }

    @Override
    public JSONObject toJson() {
        // Starts from the parent's JSON so the method fields come first; a null user name,
        // password or token is left out by org.json.
        var json = super.toJson();
        try {
            json.put(USER_NAME_JSON_KEY, userName);
            json.put(PASSWORD_JSON_KEY, password);
            json.put(TOKEN_JSON_KEY, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
