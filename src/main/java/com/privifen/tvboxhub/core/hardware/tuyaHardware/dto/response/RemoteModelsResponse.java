/*
 * Parses a reply whose result array holds model names as plain strings; TuyaResponse reads req_id.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteModelsResponse extends TuyaResponse {

    private static final String RESULT_KEY = "result";
    List<String> modelList;

    public List<String> getModelList() {
        return modelList;
    }

    public RemoteModelsResponse(String response) {
        super(response);
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(RESULT_KEY)){
                JSONArray jsonArray = json.getJSONArray(RESULT_KEY);
                // modelList stays null when result is absent or is not an array. If an element
                // cannot be read as a string, the list keeps the names read before it.
                modelList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                    modelList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
