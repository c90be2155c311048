/*
 * Builds an old-protocol update_state command for multi-pole switches: callers set a value per
 * pole through the setters, and toJson writes as many of them, in pole order, as the given device
 * type has poles.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old-protocol switch command. params is an array with one slot per pole of the given type (two
 * for DPST, three for THREE_POLE_SWITCH, four otherwise): 255 on, 0 off, 85 toggle, 170 leave as
 * is.
 */
public class DpstUpdateRequest extends JsonRpcRequest {
    private final HomeDeviceType type;
    /**
     * A pole whose setter is never called is sent as 0, which means off rather than leave-as-is
     * 170.
     */
    private int firstSwitch;
    private int secondSwitch;
    private int thirdSwitch;
    private int forthSwitch;

    public DpstUpdateRequest(HomeDeviceType type) {
        super(DeviceProtocolMethod.UPDATE_STATE);
        this.type = type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONArray paramsArray = new JSONArray();
            paramsArray.put(firstSwitch);
            paramsArray.put(secondSwitch);
            // The nested checks set the array length: DPST stops at two, THREE_POLE_SWITCH at
            // three, and any other type, null included, gets four, e.g. a THREE_POLE_SWITCH set to
            // 255, 0, 170 sends [255,0,170].
            if (type != HomeDeviceType.DPST) {
                paramsArray.put(thirdSwitch);
                if (type != HomeDeviceType.THREE_POLE_SWITCH) {
                    paramsArray.put(forthSwitch);
                }
            }
            json.put("params", paramsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setFirstSwitch(int firstSwitch) {
        this.firstSwitch = firstSwitch;
    }

    public void setSecondSwitch(int secondSwitch) {
        this.secondSwitch = secondSwitch;
    }

    public void setThirdSwitch(int thirdSwitch) {
        this.thirdSwitch = thirdSwitch;
    }

    public void setForthSwitch(int forthSwitch) {
        this.forthSwitch = forthSwitch;
    }
}
