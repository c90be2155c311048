/*
 * Parses a profile-change request from a JSON string into three optional values (avatar, name and
 * language), each paired with a flag that records whether its key was present. Callers should test
 * the flag first, because an absent value keeps its Java default of 0 or null.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import com.privifen.tvboxhub.sharedMem.LanguageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientChangeProfileRequest {


    private final static String AVATAR_LABEL = "avatar";
    private final static String NAME_LABEL = "name";
    private final static String LANGUAGE_LABEL = "language";

    int avatar;
    String name;
    boolean hasAvatar;
    boolean hasName;
    boolean hasLanguage;
    LanguageManager.LANGUAGE language;

    public ClientChangeProfileRequest(String jsonData){
        // The flags start false, so a key that is missing or never reached because of a parse
        // error reads as absent.
        hasAvatar = false;
        hasName = false;
        hasLanguage = false;

        // Keys are read in the order avatar, name, language, and the first exception ends parsing.
        // For example, {"name":"A","avatar":"x"} fails at getInt for avatar, so hasName stays
        // false even though the name key exists.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if(jsonObject.has(AVATAR_LABEL)){
                this.avatar = jsonObject.getInt(AVATAR_LABEL);
                this.hasAvatar = true;
            }

            if(jsonObject.has(NAME_LABEL)){
                this.name = jsonObject.getString(NAME_LABEL);
                this.hasName = true;
            }

            if(jsonObject.has(LANGUAGE_LABEL)){
                // The flag records only that the key exists; language is whatever fromClientValue
                // returns for the raw string.
                this.hasLanguage = true;
                String languageString = jsonObject.getString(LANGUAGE_LABEL);
                language = LanguageManager.LANGUAGE.fromClientValue(languageString);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public int getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public boolean hasAvatar() {
        return hasAvatar;
    }

    public LanguageManager.LANGUAGE getLanguage() {
        return language;
    }

    public boolean hasName() {
        return hasName;
    }

    public boolean hasLanguage() {
        return hasLanguage;
    }
}
