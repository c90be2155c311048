/*
 * Checks ScenarioManager's rules against one manager, built on the first setUp and reused by every
 * later test. Its listener is a dynamic proxy that writes each callback's method name into a
 * static list. When the third argument is a Boolean, the second and third arguments are added to
 * the name. The list is cleared before each test and again after each scenario is stored. Delays
 * are driven by idling the shadow main looper: the device actions follow the binds after a short
 * delay, and a 10-second wait for confirmation is restarted by reactivation.
 */
package com.privifen.tvboxhub.core.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Rules of J33: which scenarios are stored, which actions a run sends, and how a run ends. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioRulesTest {
    /**
     * A one-pole action with a mac, type 5 and a state. It is the only kind of entry that survives
     * parsing in the first test, so every scenario stored here uses it.
     */
    private static final String LAMP_ON = "{\"mac\":\"lamp-1\",\"type\":5,\"state\":true}";
    /**
     * Static so that the proxy, made once with the first manager, keeps writing into the same list
     * that every later test reads.
     */
    private static final List<String> calls = new CopyOnWriteArrayList<>();
    /** The manager is a singleton of the process: built once, kept by every test of this class. */
    private static ScenarioManager manager;

    @Before
    public void setUp() {
        // The manager is built only on the first run. Later tests reuse it together with the proxy
        // that writes into calls.
        if (manager == null) {
            Application app = RuntimeEnvironment.getApplication();
            ScenarioManager.ScenarioManagerListener listener = (ScenarioManager.ScenarioManagerListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{ScenarioManager.ScenarioManagerListener.class},
                    (proxy, method, args) -> {
                        // A call such as onScenarioWantBindStateChange with arguments (…, 7,
                        // false) is recorded as "onScenarioWantBindStateChange7=false". A call
                        // with two or fewer arguments, or a non-Boolean third one, is recorded as
                        // the bare method name.
                        calls.add(method.getName() + (args.length > 2 && args[2] instanceof Boolean ? args[1] + "=" + args[2] : ""));
                        return null;
                    });
            manager = ScenarioManager.getInstance(DatabaseHandler.getInstance(app, -1), listener, new ArrayList<>());
        }
        // Cleared per test so each test sees only its own callbacks, even though the manager and
        // scenarios stored by earlier tests persist.
        calls.clear();
    }

    @Test
    public void scenariosWithoutNameOrActionsAreNotStoredAndBadActionsAreDropped() {
        ScenarioObject parsed = new ScenarioObject("{\"name\":\"a\",\"device_actions\":[{\"mac\":\"x\",\"type\":5},{\"mac\":\"y\",\"type\":-7,\"state\":true},"
                + "{\"type\":5,\"state\":true}," + LAMP_ON + "],\"bind_states\":[{\"id\":3},{\"id\":4,\"enable\":true}]}");
        // Of the four actions only lamp-1 is kept. The others lack a state, carry type -7, or lack
        // a mac.
        assertEquals(List.of("lamp-1"), new ArrayList<>(parsed.getDeviceActions().keySet()));
        // Bind 3 has no enable flag and is dropped. Bind 4 is kept under the Long key 4L.
        assertEquals(List.of(4L), new ArrayList<>(parsed.getBindsStateHashMap().keySet()));

        // Counted first because scenarios stored by earlier tests remain in the shared manager.
        int stored = manager.getAllScenario().size();
        manager.addNewScenario(new ScenarioObject("{\"name\":\"\",\"device_actions\":[" + LAMP_ON + "]}"), SubjectType.GATEWAY, null, List.of());
        manager.addNewScenario(new ScenarioObject("{\"name\":\"empty\"}"), SubjectType.GATEWAY, null, List.of());
        // Neither the empty name nor the missing device_actions gets stored, and the rejected adds
        // fire no callback at all.
        assertEquals(stored, manager.getAllScenario().size());
        assertEquals(List.of(), calls);
    }

    @Test
    public void runSendsSelectedBindsAtOnceAndDeviceActionsShortlyAfter() {
        ScenarioObject scenario = store("{\"name\":\"night\",\"device_actions\":[" + LAMP_ON + "],\"bind_states\":[{\"id\":7,\"enable\":false},{\"id\":8,\"enable\":true}]}");
        // Deselecting bind 8 keeps it out of the run, so only bind 7's change is expected.
        scenario.getBindsStateHashMap().get(8L).setSelect(false);
        manager.activateScenario(scenario.getId(), SubjectType.GATEWAY, null);
        // Activation reports itself and the selected bind at once, before any looper idling. The
        // device action has not gone out yet.
        assertEquals(List.of("onScenarioActivated", "onScenarioWantBindStateChange7=false"), calls);
        // 200 ms of looper time lets the delayed device action run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("onScenarioWantChangeOnePole", calls.get(2));
    }

    @Test
    public void runFailsWhenAnActionIsNotConfirmedInTenSeconds() {
        ScenarioObject unconfirmed = store("{\"name\":\"two\",\"device_actions\":[" + LAMP_ON + "]}");
        manager.activateScenario(unconfirmed.getId(), SubjectType.GATEWAY, null);
        // Nothing confirms the lamp action here, so the only way to fail is the timeout.
        assertFalse(calls.contains("onScenarioRunningFailed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time reaches the timeout: the run has ended, and it failed once.
        assertFalse(unconfirmed.isRunning());
        assertEquals(1, calls.stream().filter("onScenarioRunningFailed"::equals).count());
    }

    @Test
    public void reactivationRestartsTheTenSecondWait() {
        ScenarioObject again = store("{\"name\":\"again\",\"device_actions\":[" + LAMP_ON + "]}");
        manager.activateScenario(again.getId(), SubjectType.GATEWAY, null);
        // Six seconds into the first 10-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Reactivating at 6 s restarts the wait, so it now ends at 16 s instead of 10 s.
        manager.activateScenario(again.getId(), SubjectType.GATEWAY, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // At 12 s, past the first deadline but before the restarted one, nothing has failed.
        assertFalse(calls.contains("onScenarioRunningFailed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At 17 s the restarted wait has run out, and failure is reported once, not twice.
        assertEquals(1, calls.stream().filter("onScenarioRunningFailed"::equals).count());
    }

    /**
     * Parses and stores a scenario and checks it is kept under its id. It then clears calls so the
     * callbacks from storing stay out of the test's own list.
     */
    private static ScenarioObject store(String json) {
        ScenarioObject scenario = new ScenarioObject(json);
        manager.addNewScenario(scenario, SubjectType.GATEWAY, null, List.of());
        assertTrue(manager.isExistScenario(scenario.getId()));
        calls.clear();
        return scenario;
    }
}
