/*
 * Checks that DeviceDetailsActivity picks the right detail fragment for each kind of paired
 * device. The test fills a LinkedHashMap from device UUID to expected fragment class, storing each
 * device first: Wi-Fi devices through wifi, and two BLE sensors and one Tuya IR remote directly.
 * Only then does it start the service and open the screen once per entry, in insertion order. Each
 * time it asserts the content fragment's class and that the fragment has a view. Two families get
 * extra checks, a curtain timeout and a Tuya remote dialog across recreation. Each screen is
 * destroyed before the next one opens.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.hardware.ble.types.DoorState;
import com.privifen.tvboxhub.core.hardware.ble.types.MotionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.database.dto.PairedBleDevice;
import com.privifen.tvboxhub.views.deviceDetails.audioController.AudioControllerDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.cooler.CoolerDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.curtain.Curtain2DeviceDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.doorBell.DoorBellDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails.DoorSensorDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails.WifiDoorSensorDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.elevator.ElevatorSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.marsusThermostat.FanCoilDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.marsusThermostat.MarsusEvaporativeCoolerDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.marsusThermostat.WarmWaterPackageDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails.MotionSensorDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails.WifiMotionSensorDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.multiSensor.MultiSensorDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.plugDetails.PlugDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.privifenRemote.PrivifenRemoteDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.privifenThermostat.PrivifenThermostatDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.relayDetail.RelayDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.scenarioSwitchDetail.ScenarioSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.sednaThermostate.SednaThermostatDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.siren.WifiSirenDetailFramgnet;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.FourPoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.OnePoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ThreePoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.TwoPoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.toiletSwitch.ToiletSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.TuyaRemoteDetailFragment;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** J11 Device detail and control: each paired device family opens its own detail fragment, whose layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFamiliesDetailsTest {

    @Test
    public void everyFamilyOpensItsDetailFragment() throws Exception {
        try (HubRun run = new HubRun().registered("09120000000").behindTrialCheck()) {
            DatabaseHandler db = DatabaseHandler.getInstance(run.app, -1);
            // LinkedHashMap keeps insertion order, so the screens open in the order the families
            // are listed below.
            Map<String, Class<? extends Fragment>> families = new LinkedHashMap<>();
            wifi(db, families, WifiDeviceType.SINGLE_POLE_SWITCH, "titan", OnePoleSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.DPST, "titan", TwoPoleSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.THREE_POLE_SWITCH, "titan", ThreePoleSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.FOUR_POLE_SWITCH, "titan", FourPoleSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.PLUG, "classic", PlugDetailFragment.class);
            wifi(db, families, WifiDeviceType.RELAY4, "classic", RelayDetailFragment.class);
            wifi(db, families, WifiDeviceType.CURTAIN2, "classic", Curtain2DeviceDetailsFragment.class);
            wifi(db, families, WifiDeviceType.SEDNA_THERMOSTAT, "volkan", SednaThermostatDetailsFragment.class);
            wifi(db, families, WifiDeviceType.PRIVIFEN_THERMOSTAT, "classic", PrivifenThermostatDetailFragment.class);
            // The three Marsus thermostats share one type and differ only by model, so the model
            // string alone must select fan coil, evaporative cooler or warm water package.
            wifi(db, families, WifiDeviceType.MARSUS_THERMOSTAT, "TEC-350", FanCoilDetailFragment.class);
            wifi(db, families, WifiDeviceType.MARSUS_THERMOSTAT, "TEC-343", MarsusEvaporativeCoolerDetailFragment.class);
            wifi(db, families, WifiDeviceType.MARSUS_THERMOSTAT, "TEC-355", WarmWaterPackageDetailFragment.class);
            wifi(db, families, WifiDeviceType.EVAPORATE_COOLER, "classic", CoolerDetailFragment.class);
            wifi(db, families, WifiDeviceType.DOOR_SENSOR, "classic", WifiDoorSensorDetailFragment.class);
            wifi(db, families, WifiDeviceType.MOTION_SENSOR, "classic", WifiMotionSensorDetailFragment.class);
            wifi(db, families, WifiDeviceType.MULTI_PURPOSE_SENSOR, "classic", MultiSensorDetailFragment.class);
            wifi(db, families, WifiDeviceType.SIREN, "classic", WifiSirenDetailFramgnet.class);
            wifi(db, families, WifiDeviceType.TOILET_SWITCH, "classic", ToiletSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.DOOR_BELL, "classic", DoorBellDetailFragment.class);
            wifi(db, families, WifiDeviceType.ELEVATOR_SWITCH, "classic", ElevatorSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.SCENARIO_SWITCH, "classic", ScenarioSwitchDetailFragment.class);
            wifi(db, families, WifiDeviceType.AUDIO_CONTROLLER, "classic", AudioControllerDetailFragment.class);
            wifi(db, families, WifiDeviceType.IR_REMOTE, "everymote", PrivifenRemoteDetailFragment.class);
            // The map key is this constructor's last argument, so the screen is opened with it as
            // the UUID.
            PairedBleDevice door = new PairedBleDevice("door", "00:00:00:00:00:01", HomeDeviceType.DOOR, "Door", "ble-door");
            door.setDoorState(DoorState.CLOSE);
            db.addPairedBleDevice(door);
            families.put("ble-door", DoorSensorDetailsFragment.class);
            PairedBleDevice motion = new PairedBleDevice("motion", "00:00:00:00:00:02", HomeDeviceType.MOTION, "Motion", "ble-motion");
            motion.setMotionState(MotionState.IMMOBILE);
            db.addPairedBleDevice(motion);
            families.put("ble-motion", MotionSensorDetailsFragment.class);
            // bean.uuid is the key the screen is opened with; devId is a separate id.
            DeviceBean bean = new DeviceBean();
            bean.devId = "ir-1";
            bean.uuid = "tuya-ir";
            bean.name = "IR";
            bean.category = "wnykq";
            TuyaIrRemoteDevice tuyaRemote = new TuyaIrRemoteDevice(bean, TuyaDevice.TuyaDeviceState.ADDED_AND_SYNC, null, null);
            tuyaRemote.setDeviceBean(bean);
            db.addPhysicalTuyaDevice(tuyaRemote);
            families.put("tuya-ir", TuyaRemoteDetailFragment.class);
            // Started only after every device is stored, so each one is already in the database
            // when the service starts.
            run.startService();
            for (Map.Entry<String, Class<? extends Fragment>> family : families.entrySet()) {
                ActivityController<DeviceDetailsActivity> controller = Robolectric.buildActivity(DeviceDetailsActivity.class,
                        new Intent(run.app, DeviceDetailsActivity.class).putExtra("UUID", family.getKey())).setup();
                // pump(0) runs pending main-looper work so the content fragment is attached before
                // it is read.
                run.pump(0);
                Fragment content = controller.get().contentFragment;
                // The fragment's simple name is the failure message, which names the family that
                // failed.
                assertNotNull(family.getValue().getSimpleName(), content);
                assertEquals(family.getValue(), content.getClass());
                // A non-null view shows the fragment's layout inflated.
                assertNotNull(family.getValue().getSimpleName(), content.getView());
                if (content instanceof Curtain2DeviceDetailsFragment) {
                    // a pole's answer timed out once, then the pole is idle again
                    Curtain2DeviceDetailsFragment curtain = (Curtain2DeviceDetailsFragment) content;
                    // Running the first pole's timeout counter directly and then refreshing the UI
                    // checks the state after one timeout: cancel hint visible, timeout view gone.
                    curtain.getFirstPoleResponseTimeOutCounter().run();
                    curtain.updateUi();
                    assertEquals(View.VISIBLE, curtain.getFirstPoleClickToCancelTv().getVisibility());
                    assertEquals(View.GONE, curtain.getFirstPoleTimeoutDd().getVisibility());
                }
                if (content instanceof TuyaRemoteDetailFragment) {
                    // a virtual remote's dialog is open when the screen is recreated
                    ((TuyaRemoteDetailFragment) content).onVirtualRemoteSelected(
                            new TuyaVirtualRemote("1", "Fan", "p", "tuya-ir", TuyaVirtualRemoteType.FAN));
                    run.pump(0);
                    controller.recreate();
                    run.pump(0);
                }
                // Each screen is paused, stopped and destroyed before the next one opens, so only
                // one details activity is live at a time.
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Stores a Wi-Fi device of the given type and model at loopback with no alias, then maps its
     * UUID to the fragment expected for it.
     */
    private static void wifi(DatabaseHandler db, Map<String, Class<? extends Fragment>> families, WifiDeviceType type,
                             String model, Class<? extends Fragment> fragment) {
        WifiDevice device = new WifiDevice(type, null, null, "127.0.0.1", null, "privifen", model, 1, null);
        db.addWifiDevice(device);
        families.put(device.getUuid(), fragment);
    }
}
