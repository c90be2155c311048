/*
 * Detail screen for a three-pole switch, with a fixed layout for each of its three poles instead
 * of a list. After the view is inflated, ButterKnife fills the nine view fields, and each pole's
 * layout routes its clicks to onClick, which toggles that pole on the device. updateUi first
 * restyles all three poles for the connection state and their on/off state through the base class
 * helpers, then refreshes the bindings part. The inherited device is cast to
 * ThreePoleSwitchDevice, so the fragment works only with a device of that class.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter;

public class ThreePoleSwitchDetailFragment extends BasicDeviceDetailFragment implements
        DeviceDetailBindAdapter.DeviceDetailBindAdapterListener, View.OnClickListener{


    @BindView(R.id.first_pole_switch_state_iv)
    ImageView firstPoleIv;
    @BindView(R.id.second_pole_switch_state_iv)
    ImageView secondPoleIv;
    @BindView(R.id.third_pole_switch_state_iv)
    ImageView thirdPoleIv;
    @BindView(R.id.first_pole_switch_state_tv)
    FontTextView firstPoleTv;
    @BindView(R.id.second_pole_switch_state_tv)
    FontTextView secondPoleTv;
    @BindView(R.id.third_pole_switch_state_tv)
    FontTextView thirdPoleTv;
    @BindView(R.id.first_pole_switch_layout)
    RelativeLayout firstPoleLayout;
    @BindView(R.id.second_pole_switch_layout)
    RelativeLayout secondPoleLayout;
    @BindView(R.id.third_pole_switch_layout)
    RelativeLayout thirdPoleLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // equals compares fragments by this tag, so it has to be set; here it is set before
        // super.onCreate runs.
        setTAG("ThreePoleSwitchDetailFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the view; the fields are bound later in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_three_pole_switch_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The @BindView fields are null until this call, so it has to come before the listener
        // setup below.
        ButterKnife.bind(this, view);
        initializeView();

        // The fragment handles all three clicks itself, and onClick tells the poles apart by view
        // id.
        firstPoleLayout.setOnClickListener(this);
        secondPoleLayout.setOnClickListener(this);
        thirdPoleLayout.setOnClickListener(this);
    }

    @Override
    protected void setupDisconnectedView() {
        super.setupDisconnectedView();
    }

    @Override
    protected void setupConnectedView() {
        super.setupConnectedView();
    }

    @Override
    public void updateUi() {
        // Pole state comes first, then the bindings section of the screen.
        updateStateUi();
        updateBindsUi();
    }

    /**
     * Enabled and focusable change together, so a disabled pole's views can't take focus either.
     */
    @Override
    public void setEnabled(boolean enabled) {
        firstPoleIv.setEnabled(enabled);
        firstPoleLayout.setEnabled(enabled);
        firstPoleTv.setEnabled(enabled);

        secondPoleIv.setEnabled(enabled);
        secondPoleLayout.setEnabled(enabled);
        secondPoleTv.setEnabled(enabled);

        thirdPoleIv.setEnabled(enabled);
        thirdPoleLayout.setEnabled(enabled);
        thirdPoleTv.setEnabled(enabled);

        firstPoleIv.setFocusable(enabled);
        firstPoleLayout.setFocusable(enabled);
        firstPoleTv.setFocusable(enabled);

        secondPoleIv.setFocusable(enabled);
        secondPoleLayout.setFocusable(enabled);
        secondPoleTv.setFocusable(enabled);

        thirdPoleIv.setFocusable(enabled);
        thirdPoleLayout.setFocusable(enabled);
        thirdPoleTv.setFocusable(enabled);
    }

    @Override
    protected void updateStateUi() {
        // The same connected check is applied to all three poles, since connection belongs to the
        // device and not to a single pole.
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED,
                firstPoleTv, firstPoleIv, firstPoleLayout);
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED,
                secondPoleTv, secondPoleIv, secondPoleLayout);
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED,
                thirdPoleTv, thirdPoleIv, thirdPoleLayout);

        // A device of any other class throws ClassCastException here.
        ThreePoleSwitchDevice three_pole_device = (ThreePoleSwitchDevice) device;
        // Each pole is passed its on flag, its text and image views, and index 0, 1 or 2 in pole
        // order; the false and null arguments are the same for all three.
        setStateViews(three_pole_device.getFirstPole() == PoleSwitchState.ON,
                firstPoleTv, firstPoleIv, 0, false, null);
        setStateViews(three_pole_device.getSecondPole() == PoleSwitchState.ON,
                secondPoleTv, secondPoleIv, 1, false, null);
        setStateViews(three_pole_device.getThirdPole() == PoleSwitchState.ON,
                thirdPoleTv, thirdPoleIv, 2, false, null);
    }

    /**
     * Two fragments count as equal when their tags match, so any two instances of this class
     * compare equal once onCreate has set the tag.
     */
    @Override
    public boolean equals(@NonNull BaseFragment o) {
        if (o.getTAG().equals(getTAG())) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three pole layouts are ignored.
        switch (v.getId()){
            case R.id.first_pole_switch_layout:
                ((ThreePoleSwitchDevice) device).toggleFirstPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                break;
            case R.id.second_pole_switch_layout:
                ((ThreePoleSwitchDevice) device).toggleSecondPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                break;
            case R.id.third_pole_switch_layout:
                ((ThreePoleSwitchDevice) device).toggleThirdPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                break;
        }
    }
}
