package com.privifen.tvboxhub.service;

import android.app.Service;
import android.speech.RecognitionListener;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEditedResponse;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SendEmailPacket;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction;
import com.privifen.tvboxhub.core.automation.ScenarioAutomationAction;
import com.privifen.tvboxhub.core.automation.cooler.CoolerAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType;
import com.privifen.tvboxhub.core.automation.doorBell.DoorBellAutomationAction;
import com.privifen.tvboxhub.core.automation.elevator.ElevatorAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationAction;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType;
import com.privifen.tvboxhub.core.automation.split.SplitAutomationAction;
import com.privifen.tvboxhub.core.automation.split.TuyaSplitAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.PrivifenThermostatAutomationAction;
import com.privifen.tvboxhub.core.automation.thermostat.volkan.VolkanAutomationAction;
import com.privifen.tvboxhub.core.automation.toilet.ToiletAutomationAction;
import com.privifen.tvboxhub.core.automation.tv.TvAutomationAction;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.doorBell.DoorBellDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.EvaporateCoolerDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.thermostat.PrivifenThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.toiletSwitch.ToiletSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

/**
 * Android service that links server and local messaging, hardware, users, automations, scenarios,
 * credit, version checks, network state and rooms. Its automation callbacks turn an automation's
 * action into a command on the device named by the action's uuid.
 */
