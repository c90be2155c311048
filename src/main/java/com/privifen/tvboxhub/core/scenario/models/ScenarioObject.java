/*
 * Holds a named scenario: a set of desired device states keyed by device uuid, plus automation
 * enable states keyed by bind id. The scenario is read from and written to JSON. After activate,
 * it watches device reports for up to ten seconds and tells the listener whether every target was
 * reached. activate clears the done sets, raises the running flag, starts a timeout timer on the
 * main looper and notifies the listener. The per-device change methods compare each report with
 * the stored target and record matches. checkAllActionDone compares the done counts with the map
 * sizes, and a compare-and-set on running lets at most one outcome fire per activation.
 */
package com.privifen.tvboxhub.core.scenario.models;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.ArraySet;

import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletScenarioState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both maps, the two done sets and the running flag are shared between the activation path, the
 * timer callback and the report handlers, which may be called from different threads.
 */
public class ScenarioObject implements Serializable {

    /**
     * These keys are shared by the JSON constructor and toJson; isEquals strips the id key before
     * comparing.
     */
    private static final String NAME_JSON_KEY = "name";
    private static final String ID_JSON_KEY = "id";
    private static final String PIC_ID_JSON_KEY = "pic_id";
    private static final String DEVICE_ACTIONS_JSON_KEY = "device_actions";
    private static final String BIND_STATES_JSON_KEY = "bind_states";
    private long id;
    private String name;
    private int pictureId;

    /**
     * 10,000 ms is the time allowed for all targets to be confirmed after activate before
     * onScenarioPlayFailed fires.
     */
    private static final long FEEDBACK_TIME = 1000 * 10;

    /**
     * The timer is created, cancelled and started only inside the Runnable posted to the main
     * looper. A new activation cancels the previous timer before starting another.
     */
    CountDownTimer feedbackTimer;

    /**
     * Holds the initiator passed to activate; it is returned to the listener on success and
     * cleared on timeout.
     */
    private Object whoIsRunning;
    private SubjectType whoRunningType;
    /**
     * Holds the uuids of device actions confirmed in the current activation. Being a set, a device
     * that reports the same state twice is counted once.
     */
    private Set<String> doneDeviceAction;
    /**
     * Holds bind ids confirmed in the current activation; only its size is compared with
     * bindsStateHashMap.
     */
    private Set<Long> doneBindAction;

    /**
     * This value is passed back unchanged to every listener callback for the activation that set
     * it.
     */
    private int scenarioSwitchKey;

