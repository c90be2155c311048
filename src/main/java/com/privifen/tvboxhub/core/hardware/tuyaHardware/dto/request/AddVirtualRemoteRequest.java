/*
 * Builds the add_virtual_device message, which registers a virtual remote on a device from a
 * chosen category, brand and remote index. The constructor fixes the values that are serialized,
 * and toJson adds them to the base request JSON. The category and brand objects given through the
 * setters travel with the request, but toJson does not write them.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVirtualRemoteRequest extends TuyaRequest {

    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String CATEGORY_ID_JSON_KEY = "category_id";
    private static final String BRAND_ID_JSON_KEY = "brand_id";
    private static final String REMOTE_INDEX_JSON_KEY = "remote_index";
    private static final String MAC_JSON_KEY = "mac";

    String deviceId;
    int categoryId, brandId, remoteIndex;
    String uuid;

    /**
     * These two are null until their setters are called and are read back only through the
     * getters.
     */
    BrandItem brandItem;
    RemoteCategoryResponse.RemoteCategory category;

    public AddVirtualRemoteRequest(
            String deviceId,
            int categoryId,
            int brandId,
            String remoteIndex,
            String uuid
    ) {
        super(TuyaApiMethod.ADD_VIRTUAL_REMOTE);

        this.deviceId = deviceId;
        this.categoryId = categoryId;
        this.brandId = brandId;
        // The index arrives as text and is parsed here, so "17" becomes 17. A null or non-numeric
        // string throws NumberFormatException out of the constructor.
        this.remoteIndex = Integer.parseInt(remoteIndex);
        this.uuid = uuid;
    }

    public void setCategory(RemoteCategoryResponse.RemoteCategory category) {
        this.category = category;
    }

    public void setBrandItem(BrandItem brandItem) {
        this.brandItem = brandItem;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {

            json.put(DEVICE_ID_JSON_KEY,deviceId);
            json.put(CATEGORY_ID_JSON_KEY,categoryId);
            json.put(BRAND_ID_JSON_KEY,brandId);
            json.put(REMOTE_INDEX_JSON_KEY,remoteIndex);
            // The uuid is written under the mac key. A failing put is only printed, and the JSON
            // is returned with whatever keys were added before it.
            json.put(MAC_JSON_KEY,uuid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getRemoteIndex() {
        return remoteIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public int getBrandId() {
        return brandId;
    }

    public RemoteCategoryResponse.RemoteCategory getCategory() {
        return category;
    }

    public BrandItem getBrandItem() {
        return brandItem;
    }
}
