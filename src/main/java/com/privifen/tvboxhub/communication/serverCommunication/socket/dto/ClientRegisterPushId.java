/*
 * Reads a push token and device OS from a JSON string for registration, leaving each field null
 * when its key is missing.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import org.json.JSONObject;

public class ClientRegisterPushId {


    private final static String OS_LABEL = "device_os";
    private final static String TOKEN_LABEL = "token";


    String token;
    String deviceOs ;


    public ClientRegisterPushId(String jsonData){
        // Every exception, including malformed JSON, is printed and swallowed, so the constructor
        // does not throw on bad input.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if(jsonObject.has(TOKEN_LABEL))
                this.token = jsonObject.getString(TOKEN_LABEL);
            if(jsonObject.has(OS_LABEL))
                this.deviceOs = jsonObject.getString(OS_LABEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getToken() {
        return token;
    }

    public String getDeviceOs() {
        return deviceOs;
    }
}
