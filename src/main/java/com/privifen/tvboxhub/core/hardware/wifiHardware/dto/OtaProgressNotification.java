/*
 * Parses an OTA progress push from a device into typed fields. The base constructor reads jsonrpc,
 * method and params, then this constructor parses the text again and maps each integer code
 * through its enum's fromValue. hasPhase and hasFailureReason let a caller tell a missing field
 * from a present one before using its getter.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTA progress pushed by a device: params {"ota_id", "phase", "progress", "progress_value",
 * "failure_reason", "failure_message"}, phase, progress and failure_reason as integer codes.
 * Absent keys leave their fields null (0 for progress_value).
 */
public class OtaProgressNotification extends JsonRpcNotification {
    private String otaId;
    private OtaPhase phase;
    private OtaProgress progress;
    private int progressValue;
    private OtaFailedReason failureReason;
    private String failureMessage;

    public OtaProgressNotification(String notification) {
        super(notification);
        try {
            // getJSONObject throws when params is missing or not an object, which skips every
            // field below, leaving them null and progressValue 0.
            JSONObject paramsObject = new JSONObject(notification).getJSONObject("params");
            otaId = paramsObject.optString("ota_id", null);
            if (paramsObject.has("phase")) {
                // A present but unlisted phase code maps to null, so hasPhase reports false, e.g.
                // phase 7.
                phase = OtaPhase.fromValue(paramsObject.getInt("phase"));
            }
            if (paramsObject.has("progress")) {
                progress = OtaProgress.fromValue(paramsObject.getInt("progress"));
            }
            // optInt gives 0 for a missing or non-numeric progress_value, so a real 0 cannot be
            // told apart from an absent one.
            progressValue = paramsObject.optInt("progress_value");
            if (paramsObject.has("failure_reason")) {
                // Unlike phase and progress, an unlisted failure code maps to UNKNOWN, so
                // hasFailureReason is true whenever the key is present, e.g. failure_reason 9
                // gives UNKNOWN.
                failureReason = OtaFailedReason.fromValue(paramsObject.getInt("failure_reason"));
            }
            failureMessage = paramsObject.optString("failure_message", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOtaId() {
        return otaId;
    }

    public boolean hasPhase() {
        return phase != null;
    }

    public OtaPhase getPhase() {
        return phase;
    }

    public OtaProgress getProgress() {
        return progress;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public boolean hasFailureReason() {
        return failureReason != null;
    }

    public OtaFailedReason getFailureReason() {
        return failureReason;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public enum OtaPhase {
        DOWNLOAD_FIRMWARE(0), INSTALLING(1), AFTER_REBOOT(2);

        private final int value;

        OtaPhase(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for an unlisted code.
         */
        public static OtaPhase fromValue(int value) {
            for (OtaPhase item : values()) {
                if (item.value == value) return item;
            }
            return null;
        }
    }

    public enum OtaProgress {
        STARTED(0), IN_PROGRESS(1), FINISHED(2), FAILED(3), REBOOTING(4);

        private final int value;

        OtaProgress(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for an unlisted code.
         */
        public static OtaProgress fromValue(int value) {
            for (OtaProgress item : values()) {
                if (item.value == value) return item;
            }
            return null;
        }
    }

    public enum OtaFailedReason {
        UNKNOWN(0), DOWNLOAD_FAILED(1), INVALID_FIRMWARE(2), INSTALL_FAILED(3);

        private final int value;

        OtaFailedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unlisted codes map to UNKNOWN.
         */
        public static OtaFailedReason fromValue(int value) {
            for (OtaFailedReason item : values()) {
                if (item.value == value) return item;
            }
            return UNKNOWN;
        }
    }
}
