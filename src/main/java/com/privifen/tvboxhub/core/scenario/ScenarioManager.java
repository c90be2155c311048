/*
 * Keeps every scenario in memory keyed by id, loaded through DatabaseHandler when the single
 * instance is built, and writes each add, edit and removal to the database before changing the map
 * and notifying the ScenarioManagerListener. activateScenario hands off to the scenario's own
 * activate call. runScenario is reached only from onScenarioActivated, the ScenarioListener
 * callback this manager registers on every stored scenario. It posts device actions on the main
 * looper to doScenarioAction, which routes each one by type to a listener request, while binds go
 * straight to the listener. Device and automation removals prune actions and binds and delete
 * scenarios left empty, and the device state-change methods forward updates only to running
 * scenarios.
 */
package com.privifen.tvboxhub.core.scenario;

import android.os.Handler;
import android.os.Looper;

import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.scenario.models.BasicDeviceActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.CoolerActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.CurtainActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.CurtainLampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.DoorBellActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ElevatorActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PrivifenThermostatActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PlugActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.RelayActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.scenario.models.SirenActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.SplitActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ToiletActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.TvActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.VolkanActionOfScenario;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Registers itself as the ScenarioListener of every scenario it stores (in the constructor,
 * addNewScenario and editScenario), so activation, success and failure reports from any scenario
 * come back through the three overriding methods below.
 */
public class ScenarioManager implements ScenarioObject.ScenarioListener {

    /**
     * Persistence for scenarios, their device actions and their binds; each add, edit and removal
     * writes here before the in-memory map is changed.
     */
    DatabaseHandler dbHandler;

    HashMap<Long, ScenarioObject> scenarioHashMap = new HashMap<>();
    /**
     * Maps scenario id to scenario; every lookup, fan-out and removal in this class goes through
     * this field, which the constructor reassigns to the map returned by getAllScenario.
     */
    Map<Long, ScenarioObject> concurrentHashMap = Collections.synchronizedMap(scenarioHashMap);


    /**
     * Callbacks implemented by the owner of this manager: lifecycle notices for created, edited,
     * activated, succeeded, failed and removed scenarios, plus one request method per device
     * family that doScenarioAction picks by action type.
     */
    public interface ScenarioManagerListener {
        void onScenarioCreated(ScenarioObject scenario, SubjectType subjectType, UserObj earner);

        void onScenarioEdited(ScenarioObject scenario, UserObj earner);

        /**
         * Raised before runScenario posts any action, so a receiver sees the activation ahead of
         * the device change requests it causes.
         */
        void onScenarioActivated(ScenarioObject scenario, SubjectType subjectType, Object subject);

        void onScenarioRunningSucceed(ScenarioObject scenario, SubjectType subjectType, Object subject, int allActionCount);

        void onScenarioRunningFailed(ScenarioObject scenario, SubjectType subjectType, Object subject, int allActionCount);

        void onScenarioRemoved(ScenarioObject scenarioOut, SubjectType type, UserObj obj);

