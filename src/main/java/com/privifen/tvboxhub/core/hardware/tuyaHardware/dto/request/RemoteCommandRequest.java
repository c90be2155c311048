/*
 * Builds the command_remote message, which names a device, one of its remotes and the command text
 * to send. TuyaTvRemote's success and failure callbacks receive requests of this type.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteCommandRequest extends TuyaRequest{

    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String REMOTE_ID_JSON_KEY = "remote_id";
    private static final String COMMAND_JSON_KEY = "command";
    /**
     * command keeps the text exactly as given, so a channel number passed as "12" is written as
     * the string "12", not as a number.
     */
    String deviceId,command,remoteId;

    public RemoteCommandRequest(
            String deviceId,
            String remoteId,
            String remoteCommand
    )
    {
        super(TuyaApiMethod.COMMAND);

        this.deviceId = deviceId;
        this.remoteId= remoteId;
        this.command = remoteCommand;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {

            json.put(DEVICE_ID_JSON_KEY,deviceId);
            json.put(REMOTE_ID_JSON_KEY,remoteId);
            // If the command is null, org.json drops the key, so the message carries only the two
            // ids.
            json.put(COMMAND_JSON_KEY,command);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
