/*
 * Builds the scene_command_split message: a device id, a remote id and a nested command_body
 * object. CommandBody serializes its four integers itself, and the outer toJson embeds that
 * object. The body must therefore exist before the request is serialized.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneSplitCommandRequest extends TuyaRequest{

    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String REMOTE_ID_JSON_KEY = "remote_id";
    private static final String COMMAND_BODY_JSON_KEY = "command_body";

    String deviceId;
    String remoteId;
    CommandBody commandBody;

    public SceneSplitCommandRequest(String deviceId, String remoteId, CommandBody commandBody) {
        super(TuyaApiMethod.SCENE_COMMAND_SPLIT);
        this.deviceId = deviceId;
        this.remoteId = remoteId;
        this.commandBody = commandBody;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {
            json.put(DEVICE_ID_JSON_KEY,deviceId);
            json.put(REMOTE_ID_JSON_KEY,remoteId);
            // commandBody must not be null. Calling toJson on null throws NullPointerException,
            // which the JSONException catch does not stop.
            json.put(COMMAND_BODY_JSON_KEY,commandBody.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Four plain integers are sent as given, with no range checks. For example, new CommandBody(1,
     * 0, 3, 2) becomes power 1, mode 0, temp 3 and wind 2 in the body object.
     */
    public static class CommandBody {

        private static final String POWER_JSON_KEY = "power";
        private static final String MODE_JSON_KEY = "mode";
        private static final String TEMP_JSON_KEY = "temp";
        private static final String WIND_JSON_KEY = "wind";
        int power, mode, temp, wind;

        public CommandBody(int power, int mode, int temp, int wind) {
            this.power = power;
            this.mode = mode;
            this.temp = temp;
            this.wind = wind;
        }

        public JSONObject toJson(){
            // Starts from a new empty object, not from the base request JSON, so only these four
            // keys appear in the body.
            JSONObject json = new JSONObject();

            try {
                json.put(POWER_JSON_KEY,power);
                json.put(MODE_JSON_KEY,mode);
                json.put(TEMP_JSON_KEY,temp);
                json.put(WIND_JSON_KEY,wind);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return json;
        }
    }
}
