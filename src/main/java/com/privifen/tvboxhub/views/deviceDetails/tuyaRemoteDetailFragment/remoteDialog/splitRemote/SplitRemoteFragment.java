/*
 * Shows and drives an air-conditioner remote for one device, chosen by the "deviceUuid" argument.
 * After the view is created, the fragment binds to SmartHomeCoreService and listens for
 * "deviceChange" broadcasts. When the binding connects, it takes the device from the service's
 * hardware manager as a TuyaACRemote and fills the display. Button clicks call the remote's power,
 * mode, fan and set-point methods, and each broadcast refreshes the display from the remote's
 * state. acRemote stays null until the connection arrives, so both setUpUI and onClick return
 * early before then. onDestroyView undoes the broadcast registration and the service binding made
 * in onViewCreated.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.splitRemote;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaACRemote;
import com.privifen.tvboxhub.service.SmartHomeCoreService;

public class SplitRemoteFragment extends Fragment implements View.OnClickListener,ServiceConnection {
    private static final String TAG = "SplitRemoteFragment" ;

    RelativeLayout powerBtn;
    RelativeLayout verticalSwingSplitBtn;
    RelativeLayout horizontalSwingSplitBtn;
    RelativeLayout changeModeSplitBtn;
    RelativeLayout changeFanSplitBtn;
    FrameLayout incrementTemperatureBtn;
    FrameLayout decrementTemperatureBtn;

    ImageView remoteSplitMonitorModeIv;
    ImageView splitMonitorHorizontalSwingIv;
    ImageView splitMonitorVerticalSwingIv;
    FontTextView remoteSplitMonitorTemperatureTv;

    RelativeLayout fanSpeed1;
    RelativeLayout fanSpeed2;
    RelativeLayout fanSpeed3;
    RelativeLayout fanSpeed4;
    RelativeLayout fanSpeed5;


    /**
     * Set in onServiceConnected; it is only used there to reach the hardware manager.
     */
    private SmartHomeCoreService coreService;
    /**
     * Null when the fragment has no arguments, and that null is then passed to getDevice.
     */
    private String deviceUuid;
    /**
     * Null until onServiceConnected succeeds and getDevice returns a device; every use first
     * checks it for null.
     */
    private TuyaACRemote acRemote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            deviceUuid = getArguments().getString("deviceUuid");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_split_remote, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        powerBtn = (RelativeLayout) view.findViewById(R.id.power_btn);
        verticalSwingSplitBtn = (RelativeLayout) view.findViewById(R.id.vertical_swing_split_btn);
        horizontalSwingSplitBtn = (RelativeLayout) view.findViewById(R.id.horizontal_swing_split_btn);
        changeModeSplitBtn = (RelativeLayout) view.findViewById(R.id.change_mode_split_btn);
        changeFanSplitBtn = (RelativeLayout) view.findViewById(R.id.change_fan_split_btn);
        incrementTemperatureBtn = (FrameLayout) view.findViewById(R.id.increment_temperature_btn);
        decrementTemperatureBtn = (FrameLayout) view.findViewById(R.id.decrement_temperature_btn);

        remoteSplitMonitorModeIv = (ImageView) view.findViewById(R.id.remote_split_monitor_mode_iv);
        splitMonitorHorizontalSwingIv = (ImageView) view.findViewById(R.id.split_monitor_horizontal_swing_iv);
        splitMonitorVerticalSwingIv = (ImageView) view.findViewById(R.id.split_monitor_vertical_swing_iv);
        remoteSplitMonitorTemperatureTv = (FontTextView) view.findViewById(R.id.remote_split_monitor_temperature_tv);

        fanSpeed1 = (RelativeLayout) view.findViewById(R.id.fan_speed_1);
        fanSpeed2 = (RelativeLayout) view.findViewById(R.id.fan_speed_2);
        fanSpeed3 = (RelativeLayout) view.findViewById(R.id.fan_speed_3);
        fanSpeed4 = (RelativeLayout) view.findViewById(R.id.fan_speed_4);
        fanSpeed5 = (RelativeLayout) view.findViewById(R.id.fan_speed_5);

        // The swing buttons are disabled and dimmed to half opacity, and they never get a click
        // listener, so only five controls respond.
        verticalSwingSplitBtn.setEnabled(false);
        horizontalSwingSplitBtn.setEnabled(false);
        verticalSwingSplitBtn.setAlpha(0.5f);
        horizontalSwingSplitBtn.setAlpha(0.5f);

        // Bars 4 and 5 are hidden for good. setUpUI toggles only bars 1 to 3, so the fan display
        // shows at most three bars.
        fanSpeed4.setVisibility(View.GONE);
        fanSpeed5.setVisibility(View.GONE);
        splitMonitorHorizontalSwingIv.setVisibility(View.GONE);
        splitMonitorVerticalSwingIv.setVisibility(View.GONE);

        powerBtn.setOnClickListener(this);
        changeModeSplitBtn.setOnClickListener(this);
        changeFanSplitBtn.setOnClickListener(this);
        incrementTemperatureBtn.setOnClickListener(this);
        decrementTemperatureBtn.setOnClickListener(this);

        // The binding and the receiver are both undone in onDestroyView, so every recreation of
        // the view registers them again, paired one to one.
        bindToService();
        getActivity().registerReceiver(receiver, new IntentFilter("deviceChange"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(this);
    }

    private void bindToService() {

        // The Intent is built before the null check, but bindService is only called while the
        // fragment is attached to an activity.
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        if (getActivity() != null) {
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and may touch the views
     * in setUpUI.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("deviceChange")) {
                setUpUI();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Maps the remote's state onto the display. For example, fan MEDIUM shows bars 1 and 2 and
     * hides bar 3. A mode other than COOL or HEAT keeps whatever icon was shown before.
     */
    public void setUpUI(){
        // the remote is only known once the service has connected
        if (acRemote == null) {
            return;
        }
        // AUTO changes no bars, so the bars keep the state from the previous call or from the
        // layout.
        if (acRemote.getFan() != TuyaACRemote.TuyaAcFan.AUTO) {
            if (acRemote.getFan() == TuyaACRemote.TuyaAcFan.LOW) {
                fanSpeed1.setVisibility(View.VISIBLE);
                fanSpeed2.setVisibility(View.GONE);
                fanSpeed3.setVisibility(View.GONE);
            } else if (acRemote.getFan() == TuyaACRemote.TuyaAcFan.MEDIUM) {
                fanSpeed1.setVisibility(View.VISIBLE);
                fanSpeed2.setVisibility(View.VISIBLE);
                fanSpeed3.setVisibility(View.GONE);
            } else if (acRemote.getFan() == TuyaACRemote.TuyaAcFan.HIGH) {
                fanSpeed1.setVisibility(View.VISIBLE);
                fanSpeed2.setVisibility(View.VISIBLE);
                fanSpeed3.setVisibility(View.VISIBLE);
            }
        }

        if (acRemote.getMode() == TuyaACRemote.TuyaAcMode.COOL) {
            remoteSplitMonitorModeIv.setImageResource(R.drawable.ic_split_mode_snowy);

        }else if (acRemote.getMode() == TuyaACRemote.TuyaAcMode.HEAT){
            remoteSplitMonitorModeIv.setImageResource(R.drawable.ic_split_mode_sunny);

        }

        // Shows "--" instead of a number when the remote has no set point.
        if (acRemote.hasSetPoint()){
            remoteSplitMonitorTemperatureTv.setText(String.valueOf(acRemote.getSetPoint()));
        }else {
            remoteSplitMonitorTemperatureTv.setText("--");
        }


    }

    /**
     * Clicks made before the service connects are dropped. No branch calls setUpUI, so the display
     * changes only through a broadcast or a new connection.
     */
    @Override
    public void onClick(View v) {
        if (acRemote == null) {
            return;
        }
        int id =v.getId();

        // The id comparisons use if/else because R.id values are not compile-time constants in
        // library modules; a switch would not compile there.
        if (id == R.id.power_btn) {
            acRemote.togglePower();

        } else if (id == R.id.change_mode_split_btn) {

            Log.d(TAG, "onClick: " );

            acRemote.changeMode();

        }else if (id == R.id.change_fan_split_btn) {


            acRemote.changeFan();

        }else if (id == R.id.increment_temperature_btn) {
            acRemote.incrementSetPoint();

        }else if (id == R.id.decrement_temperature_btn) {

            acRemote.decrementSetPoint();

        }


    }

    /**
     * Any exception is caught and printed: a wrong binder type, a failed cast to TuyaACRemote, or
     * a failure inside the service call. In each case acRemote keeps its earlier value and the
     * display is not filled.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            SmartHomeCoreService.LocalBinder binder = (SmartHomeCoreService.LocalBinder) service;
            coreService = binder.getService();
            acRemote = (TuyaACRemote) coreService.getHardwareManager().getDevice(deviceUuid);
            setUpUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaves coreService and acRemote as they were, so later clicks still reach the same remote
     * object.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
