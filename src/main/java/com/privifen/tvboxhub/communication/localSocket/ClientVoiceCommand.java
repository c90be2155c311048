/*
 * Parses a voice-command JSON message into a list of sentence strings, taking each element of its
 * sentences array in order.
 */
package com.privifen.tvboxhub.communication.localSocket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientVoiceCommand {
    private static final String SENTENCES_JSON_KEY = "sentences";

    private final List<String> sentences = new ArrayList<>();

    public ClientVoiceCommand(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
            if (json.has(SENTENCES_JSON_KEY)) {
                JSONArray sentencesJsonArray = json.getJSONArray(SENTENCES_JSON_KEY);
                for (int i = 0; i < sentencesJsonArray.length(); i++) {
                    // String.valueOf turns non-string elements, such as numbers, into their text
                    // form.
                    sentences.add(String.valueOf(sentencesJsonArray.get(i)));
                }
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is only printed, and the list is left empty
            // or holding the sentences read so far.
            e.printStackTrace();
        }
    }

    public List<String> getSentences() {
        return sentences;
    }
}
