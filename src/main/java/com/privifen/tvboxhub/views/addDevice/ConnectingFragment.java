/*
 * Shows the waiting screen while a chosen device is paired, and moves the add-device flow to
 * naming on success or to the failure screen on timeout. `onCreateView` reads the device uuid and
 * an optional channel count from the arguments and registers a receiver for the
 * "PairedWifiDeviceIntent" broadcast, and `onViewCreated` binds to `SmartHomeCoreService`. Once
 * bound, the device is looked up, its image is set, a 20-second timer starts and `pair()` is
 * called. A pairing broadcast cancels the timer and, one second later, hands the paired device to
 * the activity's naming step. `coreService` is set only in `onServiceConnected` and read by the
 * receiver, so broadcasts before binding completes are ignored.
 */
package com.privifen.tvboxhub.views.addDevice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDeviceConfig;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.base.BaseFragment;

public class ConnectingFragment extends BaseFragment implements ServiceConnection {
    private static final String TAG = "ConnectingFragment";
    private ImageView startImage;
    private ImageView endImage;
    private String selectedDeviceUuid;
    private HomeDevice selectedDevice;
    private SmartHomeCoreService coreService;
    private int curtainChannelNum = -2;
    private Handler handler;
    private Runnable runnable;

    /**
     * Runs for 20000 ms with 1000 ms ticks, but only `onFinish` acts, so it is one 20-second
     * deadline. It is started in `onServiceConnected` and cancelled by the receiver when pairing
     * succeeds.
     */
    CountDownTimer connectTimer = new CountDownTimer(20000L, 1000) {
        public void onFinish() {
            connectingDeviceTimeout();
        }
        public void onTick(long millisUntilFinished) {}
    };


