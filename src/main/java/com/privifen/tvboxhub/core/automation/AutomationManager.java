/*
 * Runs user automations that pair device-event or daily-time conditions with actions, held in an
 * id map loaded from the database, a device-uuid subscription index and alarm and timer schedules.
 * Each device-event entry point takes the subscribers of the reporting uuid, filters them by
 * enabled flag, weekday and time window, and looks for a matching condition. A match is reported
 * to the AutomationListener, then actions run at once through doBindAction or later when a
 * ScheduleHolder timer calls onTimerFinished. TIME conditions use one-shot alarms that return
 * through onAlarmReceived and re-arm daily. Add, edit and remove keep all four stores in step.
 */
package com.privifen.tvboxhub.core.automation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.ArraySet;
import android.util.Log;

import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SendEmailPacket;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.MessageManager;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationAction;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationCondition;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationEventType;
import com.privifen.tvboxhub.core.automation.cooler.CoolerFanAutomationEventType;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationEventType;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.doorSensor.PluggedInOutEvent;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.multiSensor.MultiSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationAction;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationCondition;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationCondition;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationPowerEvent;
import com.privifen.tvboxhub.core.automation.thermostat.PrivifenThermostatAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.ThermostatAutomationCondition;
import com.privifen.tvboxhub.core.automation.thermostat.volkan.VolkanAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationCondition;
import com.privifen.tvboxhub.core.automation.toilet.ToiletFanAutomationEventType;
import com.privifen.tvboxhub.core.automation.toilet.ToiletMusicAutomationEventType;
import com.privifen.tvboxhub.core.automation.toilet.ToiletScenarioAutomationEventType;
import com.privifen.tvboxhub.core.automation.tv.TvAutomationAction;
import com.privifen.tvboxhub.core.bind.AlarmReceiver;
import com.privifen.tvboxhub.core.bind.ScheduleHolder;
import com.privifen.tvboxhub.core.bind.ScheduleTask;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.LightLevel;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.multiSensor.MultiPurposeSensorDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenPowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.AutomationTextUtilsKt;
import com.privifen.tvboxhub.utility.TimeManager;
import com.privifen.tvboxhub.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that is both the ScheduleTask listener (timer ends) and the
 * ScheduleHolder listener (alarms and task list changes), so every scheduled path comes back to
 * this object. Outward effects such as device commands, calls, push messages, emails and UI
 * updates go through mListener; the class itself decides whether and when an automation fires.
 */
public class AutomationManager implements ScheduleTask.ScheduleTaskListener, ScheduleHolder.ScheduleHolderListener {

    /**
     * Local SMS sender, used by sendSmsToUsers only when the credit manager reports that messages
     * are not routed through the server.
     */
    private final MessageManager messageManager;
    /**
     * Asked at every SMS and CALL action whether to use the server route (listener callbacks that
     * carry the message) or the local route.
     */
    CreditManager mCreditManager;
    /**
     * Receives every effect of this class; it is set once in the constructor and never replaced,
     * even by later getInstance calls.
     */
    private final AutomationListener mListener;
    private final Context mContext;
    /**
     * Lower bound for alarm handling: alarmReceived drops any alarm that arrives while the current
     * time is still before this date; null turns the check off.
     */
    Date lastLiveDate = null;
    /**
     * Automation id to automation. Filled from the database in the constructor and then changed
     * only by add, edit and remove; the event handlers look automations up here by the ids found
     * in subscribedDeviceEvents, and an id with no entry here is skipped.
     */
    private ConcurrentHashMap<Long, Automation> automationHashMap = new ConcurrentHashMap<>();
    /**
     * Index from device uuid to the ids of automations that have a DEVICE condition on that uuid.
     * Every event handler starts here, so an automation missing from this index never reacts to
     * device events even if its conditions would match. Sets stay in the map after their last id
     * is removed, leaving an empty set rather than no entry.
     */
    private ConcurrentHashMap<String, Set<Long>> subscribedDeviceEvents = new ConcurrentHashMap<>();
    private final DatabaseHandler dbHandler;
    /**
     * Used only by setAlarm to hand each exact alarm to the system.
     */
    private final AlarmManager alarmManager;
    private final ScheduleHolder scheduleHolder;
    /**
     * Grows by one on every setAlarm call and is added to the PendingIntent request code.
     */
    private int alarmRequestCounter = 0;
    private final ProfileManager mProfileManager;
    /**
     * Serves as the Context for the alarm Intent and PendingIntent and for fetching the
     * AlarmManager, while mContext is used for the schedule-change broadcasts.
     */
    SmartHomeCoreService coreService;

    /**
     * Single instance returned by getInstance once the first call has built it.
     */
    private static AutomationManager instance;

    /**
     * Order matters here: the ScheduleHolder is obtained before anything calls setAlarm, which
     * inserts tasks into it, and the map is loaded from the database before the subscription index
     * and the alarms are built from it.
     */
    private AutomationManager(DatabaseHandler dbHandler,
                              SmartHomeCoreService coreService,
                              AutomationListener automationListener,
                              Context context,
                              CreditManager creditManager,
                              ProfileManager profileManager, Date lastLiveDate) {
        messageManager = MessageManager.getInstance(coreService);
        // This object is passed as the holder's listener, so fired alarms and task list changes
        // are delivered to onAlarmReceived, onScheduleTaskCreated and onScheduleTaskRemoved.
        scheduleHolder = ScheduleHolder.getInstance(context, this);
        mCreditManager = creditManager;
        mListener = automationListener;
        mContext = context;
        this.coreService = coreService;
        this.dbHandler = dbHandler;
        mProfileManager = profileManager;
        // Replaces the empty map created at the field declaration with the stored automations,
        // keyed by their database ids.
        this.automationHashMap = dbHandler.getAllAutomations();
        this.lastLiveDate = lastLiveDate;

        alarmManager = (AlarmManager) coreService.getSystemService(Context.ALARM_SERVICE);

        // Both the uuid index and the TIME alarms are rebuilt from the loaded automations on every
        // construction, since neither is read back from the database by this class.
        setupDeviceEventSubscribe();
        setupTimeAutomation();
    }

    /**
     * Arguments are used only by the call that creates the instance; later calls return the
     * existing object and ignore them, including a different listener or lastLiveDate.
     */
    public static AutomationManager getInstance(DatabaseHandler dbHandler, SmartHomeCoreService coreService, AutomationListener automationListener, Context context, CreditManager creditManager, ProfileManager profileManager, Date lastLiveDate) {
        if (instance == null) {
            instance = new AutomationManager(dbHandler, coreService, automationListener, context, creditManager, profileManager, lastLiveDate);
        }
        return instance;
    }

    /**
     * Walks every loaded automation and registers each of its DEVICE conditions, so an automation
     * with conditions on two devices appears in two subscriber sets.
     */
    private void setupDeviceEventSubscribe() {
        for (Automation a : automationHashMap.values()) {
            for (AutomationCondition c : a.getConditionList()) {
                if (c.getType() == AutomationConditionType.DEVICE) {
                    addNewDeviceEventSubscribe(a, c);
                }
            }

        }
    }

    /**
     * Adds the automation id to the set for the condition's uuid, creating the set on first use. A
     * condition with a null uuid is not indexed and so can never trigger its automation. Because
     * the value is a set, two conditions of one automation on the same device store the id only
     * once.
     */
    private void addNewDeviceEventSubscribe(Automation automation, AutomationCondition condition) {
        DeviceAutomationCondition c = (DeviceAutomationCondition) condition;
        if (c.getUuid() != null) {
            Set<Long> automationList = subscribedDeviceEvents.get(c.getUuid());
            if (automationList == null) {
                automationList = new ArraySet<>();
                automationList.add(automation.getId());
                subscribedDeviceEvents.put(c.getUuid(), automationList);
            } else {
                automationList.add(automation.getId());
            }
        }
    }