public class SmartHomeCoreService extends Service implements ServerMessageListener,
        LocalMessageListener,
        HardwareListener,
        UserManager.UserManagerListener,
        AutomationManager.AutomationListener,
        ScenarioManager.ScenarioManagerListener,
        RecognitionListener,
        CreditManager.CreditListener,
        HubVersionController.HubVersionControllerListener,
        NetworkConnectionMonitor.NetworkListener,
        DefaultUpgradeDownloadStateListener.MessageSender,
        RoomManager.RoomManagerListener {

    ServerCommunicationManager mServerManager;
    private LocalMessageHandler mLocalMessageHandler;
    HardwareController mHardwareController;
    ScenarioManager mScenarioManager;
    public UserManager mUserManager;
    private LogManager mLogManager;

    @Override
    public void onAutomationChangeThreePoleDevice(Automation automation, LampAutomationAction lampAction) {

        // The cast assumes the uuid names a three-pole switch. A device of another type throws
        // ClassCastException here, while an unknown uuid gives null and is caught below.
        ThreePoleSwitchDevice device = (ThreePoleSwitchDevice) mHardwareController.getDevice(lampAction.getUuid());
        if(device == null){
            return;
        }

        // DONTCARE means that pole is not part of this command. A pole with a null state in the
        // action is left as it is on the device.
        PoleSwitchState firstPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState secondPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState thirdPoleState = PoleSwitchState.DONTCARE;

        if(lampAction.getState1() != null){
            if(lampAction.getState1() == LampAutomationEventType.ON){
                firstPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState1() == LampAutomationEventType.OFF){
                firstPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState1() == LampAutomationEventType.TOGGLE){
                // TOGGLE is worked out from the state the device object holds now, not from a
                // fresh read. Any state other than ON counts as off, so an unknown pole toggles to
                // ON.
                firstPoleState = device.getFirstPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState2() != null){
            if(lampAction.getState2() == LampAutomationEventType.ON){
                secondPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState2() == LampAutomationEventType.OFF){
                secondPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState2() == LampAutomationEventType.TOGGLE){
                secondPoleState = device.getSecondPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState3() != null){
            if(lampAction.getState3() == LampAutomationEventType.ON){
                thirdPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState3() == LampAutomationEventType.OFF){
                thirdPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState3() == LampAutomationEventType.TOGGLE){
                thirdPoleState = device.getThirdPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }

        // All three poles go out in one call, each one ON, OFF or DONTCARE.
        device.changeStates(firstPoleState, secondPoleState, thirdPoleState, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));

    }

    @Override
    public void onAutomationChangeFourPoleDevice(Automation automation, LampAutomationAction lampAction) {
        // Same rules as the three-pole handler: the cast fails on a different device type, and
        // null means the uuid is unknown.
        FourPoleSwitchDevice device = (FourPoleSwitchDevice) mHardwareController.getDevice(lampAction.getUuid());
        if(device == null){
            return;
        }

        PoleSwitchState firstPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState secondPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState thirdPoleState = PoleSwitchState.DONTCARE;
        PoleSwitchState forthPoleState = PoleSwitchState.DONTCARE;

        if(lampAction.getState1() != null){
            if(lampAction.getState1() == LampAutomationEventType.ON){
                firstPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState1() == LampAutomationEventType.OFF){
                firstPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState1() == LampAutomationEventType.TOGGLE){
                // Toggle uses the cached pole state. Anything but ON becomes ON.
                firstPoleState = device.getFirstPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState2() != null){
            if(lampAction.getState2() == LampAutomationEventType.ON){
                secondPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState2() == LampAutomationEventType.OFF){
                secondPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState2() == LampAutomationEventType.TOGGLE){
                secondPoleState = device.getSecondPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState3() != null){
            if(lampAction.getState3() == LampAutomationEventType.ON){
                thirdPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState3() == LampAutomationEventType.OFF){
                thirdPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState3() == LampAutomationEventType.TOGGLE){
                thirdPoleState = device.getThirdPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(lampAction.getState4() != null){
            if(lampAction.getState4() == LampAutomationEventType.ON){
                forthPoleState = PoleSwitchState.ON;
            }else if(lampAction.getState4() == LampAutomationEventType.OFF){
                forthPoleState = PoleSwitchState.OFF;
            }else if(lampAction.getState4() == LampAutomationEventType.TOGGLE){
                forthPoleState = device.getForthPole() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }

        // Poles whose action state is null stay DONTCARE and are not changed.
        device.changeToCustomState(firstPoleState, secondPoleState, thirdPoleState, forthPoleState, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangePlugDevice(Automation automation, PlugAutomationAction plugAction) {
        // The cast assumes the uuid names a plug. A null device or a null event ends the call
        // without sending anything.
        PlugWifiDevice device = (PlugWifiDevice) mHardwareController.getDevice(plugAction.getUuid());

        if(device == null){
            return;
        }

        if(plugAction.getPlugEvent() == null){
            return;
        }

        PlugState newState = null;
        if(plugAction.getPlugEvent() != null){
            if(plugAction.getPlugEvent() == PlugAutomationEventType.OFF){
                newState = PlugState.OFF;
                device.turnOff();
            }else if(plugAction.getPlugEvent() == PlugAutomationEventType.ON){
                newState = PlugState.ON;
                device.turnOn();
            }else if(plugAction.getPlugEvent() == PlugAutomationEventType.TOGGLE){
                newState = device.getState() == PlugState.ON ? PlugState.OFF : PlugState.ON;
                // The device does the toggle itself, unlike the pole switches, where the new state
                // is computed here.
                device.toggleDevice();
            }
        }
    }

    @Override
    public void onAutomationChangeSirenDevice(Automation automation, SirenAutomationAction sirenAction) {
        // The cast assumes the uuid names a siren.
        WifiSirenDevice sirenDevice = (WifiSirenDevice) mHardwareController.getDevice(sirenAction.getUuid());
        if(sirenDevice == null){
            return;
        }
        if(sirenAction.getAlarmingEvent() == null){
            return;
        }
        if(sirenAction.getAlarmingEvent() != null){

            // The tag records that this automation caused the change.
            String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);
            // Only ON and OFF are handled. Any other event value sends nothing.
            if(sirenAction.getAlarmingEvent() == SirenAutomationEventType.OFF){
                sirenDevice.turnOff(automationTag);
            }else if(sirenAction.getAlarmingEvent() == SirenAutomationEventType.ON){
                sirenDevice.turnOn(automationTag);
            }
        }

    }

    @Override
    public void onAutomationChangeVolkan(Automation automation, VolkanAutomationAction volkanAction) {
        // The cast assumes the uuid names a Volkan thermostat.
        VolkanThermostatDevice volkanDevice = (VolkanThermostatDevice) mHardwareController.getDevice(volkanAction.getUuid());
        if(volkanDevice == null){
            return;
        }

        VolkanThermostatDevice.VolkanScenario scenario = VolkanThermostatDevice.VolkanScenario.UNKNOWN;
        // An explicit false for on forces the OFF scenario and overrides any scenario in the
        // action. With null or true, the action's scenario is used, or UNKNOWN if there is none.
        if(volkanAction.isOn() != null && !volkanAction.isOn()){
            scenario = VolkanThermostatDevice.VolkanScenario.OFF;
        }else{
           if(volkanAction.getScenario() != null){
               scenario = volkanAction.getScenario();
           }
        }

        // Fields missing from the action go out as -1.0 for the setpoint and UNKNOWN for mode and
        // fan. For example, an action with only setpoint 24 sends (24.0, UNKNOWN, UNKNOWN,
        // scenario).
        volkanDevice.changeToCustomState(
                volkanAction.getSetpoint() == null ? -1.0 : volkanAction.getSetpoint().doubleValue(),
                volkanAction.getMode() == null ? VolkanThermostatDevice.VolkanModeSetting.UNKNOWN : volkanAction.getMode(),
                volkanAction.getMotorSpeed() == null ? VolkanThermostatDevice.VolkanFanSetting.UNKNOWN : volkanAction.getMotorSpeed(),
                scenario);
    }

    @Override
    public void onAutomationChangeSplitRemote(Automation automation, DeviceAutomationAction splitAction) {
        // The connection type below picks the remote class, so the device is not cast until then.
        HomeDevice device = mHardwareController.getDevice((splitAction.getUuid()));

        if(device == null ) {
            return;
        }

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // A WEBSOCKET device must be a SplitRemote and the action a SplitAutomationAction. isOn is
        // unboxed with booleanValue, so a null on value throws NullPointerException. Connection
        // types other than WEBSOCKET and TUYA_PLATFORM are ignored.
        if (device.getConnectionType() == HardwareConnectionType.WEBSOCKET){
            ((SplitRemote) device).changeToCustomState(
                    ((SplitAutomationAction) splitAction).isOn().booleanValue(),
                    ((SplitAutomationAction) splitAction).getMode(),
                    ((SplitAutomationAction) splitAction).getFan(),
                    ((SplitAutomationAction) splitAction).getSetpoint(),
                    automationTag);
        } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM){
            ((TuyaACRemote) device).changeToCustomState(
                    ((TuyaSplitAutomationAction) splitAction).isOn(),
                    ((TuyaSplitAutomationAction) splitAction).getMode(),
                    ((TuyaSplitAutomationAction) splitAction).getFan(),
                    ((TuyaSplitAutomationAction) splitAction).getSetpoint());
        }

    }

    @Override
    public void onAutomationChangeTVRemote(Automation automation, TvAutomationAction tvAction) {
        HomeDevice device = mHardwareController.getDevice(tvAction.getUuid());

        if(device == null){
            return;
        }

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // WEBSOCKET remotes get power, mute and channel plus the tag. Tuya remotes get the action
        // type and a channel, with -1 when the channel is null.
        if(device.getConnectionType() == HardwareConnectionType.WEBSOCKET){
            ((TvRemote) device).doAutomationAction(tvAction.getPower(), tvAction.getMute(), tvAction.getChannel(), automationTag);
        } else if (device.getConnectionType() == HardwareConnectionType.TUYA_PLATFORM){
            ((TuyaTvRemote) device).doBindAction(tvAction.getActionType(),
                    tvAction.getChannel() == null ? -1 : tvAction.getChannel().intValue());
        }
    }

    @Override
    public void onAutomationChangeCurtain(Automation automation, CurtainAutomationAction curtainAction) {
        HomeDevice device = mHardwareController.getDevice(curtainAction.getUuid());
        if(device == null){
            return;
        }

        // The cast assumes the uuid names a curtain device.
        CurtainDevice curtainDevice = (CurtainDevice) device;

        CurtainState firstCurtainState = CurtainState.DONTCARE;
        CurtainState secondCurtainState = CurtainState.DONTCARE;

        // Only OPEN and CLOSE are mapped. A null or any other value leaves that channel as
        // DONTCARE.
        if(curtainAction.getChannel1() != null){
            if(curtainAction.getChannel1() == CurtainAutomationEventType.OPEN){
                firstCurtainState = CurtainState.OPEN;
            }else if(curtainAction.getChannel1() == CurtainAutomationEventType.CLOSE){
                firstCurtainState = CurtainState.CLOSE;
            }
        }

        if(curtainAction.getChannel2() != null){
            if(curtainAction.getChannel2() == CurtainAutomationEventType.OPEN){
                secondCurtainState = CurtainState.OPEN;
            }else if(curtainAction.getChannel2() == CurtainAutomationEventType.CLOSE){
                secondCurtainState = CurtainState.CLOSE;
            }
        }

        // Both channels go out in one call.
        curtainDevice.changeCurtainState(firstCurtainState, secondCurtainState, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationSendEmail(SendEmailPacket email, String emailSubject) {
        sendEmail(email, emailSubject);
    }

    @Override
    public void onAutomationChangeRelay(Automation automation, RelayAutomationAction relayAction) {
        HomeDevice device = mHardwareController.getDevice(relayAction.getUuid());
        if(device == null){
            return;
        }

        // The cast assumes the uuid names a relay.
        RelayWifiDevice relayWifiDevice = (RelayWifiDevice) device;

        PoleSwitchState state1 = PoleSwitchState.DONTCARE;
        PoleSwitchState state2 = PoleSwitchState.DONTCARE;
        PoleSwitchState state3 = PoleSwitchState.DONTCARE;
        PoleSwitchState state4 = PoleSwitchState.DONTCARE;

        if(relayAction.getChannel1() != null){
            if(relayAction.getChannel1() == RelayAutomationEventType.ON){
                state1 = PoleSwitchState.ON;
            }else if(relayAction.getChannel1() == RelayAutomationEventType.OFF){
                state1 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel1() == RelayAutomationEventType.TOGGLE){
                // Toggle reads the relay's cached channel state. Anything but ON becomes ON.
                state1 = relayWifiDevice.getChannel1() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(relayAction.getChannel2() != null){
            if(relayAction.getChannel2() == RelayAutomationEventType.ON){
                state2 = PoleSwitchState.ON;
            }else if(relayAction.getChannel2() == RelayAutomationEventType.OFF){
                state2 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel2() == RelayAutomationEventType.TOGGLE){
                state2 = relayWifiDevice.getChannel2() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(relayAction.getChannel3() != null){
            if(relayAction.getChannel3() == RelayAutomationEventType.ON){
                state3 = PoleSwitchState.ON;
            }else if(relayAction.getChannel3() == RelayAutomationEventType.OFF){
                state3 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel3() == RelayAutomationEventType.TOGGLE){
                state3 = relayWifiDevice.getChannel3() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }
        if(relayAction.getChannel4() != null){
            if(relayAction.getChannel4() == RelayAutomationEventType.ON){
                state4 = PoleSwitchState.ON;
            }else if(relayAction.getChannel4() == RelayAutomationEventType.OFF){
                state4 = PoleSwitchState.OFF;
            }else if(relayAction.getChannel4() == RelayAutomationEventType.TOGGLE){
                state4 = relayWifiDevice.getChannel4() == PoleSwitchState.ON ? PoleSwitchState.OFF : PoleSwitchState.ON;
            }
        }

        // Channels with a null action value stay DONTCARE.
        relayWifiDevice.changeToCustomState(state1, state2, state3, state4, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeCooler(Automation automation, CoolerAutomationAction coolerAction) {

        HomeDevice device = mHardwareController.getDevice((coolerAction.getUuid()));

        if(device == null){
            return;
        }

        // The cast assumes the uuid names an evaporative cooler.
        EvaporateCoolerDevice coolerDevice = (EvaporateCoolerDevice) device;

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // When power is set, it wins: only turnOn or turnOff is sent, and the pump and fan values
        // are ignored.
        if(coolerAction.getPower() != null){
            if(coolerAction.getPower() == true){
                coolerDevice.turnOn(automationTag);
            }else{
                coolerDevice.turnOff(automationTag);
            }

        }else{
            // Power goes out as null so only the pump and fan settings from the action are
            // applied.
            coolerDevice.changeToCustomState(null, coolerAction.getPump(), coolerAction.isSlowFan(), coolerAction.isFastFan(), automationTag);
        }

    }

    @Override
    public void onAutomationEdited(Automation automation, UserObj userObj) {

        // Logging comes before broadcasting, so it still happens if neither channel is available.
        mLogManager.automationEdited(automation, userObj);

        AutomationEditedResponse droneResponse = new AutomationEditedResponse(automation);

        // Each channel may be null and is skipped on its own. mUserManager is used without a check
        // and must already be set.
        if (mServerManager != null) {
            mServerManager.broadcastAutomationEdited(droneResponse);
        }
        if(mLocalMessageHandler != null){
            mLocalMessageHandler.broadcastAutomationEdited(droneResponse, mUserManager.getAllLocalUser());
        }
    }



    @Override
    public void onAutomationRunScenario(Automation automation, ScenarioAutomationAction scenarioAction) {

        // An action with no scenario id does nothing. The automation is passed on as the
        // activation subject.
        if(scenarioAction.getScenarioId() != null){
            mScenarioManager.activateScenario(scenarioAction.getScenarioId(), SubjectType.AUTOMATION, automation);
        }
    }

    @Override
    public void onAutomationChangeThermostat(Automation automation, PrivifenThermostatAutomationAction thermostatAutomationAction) {
        // The cast assumes the uuid names a Privifen thermostat.
        PrivifenThermostatDevice device = (PrivifenThermostatDevice) mHardwareController.getDevice((thermostatAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        String automationTag = Utilities.createSubjectTag(SubjectType.AUTOMATION, automation);

        // Boolean.FALSE.equals is null-safe. Only an explicit false takes the off path, where
        // mode, fan, setpoint and turbo are sent as null.
        if(Boolean.FALSE.equals(thermostatAutomationAction.isOn())){
            device.changeState(false, null, null, null, null, automationTag);
        }else{
            // For true or null, isOn and the other fields are passed as they are, nulls included.
            device.changeState(thermostatAutomationAction.isOn(),
                    thermostatAutomationAction.getMode(),
                    thermostatAutomationAction.getFan(),
                    thermostatAutomationAction.getSetpoint(),
                    thermostatAutomationAction.isTurbo(),
                    automationTag);
        }
    }

    @Override
    public void onAutomationChangeToiletSwitch(Automation automation, ToiletAutomationAction toiletAutomationAction) {
        // The cast assumes the uuid names a toilet switch. The whole action is handed to the
        // device.
        ToiletSwitchDevice device = (ToiletSwitchDevice) mHardwareController.getDevice((toiletAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        device.changeToCustomState(toiletAutomationAction, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeDoorBellSwitch(Automation automation, DoorBellAutomationAction doorBellAutomationAction) {
        // The cast assumes the uuid names a door bell. The whole action is handed to the device.
        DoorBellDevice device = (DoorBellDevice) mHardwareController.getDevice((doorBellAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        device.changeToCustomState(doorBellAutomationAction, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

    @Override
    public void onAutomationChangeElevatorSwitch(Automation automation, ElevatorAutomationAction elevatorAutomationAction) {

        // The cast assumes the uuid names an elevator switch. The whole action is handed to the
        // device.
        ElevatorSwitchDevice device = (ElevatorSwitchDevice) mHardwareController.getDevice((elevatorAutomationAction.getUuid()));

        if(device == null){
            return;
        }

        device.changeToAutomationState(elevatorAutomationAction, Utilities.createSubjectTag(SubjectType.AUTOMATION, automation));
    }

}
