/*
 * Parses an acknowledgement whose result describes the keys of one remote: brand and category ids,
 * a remote index, two flags, a list of named keys and a list of raw key-range objects.
 * TuyaAckResponse first parses the text into its protected json field and reads success and
 * message. This constructor then takes result from that field and hands it to KeyResult, which
 * turns key_list into KeyItem objects. KeyResult and KeyItem are inner classes, so each instance
 * belongs to the response that created it.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplitKeysResponse extends TuyaAckResponse {

    private static final String RESULT_JSON_KEY = "result";
    private KeyResult result;

    public SplitKeysResponse(String response) {
        super(response);
        try {
            // json is null when the superclass could not parse the text, so this check keeps a bad
            // reply from throwing here; result then stays null.
            if (json != null && json.has(RESULT_JSON_KEY))
                result = new KeyResult(json.getString(RESULT_JSON_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public KeyResult getResult() {
        return result;
    }

    public class KeyResult{

        private static final String BRAND_ID_JSON_KEY = "brand_id";
        private static final String CATEGORY_ID_JSON_KEY = "category_id";
        private static final String DUPLICATE_POWER_JSON_KEY = "duplicate_power";
        private static final String REMOTE_INDEX_JSON_KEY = "remote_index";
        private static final String SINGLE_AIR_JSON_KEY = "single_air";
        private static final String KEY_LIST_JSON_KEY = "key_list";
        private static final String KEY_RANGE_JSON_KEY = "key_range";
        String brandId;
        String categoryId;
        boolean duplicatePower;
        int remoteIndex;
        boolean singleAir;
        List<KeyItem> keyList;
        List<JSONObject> keyRange;

        /**
         * Each field keeps its default (null, false or 0) when its key is absent. If a read
         * throws, the fields read before it keep their values and the later ones stay at their
         * defaults.
         */
        public KeyResult(String response){
            try {
                JSONObject json = new JSONObject(response);
                if(json.has(BRAND_ID_JSON_KEY))
                    this.brandId = json.getString(BRAND_ID_JSON_KEY);
                if(json.has(CATEGORY_ID_JSON_KEY))
                    this.categoryId = json.getString(CATEGORY_ID_JSON_KEY);
                if(json.has(DUPLICATE_POWER_JSON_KEY))
                    this.duplicatePower = json.getBoolean(DUPLICATE_POWER_JSON_KEY);
                if(json.has(REMOTE_INDEX_JSON_KEY))
                    this.remoteIndex = json.getInt(REMOTE_INDEX_JSON_KEY);
                if(json.has(SINGLE_AIR_JSON_KEY))
                    this.singleAir = json.getBoolean(SINGLE_AIR_JSON_KEY);
                if (json.has(KEY_LIST_JSON_KEY)) {
                    JSONArray jsonArray = json.getJSONArray(KEY_LIST_JSON_KEY);
                    // Each element is passed on as text, so a malformed key becomes a KeyItem with
                    // default fields instead of stopping the loop.
                    keyList = new ArrayList<KeyItem>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        keyList.add(new KeyItem(jsonArray.get(i).toString()));
                }
                if (json.has(KEY_RANGE_JSON_KEY)) {
                    JSONArray jsonArray = json.getJSONArray(KEY_RANGE_JSON_KEY);
                    keyRange = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        keyRange.add((JSONObject) jsonArray.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getBrandId() {
            return brandId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public boolean isDuplicatePower() {
            return duplicatePower;
        }

        public List<KeyItem> getKeyList() {
            return keyList;
        }

        public List<JSONObject> getKeyRange() {
            return keyRange;
        }

        public int getRemoteIndex() {
            return remoteIndex;
        }

        public boolean isSingleAir() {
            return singleAir;
        }
    }

    class KeyRange {
    }


    public class KeyItem{
        private static final String KEY_JSON_KEY = "key";
        private static final String KEY_ID_JSON_KEY = "key_id";
        private static final String KEY_NAME_JSON_KEY = "key_name";
        private static final String STANDARD_KEY_JSON_KEY = "standard_key";
        String key;
        int keyId;
        String keyName;
        boolean standardKey;

        /**
         * key, keyId, keyName and standardKey default to null, 0, null and false when their keys
         * are absent.
         */
        public KeyItem(String response){
            try {
                JSONObject json = new JSONObject(response);
                if(json.has(KEY_JSON_KEY))
                    this.key = json.getString(KEY_JSON_KEY);
                if(json.has(KEY_ID_JSON_KEY))
                    this.keyId = json.getInt(KEY_ID_JSON_KEY);
                if(json.has(KEY_NAME_JSON_KEY))
                    this.keyName = json.getString(KEY_NAME_JSON_KEY);
                if(json.has(STANDARD_KEY_JSON_KEY))
                    this.standardKey = json.getBoolean(STANDARD_KEY_JSON_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
