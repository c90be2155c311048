/*
 * Collects recognised sentences in order and sends them as one JSON array under the "sntc" key;
 * with no sentences the array is empty.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCommandRequest {

    private static final String SENTENCE_KEY_JSON = "sntc";
    private List<String> sentences = new ArrayList<>();

    public void addSentence(String sentence) {
        this.sentences.add(sentence);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        if (sentences.size() > 0) {
            for (int i = 0; i < sentences.size(); i++)
                jsonArray.put(sentences.get(i));
        }

        try {
            jsonObject.put(SENTENCE_KEY_JSON, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The given list is stored as is, so later addSentence calls add to the caller's list; a null
     * list makes addSentence and toJson throw.
     */
    public void setScentences(List<String> sentences) {
        this.sentences = sentences;
    }
}
