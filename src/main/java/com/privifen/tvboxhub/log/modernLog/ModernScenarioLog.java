/*
 * Holds a scenario log entry and serialises it with toJson into a two-key JSON object: the type's
 * int code and the scenario id. The id field is kept for the caller but is not written to the
 * JSON.
 */
package com.privifen.tvboxhub.log.modernLog;

import com.privifen.tvboxhub.log.modernLog.enums.ModernScenarioLogType;

import org.json.JSONObject;

public class ModernScenarioLog {

    private static final String SCENARIO_LOG_TYPE_JSON_KEY = "sc_log_type";
    private static final String SCENARIO_ID_JSON_KEY = "sc_id";

    int id;
    ModernScenarioLogType scenarioLogType;
    long scenarioId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ModernScenarioLogType getScenarioLogType() {
        return scenarioLogType;
    }

    public void setScenarioLogType(ModernScenarioLogType scenarioLogType) {
        this.scenarioLogType = scenarioLogType;
    }

    public long getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(long scenarioId) {
        this.scenarioId = scenarioId;
    }

    /**
     * For example, type RUN and scenarioId 42 give {"sc_log_type":2,"sc_id":42}; on a new object,
     * accumulate stores a single value just as put would. Any exception is printed and whatever
     * keys were added before it are still returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.accumulate(SCENARIO_LOG_TYPE_JSON_KEY, scenarioLogType.getValue());
            result.accumulate(SCENARIO_ID_JSON_KEY, scenarioId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
