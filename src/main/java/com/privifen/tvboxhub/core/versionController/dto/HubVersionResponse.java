/*
 * Data holder for the /check_version reply. Gson fills each field from the snake_case JSON key
 * named in @SerializedName, and fields without that annotation (url, spec and the spec's fields)
 * are matched by their own names. The reply carries a newer-version flag, a severity level and
 * nested version details. The details' isEqual methods compare two replies field by field.
 */
package com.privifen.tvboxhub.core.versionController.dto;

import com.google.gson.annotations.SerializedName;
import com.privifen.tvboxhub.core.versionController.UpdateLevel;

import java.util.List;

public class HubVersionResponse {
    @SerializedName("version_info")
    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @SerializedName("is_newer_version_available")
    private boolean isNewerVersionAvailable;

    public boolean isNewerVersionAvailable() {
        return isNewerVersionAvailable;
    }

    public void setNewerVersionAvailable(boolean newerVersionAvailable) {
        isNewerVersionAvailable = newerVersionAvailable;
    }

    @SerializedName("update_severity_level")
    private UpdateLevel severityLevel;

    public UpdateLevel getSeverityLevel() {
        return severityLevel;
    }

    public void setSeverityLevel(UpdateLevel serverityLevel) {
        this.severityLevel = serverityLevel;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Inner non-static class, so each instance belongs to an enclosing response. Its
     * package-private fields have no setters and are filled only by deserialization.
     */
    public class VersionInfo {
        String url;

        public String getUrl() {
            return url;
        }

        @SerializedName("version_name")
        String versionName;

        public String getVersionName() {
            return versionName;
        }

        /**
         * Kept as a string here, while VersionSpec holds its own int version_id; isEqual checks
         * each of them separately.
         */
        @SerializedName("version_id")
        String version_id;

        public String getVersion_id() {
            return version_id;
        }

        @SerializedName("release_note_en")
        String releaseNoteEn;

        public String getReleaseNoteEn() {
            return releaseNoteEn;
        }

        public String getReleaseNoteFa() {
            return releaseNoteFa;
        }

        @SerializedName("release_note_fa")
        String releaseNoteFa;

        VersionSpec spec;

        public VersionSpec getSpec() {
            return spec;
        }

        /**
         * Returns true only when name, string id and url all match and the two specs also match.
         * This object's name, id, url and spec are dereferenced first, so they must be non-null. A
         * null string on the argument's side simply makes equals return false.
         */
        boolean isEqual(VersionInfo versionInfo) {
            if (versionName.equals(versionInfo.versionName) && version_id.equals(versionInfo.version_id)
                    && url.equals(versionInfo.url)) {
                return spec.isEqual(versionInfo.spec);
            } else {
                return false;
            }
        }

        public class VersionSpec {
            public String getEnvironment() {
                return environment;
            }

            public boolean isForce_to_update() {
                return force_to_update;
            }

            public int getVersion_id() {
                return version_id;
            }

            public List<String> getSupported_devices() {
                return supported_devices;
            }

            String environment;
            boolean force_to_update;
            int version_id;
            List<String> supported_devices;

            /**
             * List.equals is order-sensitive: ["a","b"] and ["b","a"] count as different. The
             * argument's device list and environment are dereferenced, so both must be non-null.
             */
            boolean isEqual(VersionSpec versionSpec) {
                return versionSpec.supported_devices.equals(supported_devices)
                        && versionSpec.force_to_update == force_to_update
                        && versionSpec.version_id == version_id
                        && versionSpec.environment.equals(environment);
            }

        }
    }
}
