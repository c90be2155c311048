/*
 * Collects a push notification's "fa" and "en" text and title together with a list of recipients,
 * then serializes them into the payload shown above. Each recipient becomes one element of "users"
 * through PushRequest.toJson.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 payload {
       "text_fa": "",
        "text_en": "",
        "title_en": "",
        "title_fa": "",
        "users": [
        {
        "token": "",
        "device_os": "",
        "language": "fa"  // or "en"
        }
     ]
    }
 */

public class PushListRequest {
    private static final String TEXT_FA_LABEL = "text_fa";
    private static final String TEXT_EN_LABEL = "text_en";
    private static final String TITLE_FA_LABEL = "title_fa";
    private static final String TITLE_EN_LABEL = "title_en";
    private static final String USERS_KEY = "users";


    String textFa;
    String textEn;
    String titleFa;
    String titleEn;


    /**
     * Starts empty, so toJson writes an empty "users" array when no recipient was added.
     */
    ArrayList<PushRequest> users = new ArrayList<>();

    public void addUser(PushRequest user) {
        users.add(user);
    }

    /**
     * Returns the live list, so adding to it has the same effect as calling addUser.
     */
    public ArrayList<PushRequest> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<PushRequest> users) {
        this.users = users;
    }

    public String getTextFa() {
        return textFa;
    }

    public void setTextFa(String textFa) {
        this.textFa = textFa;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public String getTitleFa() {
        return titleFa;
    }

    public void setTitleFa(String titleFa) {
        this.titleFa = titleFa;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public JSONObject toJson() {

        JSONObject obj = new JSONObject();
        try {
            // Unset text or title fields are null, and their keys are left out because accumulate
            // stores nothing for null.
            obj.accumulate(TEXT_FA_LABEL, textFa);
            obj.accumulate(TEXT_EN_LABEL, textEn);

            obj.accumulate(TITLE_EN_LABEL, titleEn);
            obj.accumulate(TITLE_FA_LABEL, titleFa);


            // Users are written in insertion order. An exception here, or inside a PushRequest, is
            // caught after the four text keys were already added, so the returned object can lack
            // "users".
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < users.size(); i++) {
                jsonArray.put(users.get(i).toJson());
            }

            obj.accumulate(USERS_KEY, jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
}