    /**
     * Handles each pairing broadcast. The device is fetched from the paired list by the uuid extra
     * and is not compared with `selectedDeviceUuid`, so any paired device reported by the
     * broadcast advances this screen.
     */
    BroadcastReceiver deviceConnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: paired thermostat sedna temp");
            if (intent.getAction().equals("PairedWifiDeviceIntent")) {
                // A broadcast that arrives before the service connects is dropped, and the timer
                // keeps running.
                if (coreService == null)
                    return;
                String uuid = intent.getStringExtra("WifiDevicePairedUuidKey");
                final HomeDevice device =
                        coreService.getHardwareManager().getFromPairedDeviceWithUuid(uuid);
                if (device == null)
                    return;
                // For curtains, the channel count from the arguments is set on the device, saved
                // to the paired record, and stored as a `CurtainDeviceConfig` whose other two
                // values are false and null.
                if (device.getDeviceType().equals(HomeDeviceType.CURTAIN)) {
                    ((CurtainDevice) device).setChannelsNum(curtainChannelNum);
                    coreService.getHardwareManager().updatePairedDevice(device.getUuid(), device);

                    CurtainDeviceConfig config = new CurtainDeviceConfig(curtainChannelNum,false, null);
                    coreService.getHardwareManager().editDeviceConfiguration(device, config);
                }
                // Cancelling before scheduling keeps the timeout from also firing and replacing
                // the naming screen with the failure screen.
                connectTimer.cancel();
                // The handler and runnable are kept in fields so `onDestroy` can remove the
                // pending navigation.
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ((AddDeviceActivity) getActivity()).startChooseDeviceNameFragment(device);
                    }
                };
                // The naming step opens 1000 ms after the broadcast is received.
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_connecting, container, false);
        // Arguments must be supplied; if `getArguments()` returns null, this line throws.
        selectedDeviceUuid = this.getArguments().getString("deviceUuid");
        // "channelsNum" is optional; when it is absent, the field keeps its initial value of -2.
        if (getArguments().containsKey("channelsNum"))
            curtainChannelNum = getArguments().getInt("channelsNum");
        startImage = view.findViewById(R.id.startImage);
        // From API 33 on, the receiver is registered as not exported, so only broadcasts from this
        // app reach it; earlier versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(deviceConnectReceiver, new IntentFilter("PairedWifiDeviceIntent"), Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(deviceConnectReceiver, new IntentFilter("PairedWifiDeviceIntent"));
        return view;
    }

    /**
     * `BIND_AUTO_CREATE` creates the service if needed; the binder arrives asynchronously in
     * `onServiceConnected`.
     */
    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls undo the registration in `onCreateView` and the bind in `onViewCreated`;
        // each must match exactly one earlier call, or the framework throws
        // `IllegalArgumentException`.
        getActivity().unregisterReceiver(deviceConnectReceiver);
        getActivity().unbindService(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTAG(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startImage = view.findViewById(R.id.startImage);
        endImage = view.findViewById(R.id.endImage);
        bindToService();
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Fragments compare equal by tag, and `onCreate` sets the tag to the class constant.
        return fragment.getTAG().equals(this.getTAG());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending naming step so the runnable, which casts `getActivity()`, does not run
        // after the fragment is destroyed.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
    }

    private void connectingDeviceTimeout() {
        // The timer can finish after the fragment has detached; in that case nothing is shown.
        if (getActivity() != null)
            ((AddDeviceActivity) getActivity()).showDeviceNotConnectedFragment(selectedDevice);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            // The lookup uses the available-device list, while the receiver uses the paired list.
            selectedDevice = coreService.getHardwareManager().getFromAvailableDeviceWithUuid(selectedDeviceUuid);
            // Called before the null check because `updateDeviceImage` returns early on null.
            updateDeviceImage();
            // An unknown uuid goes straight to the failure screen, without starting the timer or
            // pairing.
            if (selectedDevice == null) {
                connectingDeviceTimeout();
                return;
            }
            // The timer starts before `pair()` so the deadline covers the whole pairing attempt.
            connectTimer.start();
            selectedDevice.pair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the device type to a drawable for `startImage`. Door sensors, motion sensors, remotes
     * and thermostats each share one icon, and unlisted types keep the layout's image.
     */
    private void updateDeviceImage() {
        if (selectedDevice == null) return;
        switch (selectedDevice.getDeviceType()) {
            case DOOR:
            case WIFI_DOOR_SENSOR:
                startImage.setImageResource(R.drawable.ic_device_door_sensor);
                break;
            case MOTION:
            case WIFI_MOTION_SENSOR:
                startImage.setImageResource(R.drawable.ic_device_motion_sensor);
                break;
            case DPST:
                startImage.setImageResource(R.drawable.ic_device_two_pole);
                break;
            case THREE_POLE_SWITCH:
                startImage.setImageResource(R.drawable.ic_device_three_pole);
                break;
            case SINGLE_POLE_SWITCH:
                startImage.setImageResource(R.drawable.ic_device_one_pole);
                break;
            case FOUR_POLE_SWITCH:
                startImage.setImageResource(R.drawable.ic_device_four_pole);
                break;
            case PLUG:
                startImage.setImageResource(R.drawable.ic_device_plug);
                break;
            case IR_REMOTE:
            case TUYA_REMOTE:
                startImage.setImageResource(R.drawable.ic_device_ir_remote);
                break;
            case SEDNA_THERMOSTAT:
            case MARSUS_THERMOSTAT:
            case PRIVIFEN_THERMOSTAT:
                startImage.setImageResource(R.drawable.ic_device_thermostat);
                break;
            case SIREN:
                startImage.setImageResource(R.drawable.ic_device_siren);
                break;
            case CURTAIN:
                startImage.setImageResource(R.drawable.ic_curtain_opened);
                break;
            case SCENARIO_SWITCH:
                startImage.setImageResource(R.drawable.ic_scenario_switch);
                break;
                case RELAY4:
                startImage.setImageResource(R.drawable.ic_relay);
                break;
            case AUDIO_CONTROLLER:
                startImage.setImageResource(R.drawable.ic_device_amplifier);
                break;
            case EVAPORATE_COOLER:
                startImage.setImageResource(R.drawable.ic_cooler_slow_on);
                break;
            case MULTI_PURPOSE_SENSOR:
                startImage.setImageResource(R.drawable.ic_multipurpose_sensor_gradient);
                break;
            case TOILET_SWITCH:
                startImage.setImageResource(R.drawable.ic_device_toilet);
                break;
            case DOOR_BELL:
                startImage.setImageResource(R.drawable.ic_device_door_bell);
                break;
            case ELEVATOR_SWITCH:
                startImage.setImageResource(R.drawable.ic_device_elevator);
                break;
        }
    }

    /**
     * Nothing is cleared here, so `coreService` keeps its last reference.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
