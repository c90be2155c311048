/*
 * Decides which protocol version the hub and a Wi-Fi device should speak. The static lists give
 * the versions the hub supports for each brand and device type. getHubSupportedProtocols picks one
 * list, and getCommonMax intersects it with the versions the device reports and returns the
 * highest one they share. When nothing is shared, getCommonMax throws
 * DeviceProtocolVersionException, whose type says which side is behind; the enum carries a numeric
 * code and a message for that outcome.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;

import java.util.ArrayList;
import java.util.List;

public class WifiDeviceProtocolVersionHandler {

    /**
     * Each list below holds the versions the hub can speak for one device family. They are plain
     * mutable ArrayLists built by double-brace initialisation, and getHubSupportedProtocols hands
     * out these same instances. A caller must not add or remove elements, because that would
     * change the result for every later lookup.
     */
    public static final List<Integer> PRIVIFEN_PLUG_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(0);
    }};
    /**
     * Shared by the four privifen switch types (DPST, three, single and four pole). maya switches
     * of the same types use MAYA_SWITCH_GATEWAY_PROTOCOL_VERSION instead.
     */
    public static final List<Integer> PRIVIFEN_SWITCH_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(0);
        add(1);
        add(2);
        add(3);
        add(4);
    }};

    public static final List<Integer> MAYA_SWITCH_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(0);
    }};
    public static final List<Integer> PRIVIFEN_IR_REMOETE_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
    }};

    public static final List<Integer> MARSUS_THERMOSTAT_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
    }};

    public static final List<Integer> SEDNA_THERMOSTAT_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
    }};
    public static final List<Integer> SIREN_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};

    public static final List<Integer> CURTAIN_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};

    public static final List<Integer> SCENARIO_SWITCH_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};

    public static final List<Integer> RELAY_GATEWAY_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};
    public static final List<Integer> AUDIO_CONTROLLER_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};

    public static final List<Integer> EVAPORATE_COOLER_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};
    public static final List<Integer> DOOR_SENSOR_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(3);
    }};
    public static final List<Integer> PRIVIFEN_THERMOSTAT_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
        add(5);
    }};

    public static final List<Integer> MOTION_SENSOR_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};

    public static final List<Integer> MULTI_PURPOSE_SENSOR_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};

    public static final List<Integer> TOILET_SWITCH_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};


    public static final List<Integer> DOOR_BELL_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};

    public static final List<Integer> ELEVATOR_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};

    public static final List<Integer> CURTAIN_LAMP_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};

    public static final List<Integer> TWO_WAY_LAMP1_PROTOCOL_VERSION = new ArrayList<Integer>() {{
        add(4);
    }};

    public static final int VERSION_OF_SUPPORT_TAG_IN_REQUEST = 4;

    // Returns null when the brand/type combination is not known to the hub
    static List<Integer> getHubSupportedProtocols(String brand, String model, WifiDeviceType deviceType) {
        // Brand is matched exactly and case-sensitively, and it must not be null because equals is
        // called on it. For privifen and maya, deviceType goes into a switch, which throws
        // NullPointerException on a null type. Types with no case, such as MARSUS_THERMOSTAT under
        // privifen, leave the result null. The model argument plays no part in the choice.
        List<Integer> selectedProtocolVersions = null;
        if (brand.equals("privifen")) {
            switch (deviceType) {
                case DPST:
                case THREE_POLE_SWITCH:
                case SINGLE_POLE_SWITCH:
                case FOUR_POLE_SWITCH:
                    selectedProtocolVersions = PRIVIFEN_SWITCH_GATEWAY_PROTOCOL_VERSION;
                    break;
                case PLUG:
                    selectedProtocolVersions = PRIVIFEN_PLUG_GATEWAY_PROTOCOL_VERSION;
                    break;
                case IR_REMOTE:
                    selectedProtocolVersions = PRIVIFEN_IR_REMOETE_GATEWAY_PROTOCOL_VERSION;
                    break;
                case SIREN:
                    selectedProtocolVersions = SIREN_GATEWAY_PROTOCOL_VERSION;
                    break;
                case CURTAIN2:
                    selectedProtocolVersions = CURTAIN_GATEWAY_PROTOCOL_VERSION;
                    break;
                case SCENARIO_SWITCH:
                    selectedProtocolVersions = SCENARIO_SWITCH_GATEWAY_PROTOCOL_VERSION;
                    break;
                case RELAY4:
                    selectedProtocolVersions = RELAY_GATEWAY_PROTOCOL_VERSION;
                    break;
                case AUDIO_CONTROLLER:
                    selectedProtocolVersions = AUDIO_CONTROLLER_PROTOCOL_VERSION;
                    break;
                case EVAPORATE_COOLER:
                    selectedProtocolVersions = EVAPORATE_COOLER_PROTOCOL_VERSION;
                    break;
                case DOOR_SENSOR:
                    selectedProtocolVersions = DOOR_SENSOR_PROTOCOL_VERSION;
                    break;
                case PRIVIFEN_THERMOSTAT:
                    selectedProtocolVersions = PRIVIFEN_THERMOSTAT_PROTOCOL_VERSION;
                    break;
                case MOTION_SENSOR:
                    selectedProtocolVersions = MOTION_SENSOR_PROTOCOL_VERSION;
                    break;
                case MULTI_PURPOSE_SENSOR:
                    selectedProtocolVersions = MULTI_PURPOSE_SENSOR_PROTOCOL_VERSION;
                    break;
                case TOILET_SWITCH:
                    selectedProtocolVersions = TOILET_SWITCH_PROTOCOL_VERSION;
                    break;
                case DOOR_BELL:
                    selectedProtocolVersions = DOOR_BELL_PROTOCOL_VERSION;
                    break;
                case CURTAIN_LAMP:
                    selectedProtocolVersions = CURTAIN_LAMP_PROTOCOL_VERSION;
                    break;
                case ELEVATOR_SWITCH:
                    selectedProtocolVersions = ELEVATOR_PROTOCOL_VERSION;
                    break;
                case LAMP_X1_2WAY:
                    selectedProtocolVersions = TWO_WAY_LAMP1_PROTOCOL_VERSION;
                    break;
            }
        } else if (brand.equals("marsus")) {
            // Only MARSUS_THERMOSTAT is recognised for this brand. It is compared with ==, so a
            // null type just yields null here.
            if (deviceType == WifiDeviceType.MARSUS_THERMOSTAT)
                selectedProtocolVersions = MARSUS_THERMOSTAT_GATEWAY_PROTOCOL_VERSION;
        } else if (brand.equals("sedna")) {
            switch (deviceType) {
                case SEDNA_THERMOSTAT:
                    selectedProtocolVersions = SEDNA_THERMOSTAT_GATEWAY_PROTOCOL_VERSION;
                    break;
            }
        } else if (brand.equals("maya")) {
            // maya supports the same four switch types as privifen, but only version 0.
            switch (deviceType) {
                case DPST:
                case THREE_POLE_SWITCH:
                case SINGLE_POLE_SWITCH:
                case FOUR_POLE_SWITCH:
                    selectedProtocolVersions = MAYA_SWITCH_GATEWAY_PROTOCOL_VERSION;
                    break;
            }
        }
        return selectedProtocolVersions;
    }

    /**
     * Returns the highest version present in both the hub list and deviceProtocolVersions. An
     * unknown brand/type pair returns 0 instead of throwing, and the device list is not even read
     * in that case.
     */
    public int getCommonMax(String brand, String model,
                            WifiDeviceType deviceType, List<Integer> deviceProtocolVersions) throws DeviceProtocolVersionException {
        List<Integer> hubProtocolVersions = getHubSupportedProtocols(brand, model, deviceType);
        if (hubProtocolVersions == null) return 0;

        // -1 is below every listed version. If commonMax is still -1 after the loops, no version
        // is shared.
        int hubMax = -1;
        int deviceMax = -1;
        int commonMax = -1;

        for (int i = 0; i < hubProtocolVersions.size(); i++) {
            if (hubProtocolVersions.get(i) > hubMax) {
                hubMax = hubProtocolVersions.get(i);
            }
            // deviceMax is only updated inside the outer loop, which always runs at least once
            // because every hub list here is non-empty. Example: privifen SINGLE_POLE_SWITCH has
            // hub [0,1,2,3,4]; with device [2,5] this gives hubMax 4, deviceMax 5 and commonMax 2,
            // so 2 is returned.
            for (int j = 0; j < deviceProtocolVersions.size(); j++) {
                if (deviceProtocolVersions.get(j) > deviceMax) {
                    deviceMax = deviceProtocolVersions.get(j);
                }
                // The Integer values are compared with equals rather than ==, so a match does not
                // depend on which boxed instance holds the value.
                if (hubProtocolVersions.get(i).equals(deviceProtocolVersions.get(j))) {
                    if (hubProtocolVersions.get(i) > commonMax) {
                        commonMax = hubProtocolVersions.get(i);
                    }
                }
            }
        }

        // With nothing shared, the side with the higher top version is taken as the newer one.
        // Example: marsus thermostat hub [1,2] with device [3,4] gives deviceMax 4 > hubMax 2, so
        // HUB_NEED_UPDATE. Device [0] gives deviceMax 0, which is not greater, so
        // DEVICE_NEED_UPDATE. An empty device list leaves deviceMax at -1 and also gives
        // DEVICE_NEED_UPDATE.
        if (commonMax < 0) {
            if (deviceMax > hubMax) {
                throw new DeviceProtocolVersionException(DeviceProtocolVersionExceptionType.HUB_NEED_UPDATE);
            } else {
                throw new DeviceProtocolVersionException(DeviceProtocolVersionExceptionType.DEVICE_NEED_UPDATE);
            }
        } else {
            return commonMax;
        }

    }

    /**
     * Outcome codes for a failed negotiation: 460 means the device must be updated, and 461 means
     * the hub application must be.
     */
    public enum DeviceProtocolVersionExceptionType {
        DEVICE_NEED_UPDATE(460),
        HUB_NEED_UPDATE(461);

        private final int value;

        DeviceProtocolVersionExceptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The message is chosen from the numeric code, not from the constant. A new constant with
         * another code falls through to "No message" until a case is added here.
         */
        public String getMessage() {
            switch (value) {
                case 460:
                    return "Device needs update.";
                case 461:
                    return "Hub application needs update.";
                default:
                    return "No message";
            }
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * WifiDeviceProtocolVersionHandler. getCommonMax creates it through its own instance; code
     * elsewhere would need handler.new DeviceProtocolVersionException(type).
     */
    public class DeviceProtocolVersionException extends Exception {

        DeviceProtocolVersionExceptionType type;

        public DeviceProtocolVersionException(DeviceProtocolVersionExceptionType type) {

            this.type = type;
        }

        public DeviceProtocolVersionExceptionType getType() {
            return type;
        }
    }
}
