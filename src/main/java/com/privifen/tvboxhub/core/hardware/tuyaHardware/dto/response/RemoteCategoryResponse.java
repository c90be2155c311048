/*
 * Parses a reply whose result array lists categories and turns each one into a RemoteCategory
 * holding an id and a name; TuyaResponse reads req_id. RemoteCategory is an inner class, so each
 * instance is bound to the response that built it.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteCategoryResponse extends TuyaResponse {

    private static final String RESULT_KEY = "result";
    List<RemoteCategory> categoryList;

    public List<RemoteCategory> getCategoryList() {
        return categoryList;
    }

    public RemoteCategoryResponse(String response) {
        super(response);
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(RESULT_KEY)){
                JSONArray jsonArray = json.getJSONArray(RESULT_KEY);
                // categoryList is null if result is missing or is not an array, and empty if the
                // array is empty. Each element is passed on as text and parsed again on its own.
                categoryList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                    categoryList.add(new RemoteCategory(jsonArray.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class RemoteCategory{

        private static final String CATEGORY_ID_KEY = "category_id";
        private static final String CATEGORY_NAME_KEY = "category_name";
        String categoryId;
        String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * A field stays null when its key is missing. A malformed element gives a category with
         * null fields rather than stopping the outer loop.
         */
        public RemoteCategory(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if(json.has(CATEGORY_ID_KEY))
                    this.categoryId = json.getString(CATEGORY_ID_KEY);
                if(json.has(CATEGORY_NAME_KEY))
                    this.categoryName = json.getString(CATEGORY_NAME_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