    /**
     * Keyed by device uuid, so each device has at most one action and a later action for the same
     * uuid replaces the earlier one.
     */
    HashMap<String , BasicDeviceActionOfScenario> deviceActions = new HashMap<>();
    HashMap<Long , BindStateInScenario> bindsStateHashMap = new HashMap<>();
    /**
     * True from activate until success or timeout. Both exits use compareAndSet(true, false), so
     * whichever comes first wins and the other does nothing.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    public ScenarioListener listener;

    public ScenarioObject() {
        doneDeviceAction = new ArraySet<>();
        doneBindAction = new ArraySet<>();
    }

    public ScenarioObject(ScenarioListener listener) {
        doneDeviceAction = new ArraySet<>();
        doneBindAction = new ArraySet<>();
        this.listener = listener;
    }

    /**
     * Each key is optional. An exception at any point stops parsing and keeps only the fields and
     * entries read so far; the stack trace is printed and nothing is rethrown.
     */
    public ScenarioObject(String Json) {
        doneDeviceAction = new ArraySet<>();
        doneBindAction = new ArraySet<>();
        try {
            JSONObject jsonObject = new JSONObject(Json);
            if (jsonObject.has(ID_JSON_KEY))
                setId(jsonObject.getInt(ID_JSON_KEY));
            if (jsonObject.has(NAME_JSON_KEY))
                setName(jsonObject.getString(NAME_JSON_KEY));
            if (jsonObject.has(PIC_ID_JSON_KEY))
                setPictureId(jsonObject.getInt(PIC_ID_JSON_KEY));
            if (jsonObject.has(DEVICE_ACTIONS_JSON_KEY)){
                JSONArray deviceActionJsonArray = jsonObject.getJSONArray(DEVICE_ACTIONS_JSON_KEY);
                for (int i = 0; i < deviceActionJsonArray.length(); i++) {
                    // The element is cast to JSONObject, so a non-object element throws. The outer
                    // catch then ends parsing, and the remaining actions and all bind states are
                    // skipped.
                    BasicDeviceActionOfScenario scenarioWifiDeviceObject = DeviceActionFactory.Companion.createDeviceAction((JSONObject) deviceActionJsonArray.get(i));
                    // Actions the factory cannot build, or that flag themselves as incorrect, are
                    // dropped; a later action for the same uuid overwrites an earlier one.
                    if (scenarioWifiDeviceObject != null)
                        if (scenarioWifiDeviceObject.isCorrectMessage())
                            deviceActions.put(scenarioWifiDeviceObject.getUuid() , scenarioWifiDeviceObject);
                }
            }
            if (jsonObject.has(BIND_STATES_JSON_KEY)){
                JSONArray bindsJsonArray = jsonObject.getJSONArray(BIND_STATES_JSON_KEY);
                for (int i = 0; i < bindsJsonArray.length(); i++) {
                    BindStateInScenario scenarioWifiDeviceObject = new BindStateInScenario((JSONObject) bindsJsonArray.get(i));
                    // Bind states whose isCorrectMessage flag is false are dropped, and a later
                    // state with the same bind id replaces an earlier one.
                    if (scenarioWifiDeviceObject.isCorrectMessage){
                        bindsStateHashMap.put(scenarioWifiDeviceObject.getBindId() , scenarioWifiDeviceObject);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The arrays are built from the map values, so their order follows HashMap iteration rather
     * than the order in which entries were added.
     */
    public JSONObject toJson(){
        JSONObject jsObj = new JSONObject();
        try {
            // JSONObject.put with a null value stores nothing, so a scenario with no name is
            // written without a name key.
            jsObj.put(NAME_JSON_KEY , name);
            jsObj.put(ID_JSON_KEY , id);
            jsObj.put(PIC_ID_JSON_KEY, pictureId);

            JSONArray actionList = new JSONArray();
            for (BasicDeviceActionOfScenario basicDeviceActionOfScenario : deviceActions.values()) {
                actionList.put(basicDeviceActionOfScenario.toJson());
            }
            JSONArray bindList = new JSONArray();
            for (BindStateInScenario basicDeviceActionOfScenario : bindsStateHashMap.values()) {
                bindList.put(basicDeviceActionOfScenario.toJson());
            }

            jsObj.put(DEVICE_ACTIONS_JSON_KEY , actionList);
            jsObj.put(BIND_STATES_JSON_KEY , bindList);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsObj;
    }

    public void setListener(ScenarioListener listener) {
        this.listener = listener;
    }

    /**
     * synchronized serialises concurrent activations of the same scenario. Replacing the done sets
     * drops confirmations left from an earlier run or received while idle, so each activation
     * starts from zero.
     */
    public synchronized void activate(SubjectType subjectType,Object functor, int scenarioSwitchKey){
        whoRunningType = subjectType;
        whoIsRunning = functor;
        doneDeviceAction = new ArraySet<>();
        doneBindAction = new ArraySet<>();
        this.scenarioSwitchKey = scenarioSwitchKey;
        // running is set before the timer is posted and before the listener hears about
        // activation, so reports that arrive at once are already counted.
        running.set(true);
        // CountDownTimer needs a looper thread. Posting to the main looper lets activate be called
        // from any thread while the timer lives on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (feedbackTimer != null)
                    feedbackTimer.cancel();
                // The 3000 ms tick interval has no effect because onTick is empty; only onFinish
                // after FEEDBACK_TIME matters.
                feedbackTimer = new CountDownTimer(FEEDBACK_TIME , 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // If checkAllActionDone already cleared running, this compareAndSet fails
                        // and no failure is reported for a scenario that succeeded.
                        if (running.compareAndSet(true, false)){
                            whoIsRunning = null;
                            if (listener != null) {
                                // The failure callback uses this activation's parameters captured
                                // by the closure, not the fields, which a later activate may
                                // overwrite.
                                listener.onScenarioPlayFailed(ScenarioObject.this , subjectType, functor, scenarioSwitchKey);
                            }
                        }
                    }
                };
                feedbackTimer.start();
            }
        });

        // The activated callback runs synchronously on the caller's thread, usually before the
        // posted timer has started.
        if (listener != null) {
            listener.onScenarioActivated(this , subjectType, functor, scenarioSwitchKey);
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getName() {
        return name;
    }

    /**
     * A null name is ignored and the previous name is kept; other names are stored trimmed.
     */
    public void setName(String name) {
        if (name != null)
            this.name = name.trim();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public HashMap<String, BasicDeviceActionOfScenario> getDeviceActions() {
        return deviceActions;
    }

    /**
     * The given actions are merged into the existing map without clearing it; an action with a
     * uuid already present replaces the old one.
     */
    public void setDeviceActions(List<BasicDeviceActionOfScenario> deviceActionsList) {
        for (int i = 0; i < deviceActionsList.size(); i++) {
            deviceActions.put(deviceActionsList.get(i).getUuid() , deviceActionsList.get(i));
        }
    }

    public HashMap<Long, BindStateInScenario> getBindsStateHashMap() {
        return bindsStateHashMap;
    }

    /**
     * The bind states are merged the same way, keyed by bind id, and existing entries stay.
     */
    public void setBindsStateHashMap(List<BindStateInScenario> bindStates) {
        for (int i = 0; i < bindStates.size(); i++) {
            bindsStateHashMap.put(bindStates.get(i).getBindId() , bindStates.get(i));
        }

    }

    /**
     * Returns the long difference of ids, for example 5 and 3 give 2. The class does not implement
     * Comparable, so callers use this directly.
     */
    public long compareTo(ScenarioObject o) {
        return this.getId()-o.getId();
    }

    /**
     * Returns the removed action, or null if the uuid was not part of the scenario. The completion
     * check is not re-run here, so the next report settles the outcome.
     */
    public BasicDeviceActionOfScenario deviceRemoved(String uuid) {
        return deviceActions.remove(uuid);
    }

    public BindStateInScenario bindRemoved(long bindId) {
        return bindsStateHashMap.remove(bindId);
    }

    /**
     * For each activation, onScenarioActivated fires once, then at most one of
     * onScenarioPlayFailed (on timeout) or onScenarioSucceed.
     */
    public interface ScenarioListener{
        void onScenarioActivated(ScenarioObject scenario, SubjectType subjectType, Object functor, int scenarioSwitchKey);
        void onScenarioPlayFailed(ScenarioObject scenario, SubjectType subjectType, Object functor, int scenarioSwitchKey);
        void onScenarioSucceed(ScenarioObject scenario, SubjectType subjectType, Object functor, int scenarioSwitchKey);
    }

    // Compares the two scenarios by content, ignoring the id
    public boolean isEquals(ScenarioObject thatScenario){
        // Both sides are serialised and then compared as strings. Name, picture id and the action
        // and bind arrays, including their element order, must all match once the id is removed.
        JSONObject thisJson = toJson();
        JSONObject thatJson = thatScenario.toJson();

        thisJson.remove(ID_JSON_KEY);
        thatJson.remove(ID_JSON_KEY);

        if (thisJson.toString().equals(thatJson.toString()))
            return true;
        return false;
    }

    /**
     * A generic entry point for reports already judged to match; reports that arrive while not
     * running are ignored.
     */
    public void deviceWasInDesiredState(BasicDeviceActionOfScenario deviceActionOfScenario){
        if (!running.get())
            return;
        doneDeviceAction.add(deviceActionOfScenario.getUuid());
        checkAllActionDone();
    }

    /**
     * Success is decided by counts only. With 3 device actions and 2 bind states, it fires once
     * the done sets hold 3 uuids and 2 ids. It needs a listener to fire; without one, running
     * stays true until the timer ends it.
     */
    private void checkAllActionDone() {
        if (!running.get())
            return;
        if (doneDeviceAction.size() == deviceActions.size() && doneBindAction.size() == bindsStateHashMap.size()){
            if (listener != null && running.compareAndSet(true, false)) {
                listener.onScenarioSucceed(this, whoRunningType, whoIsRunning, scenarioSwitchKey);
            }
        }
    }

    /**
     * Returns null when the device has no action in this scenario; each change handler uses this
     * as its membership test and stops there.
     */
    public BasicDeviceActionOfScenario checkDeviceExistInActions(String deviceUuid){
        return deviceActions.get(deviceUuid);
    }

    public BindStateInScenario checkBindExistInActions(long bindID){
        return bindsStateHashMap.get(bindID);
    }

    /**
     * The action found under this uuid is cast to the plug action type, so a different action type
     * under the same uuid throws ClassCastException. A null target never completes.
     */
    public void plugChanged(PlugWifiDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        PlugActionOfScenario plugActionOfScenario = (PlugActionOfScenario) basicDeviceActionOfScenario;
        if (plugActionOfScenario.getState() != null && plugActionOfScenario.getState() == wifiDevice.getState()) {
            doneDeviceAction.add(plugActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * A pole counts as satisfied when its target is null or anything other than ON or OFF, or when
     * it equals the device pole. For example, state1 ON with state2 null is done as soon as the
     * first pole reports ON.
     */
    public void dpstChanged(DpstWifiDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        LampActionOfScenario lampActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;

        boolean groupDone = false, someDone = false;

        // someDone covers the first pole and groupDone the second; both must hold.
        someDone = !(lampActionOfScenario.getState1() != null && (lampActionOfScenario.getState1() == PoleSwitchState.ON || lampActionOfScenario.getState1() == PoleSwitchState.OFF) && lampActionOfScenario.getState1() != wifiDevice.getFirstPole());
        groupDone = !(lampActionOfScenario.getState2() != null && (lampActionOfScenario.getState2() == PoleSwitchState.ON || lampActionOfScenario.getState2() == PoleSwitchState.OFF)) ||
                (lampActionOfScenario.getState2() == wifiDevice.getSecondPole());
        if (someDone && groupDone) {
            doneDeviceAction.add(lampActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    public void sirenChanged(WifiSirenDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        SirenActionOfScenario sirenActionOfScenario = (SirenActionOfScenario) basicDeviceActionOfScenario;
        if (sirenActionOfScenario.getState() != null && sirenActionOfScenario.getState() == wifiDevice.getState()){
            doneDeviceAction.add(sirenActionOfScenario.getUuid());
            checkAllActionDone();
        }

    }

    /**
     * A channel is satisfied when its target is null or DONTCARE, or equals the reported state.
     * For example, channel1 OPEN with channel2 DONTCARE completes once state1 equals OPEN.
     */
    public void curtainChanged(CurtainDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        CurtainActionOfScenario curtainActionOfScenario = (CurtainActionOfScenario) basicDeviceActionOfScenario;

        boolean groupDone = false, someDone = false;

        someDone = !(curtainActionOfScenario.getChannel1() != null && curtainActionOfScenario.getChannel1() != CurtainState.DONTCARE) ||
                (curtainActionOfScenario.getChannel1() == wifiDevice.getState1());
        groupDone = !(curtainActionOfScenario.getChannel2() != null && curtainActionOfScenario.getChannel2() != CurtainState.DONTCARE) ||
                (curtainActionOfScenario.getChannel2() == wifiDevice.getState2());
        if (someDone && groupDone) {
            doneDeviceAction.add(curtainActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * The same per-pole rule as the two-pole switch applies, extended to three poles, all of which
     * must be satisfied.
     */
    public void threePoleSwitchChanged(ThreePoleSwitchDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        LampActionOfScenario lampActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;

        boolean someDone = false;
        boolean groupDone = false;

        someDone = !(lampActionOfScenario.getState1() != null && (lampActionOfScenario.getState1() == PoleSwitchState.ON || lampActionOfScenario.getState1() == PoleSwitchState.OFF) && lampActionOfScenario.getState1() != wifiDevice.getFirstPole());
        groupDone = !(lampActionOfScenario.getState2() != null && (lampActionOfScenario.getState2() == PoleSwitchState.ON || lampActionOfScenario.getState2() == PoleSwitchState.OFF) && lampActionOfScenario.getState2() != wifiDevice.getSecondPole());
        groupDone = groupDone && (!(lampActionOfScenario.getState3() != null && (lampActionOfScenario.getState3() == PoleSwitchState.ON || lampActionOfScenario.getState3() == PoleSwitchState.OFF)) ||
                (lampActionOfScenario.getState3() == wifiDevice.getThirdPole()));
        if (someDone && groupDone) {
            doneDeviceAction.add(lampActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * The per-pole rule now covers four poles, and any pole whose target is not ON or OFF is
     * skipped.
     */
    public void fourPoleSwitchChanged(FourPoleSwitchDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        LampActionOfScenario lampActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;

        boolean groupDone = false, someDone = false;

        someDone = !(lampActionOfScenario.getState1() != null && (lampActionOfScenario.getState1() == PoleSwitchState.ON || lampActionOfScenario.getState1() == PoleSwitchState.OFF) && lampActionOfScenario.getState1() != wifiDevice.getFirstPole());
        groupDone = !(lampActionOfScenario.getState2() != null && (lampActionOfScenario.getState2() == PoleSwitchState.ON || lampActionOfScenario.getState2() == PoleSwitchState.OFF) && lampActionOfScenario.getState2() != wifiDevice.getSecondPole());
        groupDone = groupDone && (!(lampActionOfScenario.getState3() != null && (lampActionOfScenario.getState3() == PoleSwitchState.ON || lampActionOfScenario.getState3() == PoleSwitchState.OFF) && lampActionOfScenario.getState3() != wifiDevice.getThirdPole()));
        groupDone = groupDone && (!(lampActionOfScenario.getState4() != null && (lampActionOfScenario.getState4() == PoleSwitchState.ON || lampActionOfScenario.getState4() == PoleSwitchState.OFF)) ||
                (lampActionOfScenario.getState4() == wifiDevice.getForthPole()));
        if (someDone && groupDone) {
            doneDeviceAction.add(lampActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }


    /**
     * Unlike the multi-pole handlers, a null target never completes; the target must be set and
     * equal to the first pole.
     */
    public void singlePoleSwitchChanged(SinglePoleSwitchDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        LampActionOfScenario lampActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;

        if (lampActionOfScenario.getState1() != null && lampActionOfScenario.getState1() == wifiDevice.getFirstPole()) {
            doneDeviceAction.add(lampActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * The automation is matched by its id against the bind-state map. On a matching enable flag,
     * the bind state's own id is recorded in doneBindAction.
     */
    public void bindEnableChanged(Automation automationObject) {
        BindStateInScenario bindStateInScenario = checkBindExistInActions(automationObject.getId());
        if (bindStateInScenario == null)
            return;

        if (bindStateInScenario.isEnable() == automationObject.getEnable()) {
            doneBindAction.add(bindStateInScenario.getId());
            checkAllActionDone();
        }
    }

    /**
     * A null power target never completes. An off target is met whenever the device is off, and
     * its other fields are ignored. An on target also needs setpoint, fan, mode and scenario set
     * and equal. For example, on at 22.0 matches a device on at 22.0, but not one at 21.5.
     */
    public void volkanChanged(VolkanThermostatDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;

        VolkanActionOfScenario volkanActionOfScenario = (VolkanActionOfScenario) basicDeviceActionOfScenario;
        if (volkanActionOfScenario.isOn() == null)
            return;
        if (volkanActionOfScenario.isOn().booleanValue() == wifiDevice.isOn() && !volkanActionOfScenario.isOn() ||
                volkanActionOfScenario.isOn().booleanValue() == wifiDevice.isOn() && volkanActionOfScenario.isOn() &&
                        volkanActionOfScenario.getSetPoint() != null && volkanActionOfScenario.getSetPoint().floatValue() == wifiDevice.getSetPoint()
                        && volkanActionOfScenario.getFan() != null && volkanActionOfScenario.getFan() == wifiDevice.getFanState()
                        && volkanActionOfScenario.getMode() != null && volkanActionOfScenario.getMode() == wifiDevice.getMode()
                        && volkanActionOfScenario.getScenario() != null && volkanActionOfScenario.getScenario() == wifiDevice.getScenario()) {
            doneDeviceAction.add(volkanActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * someDone starts true and each channel can only clear it. A channel is skipped when its
     * target is null or DONTCARE, otherwise it must equal the device channel.
     */
    public void relayStateChanged(RelayWifiDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        RelayActionOfScenario relayActionOfScenario = (RelayActionOfScenario) basicDeviceActionOfScenario;

        boolean someDone = true;

        someDone = someDone && !(relayActionOfScenario.getChannel1() != null && relayActionOfScenario.getChannel1() != PoleSwitchState.DONTCARE && relayActionOfScenario.getChannel1() != wifiDevice.getChannel1());
        someDone = someDone && !(relayActionOfScenario.getChannel2() != null && relayActionOfScenario.getChannel2() != PoleSwitchState.DONTCARE && relayActionOfScenario.getChannel2() != wifiDevice.getChannel2());
        someDone = someDone && !(relayActionOfScenario.getChannel3() != null && relayActionOfScenario.getChannel3() != PoleSwitchState.DONTCARE && relayActionOfScenario.getChannel3() != wifiDevice.getChannel3());
        someDone = someDone && (!(relayActionOfScenario.getChannel4() != null && relayActionOfScenario.getChannel4() != PoleSwitchState.DONTCARE) ||
                (relayActionOfScenario.getChannel4() == wifiDevice.getChannel4()));

        if (someDone) {
            doneDeviceAction.add(relayActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * When a power target is set it alone decides: true matches ON or TURNING_ON, and false
     * matches only OFF. Without a power target, pump, fast fan and slow fan must all be set and
     * equal to the device.
     */
    public void coolerStateChanged(EvaporateCoolerDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;

        CoolerActionOfScenario coolerActionOfScenario = (CoolerActionOfScenario) basicDeviceActionOfScenario;
        if (coolerActionOfScenario.getPower() != null) {
            if ((coolerActionOfScenario.getPower() && (wifiDevice.getPowerState() == PowerState.ON || wifiDevice.getPowerState() == PowerState.TURNING_ON)) ||
                    (!coolerActionOfScenario.getPower() && wifiDevice.getPowerState() == PowerState.OFF)) {
                doneDeviceAction.add(coolerActionOfScenario.getUuid());
                checkAllActionDone();
            }
        }else{
            if (coolerActionOfScenario.getPump() != null && coolerActionOfScenario.getFastFan() != null && coolerActionOfScenario.getSlowFan() != null &&
                    wifiDevice.getPump() == coolerActionOfScenario.getPump() && wifiDevice.getSlowFan() == coolerActionOfScenario.getSlowFan()
                    && wifiDevice.getFastFan() == coolerActionOfScenario.getFastFan()) {
                doneDeviceAction.add(coolerActionOfScenario.getUuid());
                checkAllActionDone();
            }
        }
    }

    /**
     * Each check below can add the uuid on its own, so any single matching sub-command marks the
     * whole action done. checkAllActionDone runs once at the end whether or not anything matched.
     */
    public void toiletSwitchStateChanged(ToiletSwitchDevice wifiDevice , Boolean isSpraying) {
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;

        ToiletActionOfScenario toiletActionOfScenario = (ToiletActionOfScenario) basicDeviceActionOfScenario;
        // A null lamp reading counts as off, because only Boolean.TRUE satisfies TURN_ON.
        if (toiletActionOfScenario.getLampCommand() != SwitchCommand.NOP && toiletActionOfScenario.getLampCommand() == SwitchCommand.TURN_ON && Boolean.TRUE.equals(wifiDevice.getLamp()) ||
                toiletActionOfScenario.getLampCommand() == SwitchCommand.TURN_OFF && !Boolean.TRUE.equals(wifiDevice.getLamp()))
            doneDeviceAction.add(toiletActionOfScenario.getUuid());

        if (toiletActionOfScenario.getFanCommand() != SwitchCommand.NOP && toiletActionOfScenario.getFanCommand() == SwitchCommand.TURN_ON && Boolean.TRUE.equals(wifiDevice.getFan()) ||
                toiletActionOfScenario.getFanCommand() == SwitchCommand.TURN_OFF && !Boolean.TRUE.equals(wifiDevice.getFan()))
            doneDeviceAction.add(toiletActionOfScenario.getUuid());

        if (toiletActionOfScenario.getMusicCommand() != SwitchCommand.NOP && toiletActionOfScenario.getMusicCommand() == SwitchCommand.TURN_ON && Boolean.TRUE.equals(wifiDevice.getMusic()) ||
                toiletActionOfScenario.getMusicCommand() == SwitchCommand.TURN_OFF && !Boolean.TRUE.equals(wifiDevice.getMusic()))
            doneDeviceAction.add(toiletActionOfScenario.getUuid());

        // Spray is only confirmed for TURN_ON, using the separate isSpraying flag rather than a
        // device field.
        if (toiletActionOfScenario.getSprayCommand() != SwitchCommand.NOP && toiletActionOfScenario.getSprayCommand() == SwitchCommand.TURN_ON && Boolean.TRUE.equals(isSpraying))
            doneDeviceAction.add(toiletActionOfScenario.getUuid());

        // Only the REFRESHING scenario state is confirmed; other targets never match here.
        if (toiletActionOfScenario.getScenario() != null && toiletActionOfScenario.getScenario() == ToiletScenarioState.REFRESHING && wifiDevice.getScenario() == ToiletScenarioState.REFRESHING)
            doneDeviceAction.add(toiletActionOfScenario.getUuid());

        checkAllActionDone();
    }

    /**
     * The device only supplies the uuid for lookup; the match is decided by the action's
     * isEqualWithState with the answerSet flag.
     */
    public void doorBellChanged(DoorBellDevice wifiDevice, Boolean answerSet) {
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;
        DoorBellActionOfScenario doorBellActionOfScenario = (DoorBellActionOfScenario) basicDeviceActionOfScenario;
        if (doorBellActionOfScenario.isEqualWithState(answerSet)){
            doneDeviceAction.add(doorBellActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * Only the elevator switch's first state is compared, through the action's isEqualWithState.
     */
    public void elevatorChanged(ElevatorSwitchDevice wifiDevice) {
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;

        ElevatorActionOfScenario elevatorActionOfScenario = (ElevatorActionOfScenario) basicDeviceActionOfScenario;
        if (elevatorActionOfScenario.isEqualWithState(wifiDevice.getState1())) {
            doneDeviceAction.add(elevatorActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }

    /**
     * Each lamp pole is checked only when its target is ON or OFF. The curtain is checked only
     * when its target is set and not DONTCARE. All checked parts must equal the device.
     */
    public void curtainLampStateChanged(CurtainLampDevice wifiDevice){
        BasicDeviceActionOfScenario basicDeviceActionOfScenario = checkDeviceExistInActions(wifiDevice.getUuid());
        if (basicDeviceActionOfScenario == null)
            return;

        CurtainLampActionOfScenario curtainLampActionOfScenario = (CurtainLampActionOfScenario) basicDeviceActionOfScenario;

        boolean someDone = true;
        someDone = someDone && !(curtainLampActionOfScenario.getLamp1() != null && (curtainLampActionOfScenario.getLamp1() == PoleSwitchState.ON || curtainLampActionOfScenario.getLamp1() == PoleSwitchState.OFF) && curtainLampActionOfScenario.getLamp1() != wifiDevice.getFirstLightPole());
        someDone = someDone && !(curtainLampActionOfScenario.getLamp2() != null && (curtainLampActionOfScenario.getLamp2() == PoleSwitchState.ON || curtainLampActionOfScenario.getLamp2() == PoleSwitchState.OFF) && curtainLampActionOfScenario.getLamp2() != wifiDevice.getSecondLightPole());
        someDone = someDone && (!(curtainLampActionOfScenario.getCurtain() != null && curtainLampActionOfScenario.getCurtain() != CurtainState.DONTCARE) ||
                (curtainLampActionOfScenario.getCurtain() == wifiDevice.getCurtainState()));

        if (someDone) {
            doneDeviceAction.add(curtainLampActionOfScenario.getUuid());
            checkAllActionDone();
        }
    }
}
