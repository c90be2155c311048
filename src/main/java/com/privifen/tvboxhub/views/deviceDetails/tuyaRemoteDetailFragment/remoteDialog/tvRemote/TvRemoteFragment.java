/*
 * Inflates a keypad and wires its eleven command keys to this fragment, and fades the three keys
 * that have no command. It then binds the activity to SmartHomeCoreService. When the binder
 * arrives, it looks up the device by uuid in the hardware manager and casts it to TuyaTvRemote.
 * Clicks are dispatched by view id to the matching TuyaTvRemote method. Binding in onViewCreated
 * and unbinding in onDestroyView give each view lifetime one binding.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.tvRemote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices.TuyaTvRemote;
import com.privifen.tvboxhub.service.SmartHomeCoreService;

/**
 * TV keypad of a Tuya virtual remote. Each key sends its command through the TuyaTvRemote whose
 * uuid comes in the "deviceUuid" argument. Mute, source and back have no command and stay
 * disabled.
 */
public class TvRemoteFragment extends Fragment implements View.OnClickListener, ServiceConnection {
    /**
     * Each id listed here needs a branch in onClick; an id without one is clickable but does
     * nothing.
     */
    private static final int[] BUTTON_IDS = {R.id.power_btn, R.id.menu_btn,
            R.id.theatre_increment_volume_btn, R.id.theatre_decrement_volume_btn,
            R.id.increment_channel_btn, R.id.decrement_channel_btn, R.id.joystick_up_btn,
            R.id.joystick_down_btn, R.id.joystick_left_btn, R.id.joystick_right_btn, R.id.joystick_enter_btn};
    /**
     * These keys get no listener; they are only disabled and drawn at half alpha.
     */
    private static final int[] DISABLED_IDS = {R.id.mute_btn, R.id.source_btn, R.id.back_btn};

    private String deviceUuid;
    private TuyaTvRemote tvRemote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments deviceUuid stays null, and the lookup later runs with a null uuid.
        if (getArguments() != null)
            deviceUuid = getArguments().getString("deviceUuid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv_remote, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : BUTTON_IDS)
            view.findViewById(id).setOnClickListener(this);
        for (int id : DISABLED_IDS) {
            view.findViewById(id).setEnabled(false);
            view.findViewById(id).setAlpha(0.5f);
        }
        // The binding belongs to the activity, so it must be released through the same activity.
        // BIND_AUTO_CREATE creates the service if it is not running.
        requireActivity().bindService(new Intent(getActivity(), SmartHomeCoreService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the same connection object passed to bindService in onViewCreated.
        requireActivity().unbindService(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the service connects, or after a failed lookup, are ignored.
        if (tvRemote == null)
            return;
        int id = v.getId();
        if (id == R.id.power_btn) tvRemote.powerClicked();
        else if (id == R.id.menu_btn) tvRemote.menuClicked();
        else if (id == R.id.theatre_increment_volume_btn) tvRemote.incrementVolumeClicked();
        else if (id == R.id.theatre_decrement_volume_btn) tvRemote.decrementVolumeClicked();
        else if (id == R.id.increment_channel_btn) tvRemote.channelUpClicked();
        else if (id == R.id.decrement_channel_btn) tvRemote.channelDownClicked();
        else if (id == R.id.joystick_up_btn) tvRemote.upClicked();
        else if (id == R.id.joystick_down_btn) tvRemote.downClicked();
        else if (id == R.id.joystick_left_btn) tvRemote.leftClicked();
        else if (id == R.id.joystick_right_btn) tvRemote.rightClicked();
        else if (id == R.id.joystick_enter_btn) tvRemote.okClicked();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            SmartHomeCoreService coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            // A failed cast of the binder or the device, or a failing lookup, lands in the catch.
            // tvRemote then stays null and keys do nothing. A lookup that returns null also leaves
            // tvRemote null.
            tvRemote = (TuyaTvRemote) coreService.getHardwareManager().getDevice(deviceUuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves tvRemote as it was, so keys keep calling the last looked-up device.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
