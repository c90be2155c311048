/*
 * Shows a dialog for one paired virtual remote, given through the one-argument constructor, and
 * embeds the control panel that matches its type. In onCreate it binds to SmartHomeCoreService,
 * and it unbinds in onDestroy. onViewCreated fills in the alias name and icon, then puts a TV or
 * split child fragment into remote_container. The child receives only the remote's uuid under
 * "deviceUuid" and resolves the remote itself through its own service binding. Close dismisses the
 * dialog, and delete asks the hardware manager to remove the device, but only once the service
 * connection has set coreService.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenRemote.dialogs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.service.SmartHomeCoreService;

public class PrivifenRemoteDialogFragment extends DialogFragment implements View.OnClickListener, ServiceConnection {
    private static final String TAG = "RemoteDialogFragment";
    FontTextView nameTv;
    ImageView deviceIv;
    ImageButton closeBtn;
    ImageButton deleteBtn;
    /**
     * Set only by the one-argument constructor, so it is null when the no-argument constructor is
     * used; onViewCreated then dismisses the dialog.
     */
    private VirtualPrivifenRemote virtualRemote;
    /**
     * Null until onServiceConnected runs; while null, the delete button does nothing.
     */
    private SmartHomeCoreService coreService;

    public PrivifenRemoteDialogFragment() {
    }

    public PrivifenRemoteDialogFragment(VirtualPrivifenRemote virtualRemote) {
        this.virtualRemote = virtualRemote;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it builds the dialog, so it has to be set here in
        // onCreate, before onCreateDialog runs.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        // Binding here and unbinding in onDestroy keeps the connection for the whole fragment
        // lifetime rather than just the view's.
        bindToService();
    }

    private void bindToService() {
        Intent serviceIntent = new Intent(getActivity(), SmartHomeCoreService.class);
        // requireActivity throws if the fragment is not attached; BIND_AUTO_CREATE starts the
        // service if it is not already running.
        requireActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_dialog, null);
        nameTv = view.findViewById(R.id.device_name_tv);
        deviceIv = view.findViewById(R.id.device_iv);
        closeBtn = view.findViewById(R.id.close_btn);
        deleteBtn = view.findViewById(R.id.delete_btn);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a remote there is nothing to show and no uuid to pass to a child, so the dialog
        // closes before any view is filled.
        if (virtualRemote == null) {
            dismiss();
            return;
        }

        nameTv.setText(virtualRemote.getAliasName());

        // Only TV_IR_REMOTE and SPLIT_IR_REMOTE get an icon and a child panel; every other type
        // leaves the layout's default icon and an empty container.
        switch (virtualRemote.getDeviceType()) {
            case TV_IR_REMOTE:
                deviceIv.setImageResource(R.drawable.ic_remote_tv);
                loadTvRemoteFragment();
                break;
            case SPLIT_IR_REMOTE:
                deviceIv.setImageResource(R.drawable.ic_remote_split);
                loadSplitRemoteFragment();
                break;
            default:
                break;
        }

        closeBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unbindService(this);
    }

    public void loadFanRemoteFragment() {

    }

    /**
     * The uuid is passed as the "deviceUuid" argument, which TvPrivifenRemoteFragment reads in its
     * onCreate to look up the paired remote.
     */
    public void loadTvRemoteFragment() {
        TvPrivifenRemoteFragment tvFragment = new TvPrivifenRemoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", virtualRemote.getUuid());
        tvFragment.setArguments(bundle);
        // replace removes any child already in remote_container, and the child fragment manager
        // ties the panel's lifecycle to this dialog.
        getChildFragmentManager().beginTransaction().replace(R.id.remote_container, tvFragment).commit();
    }

    public void loadProjectorRemoteFragment() {

    }

    public void loadSplitRemoteFragment() {
        SplitPrivifenRemoteFragment splitFragment = new SplitPrivifenRemoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", virtualRemote.getUuid());
        splitFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.remote_container, splitFragment).commit();
    }

    public void loadSoundBarRemoteFragment() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeBtn.getId()) {
            dismiss();
        } else if (view.getId() == deleteBtn.getId()) {
            Log.d(TAG, "onClick: ");
            // If the service has not connected yet, the click is ignored and the dialog stays
            // open.
            if (coreService != null) {
                coreService.getHardwareManager().removeDeviceFromBounded(virtualRemote, null);
                dismiss();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If the binder is not a LocalBinder, the exception is printed and coreService stays
            // null, so delete stays inert.
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * coreService is not cleared here, so it keeps the last service reference after a disconnect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
