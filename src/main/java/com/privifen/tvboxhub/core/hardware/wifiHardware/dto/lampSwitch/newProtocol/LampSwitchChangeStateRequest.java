/*
 * Builds a new-protocol change_state command for lamp switches. The full constructor fixes all
 * four pole commands and the color at once; the tag constructor starts with every pole NOP and
 * color UNKNOWN, and only the color can be set later. toJson writes just the poles and color that
 * ask for a change, so params holds only those keys.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.newProtocol;

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * change_state for lamp switches: params {"p1".."p4": SwitchCommand value, "color": color value}.
 * NOP poles and an UNKNOWN color are left out.
 */
public class LampSwitchChangeStateRequest extends JsonRpcRequest {
    private static final String[] POLE_JSON_KEYS = {"p1", "p2", "p3", "p4"};
    private static final String COLOR_JSON_KEY = "color";

    /**
     * Index i is sent under POLE_JSON_KEYS[i], so poles[0] goes out as p1.
     */
    private final SwitchCommand[] poles = {SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP, SwitchCommand.NOP};
    private TitanSwitchColor color = TitanSwitchColor.UNKNOWN;

    public LampSwitchChangeStateRequest(SwitchCommand first, SwitchCommand second, SwitchCommand third,
                                        SwitchCommand fourth, TitanSwitchColor color) {
        super(DeviceProtocolMethod.CHANGE_STATE);
        poles[0] = first;
        poles[1] = second;
        poles[2] = third;
        poles[3] = fourth;
        this.color = color;
    }

    /**
     * No pole setter exists, so requests built here send only a color; with color left UNKNOWN,
     * params is an empty object.
     */
    public LampSwitchChangeStateRequest(String tag) {
        super(DeviceProtocolMethod.CHANGE_STATE, tag);
    }

    public void setColor(TitanSwitchColor color) {
        this.color = color;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject paramsObject = new JSONObject();
            for (int i = 0; i < poles.length; i++) {
                // A null command is skipped like NOP, e.g. commands (a, null, NOP, b) write only
                // p1 and p4.
                if (poles[i] != null && poles[i] != SwitchCommand.NOP) {
                    paramsObject.put(POLE_JSON_KEYS[i], poles[i].getValue());
                }
            }
            // A null or UNKNOWN color drops the color key and leaves the pole keys as written.
            if (color != null && color != TitanSwitchColor.UNKNOWN) {
                paramsObject.put(COLOR_JSON_KEY, color.getValue());
            }
            json.put("params", paramsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
