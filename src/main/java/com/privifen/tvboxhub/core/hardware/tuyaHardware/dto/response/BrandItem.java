/*
 * Holds one brand as an id and a name, plus a lower-cased copy of the name. It can be built from
 * two strings or from JSON object text, and toJson writes the same two keys back.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandItem{

    private static final String BRAND_ID_KEY = "brand_id";
    private static final String BRAND_NAME_KEY = "brand_name";
    String brandId;
    String brandName;
    String lowerCaseBrandName;

    public BrandItem(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
        // brandName must not be null, since calling toLowerCase on null throws.
        this.lowerCaseBrandName = brandName.toLowerCase();
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public BrandItem(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(BRAND_ID_KEY))
                this.brandId = json.getString(BRAND_ID_KEY);
            if(json.has(BRAND_NAME_KEY)) {
                this.brandName = json.getString(BRAND_NAME_KEY);
                // Kept in step with brandName, so when brand_name is absent both stay null.
                this.lowerCaseBrandName = brandName.toLowerCase();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLowerCaseBrandName() {
        return lowerCaseBrandName;
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            // A null field leaves its key out, because JSONObject.put with a null value removes
            // the key.
            json.put(BRAND_ID_KEY, this.brandId);
            json.put(BRAND_NAME_KEY, this.brandName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
