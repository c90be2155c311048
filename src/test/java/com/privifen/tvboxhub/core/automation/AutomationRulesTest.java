/*
 * Checks AutomationManager rules through one manager shared by every test. It is built from a real
 * SmartHomeCoreService and a Proxy listener that appends the name of each callback to calls. Tests
 * trigger automations with doorChanged, or by calling alarmReceived on tasks from
 * getScheduleTaskList, and then compare calls. The manager keeps the automations of earlier tests,
 * so each test uses its own names and device macs to keep older automations from firing. setUp
 * clears calls before each test.
 */
package com.privifen.tvboxhub.core.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.bind.ScheduleTask;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Rules of J32: device conditions, custom periods, weekdays, enable, delays, time alarms, malformed automations. */
@RunWith(RobolectricTestRunner.class)
public class AutomationRulesTest {
    /**
     * The callback that a notification action (type 1) reaches; tests take its presence to mean
     * the actions ran.
     */
    private static final String PUSH = "onAutomationSendPushNotification";
    /**
     * A thread-safe list, so a callback arriving on another thread cannot break a read in
     * progress.
     */
    private static final List<String> calls = new CopyOnWriteArrayList<>();
    /** The manager is a singleton of the process: built once, kept by every test of this class. */
    private static AutomationManager manager;

    @Before
    public void setUp() {
        if (manager == null) {
            Application app = RuntimeEnvironment.getApplication();
            SmartHomeCoreService service = Robolectric.buildService(SmartHomeCoreService.class).create().get();
            AutomationManager.AutomationListener listener = (AutomationManager.AutomationListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{AutomationManager.AutomationListener.class},
                    (proxy, method, args) -> {
                        // Records only the method name; arguments are dropped, so tests can check
                        // only which callbacks ran and in what order.
                        calls.add(method.getName());
                        return null;
                    });
            ProfileManager profile = ProfileManager.getInstance(app);
            manager = AutomationManager.getInstance(DatabaseHandler.getInstance(app, -1), service, listener, app,
                    CreditManager.getInstance(profile, service), profile, null);
        }
        calls.clear();
    }

    @Test
    public void deviceConditionFiresOnlyOnItsDeviceAndEvent() {
        assertTrue(manager.addAutomation(doorAutomation("door-1", "", ""), null));
        // addAutomation itself reports onAutomationAdded, which is cleared here so that only
        // trigger callbacks are compared.
        calls.clear();
        manager.doorChanged("door-1", "Door", DoorState.CLOSE);
        manager.doorChanged("door-2", "Door", DoorState.OPEN);
        assertEquals(List.of(), calls);
        manager.doorChanged("door-1", "Door", DoorState.OPEN);
        // The condition wants state 1, so only OPEN on door-1 fires; CLOSE on door-1 and OPEN on
        // door-2 leave calls empty.
        assertEquals(List.of("onAutomationTriggered", PUSH), calls);
    }