        /**
         * The DPST, three-pole, four-pole and single-pole requests all carry a
         * LampActionOfScenario; only the callback chosen in doScenarioAction tells the receiver
         * which switch family the action targets.
         */
        void onScenarioWantChangeDpst(ScenarioObject scenario, LampActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeThreePole(ScenarioObject scenario, LampActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeFourPole(ScenarioObject scenario, LampActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeOnePole(ScenarioObject scenario, LampActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangePlug(ScenarioObject scenario, PlugActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeSirenState(ScenarioObject scenario, SirenActionOfScenario deviceActionOfScenario);

        void onScenarioWantTvChange(ScenarioObject scenario, TvActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeSplit(ScenarioObject scenario, SplitActionOfScenario deviceActionOfScenario);

        void onScenarioWantCurtainChange(ScenarioObject scenario, CurtainActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeRelay(ScenarioObject scenario, RelayActionOfScenario deviceActionOfScenario);

        /**
         * Requested for actions whose type is SEDNA_THERMOSTAT.
         */
        void onScenarioWantChangeVolkan(ScenarioObject scenario, VolkanActionOfScenario deviceActionOfScenario);

        void onScenarioWantChangeCooler(ScenarioObject scenario, CoolerActionOfScenario coolerActionOfScenario);

        void onScenarioWantChangeThermostat(ScenarioObject scenario, PrivifenThermostatActionOfScenario privifenThermostatActionOfScenario);

        void onScenarioWantChangeToiletSwitch(ScenarioObject scenario, ToiletActionOfScenario toiletActionOfScenario);

        void onScenarioWantChangeDoorBellSwitch(ScenarioObject scenario, DoorBellActionOfScenario doorBellActionOfScenario);

        void onScenarioWantChangeElevatorSwitch(ScenarioObject scenario, ElevatorActionOfScenario elevatorActionOfScenario);

        /**
         * bindId and enable are read from bindStateInScenario in doScenarioBind, which also passes
         * the object whole; only binds whose isSelect is true reach this call.
         */
        void onScenarioWantBindStateChange(ScenarioObject scenario, long bindId, boolean enable, BindStateInScenario bindStateInScenario);

        void onScenarioWantChangeCurtainLampSwitch(ScenarioObject scenario, CurtainLampActionOfScenario curtainLampActionOfScenario);
    }

    /**
     * Set once by the constructor; because the instance is kept in a static field, the listener
     * given on the first getInstance call stays in use.
     */
    private final ScenarioManagerListener listener;

    /**
     * Single shared manager, built lazily on the first getInstance call.
     */
    private static ScenarioManager instance;
    private static final String TAG = ".ScenarioManager";

    /**
     * Loads every stored scenario, wires this manager in as its listener, then refreshes each
     * device action's name and type from the device list, because doScenarioAction dispatches on
     * that type.
     */
    private ScenarioManager(DatabaseHandler dbHandler, ScenarioManagerListener listener, List<HomeDevice> devices) {
        this.listener = listener;
        this.dbHandler = dbHandler;
        concurrentHashMap = dbHandler.getAllScenario();
        for (Long scenarioId: concurrentHashMap.keySet()) {
            ScenarioObject scenario = concurrentHashMap.get(scenarioId);
            scenario.setListener(this);
            for (BasicDeviceActionOfScenario action: scenario.getDeviceActions().values()) {
                // Linear search by uuid that stops at the first match; an action whose uuid
                // matches no device keeps its stored name and type, and if that type is null
                // doScenarioAction ignores the action.
                for (int i=0; i<devices.size(); i++) {
                    if (devices.get(i).getUuid().equals(action.getUuid())) {
                        action.setName(devices.get(i).getAliasName());
                        action.setType(devices.get(i).getDeviceType());
                        break;
                    }
                }
            }

        }
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore dbHandler, listener and devices, so a device list passed then does not refresh action
     * names.
     */
    public static ScenarioManager getInstance(DatabaseHandler dbHandler, ScenarioManagerListener listener, List<HomeDevice> devices) {
        if (instance == null) {
            instance = new ScenarioManager(dbHandler, listener, devices);
        }

        return instance;
    }

    /**
     * Strips the removed device's action from every scenario and deletes that action row. It then
     * either reports the scenario edited or, if the scenario is left with no actions and no binds,
     * deletes it.
     */
    public void deviceRemoved(HomeDevice device) {
        // A null device, or a device without a uuid, cannot be matched against any action, so
        // nothing changes.
        if (device == null) {
            return;
        }

        if (device.getUuid() == null) {
            return;
        }

        // Ids are collected and removed after the loop because removeScenario takes entries out of
        // the map whose keySet is being iterated.
        List<Long> removeScenario = new ArrayList<>();

        for (long scenarioId : concurrentHashMap.keySet()) {
            ScenarioObject scenario = concurrentHashMap.get(scenarioId);


            BasicDeviceActionOfScenario item = scenario.deviceRemoved(device.getUuid());

            // scenario.deviceRemoved returns the removed action, or null when the scenario held
            // none for this uuid; only the non-null case touches the database or the listener.
            if (item != null) {
                dbHandler.removeDeviceAction(item);
                if (scenario.getDeviceActions().size() == 0 && scenario.getBindsStateHashMap().size() == 0) {
                    removeScenario.add(scenarioId);
                }else {
                    // Reported with no user, since the change follows a device removal rather than
                    // an edit made by someone.
                    listener.onScenarioEdited(scenario, null);
                }
            }
        }

        for (int i = 0; i < removeScenario.size(); i++) {
            // Each removal is attributed to SubjectType.GATEWAY with no user, and removeScenario
            // drops the scenario from memory only if the database delete reports at least one row.
            removeScenario(removeScenario.get(i), SubjectType.GATEWAY, null);
        }
    }

    /**
     * Renames the matching action in every scenario; the break means only the first action per
     * scenario with this uuid is renamed, so a second action for the same device would keep the
     * old name.
     */
    public void deviceNameChanged(HomeDevice homeDevice) {
        for (long scenarioId : concurrentHashMap.keySet()) {
            ScenarioObject scenario = concurrentHashMap.get(scenarioId);

            for (BasicDeviceActionOfScenario deviceActionOfScenario : scenario.getDeviceActions().values()) {
                // requireNonNull throws NullPointerException when a stored action has no uuid,
                // which ends the whole loop at that point.
                if(Objects.requireNonNull(deviceActionOfScenario.getUuid()).equals(homeDevice.getUuid())){
                    deviceActionOfScenario.setName(homeDevice.getAliasName());
                    break;
                }
            }
        }
    }

    /**
     * Silently ignores a scenario with an empty name or with neither device actions nor binds, so
     * the caller gets no created callback for it.
     */
    public void addNewScenario(ScenarioObject scenario, SubjectType subjectType, UserObj user, List<HomeDevice> devices) {
        if (scenario.getName().isEmpty()) {
            return;
        }
        if(scenario.getDeviceActions().isEmpty() && scenario.getBindsStateHashMap().isEmpty()){
            return;
        }
        // The database assigns the id, and it becomes both the scenario's id and its map key, so
        // any id the caller set is overwritten.
        long id = dbHandler.addScenario(scenario);
        scenario.setId(id);
        scenario.setListener(this);
        concurrentHashMap.put(id, scenario);
        listener.onScenarioCreated(scenario, subjectType, user);
    }

    /**
     * Accepts only scenarios whose id is already in the map and whose name is non-empty; unlike
     * addNewScenario, it does not reject a scenario with no actions and no binds.
     */
    public void editScenario(ScenarioObject scenario, UserObj user) {
        ScenarioObject oldItem = concurrentHashMap.get(scenario.getId());

        if (oldItem == null) {
            return;
        }

        if (scenario.getName().isEmpty()) {
            return;
        }

        // The database write comes before the map update and before the onScenarioEdited notice.
        dbHandler.editScenario(scenario);

        concurrentHashMap.remove(oldItem);
        // Registering this manager on the incoming object keeps its activation callbacks routed to
        // runScenario, and the put under the same id replaces the stored object.
        scenario.setListener(this);
        concurrentHashMap.put(scenario.getId(), scenario);
        listener.onScenarioEdited(scenario, user);
    }

    /**
     * An unknown id is ignored. The scenario leaves the map and onScenarioRemoved fires only if
     * the database reports more than zero rows removed, so a delete that removes nothing leaves it
     * in memory.
     */
    public void removeScenario(long scenarioId, SubjectType subjectType, UserObj user) {
        ScenarioObject scenario = concurrentHashMap.get(scenarioId);

        if (scenario == null) {
            return;
        }

        if(dbHandler.removeScenario(scenario)>0){
            concurrentHashMap.remove(scenario.getId());
            listener.onScenarioRemoved(scenario, subjectType, user);
        }
    }

    /**
     * Mirrors deviceRemoved for binds. Each scenario drops its bind to this automation, the bind
     * row is deleted by bind id and scenario id, and scenarios left with no binds and no device
     * actions are deleted.
     */
    public void automationRemoved(Automation automation) {

        List<ScenarioObject> removeScenario = new ArrayList<>();

        for (long scenarioId : concurrentHashMap.keySet()) {
            ScenarioObject scenarioObject = concurrentHashMap.get(scenarioId);

            BindStateInScenario removed = scenarioObject.bindRemoved(automation.getId());
            if(removed != null){
                dbHandler.removeScenarioBind(removed.getBindId(), scenarioObject.getId());
                if(scenarioObject.getBindsStateHashMap().size() == 0 && scenarioObject.getDeviceActions().size() == 0){
                    // Collected for deletion after the loop, for the same reason as in
                    // deviceRemoved: removing during keySet iteration would disturb it.
                    removeScenario.add(concurrentHashMap.get(scenarioId));
                }else {
                    listener.onScenarioEdited(concurrentHashMap.get(scenarioId), null);
                }
            }

        }

        // Unlike removeScenario, the map entry is dropped and onScenarioRemoved fires whatever the
        // database delete returns; the listener receives the object taken out of the map.
        for (int i = 0; i < removeScenario.size(); i++) {
            dbHandler.removeScenario(removeScenario.get(i));
            ScenarioObject scenarioObject = concurrentHashMap.remove(removeScenario.get(i).getId());
            listener.onScenarioRemoved(scenarioObject, SubjectType.GATEWAY, null);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later changes and any change they make
     * alters this manager's state.
     */
    public Map<Long, ScenarioObject> getAllScenario() {
        return concurrentHashMap;
    }


    public boolean isExistScenario(long id) {
        return concurrentHashMap.containsKey(id);
    }

    /**
     * Device actions run later on the main thread through the Handler, while binds are dispatched
     * at once on the calling thread without waiting for any posted action.
     */
    private void runScenario(ScenarioObject scenarioObject) {

        Handler handler = new Handler(Looper.getMainLooper());
        Random random = new Random();
        // device actions are posted with growing random delays so they are not sent all at once
        int delay = 1;
        for (BasicDeviceActionOfScenario deviceActionOfScenario: scenarioObject.getDeviceActions().values()) {
            // Delays accumulate, since nextInt(99) adds 0 to 98 ms per action. With draws of 40, 0
            // and 98, three actions fire at 41, 41 and 139 ms, so equal delays are possible, and n
            // actions are all due within 1 + 98n ms.
            delay += random.nextInt(99);

            // The lambda captures this iteration's action, so each posted runnable dispatches its
            // own action.
            handler.postDelayed(() -> doScenarioAction(scenarioObject, deviceActionOfScenario), delay);
        }


        for (BindStateInScenario bindStateInScenario: scenarioObject.getBindsStateHashMap().values()) {
            doScenarioBind(scenarioObject, bindStateInScenario);
        }
    }

    /**
     * A null bind, or one not marked selected, is skipped; otherwise the listener is asked to set
     * the bind's enable state.
     */
    private void doScenarioBind(ScenarioObject scenarioObject, BindStateInScenario bindStateInScenario) {
        if(bindStateInScenario == null){
            return;
        }

        if(!bindStateInScenario.isSelect()){
            return;
        }

        listener.onScenarioWantBindStateChange(scenarioObject, bindStateInScenario.getBindId(), bindStateInScenario.isEnable(), bindStateInScenario);
    }

    /**
     * Public, so an action can also be dispatched outside runScenario. The null checks are needed
     * because switching on a null enum throws NullPointerException.
     */
    public void doScenarioAction(ScenarioObject scenarioObject, BasicDeviceActionOfScenario basicDeviceActionOfScenario) {
        if (basicDeviceActionOfScenario == null) {
            return;
        }

        if(basicDeviceActionOfScenario.getType() == null){
            return;
        }



        // Each case casts to the action class for its type, so an action object whose class does
        // not match its type throws ClassCastException; types with no case fall through and are
        // ignored.
        switch (basicDeviceActionOfScenario.getType()){
            case TV_IR_REMOTE:
                TvActionOfScenario tvActionOfScenario = (TvActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantTvChange(scenarioObject, tvActionOfScenario);
                break;
            case SPLIT_IR_REMOTE:
                SplitActionOfScenario splitActionOfScenario = (SplitActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeSplit(scenarioObject, splitActionOfScenario);
                break;
            case DPST:
                LampActionOfScenario dpstActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeDpst(scenarioObject, dpstActionOfScenario);
                break;
            case THREE_POLE_SWITCH:
                LampActionOfScenario threePoleActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeThreePole(scenarioObject, threePoleActionOfScenario);
                break;
            case FOUR_POLE_SWITCH:
                LampActionOfScenario fourPoleActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeFourPole(scenarioObject, fourPoleActionOfScenario);
                break;
            case SINGLE_POLE_SWITCH:
                LampActionOfScenario onePoleActionOfScenario = (LampActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeOnePole(scenarioObject, onePoleActionOfScenario);
                break;
            case PLUG:
                PlugActionOfScenario plugActionOfScenario = (PlugActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangePlug(scenarioObject, plugActionOfScenario);
                break;
            case SIREN:
                SirenActionOfScenario sirenActionOfScenario = (SirenActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeSirenState(scenarioObject, sirenActionOfScenario);
                break;
            case CURTAIN:
                CurtainActionOfScenario curtainActionOfScenario =  (CurtainActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantCurtainChange(scenarioObject, curtainActionOfScenario);
                break;
            case RELAY4:
                RelayActionOfScenario relayActionOfScenario =  (RelayActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeRelay(scenarioObject, relayActionOfScenario);
                break;
            case SEDNA_THERMOSTAT:
                VolkanActionOfScenario volkanActionOfScenario =  (VolkanActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeVolkan(scenarioObject, volkanActionOfScenario);
                break;
            case EVAPORATE_COOLER:
                CoolerActionOfScenario coolerActionOfScenario =  (CoolerActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeCooler(scenarioObject, coolerActionOfScenario);
                break;
            case PRIVIFEN_THERMOSTAT:
                PrivifenThermostatActionOfScenario privifenThermostatActionOfScenario =  (PrivifenThermostatActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeThermostat(scenarioObject, privifenThermostatActionOfScenario);
                break;
            case TOILET_SWITCH:
                ToiletActionOfScenario toiletActionOfScenario =  (ToiletActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeToiletSwitch(scenarioObject, toiletActionOfScenario);
                break;
            case DOOR_BELL:
                DoorBellActionOfScenario doorBellActionOfScenario =  (DoorBellActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeDoorBellSwitch(scenarioObject, doorBellActionOfScenario);
                break;
            case ELEVATOR_SWITCH:
                ElevatorActionOfScenario elevatorActionOfScenario =  (ElevatorActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeElevatorSwitch(scenarioObject, elevatorActionOfScenario);
                break;
            case CURTAIN_LAMP:
                CurtainLampActionOfScenario curtainLampActionOfScenario =  (CurtainLampActionOfScenario) basicDeviceActionOfScenario;
                listener.onScenarioWantChangeCurtainLampSwitch(scenarioObject, curtainLampActionOfScenario);
                break;
        }

    }


    /**
     * Builds a fresh list so that sorting does not touch the map. The order comes from
     * ScenarioObject.compareTo, whose result Math.toIntExact narrows to int, throwing
     * ArithmeticException if it falls outside that range.
     */
    public List<ScenarioObject> getScenarioListResponse() {
        List<ScenarioObject> scenarioObjectList = new ArrayList<>();
        for (long scenarioId : concurrentHashMap.keySet()) {
            scenarioObjectList.add(concurrentHashMap.get(scenarioId));
        }
        Collections.sort(scenarioObjectList, (scenarioObject, t1) -> Math.toIntExact(scenarioObject.compareTo(t1)));
        return scenarioObjectList;
    }



    /**
     * Unknown ids are ignored; the actions themselves run only when the scenario reports back
     * through onScenarioActivated.
     */
    public void activateScenario(long scenarioId, SubjectType subjectType, Object subject) {
        ScenarioObject scenarioObject = concurrentHashMap.get(scenarioId);
        if (scenarioObject == null) {
            return;
        }

        scenarioObject.activate(subjectType, subject, -1);
    }

    @Override
    public void onScenarioActivated(ScenarioObject scenarioObject, SubjectType subjectType, Object subject, int wallMacId) {
        if(listener != null) {
            listener.onScenarioActivated(scenarioObject, subjectType, subject);
        }
        runScenario(scenarioObject);
    }

    @Override
    public void onScenarioPlayFailed(ScenarioObject scenarioObject, SubjectType subjectType, Object subject, int wallMacId) {
        if(listener != null) {
            listener.onScenarioRunningFailed(scenarioObject, subjectType, subject, wallMacId);
        }
    }

    @Override
    public void onScenarioSucceed(ScenarioObject scenarioObject, SubjectType subjectType, Object subject, int wallMacId) {
        if(listener != null) {
            listener.onScenarioRunningSucceed(scenarioObject, subjectType, subject, wallMacId);
        }
    }

    public ScenarioObject getScenario(long id) {
        return concurrentHashMap.get(id);
    }

    /**
     * Device state updates are passed only to scenarios whose isRunning is true, so idle scenarios
     * never see them.
     */
    public void plugChanged(PlugWifiDevice plugWifiDevice) {

        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {

            if (scenarioObject.isRunning()) {
                scenarioObject.plugChanged(plugWifiDevice);
            }
        }
    }

    /**
     * Same running-only fan-out, for DPST switch updates.
     */
    public void dpstChanged(DpstWifiDevice dpstWifiDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.dpstChanged(dpstWifiDevice);
            }
        }
    }

    /**
     * Siren updates reach running scenarios through sirenChanged.
     */
    public void sirenStateChanged(WifiSirenDevice wifiSirenDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.sirenChanged(wifiSirenDevice);
            }
        }
    }

    public void curtainChanged(CurtainDevice curtainDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.curtainChanged(curtainDevice);
            }
        }
    }

    /**
     * Four-, three- and single-pole switch updates each use their own ScenarioObject method,
     * matching the separate lamp callbacks in the listener.
     */
    public void fourPoleStateChanged(FourPoleSwitchDevice fourPoleSwitchDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.fourPoleSwitchChanged(fourPoleSwitchDevice);
            }
        }
    }

    public void threePoleStateChanged(ThreePoleSwitchDevice threePoleSwitchDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.threePoleSwitchChanged(threePoleSwitchDevice);
            }
        }
    }

    public void singlePoleStateChanged(SinglePoleSwitchDevice singlePoleSwitchDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.singlePoleSwitchChanged(singlePoleSwitchDevice);
            }
        }
    }

    /**
     * Volkan thermostat updates go to running scenarios through volkanChanged.
     */
    public void volkanChanged(VolkanThermostatDevice volkanThermostatDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.volkanChanged(volkanThermostatDevice);
            }
        }
    }

    /**
     * Automation enable changes reach running scenarios through bindEnableChanged, the bind-side
     * counterpart of the device updates.
     */
    public void automationEnableChanged(Automation automation) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.bindEnableChanged(automation);
            }
        }
    }
    
    /**
     * Relay updates go to running scenarios through relayStateChanged.
     */
    public void relayStateChanged(RelayWifiDevice relayWifiDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.relayStateChanged(relayWifiDevice);
            }
        }
    }
    
    /**
     * Evaporative cooler updates are forwarded through coolerStateChanged.
     */
    public void evaporateCoolerChanged(EvaporateCoolerDevice evaporateCoolerDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.coolerStateChanged(evaporateCoolerDevice);
            }
        }
    }

    /**
     * bindState is passed through unchanged and, being a Boolean, may be null.
     */
    public void toiletSwitchChanged(ToiletSwitchDevice homeDevice, Boolean bindState) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.toiletSwitchStateChanged(homeDevice, bindState);
            }
        }
    }


    /**
     * As with the toilet switch, the door bell's bindState is passed on as given, null included.
     */
    public void doorBellChanged(DoorBellDevice homeDevice, Boolean bindState) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.doorBellChanged(homeDevice, bindState);
            }
        }
    }

    /**
     * Elevator switch updates go to running scenarios through elevatorChanged.
     */
    public void elevatorSwitchChanged(ElevatorSwitchDevice homeDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.elevatorChanged(homeDevice);
            }
        }
    }

    /**
     * Curtain lamp updates go to running scenarios through curtainLampStateChanged.
     */
    public void curtainLampSwitchChanged(CurtainLampDevice homeDevice) {
        for (ScenarioObject scenarioObject : concurrentHashMap.values()) {
            if (scenarioObject.isRunning()) {
                scenarioObject.curtainLampStateChanged(homeDevice);
            }
        }
    }
}