    /**
     * Removes the automation id from each set its DEVICE conditions point to. The sets themselves
     * stay in the map, so a device whose last subscriber is removed keeps an empty set and its
     * handler loops over nothing.
     */
    private synchronized void removeDeviceEventsSubscribeOfAutomation(Automation automation) {
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() == AutomationConditionType.DEVICE) {
                DeviceAutomationCondition c = (DeviceAutomationCondition) condition;
                if (c.getUuid() != null) {
                    Set<Long> automationList = subscribedDeviceEvents.get(c.getUuid());
                    if (automationList != null) {
                        automationList.remove(automation.getId());
                    }
                }
            }
        }
    }

    /**
     * Arms one alarm per TIME condition of every loaded automation. Times are stored as "H:mm"
     * text, so "07:05" splits into 7 and 5; a text without a colon or with non-numeric parts
     * throws from the split result or parseInt and the exception leaves the constructor.
     */
    private void setupTimeAutomation() {
        if (automationHashMap == null) {
            return;
        }

        for (Automation automation : automationHashMap.values()) {
            for (AutomationCondition c : automation.getConditionList()) {
                if (c.getType() == AutomationConditionType.TIME) {
                    TimeAutomationCondition timeAutomationCondition = (TimeAutomationCondition) c;
                    String[] timeList = timeAutomationCondition.getTime().split(":");
                    setAlarm(Integer.parseInt(timeList[0]), Integer.parseInt(timeList[1]), automation);
                }
            }
        }
    }

    /**
     * Schedules the next wall-clock occurrence of hour:minute for the automation, records it as a
     * task in the ScheduleHolder and hands it to AlarmManager. Each alarm fires once; the daily
     * repetition comes from alarmReceived calling this method again after every firing.
     */
    private void setAlarm(int hour, int minute, Automation automation) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past today moves to tomorrow. Example: at 10:00, a target of 09:30 lies
        // 30 minutes in the past, so 24 hours of milliseconds are added and it fires tomorrow at
        // 09:30; a target of 10:00 read at exactly 10:00:00.000 is not earlier, so it stays today.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            // Adds a fixed 24 hours of milliseconds rather than one calendar day.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }

        // The holder stores the task with its due time and returns its uuid, which travels in the
        // Intent so the receiving side can tell which task the broadcast belongs to.
        String taskUuid = scheduleHolder.insertNewAlarmTask(automation, this, calendar.getTimeInMillis());
        Intent intent = new Intent(coreService, AlarmReceiver.class);
        // The action string carries the automation id.
        intent.setAction("bindAlarm-" + automation.getId());
        intent.putExtra("taskUuid", taskUuid);

        // Extras are not part of PendingIntent identity, so the request code is varied per call.
        // This keeps two alarms of one automation, such as two TIME conditions or a re-arm, each
        // with its own taskUuid. The millisecond time is cast to int, which truncates it, and a
        // per-call counter is added so calls within one millisecond still differ; the value only
        // has to differ between calls.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(coreService, (int) System.currentTimeMillis() + alarmRequestCounter++, intent, PendingIntent.FLAG_ONE_SHOT);
        // RTC_WAKEUP with setExactAndAllowWhileIdle wakes the device at the exact wall-clock time,
        // also while it is idle, and the FLAG_ONE_SHOT intent makes the alarm single-use.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Returns a new list, so callers may change the list without touching the map, but the
     * Automation objects in it are the live ones the handlers use. The order follows the map's
     * iteration, not ids or creation time.
     */
    public List<Automation> getAutomationList() {
        List<Automation> copyList = new ArrayList<>();
        automationHashMap.forEach((aLong, automation) -> copyList.add(automation));
        return copyList;
    }


    /**
     * Validates and stores a new automation, then wires it up. Returns false with nothing saved
     * when an equal automation already exists, when any SMS or CALL action has a null number or
     * one that Utilities.hasNonNumberChar flags, or when the database insert reports -1. On
     * success the id is set on the passed object, TIME alarms are armed and DEVICE conditions
     * indexed before the listener hears of it.
     */
    public boolean addAutomation(Automation automation, UserObj profile) {

        for (Automation a : automationHashMap.values()) {
            if (a.equals(automation)) {
                return false;
            }
        }

        // Checked before the database write so a rejected automation leaves no row behind; the
        // first SMS or CALL action whose number fails ends the method with false, whatever earlier
        // actions passed.
        for (AutomationAction action : automation.getActionList()) {
            if (action.getType() == AutomationActionType.SMS || action.getType() == AutomationActionType.CALL) {
                CallSMSAutomationAction ca = (CallSMSAutomationAction) action;
                if (ca.getPhoneNumber() != null && !Utilities.hasNonNumberChar(ca.getPhoneNumber())) {
                    continue;
                }
                return false;
            }
        }

        // A result of -1 means the insert failed, and the method returns before the map, alarms or
        // subscriptions change.
        long newId = dbHandler.addNewAutomation(automation, null);
        if (newId == -1) return false;
        automation.setId(newId);
        // Put in the map before alarms and subscriptions are set up, so an alarm or event arriving
        // right afterwards finds it by id.
        automationHashMap.put(newId, automation);

        // TIME conditions get one alarm each and DEVICE conditions join the uuid index; other
        // condition types are stored but not wired to anything here.
        for (AutomationCondition c : automation.getConditionList()) {
            if (c.getType() == AutomationConditionType.TIME) {
                TimeAutomationCondition timeAutomationCondition = (TimeAutomationCondition) c;
                String[] timeList = timeAutomationCondition.getTime().split(":");
                setAlarm(Integer.parseInt(timeList[0]), Integer.parseInt(timeList[1]), automation);

            } else if (c.getType() == AutomationConditionType.DEVICE) {
                addNewDeviceEventSubscribe(automation, c);
            }
        }
        // Reported last, once the automation is fully live.
        mListener.onAutomationAdded(automation, profile);

        return true;
    }

    /**
     * Door sensor open or close report for the device uuid. Like every event handler below it
     * follows the same pipeline: subscribers from the uuid index, skip missing or disabled ones,
     * weekday check, CUSTOM time window, then the first matching condition. Only that first match
     * is passed on, so one event fires each automation at most once.
     */
    public void doorChanged(String uuid, String deviceAliasName, DoorState doorState) {
        Set<Long> automationList = subscribedDeviceEvents.get(uuid);
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            // An id can stay in the index when its automation is not in the map; such ids are
            // skipped.
            if (automation == null) {
                continue;
            }
            // Disabled automations stay subscribed and are filtered here on every event, so
            // enabling one again needs no new subscription.
            if (!automation.getEnable()) {
                continue;
            }

            // Weekday filter from the automation's repeat array; see isWeekDayConditionSatisfy for
            // how the weekday maps to an index.
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }

            // CUSTOM automations only fire inside their from and end times; a CUSTOM automation
            // missing either bound never fires from a device event. Other period types skip this
            // check.
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            // Conditions within one automation act as alternatives: the loop stops at the first
            // DEVICE condition whose device type and event fit. Matching looks at the device type
            // and event only, not at the condition's uuid, which served only to pick this
            // automation as a subscriber.
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;

                    // Both the DOOR and the WIFI_DOOR_SENSOR device types are read as
                    // DoorSensorAutomationCondition.
                    if ((deviceCondition.getDeviceType() == HomeDeviceType.DOOR) || (deviceCondition.getDeviceType() == HomeDeviceType.WIFI_DOOR_SENSOR)) {
                        DoorSensorAutomationCondition doorCondition = (DoorSensorAutomationCondition) deviceCondition;
                        // TOGGLE matches whatever state is reported, while OPEN and CLOSE need the
                        // same DoorState. Example: a CLOSE condition ignores an OPEN report, and a
                        // TOGGLE condition fires on both.
                        if ((doorCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.TOGGLE) ||
                                ((doorCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.OPEN) && (doorState == DoorState.OPEN)) ||
                                ((doorCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.CLOSE) && (doorState == DoorState.CLOSE))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            // Messages are generated only for an automation that matched, once per automation and
            // event.
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateDoorChangedPersianString(doorState, deviceAliasName);
                String englishMessage = AutomationTextUtilsKt.generateDoorChangedEnglishString(doorState, deviceAliasName);
                // The trigger is reported before any action runs and before a delay starts, so it
                // is reported once per firing whether or not the actions are delayed.
                mListener.onAutomationTriggered(automation, conditionTriggered);
                // With a delay the texts are kept in a ScheduleHolder timer task and
                // onTimerFinished runs the actions when it ends. The timer task takes the Persian
                // message before the English one, while doBindAction takes the English message
                // first; both take the Persian title before the English title.
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در سنسور درب", "Door Sensor Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در سنسور درب", "Door Sensor Change");
                }
            }
        }
    }

    /**
     * Sensor mains power report. A matching condition needs CONNECT with isPowerOn true or
     * DISCONNECT with isPowerOn false; any other plugged state, including null, matches nothing.
     * Conditions of both the WIFI_DOOR_SENSOR and the WIFI_MOTION_SENSOR type are checked.
     */
    public void sensorPowerChanged(String uuid, String deviceAliasName, boolean isPowerOn) {
        Set<Long> automationList = subscribedDeviceEvents.get(uuid);
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }

            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }

            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;

                    if ((deviceCondition.getDeviceType() == HomeDeviceType.WIFI_DOOR_SENSOR) || (deviceCondition.getDeviceType() == HomeDeviceType.WIFI_MOTION_SENSOR)) {
                        DoorSensorAutomationCondition doorCondition = (DoorSensorAutomationCondition) deviceCondition;
                        if ((doorCondition.getPluggedState() == PluggedInOutEvent.CONNECT && isPowerOn) ||
                                (doorCondition.getPluggedState() == PluggedInOutEvent.DISCONNECT && !isPowerOn)) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generatePowerChangedPersianString(isPowerOn, deviceAliasName);
                String englishMessage = AutomationTextUtilsKt.generatePowerChangedEnglishString(isPowerOn, deviceAliasName);
                // These titles carry the device alias, unlike the fixed titles most other handlers
                // use.
                String faText = "تغییر در وضعیت برق " + deviceAliasName;
                String enText = deviceAliasName + " Power Change";
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, faText, enText);
                } else {
                    doBindAction(automation, englishMessage, persianMessage, faText, enText);
                }
            }
        }
    }

    /**
     * Battery alert for a WiFi door sensor. The caller decides that the critical level was
     * crossed; the level itself only goes into the message text. A condition fires when its
     * criticalBatteryLevel flag is TRUE, while null or FALSE never fires.
     */
    public void doorSensorBatteryCrossedCriticalValue(String uuid, String deviceAliasName, int batteryLevel) {
        Set<Long> automationList = subscribedDeviceEvents.get(uuid);
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if ((deviceCondition.getDeviceType() == HomeDeviceType.WIFI_DOOR_SENSOR)) {
                        DoorSensorAutomationCondition doorCondition = (DoorSensorAutomationCondition) deviceCondition;
                        // The null check comes first because getCriticalBatteryLevel gives a
                        // Boolean that is unboxed by the second test.
                        if (doorCondition.getCriticalBatteryLevel() != null && doorCondition.getCriticalBatteryLevel()) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateSensorBatteryCriticalPersianString(batteryLevel, deviceAliasName);
                String englishMessage = AutomationTextUtilsKt.generateSensorBatteryCriticalEnglishString(batteryLevel, deviceAliasName);
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "هشدار باطری سنسور در", "Door Sensor Battery Alert");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "هشدار باطری سنسور در", "Door Sensor Battery Alert");
                }
            }
        }
    }

    /**
     * Same battery alert as for the door sensor, but for WIFI_MOTION_SENSOR conditions read as
     * MotionSensorAutomationCondition.
     */
    public void motionSensorBatteryCrossedCriticalValue(String uuid, String deviceAliasName, int batteryLevel) {
        Set<Long> automationList = subscribedDeviceEvents.get(uuid);
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if ((deviceCondition.getDeviceType() == HomeDeviceType.WIFI_MOTION_SENSOR)) {
                        MotionSensorAutomationCondition motionSensorCondition = (MotionSensorAutomationCondition) deviceCondition;
                        if (motionSensorCondition.getCriticalBatteryLevel() != null && motionSensorCondition.getCriticalBatteryLevel()) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateSensorBatteryCriticalPersianString(batteryLevel, deviceAliasName);
                String englishMessage = AutomationTextUtilsKt.generateSensorBatteryCriticalEnglishString(batteryLevel, deviceAliasName);
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "هشدار باطری سنسور حرکت", "Motion Sensor Battery Alert");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "هشدار باطری سنسور حرکت", "Motion Sensor Battery Alert");
                }
            }
        }
    }

    /**
     * Same battery alert for MULTI_PURPOSE_SENSOR conditions, using the multi-sensor condition's
     * own critical battery flag.
     */
    public void multiSensorBatteryCrossedCriticalValue(String uuid, String deviceAliasName, int batteryLevel) {
        Set<Long> automationList = subscribedDeviceEvents.get(uuid);
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if ((deviceCondition.getDeviceType() == HomeDeviceType.MULTI_PURPOSE_SENSOR)) {
                        MultiSensorAutomationCondition condition2 = (MultiSensorAutomationCondition) deviceCondition;
                        if (condition2.getCriticalBatteryLevel() != null && condition2.getCriticalBatteryLevel()) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateSensorBatteryCriticalPersianString(batteryLevel, deviceAliasName);
                String englishMessage = AutomationTextUtilsKt.generateSensorBatteryCriticalEnglishString(batteryLevel, deviceAliasName);
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "هشدار باطری سنسور چند منظوره", "Multi Purpose Sensor Battery Alert");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "هشدار باطری سنسور چند منظوره", "Multi Purpose Sensor Battery Alert");
                }
            }
        }
    }

    /**
     * Motion report, keyed by device.getUuid(). Both MOTION and WIFI_MOTION_SENSOR conditions are
     * accepted. MOVE pairs with MotionState.MOTION and NO_MOVE with IMMOBILE; there is no toggle
     * event, so a condition set to anything else never matches.
     */
    public void motionChanged(HomeDevice device, MotionState motionState) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }

            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }

            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if ((deviceCondition.getDeviceType() == HomeDeviceType.MOTION) || (deviceCondition.getDeviceType() == HomeDeviceType.WIFI_MOTION_SENSOR)) {
                        MotionSensorAutomationCondition motionCondition = (MotionSensorAutomationCondition) deviceCondition;
                        if ((motionCondition.getMotionEvent() == MotionSensorAutomationEventType.MOVE && motionState == MotionState.MOTION) ||
                                (motionCondition.getMotionEvent() == MotionSensorAutomationEventType.NO_MOVE && motionState == MotionState.IMMOBILE)) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateMotionChangedPersianString(motionState, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateMotionChangedEnglishString(motionState, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در سنسور حرکت", "Motion Sensor Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در سنسور حرکت", "Motion Sensor Change");
                }
            }
        }
    }

    /**
     * Smart plug on or off report. TOGGLE fires on every report; ON and OFF need the same
     * PlugState.
     */
    public void plugChanged(PlugWifiDevice device, PlugState plugState) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }

            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }

            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.PLUG) {
                        PlugAutomationCondition plugCondition = (PlugAutomationCondition) deviceCondition;
                        if ((plugCondition.getPlugEvent() == PlugAutomationEventType.TOGGLE) || (plugCondition.getPlugEvent() == PlugAutomationEventType.ON && plugState == PlugState.ON) || (plugCondition.getPlugEvent() == PlugAutomationEventType.OFF && plugState == PlugState.OFF)) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generatePlugChangedPersianString(plugState, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generatePlugChangedEnglishString(plugState, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در پریز هوشمند", "Smart Plug Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در پریز هوشمند", "Smart Plug Change");
                }
            }
        }
    }

    /**
     * Two-pole lamp switch report with one state per pole. A pole passed as DONTCARE never
     * matches, not even a TOGGLE condition on it, while an ON or OFF pole matches TOGGLE or its
     * own state.
     */
    public void dpstChanged(DpstWifiDevice device, PoleSwitchState pole1, PoleSwitchState pole2) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.DPST) {
                        LampAutomationCondition lampCondition = (LampAutomationCondition) deviceCondition;
                        // Example: pole1 ON and pole2 DONTCARE. A condition with state1 TOGGLE or
                        // ON fires; one with only state2 TOGGLE does not, because pole2 is
                        // DONTCARE; one with state1 OFF and state2 ON does not fire either.
                        if (((lampCondition.getState1() == LampAutomationEventType.TOGGLE && pole1 != PoleSwitchState.DONTCARE) ||
                                (lampCondition.getState2() == LampAutomationEventType.TOGGLE && pole2 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState1() == LampAutomationEventType.ON && pole1 == PoleSwitchState.ON) ||
                                        (lampCondition.getState1() == LampAutomationEventType.OFF && pole1 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getState2() == LampAutomationEventType.ON && pole2 == PoleSwitchState.ON) ||
                                        (lampCondition.getState2() == LampAutomationEventType.OFF && pole2 == PoleSwitchState.OFF))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateDpstChangedPersianString(pole1, pole2, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateDpstChangedEnglishString(pole1, pole2, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                }
            }
        }
    }

    /**
     * Single-pole form of the lamp matching: only state1 of the condition is compared with pole1,
     * under the same DONTCARE and TOGGLE rules.
     */
    public void singlePoleStateChanged(SinglePoleSwitchDevice device, PoleSwitchState pole1) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.SINGLE_POLE_SWITCH) {
                        LampAutomationCondition lampCondition = (LampAutomationCondition) deviceCondition;
                        if (((lampCondition.getState1() == LampAutomationEventType.TOGGLE && pole1 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState1() == LampAutomationEventType.ON && pole1 == PoleSwitchState.ON) ||
                                        (lampCondition.getState1() == LampAutomationEventType.OFF && pole1 == PoleSwitchState.OFF))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateSinglePoleChangedPersianString(pole1, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateSinglePoleChangedEnglishString(pole1, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                }
            }
        }
    }

    /**
     * Three-pole form: states 1 to 3 of the condition are compared with poles 1 to 3, and any one
     * matching pole is enough. Example: poles OFF, DONTCARE, ON against a condition whose state3
     * is ON fires through pole3 alone.
     */
    public void threePoleStateChanged(ThreePoleSwitchDevice device, PoleSwitchState pole1, PoleSwitchState pole2, PoleSwitchState pole3) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.THREE_POLE_SWITCH) {
                        LampAutomationCondition lampCondition = (LampAutomationCondition) deviceCondition;
                        if (((lampCondition.getState1() == LampAutomationEventType.TOGGLE && pole1 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState1() == LampAutomationEventType.ON && pole1 == PoleSwitchState.ON) ||
                                        (lampCondition.getState1() == LampAutomationEventType.OFF && pole1 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getState2() == LampAutomationEventType.TOGGLE && pole2 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState2() == LampAutomationEventType.ON && pole2 == PoleSwitchState.ON) ||
                                        (lampCondition.getState2() == LampAutomationEventType.OFF && pole2 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getState3() == LampAutomationEventType.TOGGLE && pole3 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState3() == LampAutomationEventType.ON && pole3 == PoleSwitchState.ON) ||
                                        (lampCondition.getState3() == LampAutomationEventType.OFF && pole3 == PoleSwitchState.OFF))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateThreePoleChangedPersianString(pole1, pole2, pole3, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateThreePoleSwitchChangedEnglishString(pole1, pole2, pole3, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                }
            }
        }
    }

    /**
     * Four-pole form with the same per-pole rules: DONTCARE poles never match, TOGGLE matches any
     * ON or OFF pole, and any one matching pole fires the condition.
     */
    public void fourPoleStateChanged(FourPoleSwitchDevice device, PoleSwitchState pole1, PoleSwitchState pole2, PoleSwitchState pole3, PoleSwitchState pole4) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.FOUR_POLE_SWITCH) {
                        LampAutomationCondition lampCondition = (LampAutomationCondition) deviceCondition;
                        if (((lampCondition.getState1() == LampAutomationEventType.TOGGLE && pole1 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState1() == LampAutomationEventType.ON && pole1 == PoleSwitchState.ON) ||
                                        (lampCondition.getState1() == LampAutomationEventType.OFF && pole1 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getState2() == LampAutomationEventType.TOGGLE && pole2 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState2() == LampAutomationEventType.ON && pole2 == PoleSwitchState.ON) ||
                                        (lampCondition.getState2() == LampAutomationEventType.OFF && pole2 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getState3() == LampAutomationEventType.TOGGLE && pole3 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState3() == LampAutomationEventType.ON && pole3 == PoleSwitchState.ON) ||
                                        (lampCondition.getState3() == LampAutomationEventType.OFF && pole3 == PoleSwitchState.OFF)
                                ) ||
                                ((lampCondition.getState4() == LampAutomationEventType.TOGGLE && pole4 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getState4() == LampAutomationEventType.ON && pole4 == PoleSwitchState.ON) ||
                                        (lampCondition.getState4() == LampAutomationEventType.OFF && pole4 == PoleSwitchState.OFF))
                        ) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateFourPoleChangedPersianString(pole1, pole2, pole3, pole4, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateFourPoleSwitchChangedEnglishString(pole1, pole2, pole3, pole4, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در لامپ هوشمند", "Smart Lamp Change");
                }
            }
        }
    }

    /**
     * Four-channel relay report. Channels use the relay event enum but the same rules as the lamp
     * poles: DONTCARE never matches, TOGGLE matches any reported state, ON and OFF need the same
     * state. Only RELAY4 conditions are considered.
     */
    public void relayStateChanged(RelayWifiDevice device, PoleSwitchState pole1, PoleSwitchState pole2, PoleSwitchState pole3, PoleSwitchState pole4) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.RELAY4) {
                        RelayAutomationCondition lampCondition = (RelayAutomationCondition) deviceCondition;
                        if (((lampCondition.getChannel1() == RelayAutomationEventType.TOGGLE && pole1 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getChannel1() == RelayAutomationEventType.ON && pole1 == PoleSwitchState.ON) ||
                                        (lampCondition.getChannel1() == RelayAutomationEventType.OFF && pole1 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getChannel2() == RelayAutomationEventType.TOGGLE && pole2 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getChannel2() == RelayAutomationEventType.ON && pole2 == PoleSwitchState.ON) ||
                                        (lampCondition.getChannel2() == RelayAutomationEventType.OFF && pole2 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getChannel3() == RelayAutomationEventType.TOGGLE && pole3 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getChannel3() == RelayAutomationEventType.ON && pole3 == PoleSwitchState.ON) ||
                                        (lampCondition.getChannel3() == RelayAutomationEventType.OFF && pole3 == PoleSwitchState.OFF)) ||
                                ((lampCondition.getChannel4() == RelayAutomationEventType.TOGGLE && pole4 != PoleSwitchState.DONTCARE)) ||
                                ((lampCondition.getChannel4() == RelayAutomationEventType.ON && pole4 == PoleSwitchState.ON) ||
                                        (lampCondition.getChannel4() == RelayAutomationEventType.OFF && pole4 == PoleSwitchState.OFF))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateRelayChangedPersianString(pole1, pole2, pole3, pole4, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateRelayChangedEnglishString(pole1, pole2, pole3, pole4, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در ماژول رله", "Smart Relay Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در ماژول رله", "Smart Relay Change");
                }
            }
        }
    }

    /**
     * Siren alarming on or off report. ON and OFF must match the reported SirenAlarmingState;
     * there is no toggle case.
     */
    public void sirenStateChanged(WifiSirenDevice device, SirenAlarmingState state) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.SIREN) {
                        SirenAutomationCondition sirenCondition = (SirenAutomationCondition) deviceCondition;
                        if (((sirenCondition.getAlarmingEvent() == SirenAutomationEventType.OFF && state == SirenAlarmingState.OFF)) ||
                                ((sirenCondition.getAlarmingEvent() == SirenAutomationEventType.ON && state == SirenAlarmingState.ON))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateSirenChangedPersianString(state, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateSirenChangedEnglishString(state, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در وضعیت آژیر", "Siren State Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در وضعیت آژیر", "Siren State Change");
                }
            }
        }
    }

    /**
     * Siren mains power report. DISCONNECT pairs with PLUG_OUT and CONNECT with PLUG_IN; only the
     * condition's plugging event is read, not its alarming event.
     */
    public void sirenPowerStateChange(WifiSirenDevice device, SirenPowerState state) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.SIREN) {
                        SirenAutomationCondition sirenCondition = (SirenAutomationCondition) deviceCondition;
                        if (((sirenCondition.getPluggingEvent() == SirenAutomationPowerEvent.DISCONNECT && state == SirenPowerState.PLUG_OUT)) ||
                                ((sirenCondition.getPluggingEvent() == SirenAutomationPowerEvent.CONNECT && state == SirenPowerState.PLUG_IN))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateSirenPowerChangedPersianString(state, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateSirenPowerChangedEnglishString(state, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در وضعیت برق آژیر", "Smart Siren Power Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در وضعیت برق آژیر", "Smart Siren Power Change");
                }
            }
        }
    }

    /**
     * Thermostat reading for SEDNA_THERMOSTAT or PRIVIFEN_THERMOSTAT conditions. lastTemperature is
     * the previous reading, and GREATER and LOWER use it to detect a crossing.
     */
    public void thermostatTemperatureChanged(String uuid, String aliasName, double temperature, double lastTemperature) {
        Set<Long> automationList = subscribedDeviceEvents.get(uuid);
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.SEDNA_THERMOSTAT || deviceCondition.getDeviceType() == HomeDeviceType.PRIVIFEN_THERMOSTAT) {
                        ThermostatAutomationCondition thermostatCondition = (ThermostatAutomationCondition) deviceCondition;

                        // The threshold is cut to an int, so 25.7 compares as 25. GREATER fires
                        // only on an upward crossing: last 24.5 and new 25.5 fires, last 25.5 and
                        // new 26.0 does not. LOWER is the mirror case. EQUAL has no crossing test
                        // and fires on every reading equal to the int, so 25.0 fires each time and
                        // 25.5 never does.
                        if ((thermostatCondition.getComparison() == Utilities.Comparison.GREATER && temperature > thermostatCondition.getTemperature().intValue() && lastTemperature <= thermostatCondition.getTemperature().intValue()) ||
                                (thermostatCondition.getComparison() == Utilities.Comparison.EQUAL && temperature == thermostatCondition.getTemperature().intValue()) ||
                                (thermostatCondition.getComparison() == Utilities.Comparison.LOWER && temperature < thermostatCondition.getTemperature().intValue() && lastTemperature >= thermostatCondition.getTemperature().intValue())) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                // Thermostat messages are built here rather than in AutomationTextUtilsKt; the
                // reading is shown as the Java text of the double, so 25 prints as "25.0", with
                // the digits converted for the Persian text.
                String persianMessage = "دمای محیط " + aliasName + " به " + Utilities.convertNumberToPersian(String.valueOf(temperature)) + " درجه تغییر کرد.";
                String englishMessage = "The " + aliasName + "'s temperature changed to " + temperature;
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در ترموستات", "Thermostat State Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در ترموستات", "Thermostat State Change");
                }
            }
        }
    }

    /**
     * Two-channel curtain report. Each channel's OPEN or CLOSE condition is checked against that
     * channel's own reported state, and a channel state other than OPEN or CLOSE matches nothing.
     * The channel count is passed only to the message generators.
     */
    public void curtainChanged(CurtainDevice device, CurtainState curtainState1, CurtainState curtainState2) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.CURTAIN) {
                        CurtainAutomationCondition curtainCondition = (CurtainAutomationCondition) deviceCondition;
                        if (((curtainCondition.getChannel1() == CurtainAutomationEventType.OPEN && curtainState1 == CurtainState.OPEN)) ||
                                ((curtainCondition.getChannel1() == CurtainAutomationEventType.CLOSE && curtainState1 == CurtainState.CLOSE)) ||
                                ((curtainCondition.getChannel2() == CurtainAutomationEventType.OPEN && curtainState2 == CurtainState.OPEN)) ||
                                ((curtainCondition.getChannel2() == CurtainAutomationEventType.CLOSE && curtainState2 == CurtainState.CLOSE))) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateCurtainChangedPersianString(curtainState1, curtainState2, device.getAliasName(), device.getChannelsNum());
                String englishMessage = AutomationTextUtilsKt.generateCurtainChangedEnglishString(curtainState1, curtainState2, device.getAliasName(), device.getChannelsNum());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در پرده برقی", "Curtain Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در پرده برقی", "Curtain Change");
                }
            }
        }
    }


    /**
     * Evaporative cooler report. The is...Changed flags tell which parts changed, and each part of
     * a condition only matches when its flag is set, so an unchanged pump never fires a pump
     * condition. pump, slowFan and fastFan are unboxed, so they must be non-null whenever the
     * flags that lead to them are true.
     */
    public void evaporateCoolerChanged(EvaporateCoolerDevice device, PowerState powerState, Boolean pump,
                                       Boolean slowFan, Boolean fastFan, boolean isPowerChanged,
                                       boolean isPumpChanged, boolean isSlowFanChanged, boolean isFastFanChanged) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.EVAPORATE_COOLER) {
                        CoolerAutomationCondition coolerCondition = (CoolerAutomationCondition) deviceCondition;

                        // Example: power turns on, with isPowerChanged true and ON, so a power ON
                        // or TOGGLE condition fires; power TOGGLE needs the new state to be ON or
                        // OFF. The fan part fires on TOGGLE when either speed changed, on OFF when
                        // a speed changed and both are now false, on FAST or SLOW when that speed
                        // changed and is now true.
                        if ((isPowerChanged && powerState == PowerState.ON && coolerCondition.getPower() == CoolerAutomationEventType.ON) ||
                                (isPowerChanged && powerState == PowerState.OFF && coolerCondition.getPower() == CoolerAutomationEventType.OFF) ||
                                (isPowerChanged && (powerState == PowerState.OFF || powerState == PowerState.ON) && coolerCondition.getPower() == CoolerAutomationEventType.TOGGLE) ||
                                (isPumpChanged && pump && coolerCondition.getPump() == CoolerAutomationEventType.ON) ||
                                (isPumpChanged && !pump && coolerCondition.getPump() == CoolerAutomationEventType.OFF) ||
                                (isPumpChanged && (coolerCondition.getPump() == CoolerAutomationEventType.TOGGLE)) ||
                                ((isSlowFanChanged || isFastFanChanged) &&
                                        (coolerCondition.getFan() == CoolerFanAutomationEventType.TOGGLE ||
                                                (!slowFan && !fastFan && coolerCondition.getFan() == CoolerFanAutomationEventType.OFF))) ||
                                (isFastFanChanged && fastFan && coolerCondition.getFan() == CoolerFanAutomationEventType.FAST) ||
                                (isSlowFanChanged && slowFan && coolerCondition.getFan() == CoolerFanAutomationEventType.SLOW)
                        ) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateCoolerChangedPersianString(powerState, pump, slowFan,
                        fastFan, isPowerChanged, isPumpChanged, isSlowFanChanged, isFastFanChanged, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateCoolerChangedEnglishString(powerState, pump, slowFan,
                        fastFan, isPowerChanged, isPumpChanged, isSlowFanChanged, isFastFanChanged, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در کولر آبی", "Evaporate Cooler Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در کولر آبی", "Evaporate Cooler Change");
                }
            }
        }
    }


    /**
     * Multi-purpose sensor report with current and previous readings and one changed flag per
     * quantity. The motion, sound, plugged and battery terms need their changed flag; the
     * temperature, light and humidity terms instead compare the new reading with the previous one,
     * so GREATER and LOWER fire only on a crossing and EQUAL fires whenever the value is equal.
     */
    public void multiSensorStateChanged(MultiPurposeSensorDevice device, LightLevel newLightLevel, LightLevel previousLightLevel,
                                        MotionState motion, boolean newSoundDetected, Double currentTemperature, Double previousLastTemperature,
                                        Integer currentHumidity, Integer previousLastLight, Integer humidityLevel, boolean isBatteryChanged,
                                        Boolean isPluged, boolean isLightChanged, boolean isMotionChanged, boolean isSoundChanged,
                                        boolean isHumidityChanged, boolean isTemperatureChanged, boolean isPluggedChanged) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }

            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;

                    if (deviceCondition.getDeviceType() == HomeDeviceType.MULTI_PURPOSE_SENSOR) {
                        MultiSensorAutomationCondition multiSensorCondition = (MultiSensorAutomationCondition) deviceCondition;
                        // Motion and plugged state are judged by the condition's own satisfy
                        // methods. Sound fires when the condition's sound Boolean equals
                        // newSoundDetected, so a FALSE condition fires when sound stops. Example
                        // for light GREATER with a threshold value of 2: previous value 1 and new
                        // value 3 fires; previous 3 and new 4 does not.
                        if ((isMotionChanged && multiSensorCondition.getMotionEvent() != null && multiSensorCondition.getMotionEvent().satisfy(motion)) ||
                                (isSoundChanged && multiSensorCondition.getSound() != null && multiSensorCondition.getSound() == newSoundDetected) ||
                                (isPluggedChanged && multiSensorCondition.getPluggedState() != null && multiSensorCondition.getPluggedState().satisfy(isPluged)) ||
                                (isBatteryChanged && multiSensorCondition.getCriticalBatteryLevel() != null && multiSensorCondition.getCriticalBatteryLevel()) ||
                                ((multiSensorCondition.getTemperature() != null &&
                                        (multiSensorCondition.getTemperatureComparison() == Utilities.Comparison.GREATER && currentTemperature > multiSensorCondition.getTemperature() && previousLastTemperature <= multiSensorCondition.getTemperature()) ||
                                        (multiSensorCondition.getTemperatureComparison() == Utilities.Comparison.EQUAL && currentTemperature.equals(multiSensorCondition.getTemperature())) ||
                                        (multiSensorCondition.getTemperatureComparison() == Utilities.Comparison.LOWER && currentTemperature < multiSensorCondition.getTemperature() && previousLastTemperature >= multiSensorCondition.getTemperature()))) ||
                                ((multiSensorCondition.getLightLevel() != null &&
                                        (multiSensorCondition.getLightLevelComparison() == Utilities.Comparison.GREATER && newLightLevel.getValue() > multiSensorCondition.getLightLevel().getValue() && previousLightLevel.getValue() <= multiSensorCondition.getLightLevel().getValue()) ||
                                        (multiSensorCondition.getLightLevelComparison() == Utilities.Comparison.EQUAL && newLightLevel.equals(multiSensorCondition.getLightLevel())) ||
                                        (multiSensorCondition.getLightLevelComparison() == Utilities.Comparison.LOWER && newLightLevel.getValue() < multiSensorCondition.getLightLevel().getValue() && previousLightLevel.getValue() >= multiSensorCondition.getLightLevel().getValue()))) ||
                                ((multiSensorCondition.getHumidity() != null &&
                                        (multiSensorCondition.getHumidityComparison() == Utilities.Comparison.GREATER && currentHumidity > multiSensorCondition.getHumidity() && previousLastLight <= multiSensorCondition.getHumidity()) ||
                                        (multiSensorCondition.getHumidityComparison() == Utilities.Comparison.EQUAL && currentHumidity.equals(multiSensorCondition.getHumidity())) ||
                                        (multiSensorCondition.getHumidityComparison() == Utilities.Comparison.LOWER && currentHumidity < multiSensorCondition.getHumidity() && previousLastLight >= multiSensorCondition.getHumidity())))

                        ) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateMultiSensorStateChangedInPersian(device.getAliasName(), newLightLevel, motion, newSoundDetected, currentTemperature, currentHumidity, isPluged,
                        isBatteryChanged, isLightChanged, isMotionChanged, isSoundChanged, isHumidityChanged, isTemperatureChanged, isPluggedChanged);
                String englishMessage = AutomationTextUtilsKt.generateMultiSensorStateChangedInEnglish(device.getAliasName(), newLightLevel, motion, newSoundDetected, currentTemperature, currentHumidity, isPluged,
                        isBatteryChanged, isLightChanged, isMotionChanged, isSoundChanged, isHumidityChanged, isTemperatureChanged, isPluggedChanged);
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در سنسور چند منظوره", "Multi Purpose Sensor Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در سنسور چند منظوره", "Multi Purpose Sensor Change");
                }
            }
        }
    }

    /**
     * Toilet switch report with lamp, fan, spray, music and scenario parts, each with a changed
     * flag. Every term also checks its part's flag, so only parts that changed can fire; the
     * Boolean states are unboxed and must be non-null when their flag is set and the condition
     * asks for ON or OFF.
     */
    public void toiletSwitchChanged(ToiletSwitchDevice device, Boolean lampState, Boolean fanState, Boolean sprayState,
                                    Boolean musicState, ToiletScenarioState scenarioState, boolean isLampChanged, boolean isFanChanged,
                                    boolean isSprayChanged, boolean isMusicChanged, boolean isScenarioChanged) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }

            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;

                    if (deviceCondition.getDeviceType() == HomeDeviceType.TOILET_SWITCH) {
                        ToiletAutomationCondition toiletCondition = (ToiletAutomationCondition) deviceCondition;
                        // Spray has only a one-way event: a condition whose spray Boolean is TRUE
                        // fires when spray changed and is now on. Scenario REFRESH pairs with
                        // REFRESHING and CANCEL with OFF.
                        if ((toiletCondition.getLamp() == LampAutomationEventType.TOGGLE && isLampChanged) ||
                                (toiletCondition.getLamp() == LampAutomationEventType.ON && isLampChanged && lampState) ||
                                (toiletCondition.getLamp() == LampAutomationEventType.OFF && isLampChanged && !lampState) ||
                                (toiletCondition.getFan() == ToiletFanAutomationEventType.TOGGLE && isFanChanged) ||
                                (toiletCondition.getFan() == ToiletFanAutomationEventType.ON && isFanChanged && fanState) ||
                                (toiletCondition.getFan() == ToiletFanAutomationEventType.OFF && isFanChanged && !fanState) ||
                                (toiletCondition.getSpray()!=null && toiletCondition.getSpray() && isSprayChanged && sprayState) ||
                                (toiletCondition.getMusic() == ToiletMusicAutomationEventType.TOGGLE && isMusicChanged) ||
                                (toiletCondition.getMusic() == ToiletMusicAutomationEventType.ON && isMusicChanged && musicState) ||
                                (toiletCondition.getMusic() == ToiletMusicAutomationEventType.OFF && isMusicChanged && !musicState) ||
                                (toiletCondition.getScenario() == ToiletScenarioAutomationEventType.REFRESH && isScenarioChanged && scenarioState == ToiletScenarioState.REFRESHING) ||
                                (toiletCondition.getScenario() == ToiletScenarioAutomationEventType.CANCEL && isScenarioChanged && scenarioState == ToiletScenarioState.OFF)
                        ) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateToiletSwitchChangedPersianString(lampState, fanState, sprayState, musicState, scenarioState,
                        isLampChanged, isFanChanged, isSprayChanged, isMusicChanged, isScenarioChanged, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateToiletSwitchChangedEnglishString(lampState, fanState, sprayState, musicState, scenarioState,
                        isLampChanged, isFanChanged, isSprayChanged, isMusicChanged, isScenarioChanged, device.getAliasName());
                // Titles are built from the alias now and stored as text, so a delayed task keeps
                // this name even if the device is renamed before it runs.
                String persianTitle = "تغییر در " + device.getAliasName();
                String englishTitle = device.getAliasName() + " Change";
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, persianTitle, englishTitle);
                } else {
                    doBindAction(automation, englishMessage, persianMessage, persianTitle, englishTitle);
                }
            }
        }
    }

    /**
     * Door bell switch report. TOGGLE fires on any report; ON and OFF unbox isOn, so isOn must be
     * non-null for them.
     */
    public void doorBellChanged(DoorBellDevice device, Boolean isOn) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.DOOR_BELL) {
                        DoorBellAutomationCondition condition2 = (DoorBellAutomationCondition) deviceCondition;
                        if ((condition2.getState() == DoorBellAutomationEventType.TOGGLE) ||
                                (condition2.getState() == DoorBellAutomationEventType.ON && isOn) ||
                                (condition2.getState() == DoorBellAutomationEventType.OFF && !isOn)) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateDoorBellChangedPersianString(isOn, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateDoorBellChangedEnglishString(isOn, device.getAliasName());
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "تغییر در زنگ در", "Door Bell Switch Change");
                } else {
                    doBindAction(automation, englishMessage, persianMessage, "تغییر در زنگ در", "Door Bell Switch Change");
                }
            }
        }
    }

    /**
     * Elevator switch report. Only one case fires: the condition's state1 is TRUE, callState is
     * true and the reported state is CALL; Boolean.TRUE.equals treats a null state1 as not set.
     */
    public void elevatorSwitchChanged(ElevatorSwitchDevice device, ElevatorState state, boolean callState) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.ELEVATOR_SWITCH) {
                        ElevatorAutomationCondition condition2 = (ElevatorAutomationCondition) deviceCondition;
                        if (Boolean.TRUE.equals(condition2.getState1()) && callState && state == ElevatorState.CALL) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            if (isConditionSatisfy) {
                String persianMessage = AutomationTextUtilsKt.generateElevatorSwitchChangedPersianString(state, device.getAliasName());
                String englishMessage = AutomationTextUtilsKt.generateElevatorSwitchChangedEnglishString(state, device.getAliasName());
                String persianTitle = "تغییر در " + device.getAliasName();
                String englishTitle = device.getAliasName() + " Change";
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, persianTitle, englishTitle);
                } else {
                    doBindAction(automation, englishMessage, persianMessage, persianTitle, englishTitle);
                }
            }
        }
    }

    /**
     * Combined curtain and two-pole lamp report with flags for which part changed. Curtain terms
     * need isCurtainChanged and pole terms need isPolesChanged; a pole TOGGLE fires on any pole
     * change, even when only the other pole moved. aliveChanged only reaches the message
     * generators.
     */
    public void curtainLampChanged(CurtainLampDevice device, CurtainState curtainState, PoleSwitchState pole1State,
                                   PoleSwitchState pole2State, boolean isCurtainChanged, boolean isPolesChanged, boolean aliveChanged) {
        Set<Long> automationList = subscribedDeviceEvents.get(device.getUuid());
        if (automationList == null) {
            return;
        }
        for (Long automationId : automationList) {
            Automation automation = automationHashMap.get(automationId);
            if (automation == null) {
                continue;
            }
            if (!automation.getEnable()) {
                continue;
            }
            if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
                continue;
            }
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                if (automation.getFromTime() != null && automation.getEndTime() != null) {
                    if (!isInPeriod(automation.getFromTime(), automation.getEndTime())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            boolean isConditionSatisfy = false;
            AutomationCondition conditionTriggered = null;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    if (deviceCondition.getDeviceType() == HomeDeviceType.CURTAIN_LAMP) {
                        CurtainLampAutomationCondition condition2 = (CurtainLampAutomationCondition) deviceCondition;
                        if (
                                (condition2.getCurtain() == CurtainAutomationEventType.OPEN && isCurtainChanged && curtainState == CurtainState.OPEN) ||
                                        (condition2.getCurtain() == CurtainAutomationEventType.CLOSE && isCurtainChanged && curtainState == CurtainState.CLOSE) ||
                                        (condition2.getPole1() == LampAutomationEventType.OFF && isPolesChanged && pole1State == PoleSwitchState.OFF) ||
                                        (condition2.getPole1() == LampAutomationEventType.ON && isPolesChanged && pole1State == PoleSwitchState.ON) ||
                                        (condition2.getPole1() == LampAutomationEventType.TOGGLE && isPolesChanged) ||
                                        (condition2.getPole2() == LampAutomationEventType.OFF && isPolesChanged && pole2State == PoleSwitchState.OFF) ||
                                        (condition2.getPole2() == LampAutomationEventType.ON && isPolesChanged && pole2State == PoleSwitchState.ON) ||
                                        (condition2.getPole2() == LampAutomationEventType.TOGGLE && isPolesChanged)
                        ) {
                            isConditionSatisfy = true;
                            conditionTriggered = condition;
                            break;
                        }
                    }
                }
            }
            Log.d("AutomationManager", "curtainLampChanged: satisfy: $isConditionSatisfy= " + isConditionSatisfy);
            if (isConditionSatisfy) {
                // These message generators get no device alias; the alias appears only in the
                // titles below.
                String persianMessage = AutomationTextUtilsKt.generateCurtainLampChangedPersianString(curtainState, pole1State, pole2State, isCurtainChanged, isPolesChanged, aliveChanged);
                String englishMessage = AutomationTextUtilsKt.generateCurtainLampChangedEnglishString(curtainState, pole1State, pole2State, isCurtainChanged, isPolesChanged, aliveChanged);
                String persianTitle = "تغییر در " + device.getAliasName();
                String englishTitle = device.getAliasName() + " Change";
                mListener.onAutomationTriggered(automation, conditionTriggered);
                if (automation.hasDelay()) {
                    scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, persianTitle, englishTitle);
                } else {
                    doBindAction(automation, englishMessage, persianMessage, persianTitle, englishTitle);
                }
            }
        }
    }

    /**
     * Reports whether the current time of day lies between fromTime and endTime, both "H:mm" text,
     * with both ends inclusive. Seconds of the current time are dropped, so a window ending at
     * 17:00 still holds at 17:00:59. Example: 08:00 to 17:00 is 28800 to 61200 seconds; at 12:30
     * the current value is 45000, which is inside.
     */
    public boolean isInPeriod(String fromTime, String endTime) {
        Calendar now = Calendar.getInstance();
        long nowSeconds = (now.get(Calendar.HOUR_OF_DAY) * 3600) + (now.get(Calendar.MINUTE) * 60);

        String[] fromParts = fromTime.trim().split(":");
        String[] endParts = endTime.trim().split(":");

        long fromSeconds = (Integer.parseInt(fromParts[0]) * 3600) + (Integer.parseInt(fromParts[1]) * 60);
        long endSeconds = (Integer.parseInt(endParts[0]) * 3600) + (Integer.parseInt(endParts[1]) * 60);

        // Equal bounds form a one-minute window. Otherwise, for 22:00 to 06:00 (79200 to 21600)
        // the start is later, so the other branch accepts 23:30 (84600, after the start) and 05:00
        // (18000, before the end) but rejects 12:00 (43200).
        if (fromSeconds <= endSeconds) {
            return (nowSeconds <= endSeconds) && (nowSeconds >= fromSeconds);
        } else {
            // the period wraps past midnight
            return
                    (nowSeconds <= endSeconds) && (nowSeconds >= 0)
                            || (nowSeconds >= fromSeconds) && (nowSeconds <= (24 * 60 * 60));
        }
    }

    public void callSourceChanged(SmartHomeCoreService coreService) {

    }

    public void deviceNameChanged(HomeDevice device, List<HomeDevice> deviceList) {

    }

    /**
     * Sends one SMS to phoneNumber. When the credit manager reports server calling, the listener
     * gets the automation, number and text; otherwise MessageManager sends it locally with false
     * as its third argument. The list holds one number, so each call sends exactly once.
     */
    private void sendSmsToUsers(Automation automation, String message, String phoneNumber) {
        List<String> numbers = new ArrayList<>();
        numbers.add(phoneNumber);

        for (String number : numbers) {

            if (mCreditManager.isCallWithServer()) {
                mListener.onAutomationSendMessageFromServer(automation, phoneNumber, message);
            } else {
                messageManager.sendSms(number, message, false);
            }
        }
    }

    /**
     * Maps a DEVICE action to the listener callback for its device type, casting to the action
     * subclass that type uses; SPLIT_IR_REMOTE passes the base action unchanged. A device type
     * with no case here, such as any sensor type, does nothing.
     */
    public void doDeviceAction(Automation automation, DeviceAutomationAction action) {
        switch (action.getDeviceType()) {
            case SINGLE_POLE_SWITCH -> {
                LampAutomationAction lampAction = (LampAutomationAction) action;
                mListener.onAutomationChangeSinglePoleDevice(automation, lampAction);
            }
            case DPST -> {
                LampAutomationAction dpstAction = (LampAutomationAction) action;
                mListener.onAutomationChangeDpstDevice(automation, dpstAction);
            }
            case THREE_POLE_SWITCH -> {
                LampAutomationAction threePoleAction = (LampAutomationAction) action;
                mListener.onAutomationChangeThreePoleDevice(automation, threePoleAction);
            }
            case FOUR_POLE_SWITCH -> {
                LampAutomationAction fourPoleAction = (LampAutomationAction) action;
                mListener.onAutomationChangeFourPoleDevice(automation, fourPoleAction);
            }
            case PLUG -> {
                PlugAutomationAction plugAction = (PlugAutomationAction) action;
                mListener.onAutomationChangePlugDevice(automation, plugAction);
            }
            case SIREN -> {
                SirenAutomationAction sirenAutomationAction = (SirenAutomationAction) action;
                mListener.onAutomationChangeSirenDevice(automation, sirenAutomationAction);
            }
            // SEDNA_THERMOSTAT actions are VolkanAutomationAction and go to
            // onAutomationChangeVolkan, while PRIVIFEN_THERMOSTAT below has its own action class
            // and callback.
            case SEDNA_THERMOSTAT -> {
                VolkanAutomationAction volkanAction = (VolkanAutomationAction) action;
                mListener.onAutomationChangeVolkan(automation, volkanAction);
            }
            case SPLIT_IR_REMOTE -> {
                mListener.onAutomationChangeSplitRemote(automation, action);
            }
            case TV_IR_REMOTE -> {
                TvAutomationAction tvAction = (TvAutomationAction) action;
                mListener.onAutomationChangeTVRemote(automation, tvAction);
            }
            case CURTAIN -> {
                CurtainAutomationAction coverAction = (CurtainAutomationAction) action;
                mListener.onAutomationChangeCurtain(automation, coverAction);
            }
            case RELAY4 -> {
                RelayAutomationAction relayAutomationAction = (RelayAutomationAction) action;
                mListener.onAutomationChangeRelay(automation, relayAutomationAction);
            }
            case EVAPORATE_COOLER -> {
                CoolerAutomationAction evaporateCooler = (CoolerAutomationAction) action;
                mListener.onAutomationChangeCooler(automation, evaporateCooler);
            }
            case PRIVIFEN_THERMOSTAT -> {
                PrivifenThermostatAutomationAction thermostatAction = (PrivifenThermostatAutomationAction) action;
                mListener.onAutomationChangeThermostat(automation, thermostatAction);
            }
            case TOILET_SWITCH -> {
                ToiletAutomationAction toiletAction = (ToiletAutomationAction) action;
                mListener.onAutomationChangeToiletSwitch(automation, toiletAction);
            }
            case DOOR_BELL -> {
                DoorBellAutomationAction doorBellAction = (DoorBellAutomationAction) action;
                mListener.onAutomationChangeDoorBellSwitch(automation, doorBellAction);
            }
            case CURTAIN_LAMP -> {
                CurtainLampAutomationAction curtainLampAction = (CurtainLampAutomationAction) action;
                mListener.onAutomationChangeCurtainLamp(automation, curtainLampAction);
            }
            case ELEVATOR_SWITCH -> {
                ElevatorAutomationAction elevatorAction = (ElevatorAutomationAction) action;
                mListener.onAutomationChangeElevatorSwitch(automation, elevatorAction);
            }
            default -> {
            }
        }
    }

    /**
     * Builds the bilingual email packet, stamped with the current time as yyyy-MM-dd HH:mm:ss, and
     * hands it to the listener with the address. The parameter order (Persian text, English text,
     * English title, Persian title) differs from doBindAction's, so callers must follow it
     * exactly.
     */
    private void sendEmail(String faText, String enText, String enTitle, String faTitle, String email) {
        SendEmailPacket packet = new SendEmailPacket();
        packet.setEnText(enText);
        packet.setFaText(faText);
        packet.setEnTitle(enTitle);
        packet.setFaTitle(faTitle);
        packet.setDate(TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss"));
        mListener.onAutomationSendEmail(packet, email);
    }

    /**
     * Runs every action of the automation in list order, synchronously, each through the listener
     * or a helper. The Persian message is used for SMS and server calls, while notifications and
     * email get both languages. Example: actions [NOTIFICATION, DEVICE] send the push first and
     * then the device command. Action types without a case are skipped.
     */
    private void doBindAction(Automation automation, String enMessage, String faMessage, String faTitle, String enTitle) {
        for (AutomationAction action : automation.getActionList()) {
            switch (action.getType()) {
                case SMS -> {
                    CallSMSAutomationAction ca = (CallSMSAutomationAction) action;
                    sendSmsToUsers(automation, faMessage, ca.getPhoneNumber());
                }
                case CALL -> {
                    CallSMSAutomationAction ca = (CallSMSAutomationAction) action;
                    // Same credit check as for SMS: the server call carries the Persian message,
                    // the local call only the number.
                    if (mCreditManager.isCallWithServer()) {
                        mListener.onAutomationCallFromServer(automation, ca.getPhoneNumber(), faMessage);
                    } else {
                        mListener.onAutomationCall(automation, ca.getPhoneNumber());
                    }
                }
                case NOTIFICATION ->
                        mListener.onAutomationSendPushNotification(automation, faMessage, enMessage, faTitle, enTitle);
                case DEVICE -> {
                    DeviceAutomationAction dd = (DeviceAutomationAction) action;
                    doDeviceAction(automation, dd);
                }
                case SCENARIO -> {
                    ScenarioAutomationAction sa = (ScenarioAutomationAction) action;
                    mListener.onAutomationRunScenario(automation, sa);
                }
                case EMAIL -> {
                    EmailAutomationAction ea = (EmailAutomationAction) action;
                    sendEmail(faMessage, enMessage, enTitle, faTitle, ea.getEmail());
                }
            }
        }
    }

    /**
     * Removes an automation that has an id and is present in the map; otherwise it does nothing.
     * The steps run as index, database, map, schedule entries, then listener, and the method is
     * synchronized on this object like alarmReceived.
     */
    public synchronized void removeAutomation(Automation automation, UserObj profile) {
        if (automation.getId() == null) {
            return;
        }

        Automation temp = automationHashMap.get(automation.getId());
        if (temp == null) {
            return;
        }
        removeDeviceEventsSubscribeOfAutomation(automation);
        dbHandler.removeAutomation(automation);
        automationHashMap.remove(automation.getId());
        // Clears the ScheduleHolder entries kept under this automation id.
        scheduleHolder.removeBind(automation.getId());
        mListener.onAutomationRemoved(automation, profile);
    }

    /**
     * Handles a fired TIME alarm: drops alarms arriving before lastLiveDate, skips null, disabled
     * and off-day automations, picks the TIME condition that fired, re-arms it for the next day,
     * then runs or delays the actions. Unlike the device handlers it does not apply the CUSTOM
     * from and end window.
     */
    private synchronized void alarmReceived(Automation automation) {
        Calendar calendar = Calendar.getInstance();
        if (lastLiveDate != null) {
            if (calendar.getTime().before(lastLiveDate)) {
                return;
            }
        }

        if (automation == null) {
            return;
        }

        if (!automation.getEnable()) {
            return;
        }

        if (!isWeekDayConditionSatisfy(automation.getRepeat())) {
            return;
        }

        boolean isConditionSatisfy = false;
        AutomationCondition conditionTriggered = null;
        String time = null;
        // With several TIME conditions, the one whose time passed most recently is taken as the
        // alarm that fired; it supplies both the time used for re-arming and the triggered
        // condition.
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Starting at Integer.MAX_VALUE lets the first TIME condition win its comparison; among
        // equal distances the earlier condition in the list is kept, because the test is strict.
        int bestElapsed = Integer.MAX_VALUE;
        for (AutomationCondition condition : automation.getConditionList()) {
            if (condition.getType() == AutomationConditionType.TIME) {
                TimeAutomationCondition timeCondition = (TimeAutomationCondition) condition;
                String[] parts = timeCondition.getTime().trim().split(":");
                int conditionMinutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
                // Minutes since each condition time, wrapped into 0 to 1439. Example at 07:31
                // (451): a 07:30 condition gives 1, a 20:00 condition (1200) gives (451 - 1200) %
                // 1440 = -749, plus 1440 makes 691, so 07:30 wins. The second modulo keeps a
                // negative difference positive.
                int elapsed = ((nowMinutes - conditionMinutes) % 1440 + 1440) % 1440;
                if (elapsed < bestElapsed) {
                    bestElapsed = elapsed;
                    time = timeCondition.getTime();
                    conditionTriggered = condition;
                    isConditionSatisfy = true;
                }
            }
        }

        // Reached only when the automation has no TIME condition, and then nothing is re-armed.
        if (!isConditionSatisfy) {
            return;
        }
        // Re-arming comes before the running check below, so the next day's alarm is set even when
        // this run is skipped.
        String[] timeList = time.trim().split(":");
        setAlarm(Integer.parseInt(timeList[0]), Integer.parseInt(timeList[1]), automation);

        // When the automation reports a time run already in progress, the actions are not started
        // again; otherwise preventToRunTimeBindTwice marks it before the trigger is reported.
        if (automation.getTimeBindRunning().get()) {
            return;
        }
        automation.preventToRunTimeBindTwice();

        String persianMessage = AutomationTextUtilsKt.generateAlarmArrivedPersianText(time);
        String englishMessage = AutomationTextUtilsKt.generateAlarmArrivedEnglishText(time);
        mListener.onAutomationTriggered(automation, conditionTriggered);

        if (automation.hasDelay()) {
            scheduleHolder.insertNewTimerTask(automation, this, persianMessage, englishMessage, "فرا رسیدن زمان تنظیم شده", "Alarm time arrived");
        } else {
            doBindAction(automation, englishMessage, persianMessage, "فرا رسیدن زمان تنظیم شده", "Alarm time arrived");
        }
    }

    /**
     * Lists the automations that refer to the uuid in a DEVICE condition or a DEVICE action. Each
     * automation is added at most once, because a condition match skips the action scan. A null
     * uuid gives an empty list.
     */
    public ArrayList<Automation> getAutomationListOfDevice(String deviceUuid) {
        if (deviceUuid == null) {
            return new ArrayList<>();
        }

        ArrayList<Automation> outputList = new ArrayList<>();

        for (Automation automation : automationHashMap.values()) {
            boolean isAdded = false;
            for (AutomationCondition condition : automation.getConditionList()) {
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) condition;
                    if (deviceUuid.equals(deviceAutomationCondition.getUuid())) {
                        outputList.add(automation);
                        isAdded = true;
                        break;
                    }
                }
            }
            if (isAdded) {
                continue;
            }
            for (AutomationAction action : automation.getActionList()) {
                if (action.getType() == AutomationActionType.DEVICE) {
                    DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) action;
                    if (deviceUuid.equals(deviceAutomationAction.getUuid())) {
                        outputList.add(automation);
                        break;
                    }
                }
            }
        }
        return outputList;
    }

    /**
     * Persists the flag and tells the listener, passing the subject type, profile and subject id
     * through. Alarms and subscriptions stay in place, since the handlers check the flag each time
     * they run. Returns false for an unknown id.
     */
    public boolean setEnableAutomation(long automationId, boolean enable, SubjectType type, UserObj profile, long subjectId) {
        Automation a = automationHashMap.get(automationId);
        if (a == null) {
            return false;
        }
        a.setEnable(enable);
        dbHandler.changeEnableAutomation(a);
        mListener.onAutomationEnabled(a, enable, type, profile, subjectId);

        return true;
    }

    /**
     * Id-based removal: false when the id is not in the map, otherwise removeAutomation runs and
     * the result is true.
     */
    public boolean removeBind(long id, UserObj profile) {
        Automation automation = automationHashMap.get(id);
        if (automation == null) return false;
        removeAutomation(automation, profile);
        return true;
    }

    /**
     * Strips every DEVICE condition and DEVICE action that refers to the removed uuid from all
     * automations and deletes each from the database, then reports each changed automation once to
     * the listener with a null profile. The automations themselves remain, even when no condition
     * or action is left.
     */
    public void deviceRemoved(String uuid) {
        Set<Long> editedAutomationList = new ArraySet<>();


        for (Automation a : automationHashMap.values()) {
            for (int conditionIndex = 0; conditionIndex < a.getConditionList().size(); conditionIndex++) {
                AutomationCondition condition = a.getConditionList().get(conditionIndex);
                if (condition.getType() == AutomationConditionType.DEVICE) {
                    DeviceAutomationCondition deviceAutomationCondition = (DeviceAutomationCondition) condition;
                    if (deviceAutomationCondition.getUuid() != null && deviceAutomationCondition.getUuid().equals(uuid)) {
                        // Stepping the index back after a removal keeps the next element from
                        // being skipped: removing index 1 of [a, b, c] moves c to index 1, which
                        // the loop then checks.
                        a.getConditionList().remove(conditionIndex);
                        dbHandler.removeAutomationCondition(condition);
                        editedAutomationList.add(a.getId());
                        conditionIndex--;
                    }
                }
            }
            for (int actionIndex = 0; actionIndex < a.getActionList().size(); actionIndex++) {
                AutomationAction action = a.getActionList().get(actionIndex);

                if (action.getType() == AutomationActionType.DEVICE) {
                    DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) action;
                    if (deviceAutomationAction.getUuid().equals(uuid)) {
                        a.getActionList().remove(actionIndex);
                        dbHandler.removeAutomationAction(action);
                        editedAutomationList.add(a.getId());
                        actionIndex--;
                    }
                }
            }
        }

        // Ids are collected in a set, so an automation that lost several parts is reported once.
        for (Long aId : editedAutomationList) {
            Automation a = automationHashMap.get(aId);
            mListener.onAutomationEdited(a, null);
        }
    }

    public int getBindCount() {
        return automationHashMap == null ? 0 : automationHashMap.size();
    }

    public Automation getAutomationWithId(long id) {
        return automationHashMap.get(id);
    }

    public List<ScheduleTask> getScheduleTaskList() {
        return scheduleHolder.getTaskList();
    }

    public List<ScheduleTask> getSortScheduleTaskList() {
        return scheduleHolder.getSortTaskList();
    }

    @Override
    public void onRemainTimerChanged(ScheduleTask task, long remainInMilliSecond) {
    }

    /**
     * A delayed automation's timer ran out, so its actions run with the texts stored when it
     * fired. Conditions, the enabled flag and the time window are not checked again at this point.
     */
    @Override
    public void onTimerFinished(ScheduleTask task) {
        doBindAction(task.getAutomation(), task.getEnglishMessage(), task.getPersianMessage(), task.getPersianTitle(), task.getEnglishTitle());
    }

    /**
     * ScheduleHolder hands back the fired alarm's task; only its automation is used.
     */
    @Override
    public void onAlarmReceived(ScheduleTask task) {
        alarmReceived(task.getAutomation());
    }

    /**
     * Both task callbacks send the same action-only broadcast with no extras, so a receiver learns
     * only that the task list changed and has to read it again, for example through
     * getSortScheduleTaskList.
     */
    @Override
    public void onScheduleTaskCreated(ScheduleTask task) {
        Intent intent = new Intent("scheduleTaskChangeIntent");
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onScheduleTaskRemoved(ScheduleTask task) {
        Intent intent = new Intent("scheduleTaskChangeIntent");
        mContext.sendBroadcast(intent);
    }

    /**
     * Uses Automation.equal, a separate method from the equals that addAutomation uses for its
     * duplicate check.
     */
    public boolean existAutomation(Automation automation) {
        for (Automation existAutomation : automationHashMap.values()) {
            if (existAutomation.equal(automation)) {
                return true;
            }
        }
        return false;
    }

    public boolean existAutomationId(Long id) {
        return automationHashMap.containsKey(id);
    }

    /**
     * Applies an edited automation in two independent steps. Basic fields (name, delay, period
     * type, window, repeat) are copied onto the stored object and saved when any of them differs.
     * When conditions or actions differ, the incoming object replaces the stored one: old
     * subscriptions and schedule entries go, the database is updated, and new TIME alarms and
     * DEVICE subscriptions are set up. A null or unknown id is ignored.
     */
    public void editAutomation(Automation automation, UserObj profile) {
        if (automation.getId() == null) {
            return;
        }

        Automation storedAutomation = automationHashMap.get(automation.getId());
        if (storedAutomation == null) {
            return;
        }

        boolean isBasicInfoEqual = storedAutomation.getName().equals(automation.getName()) &&
                storedAutomation.getDelay() == automation.getDelay() &&
                storedAutomation.getPeriodType() == automation.getPeriodType() &&
                Objects.equals(storedAutomation.getFromTime(), automation.getFromTime()) &&
                Objects.equals(storedAutomation.getEndTime(), automation.getEndTime()) &&
                storedAutomation.getRepeat() == (automation.getRepeat());
        if (!isBasicInfoEqual) {
            storedAutomation.setName(automation.getName());
            storedAutomation.setDelay(automation.getDelay());
            storedAutomation.setPeriodType(automation.getPeriodType());
            // From and end times are only copied for CUSTOM; after a switch to another period type
            // the stored object keeps its old times, which the handlers then do not read.
            if (automation.getPeriodType() == AutomationPeriodType.CUSTOM) {
                storedAutomation.setFromTime(automation.getFromTime());
                storedAutomation.setEndTime(automation.getEndTime());
            }
            if (storedAutomation.getRepeat() != automation.getRepeat())
                storedAutomation.setRepeat(automation.getRepeat());
            dbHandler.editAutomationBasicInfo(storedAutomation);
        }

        // Equality of conditions and actions is decided by the Automation methods. When only basic
        // fields changed, the stored object is kept and the incoming one is not put in the map.
        if (!storedAutomation.isEqualConditions(automation) || !storedAutomation.isEqualActions(automation)) {

            // Subscriptions are removed using the stored object's conditions, the ones actually in
            // the index, before the replacement registers its own.
            removeDeviceEventsSubscribeOfAutomation(storedAutomation);
            // Schedule entries are cleared by id before the new alarms are armed for the same id,
            // so this call does not remove the replacement's alarms.
            scheduleHolder.removeBind(automation.getId());

            automationHashMap.remove(automation.getId());
            dbHandler.editAutomation(automation);
            // The incoming object becomes the live one for this id; the stored object is no longer
            // reachable through the map.
            automationHashMap.put(automation.getId(), automation);

            // Same wiring as in addAutomation: one alarm per TIME condition and one index entry
            // per DEVICE condition uuid.
            for (AutomationCondition c : automation.getConditionList()) {
                if (c.getType() == AutomationConditionType.TIME) {
                    TimeAutomationCondition timeAutomationCondition = (TimeAutomationCondition) c;
                    String[] timeList = timeAutomationCondition.getTime().split(":");
                    setAlarm(Integer.parseInt(timeList[0]), Integer.parseInt(timeList[1]), automation);

                } else if (c.getType() == AutomationConditionType.DEVICE) {
                    addNewDeviceEventSubscribe(automation, c);
                }
            }

        }
        // The listener receives the incoming object in both cases, even when the stored one was
        // kept.
        mListener.onAutomationEdited(automation, profile);
    }

    /**
     * Removes SCENARIO actions pointing at the deleted scenario from every automation and the
     * database, then reports each changed automation once with a null profile. The null check on
     * getScenarioId guards the unboxing in the id comparison.
     */
    public void scenarioRemoved(ScenarioObject scenarioObject) {
        Set<Long> editedAutomationList = new ArraySet<>();

        for (Automation a : automationHashMap.values()) {
            for (int actionIndex = 0; actionIndex < a.getActionList().size(); actionIndex++) {
                AutomationAction action = a.getActionList().get(actionIndex);

                if (action.getType() == AutomationActionType.SCENARIO) {
                    ScenarioAutomationAction scenarioAutomationAction = (ScenarioAutomationAction) action;
                    if (scenarioAutomationAction.getScenarioId() != null && scenarioAutomationAction.getScenarioId().longValue() == scenarioObject.getId()) {
                        a.getActionList().remove(actionIndex);
                        dbHandler.removeAutomationAction(action);
                        editedAutomationList.add(a.getId());
                        actionIndex--;
                    }
                }
            }
        }

        for (Long aId : editedAutomationList) {
            Automation a = automationHashMap.get(aId);
            mListener.onAutomationEdited(a, null);
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and % 7 maps Saturday to 0,
     * Sunday to 1 and Friday to 6, so repeat must hold seven entries with index 0 for Saturday.
     * Example: on a Wednesday DAY_OF_WEEK is 4, so repeat[4] decides.
     */
    private boolean isWeekDayConditionSatisfy(boolean[] repeat) {
        return repeat[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7];
    }


    /**
     * Callbacks through which the manager acts on the rest of the system: device commands, calls,
     * server messages, notifications, email, scenarios and change reports all leave through here.
     */
    public interface AutomationListener {
        void onAutomationAdded(Automation automation, UserObj profile);

        void onAutomationRemoved(Automation automation, UserObj profile);

        void onAutomationEnabled(Automation automation, boolean enable, SubjectType type, UserObj profile, long subjectId);

        /**
         * Called once per firing, before actions run or a delay starts, with the condition that
         * matched.
         */
        void onAutomationTriggered(Automation automation, AutomationCondition conditionTriggered);

        /**
         * Receives both languages of the message and of the title.
         */
        void onAutomationSendPushNotification(Automation automation, String faMessage, String enMessage, String faTitle, String enTitle);

        void onAutomationChangeSinglePoleDevice(Automation automation, LampAutomationAction action);

        void onAutomationChangeDpstDevice(Automation automation, LampAutomationAction action);

        void onAutomationChangeThreePoleDevice(Automation automation, LampAutomationAction action);

        void onAutomationChangeFourPoleDevice(Automation automation, LampAutomationAction action);

        void onAutomationChangePlugDevice(Automation automation, PlugAutomationAction action);

        void onAutomationChangeSirenDevice(Automation automation, SirenAutomationAction action);

        void onAutomationChangeVolkan(Automation automation, VolkanAutomationAction action);

        /**
         * Takes the base action type, since split remote actions are passed on without a cast.
         */
        void onAutomationChangeSplitRemote(Automation automation, DeviceAutomationAction action);

        void onAutomationChangeTVRemote(Automation automation, TvAutomationAction action);

        void onAutomationChangeCurtain(Automation automation, CurtainAutomationAction action);

        void onAutomationChangeRelay(Automation automation, RelayAutomationAction action);

        /**
         * Local call route, used when the credit manager reports that calls do not go through the
         * server; only the number is passed.
         */
        void onAutomationCall(Automation automation, String phoneNumber);

        /**
         * Server call route, carrying the Persian message.
         */
        void onAutomationCallFromServer(Automation automation, String phoneNumber, String faMessage);

        /**
         * Server SMS route used by sendSmsToUsers.
         */
        void onAutomationSendMessageFromServer(Automation automation, String number, String message);

        void onAutomationChangeCooler(Automation automation, CoolerAutomationAction coolerAction);

        void onAutomationChangeThermostat(Automation automation, PrivifenThermostatAutomationAction thermostatAction);

        /**
         * Gets the filled packet and the address from an EMAIL action.
         */
        void onAutomationSendEmail(SendEmailPacket packet, String email);

        void onAutomationRunScenario(Automation automation, ScenarioAutomationAction sa);

        /**
         * Also called with a null profile when a removed device or scenario changed an automation.
         */
        void onAutomationEdited(Automation automation, UserObj profile);

        void onAutomationChangeToiletSwitch(Automation automation, ToiletAutomationAction toiletAction);

        void onAutomationChangeDoorBellSwitch(Automation automation, DoorBellAutomationAction doorBellAction);

        void onAutomationChangeCurtainLamp(Automation automation, CurtainLampAutomationAction curtainLampAction);

        void onAutomationChangeElevatorSwitch(Automation automation, ElevatorAutomationAction elevatorAction);
    }
}
