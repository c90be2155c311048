/*
 * Holds one log entry for syncing: its kind, a date, who performed it, and one typed payload
 * chosen from user, device, bind, gateway or scenario logs, along with per-kind ids and fa/en
 * texts. Setters fill the entry, and toJson turns it into the outgoing message, choosing the
 * payload by comparing logType with the ModernLogType constants so that only the matching payload
 * is sent.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import com.privifen.tvboxhub.log.modernLog.ModernBindLog;
import com.privifen.tvboxhub.log.modernLog.ModernDeviceLog;
import com.privifen.tvboxhub.log.modernLog.ModernGatewayLog;
import com.privifen.tvboxhub.log.modernLog.ModernScenarioLog;
import com.privifen.tvboxhub.log.modernLog.ModernUserLog;
import com.privifen.tvboxhub.log.modernLog.enums.ModernLogType;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

import org.json.JSONObject;

public class SyncLogObject {


    private static final String TAG = ".SyncLogObject";

    private static final String LOG_TYPE_JSON_KEY = "log_type";
    private static final String DATE_JSON_KEY = "date";
    private static final String FUNCTOR_TYPE_JSON_KEY = "functor_type";
    private static final String FUNCTOR_ID_JSON_KEY = "functor_id";
    private static final String LOG_JSON_KEY = "log";


    /**
     * These per-kind ids, like faText and enText, travel with the entry for callers to use, but
     * toJson writes none of them.
     */
    private long logId;
    private long userLogId;
    private long deviceLogId;
    private long bindLogId;
    private long gatewayLogId;
    private long scenarioLogId;
    /**
     * Must be set before toJson, which reads it before adding any key and uses it to decide which
     * payload goes under log.
     */
    private ModernLogType logType;

    private String date;
    /**
     * Exposed through getFunctorType and setFunctorType; toJson writes its value as functor_type.
     */
    private SubjectType subjectType;
    /**
     * Sent only when subjectType is USER and ignored for every other subject type.
     */
    private long functorUserId;
    private ModernUserLog userLog;
    private ModernDeviceLog deviceLog;
    private ModernBindLog bindLog;
    private ModernGatewayLog gatewayLog;
    private ModernScenarioLog scenarioLog;

    String faText;
    String enText;

    public long getScenarioLogId() {
        return scenarioLogId;
    }

    public void setScenarioLogId(long scenarioLogId) {
        this.scenarioLogId = scenarioLogId;
    }

    public ModernScenarioLog getScenarioLog() {
        return scenarioLog;
    }

    public void setScenarioLog(ModernScenarioLog scenarioLog) {
        this.scenarioLog = scenarioLog;
    }

    public long getGatewayLogId() {
        return gatewayLogId;
    }

    public void setGatewayLogId(long gatewayLogId) {
        this.gatewayLogId = gatewayLogId;
    }

    public ModernGatewayLog getGatewayLog() {
        return gatewayLog;
    }

    public void setGatewayLog(ModernGatewayLog gatewayLog) {
        this.gatewayLog = gatewayLog;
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

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public long getUserLogId() {
        return userLogId;
    }

    public void setUserLogId(long userLogId) {
        this.userLogId = userLogId;
    }

    public long getDeviceLogId() {
        return deviceLogId;
    }

    public void setDeviceLogId(long deviceLogId) {
        this.deviceLogId = deviceLogId;
    }

    public long getBindLogId() {
        return bindLogId;
    }

    public void setBindLogId(long bindLogId) {
        this.bindLogId = bindLogId;
    }

    public ModernLogType getLogType() {
        return logType;
    }

    public void setLogType(ModernLogType logType) {
        this.logType = logType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public SubjectType getFunctorType() {
        return subjectType;
    }

    public void setFunctorType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public long getFunctorUserId() {
        return functorUserId;
    }

    public void setFunctorUserId(long functorUserId) {
        this.functorUserId = functorUserId;
    }

    public ModernUserLog getUserLog() {
        return userLog;
    }

    public void setUserLog(ModernUserLog userLog) {
        this.userLog = userLog;
    }

    public ModernDeviceLog getDeviceLog() {
        return deviceLog;
    }

    public void setDeviceLog(ModernDeviceLog deviceLog) {
        this.deviceLog = deviceLog;
    }

    public ModernBindLog getBindLog() {
        return bindLog;
    }

    public void setBindLog(ModernBindLog bindLog) {
        this.bindLog = bindLog;
    }


    /**
     * Keys are added in this order: log_type, date, functor_type, an optional functor_id, then an
     * optional log. An exception at any step is printed, and the keys added up to that point are
     * returned.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(LOG_TYPE_JSON_KEY, logType.getValue());
            // The converted string is sent while the field keeps its original form, so getDate can
            // differ from the date in the JSON.
            jsonObject.accumulate(DATE_JSON_KEY,Utilities.convertNumberToLatin(date));
            jsonObject.accumulate(FUNCTOR_TYPE_JSON_KEY,subjectType.getValue());
            // For example, a USER functor with functorUserId 12 adds functor_id 12, while any
            // other subject type leaves the key out.
            if(subjectType == SubjectType.USER){
                jsonObject.accumulate(FUNCTOR_ID_JSON_KEY,functorUserId);
            }
            // The kinds are matched by comparing getValue() results, and the else-if chain lets at
            // most one payload through; for example, a SCENARIO entry writes scenarioLog even when
            // a gatewayLog is also set.
            if(logType.getValue() == ModernLogType.GATEWAY.getValue()){
                // When there is no gateway payload, the log key is left out instead of being
                // written empty.
                if(gatewayLog != null) {
                    jsonObject.accumulate(LOG_JSON_KEY, gatewayLog.toJson());
                }
            }else if(logType.getValue() ==  ModernLogType.DEVICE.getValue()){
                jsonObject.accumulate(LOG_JSON_KEY,deviceLog.toJson());
            }
            else if(logType.getValue() == ModernLogType.USER.getValue()){
                // When there is no user payload, the log key is left out, just as for gateway
                // entries.
                if(userLog != null) {
                    jsonObject.accumulate(LOG_JSON_KEY, userLog.toJson());
                }
            }else if(logType.getValue() == ModernLogType.AUTOMATION.getValue()){
                // AUTOMATION entries carry their payload in bindLog, not in a field of their own.
                jsonObject.accumulate(LOG_JSON_KEY,bindLog.toJson());
            }
            else if(logType.getValue() == ModernLogType.SCENARIO.getValue()){
                jsonObject.accumulate(LOG_JSON_KEY,scenarioLog.toJson());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }



}
