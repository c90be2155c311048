/*
 * Parses a client registration JSON into device details, a display name, an avatar number, a
 * client token and a language. Each key is read only when present, so absent ones stay null or
 * keep the defaults of avatar 1 and Persian. A JSONException is printed and swallowed, which
 * leaves every field after the failing key at its default.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import com.privifen.tvboxhub.sharedMem.LanguageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientRegisterRequest {
    private static final String CLIENT_TOKEN_LABEL = "client_token";
    private static final String OS_VERSION_LABEL = "os_version";
    private static final String AVATAR_LABEL = "avatar";
    private static final String MOBILE_MODEL_LABEL = "mobile_model";
    private static final String MOBILE_BRAND_LABEL = "mobile_brand";
    private static final String NAME_LABEL = "name";
    private static final String LANGUAGE_LABEL = "language";
    String client_token;
    String os_version;
    int avatar = 1;
    String mobile_model;
    String mobile_brand;
    String name;
    LanguageManager.LANGUAGE language = LanguageManager.LANGUAGE.LANGUAGE_FA;

    public ClientRegisterRequest(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(OS_VERSION_LABEL))
                os_version = jsonObject.getString(OS_VERSION_LABEL);

            // Example: {"os_version":"9","avatar":"abc","name":"A"} keeps os_version "9", then
            // getInt fails on "abc", so name, token and language are never read.
            if (jsonObject.has(AVATAR_LABEL))
                avatar = jsonObject.getInt(AVATAR_LABEL);

            if (jsonObject.has(MOBILE_MODEL_LABEL))
                mobile_model = jsonObject.getString(MOBILE_MODEL_LABEL);

            if (jsonObject.has(MOBILE_BRAND_LABEL))
                mobile_brand = jsonObject.getString(MOBILE_BRAND_LABEL);

            if (jsonObject.has(NAME_LABEL))
                name = jsonObject.getString(NAME_LABEL);

            if (jsonObject.has(CLIENT_TOKEN_LABEL))
                client_token = jsonObject.getString(CLIENT_TOKEN_LABEL);

            if (jsonObject.has(LANGUAGE_LABEL)) {
                // Only the exact strings "en" and "fa" are matched; any other value, such as "EN"
                // or "de", keeps the default Persian language.
                if (jsonObject.getString(LANGUAGE_LABEL).equals("en"))
                    language = LanguageManager.LANGUAGE.LANGUAGE_EN;
                else if (jsonObject.getString(LANGUAGE_LABEL).equals("fa"))
                    language = LanguageManager.LANGUAGE.LANGUAGE_FA;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the JSON had no client_token key or parsing failed before reaching it.
     */
    public String getClientToken() {
        return client_token;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public String getMobile_brand() {
        return mobile_brand;
    }

    public String getName() {
        return name;
    }

    public int getAvatar() {
        return avatar;
    }

    public LanguageManager.LANGUAGE getLanguage() {
        return language;
    }
}
