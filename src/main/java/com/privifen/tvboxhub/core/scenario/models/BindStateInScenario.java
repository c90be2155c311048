/*
 * Holds the enabled state of one bind within a scenario, along with display texts and drawable
 * names, and converts it to and from a JSON object keyed "id" and "enable". The JSON constructor
 * reports missing keys through isCorrectMessage, and toJson writes back only the bind id and
 * enabled flag.
 */
package com.privifen.tvboxhub.core.scenario.models;

import org.json.JSONObject;

public class BindStateInScenario {

    private static final String BIND_ID_JSON_KEY = "id";
    private static final String BIND_STATE_JSON_KEY = "enable";

    long id, scenarioId;

    /**
     * Cleared by the JSON constructor when either key is missing, so callers can tell an
     * incomplete message from a complete one.
     */
    public boolean isCorrectMessage = true;

    String bindPersianText, bindEnglishText, conditionDrawableName, actionDrawableName;

    boolean isEnable;

    boolean isSelect = false;

    /**
     * Stays -1 when no bind id is set, including when the JSON lacks "id".
     */
    long bindId = -1;

    public BindStateInScenario() {

    }

    public BindStateInScenario(JSONObject jsonObject) {
        try {
            // Each key is checked on its own, so a missing "id" still lets "enable" be read.
            if (jsonObject.has(BIND_ID_JSON_KEY)) {
                bindId = jsonObject.getLong(BIND_ID_JSON_KEY);
            } else {
                isCorrectMessage = false;
            }

            if (jsonObject.has(BIND_STATE_JSON_KEY)) {
                isEnable = jsonObject.getBoolean(BIND_STATE_JSON_KEY);
            } else {
                isCorrectMessage = false;
            }

            // Objects parsed from JSON start selected, unlike the no-argument constructor's false;
            // this line is skipped if reading a value throws.
            isSelect = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }


    public long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBindPersianText() {
        return bindPersianText;
    }

    public void setBindPersianText(String bindPersianText) {
        this.bindPersianText = bindPersianText;
    }

    public String getBindEnglishText() {
        return bindEnglishText;
    }

    public void setBindEnglishText(String bindEnglishText) {
        this.bindEnglishText = bindEnglishText;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getConditionDrawableName() {
        return conditionDrawableName;
    }

    public void setConditionDrawableName(String conditionDrawableName) {
        this.conditionDrawableName = conditionDrawableName;
    }

    public String getActionDrawableName() {
        return actionDrawableName;
    }

    public void setActionDrawableName(String actionDrawableName) {
        this.actionDrawableName = actionDrawableName;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only these two fields are written, so id, scenarioId, texts and drawable names are
            // lost when the result is parsed back.
            jsonObject.put(BIND_ID_JSON_KEY, bindId);
            jsonObject.put(BIND_STATE_JSON_KEY, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
