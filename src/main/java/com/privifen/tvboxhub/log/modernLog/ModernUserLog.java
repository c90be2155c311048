/*
 * Holds a user log entry and turns it into JSON whose keys depend on the entry's type. toJson
 * always writes the type code and the user id, then adds only the fields that matter for that
 * type: old and new name, avatar, language locale string, or online state. Setters only store
 * values, so the caller must set userLogType and the fields its type needs before calling toJson.
 * The name and userConnectionType fields are stored for callers but never serialised.
 */
package com.privifen.tvboxhub.log.modernLog;

import com.privifen.tvboxhub.core.user.UserConnectionType;
import com.privifen.tvboxhub.log.modernLog.enums.ModernUserLogType;
import com.privifen.tvboxhub.sharedMem.LanguageManager;

import org.json.JSONObject;

public class ModernUserLog {

    private static final String USER_LOG_TYPE_JSON_KEY = "user_log_type";
    private static final String LAST_NAME_JSON_KEY = "last_name";
    private static final String NEW_NAME_JSON_KEY = "new_name";
    private static final String AVATAR_JSON_KEY = "avatar";
    private static final String LANGUAGE_JSON_KEY = "lang";
    private static final String CONNECTION_JSON_KEY = "connection";
    private static final String USER_ID_JSON_KEY = "user_id";

    int id;
    ModernUserLogType userLogType;
    String lastName;
    String newName;
    /**
     * Written to JSON only for CHANGE_PICTURE entries.
     */
    int avatar;
    LanguageManager.LANGUAGE language;
    /**
     * Written to JSON only for CONNECTION entries, under the "connection" key.
     */
    boolean online;
    UserConnectionType userConnectionType;
    String name;
    int userId;

    public UserConnectionType getUserConnectionType() {
        return userConnectionType;
    }

    public void setUserConnectionType(UserConnectionType userConnectionType) {
        this.userConnectionType = userConnectionType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public LanguageManager.LANGUAGE getLanguage() {
        return language;
    }

    public void setLanguage(LanguageManager.LANGUAGE language) {
        this.language = language;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ModernUserLogType getUserLogType() {
        return userLogType;
    }

    public void setUserLogType(ModernUserLogType userLogType) {
        this.userLogType = userLogType;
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

    /**
     * Calls userLogType.getValue() before anything is written, so a null type throws there, the
     * exception is printed, and an empty object is returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.accumulate(USER_LOG_TYPE_JSON_KEY, userLogType.getValue());
            result.accumulate(USER_ID_JSON_KEY, userId);

            // Types are matched by their int codes; since every ModernUserLogType code is
            // distinct, this picks the same branch as comparing the constants directly.
            if(userLogType.getValue() == ModernUserLogType.CHANGE_NAME.getValue())
            {
                // Example: CHANGE_NAME, userId 5, lastName "A", newName "B" gives
                // {"user_log_type":0,"user_id":5,"last_name":"A","new_name":"B"}.
                result.accumulate(LAST_NAME_JSON_KEY, lastName);
                result.accumulate(NEW_NAME_JSON_KEY, newName);
            }
            else if(userLogType.getValue() == ModernUserLogType.CHANGE_PICTURE.getValue())
            {
                result.accumulate(AVATAR_JSON_KEY, avatar);
            }
            else if(userLogType.getValue() == ModernUserLogType.CHANGE_LANGUAGE.getValue())
            {
                // The language is written as the string that
                // LanguageManager.LANGUAGE.getLocaleString returns, not as the enum name.
                result.accumulate(LANGUAGE_JSON_KEY, LanguageManager.LANGUAGE.getLocaleString(language));
            }
            else if(userLogType.getValue() == ModernUserLogType.CONNECTION.getValue())
            {
                result.accumulate(CONNECTION_JSON_KEY, online);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
