/*
 * Shows the pairing-failed screen with retry and close actions. On view creation it binds to
 * `SmartHomeCoreService`, and on connection it looks up the argument's device uuid among available
 * devices. Retry goes back to the connecting step if that device is still available. Otherwise, if
 * the uuid is now among paired devices, retry jumps to naming. Close finishes the host activity.
 */
package com.privifen.tvboxhub.views.addDevice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.privifen.customuicomponent.FontButton;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.base.BaseFragment;

public class DeviceNotConnectedFragment extends BaseFragment implements ServiceConnection, View.OnClickListener,
        View.OnFocusChangeListener {
    HomeDevice device;
    FontButton retry;
    ImageButton closeButton;
    private SmartHomeCoreService coreService;
    private String selectedDeviceUuid;

    /**
     * The tag is set in the constructor, so `equals` works before any lifecycle callback runs.
     */
    public DeviceNotConnectedFragment() {
        setTAG("DeviceNotConnectedFragment");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; the uuid is read in `onCreate` so it is ready before the service
        // binds in `onViewCreated`.
        selectedDeviceUuid = this.getArguments().getString("deviceUuid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_device_not_connected, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = view.findViewById(R.id.close_btn);
        retry = view.findViewById(R.id.retry);
        retry.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        retry.setOnFocusChangeListener(this);

        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        // The result arrives asynchronously in `onServiceConnected`, so a retry click before then
        // sees both `device` and `coreService` as null and does nothing.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the `bindService` call in `onViewCreated`.
        getActivity().unbindService(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeButton.getId()) {
            if (getActivity() != null)
                getActivity().finish();
        } else if (view.getId() == retry.getId()) {
            // `device` is null before the service connects and also when the uuid was not among
            // available devices.
            if (device != null)
                ((AddDeviceActivity) getActivity()).startConnectingFragment(device);
            else if (coreService != null) {
                HomeDevice pairedDevice = coreService.getHardwareManager().getFromPairedDeviceWithUuid(selectedDeviceUuid);
                if (pairedDevice != null) {
                    ((AddDeviceActivity)getActivity()).startChooseDeviceNameFragment(pairedDevice);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(this.getTAG());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
        // The lookup runs once, at connection, and `device` is not refreshed afterwards.
        device = coreService.getHardwareManager().getFromAvailableDeviceWithUuid(selectedDeviceUuid);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