    @Test
    public void customPeriodWeekdaysAndEnableLimitTriggers() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); % 7 maps Saturday to 0 and keeps the
        // others, e.g. Wednesday 4 stays 4.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        String[] days = new String[7];
        for (int i = 0; i < 7; i++) days[i] = String.valueOf(i == today);
        String onlyToday = ",\"day_of_week\":[" + String.join(",", days) + "]";
        // Swaps through a placeholder so the two replaces don't undo each other, e.g.
        // "[false,true]" becomes "[true,false]".
        String allButToday = onlyToday.replace("true", "x").replace("false", "true").replace("x", "false");
        String around = ",\"duration_enabled\":true,\"duration_from_time\":\"" + minutesFromNow(-2) + "\",\"duration_end_time\":\"" + minutesFromNow(2) + "\"";
        // The same two times in reverse, from two minutes ahead back to two minutes ago; the test
        // expects a trigger now to be blocked.
        String away = ",\"duration_enabled\":true,\"duration_from_time\":\"" + minutesFromNow(2) + "\",\"duration_end_time\":\"" + minutesFromNow(-2) + "\"";

        for (String rule : new String[]{away, allButToday, ",\"enable\":false"}) {
            // Each rule gets its own automation and mac, derived from its hashCode, so a door
            // event fires only that one rule.
            manager.addAutomation(doorAutomation("door-" + rule.hashCode(), rule, ""), null);
            manager.doorChanged("door-" + rule.hashCode(), "Door", DoorState.OPEN);
        }
        assertFalse(calls.contains(PUSH));
        for (String rule : new String[]{around, onlyToday}) {
            // Cleared per rule, so each allowed rule must push by itself.
            calls.clear();
            manager.addAutomation(doorAutomation("door-" + rule.hashCode(), rule, ""), null);
            manager.doorChanged("door-" + rule.hashCode(), "Door", DoorState.OPEN);
            assertTrue(rule, calls.contains(PUSH));
        }
    }

    @Test
    public void delayedActionsRunWhenTheirTimerEnds() {
        manager.addAutomation(doorAutomation("door-delay", ",\"delay\":2", ""), null);
        manager.doorChanged("door-delay", "Door", DoorState.OPEN);
        shadowOf(Looper.getMainLooper()).idle();
        // The delay holds back the actions, so only the added and triggered callbacks have run so
        // far, and a TIMER task is waiting.
        assertEquals(List.of("onAutomationAdded", "onAutomationTriggered"), calls);
        assertEquals(ScheduleTask.ScheduleTaskType.TIMER, tasksOf("door-delay").get(0).getTaskType());
        // 2100 ms passes the 2 s delay; the push runs and the timer task is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(calls.contains(PUSH));
        assertTrue(tasksOf("door-delay").isEmpty());
    }

    @Test
    public void timeAlarmRunsOncePerMinuteAndRearmsForTheNextDay() {
        Automation wake = new Automation("{\"name\":\"wake\",\"conditions\":[{\"condition_type\":0,\"time\":\"" + minutesFromNow(0)
                + "\"}],\"actions\":[{\"action_type\":1}]}");
        manager.addAutomation(wake, null);
        ScheduleTask alarm = tasksOf("wake").get(0);
        // The condition is the current minute, yet the scheduled end lies after now.
        assertTrue(alarm.getEndInMillisecond() > System.currentTimeMillis());
        alarm.alarmReceived();
        assertTrue(calls.contains(PUSH));
        ScheduleTask next = tasksOf("wake").get(0);
        // After firing, the rearmed task keeps the same end.
        assertEquals(alarm.getEndInMillisecond(), next.getEndInMillisecond());

        calls.clear();
        // A second alarm for the same task must not push again, and it must leave exactly one
        // task.
        next.alarmReceived();
        assertFalse(calls.contains(PUSH));
        assertEquals(1, tasksOf("wake").size());
    }

    @Test
    public void ofTwoTimeConditionsTheOneThatFiredIsRearmed() {
        Automation twice = new Automation("{\"name\":\"twice\",\"conditions\":[{\"condition_type\":0,\"time\":\"" + minutesFromNow(0)
                + "\"},{\"condition_type\":0,\"time\":\"" + minutesFromNow(120) + "\"}],\"actions\":[{\"action_type\":1}]}");
        manager.addAutomation(twice, null);
        // Fires the task with the latest end; some task must still carry that end afterwards, so
        // the condition that fired is rearmed, not dropped.
        ScheduleTask fired = tasksOf("twice").stream().max(Comparator.comparingLong(ScheduleTask::getEndInMillisecond)).get();
        fired.alarmReceived();
        assertTrue(tasksOf("twice").stream().anyMatch(task -> task.getEndInMillisecond() == fired.getEndInMillisecond()));
    }

    @Test
    public void malformedAndBadNumberAutomationsAreRefused() {
        assertFalse(new Automation("{\"name\":\"a\",\"conditions\":[],\"actions\":[{\"action_type\":1}]}").isCorrectMessage());
        // Relies on toJson writing "device_type":0 without spaces; otherwise replace changes
        // nothing and the assertion fails.
        assertFalse(new Automation(doorAutomation("d", "", "").toJson().toString().replace("\"device_type\":0", "\"device_type\":-5")).isCorrectMessage());
        assertFalse(new Automation("{\"name\":\"a\",\"conditions\":[{\"condition_type\":1,\"device_type\":-5,\"device_mac\":\"d\"},"
                + "{\"condition_type\":0,\"time\":\"7:30\"}],\"actions\":[{\"action_type\":1}]}").isCorrectMessage());
        // Both versions pass isCorrectMessage in doorAutomation, so the digit check on the phone
        // number happens in addAutomation; the refused add leaves the name free for the next line.
        assertFalse(manager.addAutomation(doorAutomation("door-sms", "", ",{\"action_type\":4,\"phone_number\":\"0912x\"}"), null));
        assertTrue(manager.addAutomation(doorAutomation("door-sms", "", ",{\"action_type\":4,\"phone_number\":\"0912\"}"), null));
    }

    private static List<ScheduleTask> tasksOf(String automationName) {
        // Matches by name, which doorAutomation sets to the same value as the device mac.
        return manager.getScheduleTaskList().stream().filter(task -> task.getAutomation().getName().equals(automationName))
                .collect(Collectors.toList());
    }

    /** An automation that pushes a notification when the door opens; extra keys and actions are added as given. */
    private static Automation doorAutomation(String uuid, String extra, String moreActions) {
        // extra is spliced right after the name and moreActions inside the actions array, so both
        // must start with a comma or be empty.
        Automation automation = new Automation("{\"name\":\"" + uuid + "\"" + extra + ",\"conditions\":[{\"condition_type\":1,\"device_type\":0,\"device_mac\":\""
                + uuid + "\",\"device_events\":{\"state\":1}}],\"actions\":[{\"action_type\":1}" + moreActions + "]}");
        assertTrue(automation.isCorrectMessage());
        return automation;
    }

    private static String minutesFromNow(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        // Formats H:mm with the minute zero-padded and the hour not, e.g. 7:05; Calendar.add rolls
        // past midnight.
        return time.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", time.get(Calendar.MINUTE));
    }
}
