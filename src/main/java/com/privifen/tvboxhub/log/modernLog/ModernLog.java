/*
 * Holds one log entry as plain state: an int id, a ModernLogType, two text strings, a date kept as
 * a String, a SubjectType, and up to six optional long references (device, user, functor, bind,
 * gateway, scenario). Each optional reference pairs with a boolean flag that starts false and
 * becomes true only when its setter runs, while the value itself defaults to -1. Callers should
 * check the matching isHas… method before reading a reference, because -1 alone cannot tell
 * "unset" apart from a stored -1.
 */
package com.privifen.tvboxhub.log.modernLog;

import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

public class ModernLog {
    /**
     * Flags are set by the setters and never cleared, so once a reference is set it stays
     * "present" even if set again to -1.
     */
    private boolean hasDeviceLogId = false;
    private long deviceLogId = -1;
    private boolean hasUserLogId = false;
    private long userLogId = -1;
    private boolean hasFunctorLogId = false;
    /**
     * Paired with hasFunctorLogId, not a flag named after this field; setFunctorUserId is the only
     * thing that sets that flag.
     */
    private long functorUserId = -1;
    private boolean hasBindId = false;
    private long bindId = -1;
    private boolean hasGatewayId = false;
    private long gatewayLogId = -1;
    private boolean hasScenarioId = false;
    private long scenarioLogId = -1;

    private int id;
    private ModernLogType logType;
    private String faText;
    private String enText;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String logDate;

    /**
     * Read and written through getFunctorType/setFunctorType; no accessor uses the field's own
     * name.
     */
    private SubjectType subjectType;

    public boolean isHasScenarioId() {
        return hasScenarioId;
    }

    public long getScenarioLogId() {
        return scenarioLogId;
    }

    public void setScenarioLogId(long scenarioLogId) {
        // The flag is set before the value is stored, so any call marks the scenario reference as
        // present, whatever the argument.
        hasScenarioId = true;
        this.scenarioLogId = scenarioLogId;
    }

    public boolean isHasGatewayId() {
        return hasGatewayId;
    }

    public long getGatewayLogId() {
        return gatewayLogId;
    }

    public void setGatewayLogId(long gatewayLogId) {
        hasGatewayId = true;
        this.gatewayLogId = gatewayLogId;
    }

    public boolean isHasBindId() {
        return hasBindId;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        hasBindId = true;
        this.bindId = bindId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ModernLogType getLogType() {
        return logType;
    }

    public void setLogType(ModernLogType logType) {
        this.logType = logType;
    }

    public String getFaText() {
        return faText;
    }

    public void setFaText(String faText) {
        this.faText = faText;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public long getDeviceLogId() {
        return deviceLogId;
    }

    public void setDeviceLogId(long deviceLogId) {
        this.deviceLogId = deviceLogId;
        this.hasDeviceLogId = true;
    }

    public long getFunctorUserId() {
        return functorUserId;
    }

    public void setFunctorUserId(long functorUserId) {
        this.functorUserId = functorUserId;
        this.hasFunctorLogId = true;
    }

    /**
     * Returns the subjectType field, which is null until setFunctorType is called.
     */
    public SubjectType getFunctorType() {
        return subjectType;
    }

    public void setFunctorType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public long getUserLogId() {
        return userLogId;
    }

    public void setUserLogId(long userLogId) {
        this.userLogId = userLogId;
        this.hasUserLogId = true;
    }

    public boolean isHasDeviceLogId() {
        return hasDeviceLogId;
    }

    public boolean isHasUserLogId() {
        return hasUserLogId;
    }

    public boolean isHasFunctorLogId() {
        return hasFunctorLogId;
    }
}
