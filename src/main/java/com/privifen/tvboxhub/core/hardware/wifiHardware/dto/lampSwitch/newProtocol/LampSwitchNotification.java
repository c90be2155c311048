/*
 * Parses a lamp-switch JSON-RPC notification once, in the constructor, into a state for each pole,
 * an LED color and flags for which of those items changed; the getters only read the stored
 * results. The "params" object carries a "final_state" object with keys p1 to p4 and "color", and
 * a "changed_items" array that names the keys which changed. An absent key leaves its field at the
 * default: null for a pole, UNKNOWN for the color and false for a change flag.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol;

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LampSwitchNotification extends JsonRpcNotification {
    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private static final String FIRST_POLE_JSON_KEY = "p1";
    private static final String SECOND_POLE_JSON_KEY = "p2";
    private static final String THIRD_POLE_JSON_KEY = "p3";
    private static final String FOURTH_POLE_JSON_KEY = "p4";
    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";
    private static final String LED_COLOR_JSON_KEY = "color";

    /**
     * Each pole stays null unless final_state holds its key, so callers of the pole getters must
     * handle null.
     */
    PoleSwitchState firstPole;
    PoleSwitchState secondPole;
    PoleSwitchState thirdPole;
    PoleSwitchState fourthPole;

    /**
     * Slots 0 to 3 stand for p1 to p4, and each slot is set only when changed_items names that
     * pole.
     */
    boolean changedItems[] = {false, false, false, false};

    private TitanSwitchColor color = TitanSwitchColor.UNKNOWN;
    private boolean colorChanged = false;

    public LampSwitchNotification(String notification) {
        super(notification);

        // A JSONException, such as a non-numeric pole value, stops parsing at that point: fields
        // already read keep their values, the rest keep their defaults, and changed_items is never
        // read if the failure happens inside final_state.
        try {
            JSONObject rootObject = new JSONObject(notification);
            if (rootObject.has("params")) {
                JSONObject paramsObject = rootObject.getJSONObject("params");
                if (paramsObject.has(FINAL_STATE_JSON_KEY)) {
                    JSONObject finalStateObject = paramsObject.getJSONObject(FINAL_STATE_JSON_KEY);
                    if (finalStateObject.has(FIRST_POLE_JSON_KEY)) {
                        // Any value above zero counts as ON, and zero or a negative value as OFF;
                        // for example {"p1":1,"p2":0} gives first ON and second OFF, and leaves
                        // poles three and four null.
                        if (finalStateObject.getInt(FIRST_POLE_JSON_KEY) > 0) {
                            firstPole = PoleSwitchState.ON;
                        } else {
                            firstPole = PoleSwitchState.OFF;
                        }
                    }
                    if (finalStateObject.has(SECOND_POLE_JSON_KEY)) {
                        if (finalStateObject.getInt(SECOND_POLE_JSON_KEY) > 0) {
                            secondPole = PoleSwitchState.ON;
                        } else {
                            secondPole = PoleSwitchState.OFF;
                        }
                    }
                    if (finalStateObject.has(THIRD_POLE_JSON_KEY)) {
                        if (finalStateObject.getInt(THIRD_POLE_JSON_KEY) > 0) {
                            thirdPole = PoleSwitchState.ON;
                        } else {
                            thirdPole = PoleSwitchState.OFF;
                        }
                    }
                    if (finalStateObject.has(FOURTH_POLE_JSON_KEY)) {
                        if (finalStateObject.getInt(FOURTH_POLE_JSON_KEY) > 0) {
                            fourthPole = PoleSwitchState.ON;
                        } else {
                            fourthPole = PoleSwitchState.OFF;
                        }
                    }
                    if (finalStateObject.has(LED_COLOR_JSON_KEY)) {
                        // The raw integer is mapped through TitanSwitchColor's companion, and only
                        // a present "color" key replaces UNKNOWN.
                        color = TitanSwitchColor.Companion.fromValue(finalStateObject.getInt(LED_COLOR_JSON_KEY));
                    }
                }
                if (paramsObject.has(CHANGED_ITEM_JSON_KEY)) {
                    // This local array shadows the field, which is reached through
                    // this.changedItems.
                    JSONArray changedItems = paramsObject.getJSONArray(CHANGED_ITEM_JSON_KEY);
                    // Entries are compared as strings, so unknown names and non-string entries are
                    // ignored, and a repeated name just sets the same flag again.
                    for (int i = 0; i < changedItems.length(); i++) {
                        if (changedItems.get(i).equals(FIRST_POLE_JSON_KEY)) {
                            this.changedItems[0] = true;
                        } else if (changedItems.get(i).equals(SECOND_POLE_JSON_KEY)) {
                            this.changedItems[1] = true;
                        } else if (changedItems.get(i).equals(THIRD_POLE_JSON_KEY)) {
                            this.changedItems[2] = true;
                        } else if (changedItems.get(i).equals(FOURTH_POLE_JSON_KEY)) {
                            this.changedItems[3] = true;
                        } else if (changedItems.get(i).equals(LED_COLOR_JSON_KEY)) {
                            colorChanged = true;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PoleSwitchState getFirstPole() {
        return firstPole;
    }

    public PoleSwitchState getSecondPole() {
        return secondPole;
    }

    public PoleSwitchState getThirdPole() {
        return thirdPole;
    }

    public PoleSwitchState getFourthPole() {
        return fourthPole;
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
