/*
 * Builds the test_remote_command message, which sends one command through a remote chosen by
 * category and remote index instead of by a saved remote id. toJson adds the device id, category
 * id, remote index and command to the base request JSON.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class TestRemoteCommandRequest extends TuyaRequest{

    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String CATEGORY_ID_JSON_KEY = "category_id";
    private static final String REMOTE_INDEX_JSON_KEY = "remote_index";
    private static final String COMMAND_JSON_KEY = "command";
    String deviceId,command;

    /**
     * The remote index is taken as an int here, so unlike AddVirtualRemoteRequest no parsing
     * happens and the constructor cannot throw on it.
     */
    int categoryId,remoteIndex;

    public TestRemoteCommandRequest(
            String deviceId,
            int categoryId,
            int remoteIndex,
            String remoteCommand
            )
    {
        super(TuyaApiMethod.TEST_REMOTE);

        this.deviceId = deviceId;
        this.categoryId = categoryId;
        this.remoteIndex = remoteIndex;
        this.command = remoteCommand;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {

            json.put(DEVICE_ID_JSON_KEY,deviceId);
            json.put(CATEGORY_ID_JSON_KEY,categoryId);
            json.put(REMOTE_INDEX_JSON_KEY,remoteIndex);
            // A JSONException from any put is printed, and the object is returned with only the
            // keys written before it.
            json.put(COMMAND_JSON_KEY,command);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
