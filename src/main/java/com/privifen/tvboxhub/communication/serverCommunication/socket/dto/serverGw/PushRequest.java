/*
 * Describes one push recipient by token, device OS and language, and turns it into the per-user
 * JSON element used inside a push list.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import com.privifen.tvboxhub.sharedMem.LanguageManager;

import org.json.JSONObject;

/*
  {
      "token": "",
       "device_os": "",
        "language": "fa"  // or "en"

   }
 */
public class PushRequest {
    private static final String TOKEN_LABEL = "token";
    private static final String DEVICE_OS_LABEL = "device_os";
    private static final String LANGUAGE_LABEL = "language";


    String token;
    String deviceOS;
    LanguageManager.LANGUAGE language;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public LanguageManager.LANGUAGE getLanguage() {
        return language;
    }

    public void setLanguage(LanguageManager.LANGUAGE language) {
        this.language = language;
    }

    public JSONObject toJson() {

        JSONObject obj = new JSONObject();
        try {
            // A null token or device OS leaves its key out of the result.
            obj.accumulate(TOKEN_LABEL, token);
            obj.accumulate(DEVICE_OS_LABEL, deviceOS);

            // Only LANGUAGE_EN writes "en". Any other value, including a language that was never
            // set, writes "fa", so the key is written even without a language.
            if (language == LanguageManager.LANGUAGE.LANGUAGE_EN) {
                obj.accumulate(LANGUAGE_LABEL, "en");
            } else {
                obj.accumulate(LANGUAGE_LABEL, "fa");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
