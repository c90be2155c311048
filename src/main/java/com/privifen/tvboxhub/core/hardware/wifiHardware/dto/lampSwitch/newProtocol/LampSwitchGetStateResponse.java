/*
 * Parses a lamp switch's get_state reply into up to four pole states and an optional LED color,
 * exposed by pole position through the getters.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol;

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get_state reply of a lamp switch: result {"p1".."p4": positive is on, "color": value}. A switch
 * with a colored LED reports "color"; a pole missing from result stays null.
 */
public class LampSwitchGetStateResponse extends JsonRpcResponse {
    /**
     * Slots start null and stay null if result lacks that pole or parsing fails before reaching
     * it.
     */
    private final PoleSwitchState[] poles = new PoleSwitchState[4];
    private TitanSwitchColor color = TitanSwitchColor.UNKNOWN;
    private boolean hasLed = false;

    public LampSwitchGetStateResponse(String response) {
        super(response);
        try {
            JSONObject resultObject = new JSONObject(response).getJSONObject("result");
            for (int i = 0; i < poles.length; i++) {
                // Keys p1 to p4 are built from the index, the same keys
                // LampSwitchChangeStateRequest writes; a value above 0 is ON, so 0 or a negative
                // value is OFF.
                String key = "p" + (i + 1);
                if (resultObject.has(key)) {
                    poles[i] = resultObject.getInt(key) > 0 ? PoleSwitchState.ON : PoleSwitchState.OFF;
                }
            }
            // hasLed depends only on the key being present and is set before the value is read, so
            // it stays true even when getInt throws on a non-numeric color and color stays
            // UNKNOWN.
            if (resultObject.has("color")) {
                hasLed = true;
                color = TitanSwitchColor.Companion.fromValue(resultObject.getInt("color"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PoleSwitchState getFirstPole() {
        return poles[0];
    }

    public PoleSwitchState getSecondPole() {
        return poles[1];
    }

    public PoleSwitchState getThirdPole() {
        return poles[2];
    }

    public PoleSwitchState getFourthPole() {
        return poles[3];
    }

    public boolean hasLed() {
        return hasLed;
    }

    public TitanSwitchColor getColor() {
        return color;
    }
}
