/*
 * Parses a reply whose result array holds brand objects and turns each element into a BrandItem;
 * TuyaResponse reads req_id.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBrandsResponse extends TuyaResponse {

    private static final String RESULT_KEY = "result";
    List<BrandItem> brandList;

    public List<BrandItem> getBrandList() {
        return brandList;
    }

    public RemoteBrandsResponse(String response) {
        super(response);
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(RESULT_KEY)){
                JSONArray jsonArray = json.getJSONArray(RESULT_KEY);
                // brandList stays null when result is missing or is not an array. It is empty for
                // an empty array. Each BrandItem catches its own parse errors, so a bad element is
                // added with null fields and the loop goes on.
                brandList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                    brandList.add(new BrandItem(jsonArray.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
