/*
 * Parses a lamp switch's change_state reply into per-pole states, the reported color and which of
 * those items changed. The constructor reads final_state into poles and color, then marks
 * changedItems and colorChanged from the names in changed_items; the getters expose these by
 * position.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol;

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * change_state reply of a lamp switch: result {"final_state": {"p1".."p4", "color"},
 * "changed_items": [...]}, read like LampSwitchNotification. A pole missing from final_state stays
 * null.
 */
public class LampSwitchChangeStateResponse extends JsonRpcResponse {
    private static final String[] POLE_JSON_KEYS = {"p1", "p2", "p3", "p4"};
    private static final String COLOR_JSON_KEY = "color";

    /**
     * Slots start null, so a getter returns null for a pole absent from final_state rather than
     * OFF.
     */
    private final PoleSwitchState[] poles = new PoleSwitchState[4];
    private final boolean[] changedItems = {false, false, false, false};
    private TitanSwitchColor color = TitanSwitchColor.UNKNOWN;
    private boolean colorChanged = false;

    public LampSwitchChangeStateResponse(String response) {
        super(response);
        try {
            // getJSONObject throws when result is missing or not an object; the catch then leaves
            // every pole null, color UNKNOWN and nothing marked as changed.
            JSONObject resultObject = new JSONObject(response).getJSONObject("result");
            if (resultObject.has("final_state")) {
                JSONObject finalState = resultObject.getJSONObject("final_state");
                for (int i = 0; i < POLE_JSON_KEYS.length; i++) {
                    if (finalState.has(POLE_JSON_KEYS[i])) {
                        // Any positive value means ON, and zero or negative means OFF, e.g. both 1
                        // and 255 give ON.
                        poles[i] = finalState.getInt(POLE_JSON_KEYS[i]) > 0 ? PoleSwitchState.ON : PoleSwitchState.OFF;
                    }
                }
                if (finalState.has(COLOR_JSON_KEY)) {
                    color = TitanSwitchColor.Companion.fromValue(finalState.getInt(COLOR_JSON_KEY));
                }
            }
            // Names are matched against the same keys as final_state, e.g. ["p2","color"] sets
            // changedItems[1] and colorChanged; unknown names are ignored.
            if (resultObject.has("changed_items")) {
                JSONArray items = resultObject.getJSONArray("changed_items");
                for (int i = 0; i < items.length(); i++) {
                    String item = items.getString(i);
                    for (int j = 0; j < POLE_JSON_KEYS.length; j++) {
                        if (POLE_JSON_KEYS[j].equals(item)) {
                            changedItems[j] = true;
                        }
                    }
                    if (COLOR_JSON_KEY.equals(item)) {
                        colorChanged = true;
                    }
                }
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

    public boolean isFirstPoleChanged() {
        return changedItems[0];
    }

    public boolean isSecondPoleChanged() {
        return changedItems[1];
    }

    public boolean isThirdPoleChanged() {
        return changedItems[2];
    }

    public boolean isFourthPoleChanged() {
        return changedItems[3];
    }

    public TitanSwitchColor getColor() {
        return color;
    }

    public boolean isColorChanged() {
        return colorChanged;
    }
}
