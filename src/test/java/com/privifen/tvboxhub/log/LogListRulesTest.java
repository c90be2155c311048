/*
 * Writes a created log and a ran log for each of scenarios 1 to 3 through LogManager. It then
 * queries the log list by scenario id alone and by scenario id with a time range. The filter for
 * scenario 2 must return both of its logs. A range from 2000 to a minute from now keeps them, and
 * a range inside 2000 drops them.
 */
package com.privifen.tvboxhub.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.utility.TimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Rules of the log list (J34, J23): filtered by scenario and by time. */
@RunWith(RobolectricTestRunner.class)
public class LogListRulesTest {

    @Test
    public void logListFilters() {
        Application app = RuntimeEnvironment.getApplication();
        LogManager logs = LogManager.getInstance(app, DatabaseHandler.getInstance(app, -1));
        for (int id = 1; id <= 3; id++) {
            ScenarioObject scenario = new ScenarioObject("{\"id\":" + id + ",\"name\":\"s" + id + "\"}");
            logs.scenarioCreated(scenario, null);
            logs.scenarioRan(scenario, null);
        }

        ArrayList<Integer> scenario2 = new ArrayList<>(List.of(2));
        // Two "2" entries, the created and ran logs of scenario 2, and none from scenarios 1 or 3.
        assertEquals(List.of("2", "2"), objectIds(logs.requestLog(null, null, null, null, scenario2, null, null, null)));
        // The upper bound is a minute ahead so the logs just written fall inside it. It uses the
        // same text format as the fixed bounds below.
        String soon = TimeManager.convertDateToString(new Date(System.currentTimeMillis() + 60000), "yyyy-MM-dd HH:mm:ss");
        assertEquals(2, logs.requestLog(null, null, null, null, scenario2, null, "2000-01-01 00:00:00", soon).size());
        // A window that ends long before the logs were written returns nothing.
        assertEquals(0, logs.requestLog(null, null, null, null, scenario2, null, "2000-01-01 00:00:00", "2000-01-02 00:00:00").size());
    }

    private static List<String> objectIds(List<NewLog> logs) {
        return logs.stream().map(log -> log.getLogObject().getId()).collect(Collectors.toList());
    }
}
