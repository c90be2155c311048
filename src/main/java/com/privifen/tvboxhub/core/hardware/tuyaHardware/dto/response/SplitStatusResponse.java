/*
 * Parses an acknowledgement whose result reports a remote's current state: remote id, power, mode,
 * temperature and wind. TuyaAckResponse parses the text and reads success and message first. This
 * constructor then takes result from the inherited json field and hands it to the inner
 * SplitStatus class to parse.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitStatusResponse extends TuyaAckResponse {

    private static final String RESULT_JSON_KEY = "result";
    private SplitStatus result;

    public SplitStatusResponse(String response) {
        super(response);
        try {
            // json is null when the superclass could not parse the text; result then stays null
            // instead of this line throwing.
            if (json != null && json.has(RESULT_JSON_KEY))
                this.result = new SplitStatus(json.getString(RESULT_JSON_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SplitStatus getResult() {
        return result;
    }

    public class SplitStatus{

        private static final String REMOTE_JSON_KEY = "remote_id";
        private static final String POWER_JSON_KEY = "power";
        private static final String MODE_JSON_KEY = "mode";
        private static final String TEMP_JSON_KEY = "temp";
        private static final String WIND_JSON_KEY = "wind";
        String remoteId;
        String power;
        String mode;
        String temp;
        String wind;

        /**
         * Every value, temperature included, is read with getString and kept as text. A missing
         * key leaves its field null, and a failed read also leaves every later field null.
         */
        public SplitStatus(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if(json.has(REMOTE_JSON_KEY))
                    this.remoteId = json.getString(REMOTE_JSON_KEY);
                if(json.has(POWER_JSON_KEY))
                    this.power = json.getString(POWER_JSON_KEY);
                if(json.has(MODE_JSON_KEY))
                    this.mode = json.getString(MODE_JSON_KEY);
                if(json.has(TEMP_JSON_KEY))
                    this.temp = json.getString(TEMP_JSON_KEY);
                if(json.has(WIND_JSON_KEY))
                    this.wind = json.getString(WIND_JSON_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getMode() {
            return mode;
        }

        public String getPower() {
            return power;
        }

        public String getTemp() {
            return temp;
        }

        public String getWind() {
            return wind;
        }

        public String getRemoteId() {
            return remoteId;
        }
    }
}
