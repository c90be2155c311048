package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioEditedResponse;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.automation.curtainLamp.CurtainLampAutomationAction;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtainLamp.CurtainLampDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.scenario.models.BindStateInScenario;
import com.privifen.tvboxhub.core.scenario.models.CoolerActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.CurtainActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.LampActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.PlugActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.RelayActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.scenario.models.SirenActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.SplitActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.TvActionOfScenario;
import com.privifen.tvboxhub.core.scenario.models.VolkanActionOfScenario;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

/**
 * Android service that takes callbacks from the server, local socket, hardware, automation and
 * scenario managers and turns scenario and automation actions into device commands.
 */
public class SmartHomeCoreService extends Service implements
        ServerMessageListener, LocalMessageListener,
        HardwareListener, UserManager.UserManagerListener,
        AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener,
        RecognitionListener,
        CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender,
        RoomManager.RoomManagerListener {

    private LocalMessageHandler mLocalMessageHandler;
    public UserManager mUserManager;
    private LogManager mLogManager;
    HardwareController mHardwareController;
    ServerCommunicationManager mServerManager;
    AutomationManager automationManager;

    @Override
    public void onAutomationChangeCurtainLamp(Automation automation, CurtainLampAutomationAction action) {
        // A missing device is ignored. A device of another type under this uuid makes the cast
        // throw ClassCastException.
        CurtainLampDevice device = (CurtainLampDevice) mHardwareController.getDevice(action.getUuid());
        if (device == null) {
            return;
        }
        device.changeToCustomState(action, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onScenarioCreated(ScenarioObject scenario, SubjectType type, UserObj user) {
        // The creation is logged first, then the full list is broadcast, then the single created
        // scenario is sent to the UI.
        mLogManager.scenarioCreated(scenario, user);
        broadcastScenarioList();
        broadcastToUiScenarioCreated(scenario);
    }

    @Override
    public void onScenarioEdited(ScenarioObject scenario, UserObj user) {
        mLogManager.scenarioEdited(scenario, user);
        // Each channel is skipped when its handler is null. Local clients get the event addressed
        // to all local users.
        if (mLocalMessageHandler != null) {
            mLocalMessageHandler.broadcastScenarioEdited(new ScenarioEditedResponse(scenario), mUserManager.getAllLocalUser());
        }
        if (mServerManager != null) {
            mServerManager.broadcastScenarioEdited(new ScenarioEditedResponse(scenario));
        }
    }

    @Override
    public void onScenarioRemoved(ScenarioObject scenario, SubjectType type, UserObj user) {
        mLogManager.scenarioDeleted(scenario, user);
        // Automations are updated before the scenario list is broadcast, and the hardware
        // controller is told last.
        automationManager.scenarioRemoved(scenario);
        broadcastScenarioList();
        broadcastToUiScenarioRemoved(scenario);
        mHardwareController.scenarioRemoved(scenario);
    }

    @Override
    public void onScenarioWantChangePlug(ScenarioObject scenario, PlugActionOfScenario plugScenario) {
        // An unknown uuid ends the action silently, without a report to the scenario.
        HomeDevice abstractDevice = mHardwareController.getDevice(plugScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        PlugWifiDevice plug = (PlugWifiDevice) abstractDevice;
        // The first branch is empty on purpose. If any requested state differs from the device,
        // the code falls through to the command below. Only when every non-null requested state
        // already matches and the device is connected is the action reported to the scenario as
        // already satisfied. The command is sent in both cases.
        if ((plugScenario.getState() != null && plugScenario.getState() == PlugState.ON && plug.getState() != PlugState.ON)
                || (plugScenario.getState() != null && plugScenario.getState() == PlugState.OFF && plug.getState() != PlugState.OFF)) {
        } else if (plug.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(plugScenario);
        }
        // A null requested state sends nothing. States are matched by getValue() here, while the
        // check above compares enum identity.
        if (plugScenario.getState() != null) {
            if (plugScenario.getState().getValue() == PlugState.ON.getValue()) {
                plug.turnOn();
            } else if (plugScenario.getState().getValue() == PlugState.OFF.getValue()) {
                plug.turnOff();
            }
        }
    }

    @Override
    public void onScenarioWantChangeDpst(ScenarioObject scenario, LampActionOfScenario lampScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(lampScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        DpstWifiDevice dpst = (DpstWifiDevice) abstractDevice;
        // Same pattern as the plug: any pole mismatch skips the report and a null pole is not
        // checked. changeStates below always runs, with null states passed through.
        if ((lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.ON && dpst.getFirstPole() != PoleSwitchState.ON)
                || (lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.OFF && dpst.getFirstPole() != PoleSwitchState.OFF)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.ON && dpst.getSecondPole() != PoleSwitchState.ON)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.OFF && dpst.getSecondPole() != PoleSwitchState.OFF)) {
        } else if (dpst.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(lampScenario);
        }
        dpst.changeStates(lampScenario.getState1(), lampScenario.getState2(), Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioWantChangeOnePole(ScenarioObject scenario, LampActionOfScenario lampScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(lampScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        SinglePoleSwitchDevice spst = (SinglePoleSwitchDevice) abstractDevice;
        // A single-pole switch only has its first pole checked and driven; the other requested
        // states are ignored.
        if ((lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.ON && spst.getFirstPole() != PoleSwitchState.ON)
                || (lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.OFF && spst.getFirstPole() != PoleSwitchState.OFF)) {
        } else if (spst.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(lampScenario);
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // A null first-pole state sends no command.
        if (lampScenario.getState1() != null) {
            if (lampScenario.getState1().getValue() == PoleSwitchState.ON.getValue()) {
                spst.turnOn(tag);
            } else if (lampScenario.getState1().getValue() == PoleSwitchState.OFF.getValue()) {
                spst.turnOff(tag);
            }
        }
    }

    @Override
    public void onScenarioActivated(ScenarioObject object, SubjectType validationType, Object validationValue) {
        mLogManager.scenarioRan(object, validationValue);
        broadcastToUiScenarioRun(object);
    }

    @Override
    public void onScenarioWantBindStateChange(ScenarioObject scenario, long uuid, boolean state, BindStateInScenario bindState) {
        // uuid names the automation to enable or disable. bindState is not used, and the change is
        // attributed to the scenario by its id with no user.
        automationManager.setEnableAutomation(uuid, state, SubjectType.SCENARIO, null, scenario.getId());
    }

    @Override
    public void onScenarioWantChangeSirenState(ScenarioObject scenario, SirenActionOfScenario sirenScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(sirenScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        WifiSirenDevice siren = (WifiSirenDevice) abstractDevice;
        // Same pattern as the plug. A null requested state skips both the check and the command.
        if ((sirenScenario.getState() != null && sirenScenario.getState() == SirenAlarmingState.ON && siren.getState() != SirenAlarmingState.ON)
                || (sirenScenario.getState() != null && sirenScenario.getState() == SirenAlarmingState.OFF && siren.getState() != SirenAlarmingState.OFF)) {
        } else if (siren.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(sirenScenario);
        }
        if (sirenScenario.getState() != null) {
            String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
            if (sirenScenario.getState().getValue() == SirenAlarmingState.ON.getValue()) {
                siren.turnOn(tag);
            } else if (sirenScenario.getState().getValue() == SirenAlarmingState.OFF.getValue()) {
                siren.turnOff(tag);
            }
        }
    }

    @Override
    public void onScenarioWantChangeFourPole(ScenarioObject scenario, LampActionOfScenario lampScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(lampScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        FourPoleSwitchDevice fourPole = (FourPoleSwitchDevice) abstractDevice;
        // All four poles follow the plug rule. A null pole is neither checked nor able to block
        // the report.
        if ((lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.ON && fourPole.getFirstPole() != PoleSwitchState.ON)
                || (lampScenario.getState1() != null && lampScenario.getState1() == PoleSwitchState.OFF && fourPole.getFirstPole() != PoleSwitchState.OFF)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.ON && fourPole.getSecondPole() != PoleSwitchState.ON)
                || (lampScenario.getState2() != null && lampScenario.getState2() == PoleSwitchState.OFF && fourPole.getSecondPole() != PoleSwitchState.OFF)
                || (lampScenario.getState3() != null && lampScenario.getState3() == PoleSwitchState.ON && fourPole.getThirdPole() != PoleSwitchState.ON)
                || (lampScenario.getState3() != null && lampScenario.getState3() == PoleSwitchState.OFF && fourPole.getThirdPole() != PoleSwitchState.OFF)
                || (lampScenario.getState4() != null && lampScenario.getState4() == PoleSwitchState.ON && fourPole.getForthPole() != PoleSwitchState.ON)
                || (lampScenario.getState4() != null && lampScenario.getState4() == PoleSwitchState.OFF && fourPole.getForthPole() != PoleSwitchState.OFF)) {
        } else if (fourPole.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(lampScenario);
        }
        // Each pole is encoded as 0xff for ON, 0 for OFF and 0xaa otherwise
        int state1;
        // Null and any state other than ON or OFF both give 0xaa. For example, ON, null, OFF, null
        // becomes 0xff, 0xaa, 0, 0xaa.
        if (lampScenario.getState1() != null) {
            if (lampScenario.getState1() == PoleSwitchState.ON) {
                state1 = 0xff;
            } else if (lampScenario.getState1() == PoleSwitchState.OFF) {
                state1 = 0;
            } else {
                state1 = 0xaa;
            }
        } else {
            state1 = 0xaa;
        }
        int state2;
        if (lampScenario.getState2() != null) {
            if (lampScenario.getState2() == PoleSwitchState.ON) {
                state2 = 0xff;
            } else if (lampScenario.getState2() == PoleSwitchState.OFF) {
                state2 = 0;
            } else {
                state2 = 0xaa;
            }
        } else {
            state2 = 0xaa;
        }
        int state3;
        if (lampScenario.getState3() != null) {
            if (lampScenario.getState3() == PoleSwitchState.ON) {
                state3 = 0xff;
            } else if (lampScenario.getState3() == PoleSwitchState.OFF) {
                state3 = 0;
            } else {
                state3 = 0xaa;
            }
        } else {
            state3 = 0xaa;
        }
        int state4;
        if (lampScenario.getState4() != null) {
            if (lampScenario.getState4() == PoleSwitchState.ON) {
                state4 = 0xff;
            } else if (lampScenario.getState4() == PoleSwitchState.OFF) {
                state4 = 0;
            } else {
                state4 = 0xaa;
            }
        } else {
            state4 = 0xaa;
        }
        fourPole.changeToCustomState(state1, state2, state3, state4, Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioWantChangeVolkan(ScenarioObject scenario, VolkanActionOfScenario volkanScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(volkanScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        VolkanThermostatDevice volkan = (VolkanThermostatDevice) abstractDevice;
        // Setpoints are compared as exact floats, so 21.0 against a device value of 20.99 counts
        // as a mismatch and blocks the report.
        if ((volkanScenario.isOn() != null && volkanScenario.isOn().booleanValue() != volkan.isOn())
                || (volkanScenario.getSetPoint() != null && volkanScenario.getSetPoint().floatValue() != volkan.getSetPoint())
                || (volkanScenario.getFan() != null && volkanScenario.getFan() != volkan.getFanState())
                || (volkanScenario.getMode() != null && volkanScenario.getMode() != volkan.getMode())
                || (volkanScenario.getScenario() != null && volkanScenario.getScenario() != volkan.getScenario())) {
        } else if (abstractDevice.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(volkanScenario);
        }
        // When the action turns the thermostat off, the requested scenario is replaced by
        // VolkanScenario.OFF; otherwise the requested scenario is sent. The command goes out even
        // if the device already matched.
        volkan.changeToCustomState(volkanScenario.getSetPoint().floatValue(), volkanScenario.getMode(),
                volkanScenario.getFan(),
                volkanScenario.isOn().booleanValue() ? volkanScenario.getScenario() : VolkanThermostatDevice.VolkanScenario.OFF);
    }

    @Override
    public void onScenarioWantChangeSplit(ScenarioObject scenario, SplitActionOfScenario splitScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(splitScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // Only WEBSOCKET split remotes are driven; any other connection type, Tuya included, gets
        // no command. This action is never reported as already satisfied.
        if (abstractDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            SplitRemote remote = (SplitRemote) abstractDevice;
            remote.changeToCustomState(splitScenario.isOn().booleanValue(), splitScenario.getMode(),
                    splitScenario.getFan(),
                    splitScenario.getSetpoint(), tag);
        } else if (abstractDevice.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            // Tuya split remotes are not handled here
        }
    }

    @Override
    public void onScenarioWantTvChange(ScenarioObject scenario, TvActionOfScenario tvScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(tvScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // Only WEBSOCKET TV remotes are driven, and the TV action is never reported as already
        // satisfied.
        if (abstractDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET) {
            TvRemote remote = (TvRemote) abstractDevice;
            remote.doScenarioAction(tvScenario, tag);
        } else if (abstractDevice.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM) {
            // Tuya TV remotes are not handled here
        }
    }

    @Override
    public void onScenarioWantCurtainChange(ScenarioObject scenario, CurtainActionOfScenario curtainScenario) {
        HomeDevice abstractDevice = mHardwareController.getDevice(curtainScenario.getUuid());
        if (abstractDevice == null) {
            return;
        }
        CurtainDevice curtain = (CurtainDevice) abstractDevice;
        // Curtain channels follow the same rule: a null channel is not checked. Both channels,
        // nulls included, are passed to changeCurtainState.
        if ((curtainScenario.getChannel1() != null && curtainScenario.getChannel1() == CurtainState.OPEN && curtain.getState1() != CurtainState.OPEN)
                || (curtainScenario.getChannel1() != null && curtainScenario.getChannel1() == CurtainState.CLOSE && curtain.getState1() != CurtainState.CLOSE)
                || (curtainScenario.getChannel2() != null && curtainScenario.getChannel2() == CurtainState.OPEN && curtain.getState2() != CurtainState.OPEN)
                || (curtainScenario.getChannel2() != null && curtainScenario.getChannel2() == CurtainState.CLOSE && curtain.getState2() != CurtainState.CLOSE)) {
        } else if (abstractDevice.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(curtainScenario);
        }
        curtain.changeCurtainState(curtainScenario.getChannel1(), curtainScenario.getChannel2(), Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioRunningFailed(ScenarioObject object, SubjectType validationType, Object validationValue, int scenarioRunId) {
        // Only scenario-switch triggers are told of the outcome. validationValue is cast to
        // ScenarioSwitchDevice only then, and other trigger types are ignored.
        if (validationType == SubjectType.SCENARIO_SWITCH) {
            ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) validationValue;
            scenarioSwitchDevice.onScenarioFailed(scenarioRunId);
        }
    }

    @Override
    public void onScenarioRunningSucceed(ScenarioObject object, SubjectType validationType, Object validationValue, int scenarioRunId) {
        // Same rule as for failure; scenarioRunId is passed through unchanged to the switch.
        if (validationType == SubjectType.SCENARIO_SWITCH) {
            ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) validationValue;
            scenarioSwitchDevice.onScenarioSucceed(scenarioRunId);
        }
    }

    @Override
    public void onScenarioWantChangeRelay(ScenarioObject scenario, RelayActionOfScenario scenarioAction) {
        HomeDevice device = mHardwareController.getDevice(scenarioAction.getUuid());
        if (device == null) {
            return;
        }
        RelayWifiDevice relay = (RelayWifiDevice) device;
        // Relay channels follow the same rule, and all four, nulls included, are passed to
        // changeToCustomState.
        if ((scenarioAction.getChannel1() != null && scenarioAction.getChannel1() == PoleSwitchState.ON && relay.getChannel1() != PoleSwitchState.ON)
                || (scenarioAction.getChannel1() != null && scenarioAction.getChannel1() == PoleSwitchState.OFF && relay.getChannel1() != PoleSwitchState.OFF)
                || (scenarioAction.getChannel2() != null && scenarioAction.getChannel2() == PoleSwitchState.ON && relay.getChannel2() != PoleSwitchState.ON)
                || (scenarioAction.getChannel2() != null && scenarioAction.getChannel2() == PoleSwitchState.OFF && relay.getChannel2() != PoleSwitchState.OFF)
                || (scenarioAction.getChannel3() != null && scenarioAction.getChannel3() == PoleSwitchState.ON && relay.getChannel3() != PoleSwitchState.ON)
                || (scenarioAction.getChannel3() != null && scenarioAction.getChannel3() == PoleSwitchState.OFF && relay.getChannel3() != PoleSwitchState.OFF)
                || (scenarioAction.getChannel4() != null && scenarioAction.getChannel4() == PoleSwitchState.ON && relay.getChannel4() != PoleSwitchState.ON)
                || (scenarioAction.getChannel4() != null && scenarioAction.getChannel4() == PoleSwitchState.OFF && relay.getChannel4() != PoleSwitchState.OFF)) {
        } else if (relay.getConnectionState() == ConnectionState.CONNECTED) {
            scenario.deviceWasInDesiredState(scenarioAction);
        }
        relay.changeToCustomState(scenarioAction.getChannel1(), scenarioAction.getChannel2(),
                scenarioAction.getChannel3(), scenarioAction.getChannel4(),
                Utilities.createSubjectTag(SubjectType.SCENARIO, scenario));
    }

    @Override
    public void onScenarioWantChangeCooler(ScenarioObject scenario, CoolerActionOfScenario scenarioAction) {
        HomeDevice device = mHardwareController.getDevice(scenarioAction.getUuid());
        if (device == null) {
            return;
        }
        EvaporateCoolerDevice cooler = (EvaporateCoolerDevice) device;
        String tag = Utilities.createSubjectTag(SubjectType.SCENARIO, scenario);
        // Unlike the other devices, the cooler gets no command when it already matches. A power
        // request takes precedence over a fan and pump request, so the two are never applied
        // together.
        if (scenarioAction.hasCoolerPower()) {
            // TURNING_ON already counts as on, so a second turn-on is not sent while the cooler
            // starts up. This power check ignores the connection state.
            if ((scenarioAction.getPower() && (cooler.getPowerState() == PowerState.ON || cooler.getPowerState() == PowerState.TURNING_ON))
                    || (!scenarioAction.getPower() && cooler.getPowerState() == PowerState.OFF)) {
                scenario.deviceWasInDesiredState(scenarioAction);
            } else if (scenarioAction.getPower()) {
                cooler.turnOn(tag);
            } else {
                cooler.turnOff(tag);
            }
        } else if (scenarioAction.hasCoolerState()) {
            // The fan and pump path requires a connected device before reporting the action as
            // satisfied. A disconnected cooler is sent the command instead.
            if ((cooler.getSlowFan() == scenarioAction.getSlowFan() && scenarioAction.getFastFan() == cooler.getFastFan()
                    && cooler.getPump() == scenarioAction.getPump())
                    && cooler.getConnectionState() == ConnectionState.CONNECTED) {
                scenario.deviceWasInDesiredState(scenarioAction);
            } else {
                cooler.changeToCustomState(null, scenarioAction.getPump(),
                        scenarioAction.getSlowFan(),
                        scenarioAction.getFastFan(), tag);
            }
        }
    }
}
