/*
 * Gathers the parts of an outgoing email notice through setters: a date, fa and en titles and
 * texts, and a list of recipients. toJson then packs them into one JSON object. Only the date has
 * a getter, so the other values can be read back only through the JSON output.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailPacket {


    private final static String TITLE_EN_JSON_KEY = "title_en";
    private final static String TITLE_FA_JSON_KEY = "title_fa";
    private final static String TEXT_FA_JSON_KEY= "text_fa";
    private final static String TEXT_EN_JSON_KEY = "text_en";
    private final static String DATE_JSON_KEY = "date";
    private final static String EMAIL_LIST_JSON_KEY = "emails";

    String date;
    String faText;
    String enText;
    String faTitle;
    String enTitle;

    /**
     * toJson walks this list as given, so its order becomes the order of the emails array.
     */
    List<String> emailList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFaText(String faText) {
        this.faText = faText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setFaTitle(String faTitle) {
        this.faTitle = faTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }

    /**
     * Each call builds a new object, and because each key is accumulated only once, every value is
     * stored directly rather than merged into an array.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(TITLE_EN_JSON_KEY,enTitle);
            jsonObject.accumulate(TITLE_FA_JSON_KEY,faTitle);
            jsonObject.accumulate(TEXT_FA_JSON_KEY,faText);
            jsonObject.accumulate(TEXT_EN_JSON_KEY,enText);
            jsonObject.accumulate(DATE_JSON_KEY,date);
            // The recipients are copied one by one into a JSONArray, so a list of two strings goes
            // out as a two-element array under emails.
            JSONArray jsonArray = new JSONArray();
            for(String email:emailList){
                jsonArray.put(email);
            }
            jsonObject.accumulate(EMAIL_LIST_JSON_KEY,jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }




}
