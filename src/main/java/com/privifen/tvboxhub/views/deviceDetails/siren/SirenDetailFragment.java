/*
 * Shows the detail screen for one Wi-Fi siren. It inflates the siren layout, binds the state icon,
 * label and tappable container through ButterKnife, and toggles the siren when that container is
 * clicked. updateUi redraws the state views and then the bind list. updateStateUi reads the
 * connection state and the alarm state from the inherited device, which it casts to
 * WifiSirenDevice, so the device must be of that type. The bound views exist only after
 * onViewCreated has run.
 */
package com.privifen.tvboxhub.views.deviceDetails.siren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenAlarmingState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter;

public class SirenDetailFragment extends BasicDeviceDetailFragment implements DeviceDetailBindAdapter.DeviceDetailBindAdapterListener, View.OnClickListener {
    @BindView(R.id.siren_state_iv)
    ImageView stateIv;
    @BindView(R.id.siren_state_layout)
    RelativeLayout stateLayout;
    @BindView(R.id.siren_state_tv)
    FontTextView stateTv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate so the base class already has it during its own
        // creation. The equals method below compares fragments by this tag alone.
        setTAG("SirenDetailFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_siren_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initializeView and the click listener, because stateLayout is
        // null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        initializeView();
        stateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.siren_state_layout) {
            WifiSirenDevice siren = (WifiSirenDevice) device;
            // This only sends the toggle to the device. The icon and label change only when
            // updateUi runs again.
            siren.toggle(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        }
    }

    @Override
    public void updateUi() {
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean enabled) {
        stateLayout.setEnabled(enabled);
        stateLayout.setFocusable(enabled);
        stateIv.setEnabled(enabled);
        stateIv.setFocusable(enabled);
        stateTv.setEnabled(enabled);
        stateTv.setFocusable(enabled);
    }

    @Override
    protected void updateStateUi() {
        boolean connected = (device.getConnectionState() == ConnectionState.CONNECTED);
        // Connection styling is applied first, and the lines below then set the icon, label and
        // colour. An ON state picks the on set; any other state picks the off set.
        setConnectionStateViews(connected, stateTv, stateIv, stateLayout);
        WifiSirenDevice siren = (WifiSirenDevice)device;
        stateIv.setImageResource(((WifiSirenDevice) device).getState() == SirenAlarmingState.ON? R.drawable.ic_plug_on_2 : R.drawable.ic_plug_off);
        stateTv.setText(siren.getState() == SirenAlarmingState.ON ? onText : offText);
        stateTv.setTextColor(siren.getState() == SirenAlarmingState.ON ? onTextColor: offTextColor);
        // setEnabled dereferences the bound views. A NullPointerException raised from it is
        // caught, so the rest of the update still counts as done.
        try {
            setEnabled(editNameEnabled);
        }catch (NullPointerException e) {
        }
    }

    @Override
    public boolean equals(BaseFragment baseFragment) {
        // Two fragments count as equal whenever their tags match, whatever device each one shows.
        return baseFragment.getTAG().equals(getTAG());
    }
}
