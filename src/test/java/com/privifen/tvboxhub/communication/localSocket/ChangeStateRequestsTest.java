package com.privifen.tvboxhub.communication.localSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.AudioControllerChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.CurtainLampChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorBellChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.DoorSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ElevatorSwitchChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.EvaporateCoolerChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.LampChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.MotionSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.MultiSensorChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.PlugChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.RelayChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ScenarioSwitchChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.SirenChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.SplitChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ThermostatChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.ToiletSwitchChangeRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.TvChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateRequest.VolkanChangeStateRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.elevatorSwitch.ElevatorState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.evaporateCooler.PowerState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.CurtainState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch.SwitchCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a phone's change_state message is read for each device family (the service picks the family by device type). */
@RunWith(RobolectricTestRunner.class)
public class ChangeStateRequestsTest {

    @Test
    public void aKeyLeftOutChangesNothing() {
        LampChangeStateRequest lamp = new LampChangeStateRequest("{\"state\":false,\"state1\":true,\"state3\":true}");
        assertEquals(SwitchCommand.TURN_OFF, lamp.getPole1());
        assertEquals(SwitchCommand.NOP, lamp.getPole2());
        assertEquals(SwitchCommand.TURN_ON, lamp.getPole3());
        assertFalse(new RelayChangeStateRequest("{\"channel1_name\":\"Pump\"}").hasChangeState());
        assertTrue(new RelayChangeStateRequest("{\"channel2\":false}").hasChangeState());
        CurtainLampChangeStateRequest curtainLamp = new CurtainLampChangeStateRequest("{\"switch1_name\":\"Desk\"}");
        assertTrue(curtainLamp.hasChangeNameCommand());
        assertFalse(curtainLamp.hasDeviceChangeStateCommand());
        ToiletSwitchChangeRequest toiletColor = new ToiletSwitchChangeRequest("{\"color\":1}");
        assertFalse(toiletColor.hasChangeStateCommand() || toiletColor.hasChangeSettingCommand());
        ToiletSwitchChangeRequest toilet = new ToiletSwitchChangeRequest("{\"fan\":true,\"refresh_scenario_duration\":30}");
        assertTrue(toilet.hasChangeStateCommand() && toilet.hasChangeSettingCommand());
        DoorBellChangeStateRequest bell = new DoorBellChangeStateRequest("{\"duration\":5}");
        assertTrue(bell.hasChangeSettingCommand() && !bell.hasChangeStateCommand());
        ElevatorSwitchChangeStateRequest elevator = new ElevatorSwitchChangeStateRequest("{\"state2\":true}");
        assertNull(elevator.getState1());
        assertEquals(ElevatorState.CALL, elevator.getState2());
        assertNull(new SirenChangeStateRequest("{}").getState());
        assertTrue(new PlugChangeStateRequest("{\"state\":true}").getState());
        assertFalse(new AudioControllerChangeStateRequest("{\"volume\":10}").hasManageDeviceParameter());
        assertTrue(new AudioControllerChangeStateRequest("{\"mode\":1}").hasManageDeviceParameter());
        ScenarioSwitchChangeStateRequest scenarioSwitch = new ScenarioSwitchChangeStateRequest("{\"scenario2\":7}");
        assertNull(scenarioSwitch.getScenarioId1());
        assertEquals(7, (int) scenarioSwitch.getScenarioId2());
    }

    @Test
    public void aBadValueEndsReadingAtItsKey() {
        ThermostatChangeStateRequest thermostat = new ThermostatChangeStateRequest("{\"is_on\":true,\"set_point\":\"warm\",\"turbo_setting\":true}");
        assertTrue(thermostat.isOn());
        assertNull(thermostat.getSetpoint());
        assertNull(thermostat.getTurbo());
        EvaporateCoolerChangeStateRequest cooler = new EvaporateCoolerChangeStateRequest("{\"power\":1,\"pump\":\"yes\",\"slow_fan\":true}");
        assertEquals(PowerState.ON, cooler.getPowerState());
        assertNull(cooler.getSlowFan());
        CurtainChangeStateRequest curtain = new CurtainChangeStateRequest("{\"channel1\":\"up\",\"num_channels\":2}");
        assertNull(curtain.getChannelCount());
        MultiSensorChangeRequest multi = new MultiSensorChangeRequest("{\"critical_battery_level\":\"low\",\"temperature_calibration_offset\":1.5}");
        assertNull(multi.getCriticalBatteryLevel());
        assertEquals(1.5, multi.getTemperatureCalibrationOffset(), 0);
    }

    @Test
    public void valuesBecomeTheFamilysCommands() {
        ThermostatChangeStateRequest thermostat = new ThermostatChangeStateRequest("{\"set_point\":21.5,\"operational_mode_setting\":2}");
        assertEquals(21.5, thermostat.getSetpoint(), 0);
        assertTrue(thermostat.getUseOutSourceTemperature());
        assertEquals(24.0, new VolkanChangeStateRequest("{\"is_on\":false,\"set_point\":24}").getSetpoint(), 0);
        CurtainChangeStateRequest curtain = new CurtainChangeStateRequest("{\"channel1\":1,\"num_channels\":2}");
        assertEquals(CurtainState.OPEN, curtain.getChannel1());
        assertEquals(2, (int) curtain.getChannelCount());
        assertEquals(TvRemoteCommand.POWER, new TvChangeStateRequest("{\"function\":0}").getFunction());
        assertEquals(3, (int) new SplitChangeStateRequest("{\"function\":3}").getFunction());
        assertEquals(20, (int) new DoorSensorChangeRequest("{\"critical_battery_level\":20}").getCriticalBatteryLevel());
        assertEquals(60, (int) new MotionSensorChangeRequest("{\"motion_detection_duration\":60}").getMotionDetectionDuration());
    }
}
