/*
 * Shows a two-pole wall switch in a device detail screen, where each pole has an icon, a label and
 * a tappable layout, and tapping a layout toggles that pole on the device. The fragment treats its
 * inherited device as a DpstWifiDevice. updateUi redraws the connection state, the on/off state of
 * both poles and, for models with a colour picker, the selected LED colour. Colours picked in the
 * ColorAdapter come back through onColorSelected and are sent to the device. Views are bound in
 * onViewCreated, and the update and enable methods rely on that having run.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter;

public class TwoPoleSwitchDetailFragment extends BasicDeviceDetailFragment implements DeviceDetailBindAdapter.DeviceDetailBindAdapterListener, View.OnClickListener, ColorAdapter.ColorSelectCallBack {

    @BindView(R.id.first_pole_switch_state_iv)
    ImageView firstPoleIv;
    @BindView(R.id.second_pole_switch_state_iv)
    ImageView secondPoleIv;
    @BindView(R.id.first_pole_switch_state_tv)
    FontTextView firstPoleTv;
    @BindView(R.id.second_pole_switch_state_tv)
    FontTextView secondPoleTv;
    @BindView(R.id.first_pole_switch_layout)
    RelativeLayout firstPoleLayout;
    @BindView(R.id.second_pole_switch_layout)
    RelativeLayout secondPoleLayout;
    @BindView(R.id.change_color_layout)
    ConstraintLayout changeColorLayout;
    @BindView(R.id.change_color_label_tv)
    FontTextView changeColorLabelTv;
    @BindView(R.id.colors_recycle_view)
    GridView colorGridView;
    ColorAdapter adapter;
    /**
     * Set once in onViewCreated and never reset. It gates every use of adapter, which stays null
     * while this is false.
     */
    boolean hasColorAttribute = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the base onCreate already sees this TAG, and equals
        // compares fragments by it.
        setTAG("TwoPoleSwitchDetailFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_two_pole_switch_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initializeView and the listener setup below, because every
        // @BindView field is null until this call.
        ButterKnife.bind(this, view);
        initializeView();
        // Both pole layouts send their clicks to onClick, which tells them apart by view id.
        firstPoleLayout.setOnClickListener(this);
        secondPoleLayout.setOnClickListener(this);

        // The colour picker is shown only when the brand is "privifen" and the model contains
        // "titan" or "lite", ignoring case. When it is shown, adapter is created and
        // hasColorAttribute is set. A null brand or model throws here.
        if(device.getBrand().toLowerCase().equals("privifen") && (device.getModel().toLowerCase().contains("titan") || device.getModel().toLowerCase().contains("lite"))){
            changeColorLayout.setVisibility(View.VISIBLE);
            adapter = new ColorAdapter(this, getContext());
            colorGridView.setAdapter(adapter);
            hasColorAttribute = true;
        }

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
        updateStateUi();
        updateBindsUi();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Turns interaction on or off for both poles and the colour layout, while the grid and its
        // label are left unchanged. Focusability follows the same flag, so disabled views also
        // drop out of focus navigation.
        firstPoleIv.setEnabled(enabled);
        firstPoleLayout.setEnabled(enabled);
        firstPoleTv.setEnabled(enabled);

        secondPoleIv.setEnabled(enabled);
        secondPoleLayout.setEnabled(enabled);
        secondPoleTv.setEnabled(enabled);

        changeColorLayout.setEnabled(enabled);
        
        firstPoleIv.setFocusable(enabled);
        firstPoleLayout.setFocusable(enabled);
        firstPoleTv.setFocusable(enabled);

        secondPoleIv.setFocusable(enabled);
        secondPoleLayout.setFocusable(enabled);
        secondPoleTv.setFocusable(enabled);
        changeColorLayout.setFocusable(enabled);

    }

    @Override
    protected void updateStateUi() {
        // Both poles get the same connected flag. Only ConnectionState.CONNECTED counts, and any
        // other state is drawn as disconnected.
        setConnectionStateViews(this.device.getConnectionState() == ConnectionState.CONNECTED, firstPoleTv, firstPoleIv, firstPoleLayout);
        setConnectionStateViews(this.device.getConnectionState() == ConnectionState.CONNECTED, secondPoleTv, secondPoleIv, secondPoleLayout);
        // The cast requires the detail device to be a DpstWifiDevice, and any other type throws
        // ClassCastException here. The local name shadows the base field for the rest of the
        // method.
        DpstWifiDevice device = (DpstWifiDevice)this.device;
        // Indexes 0 and 1 pick the first and second pole. A pole counts as on only when its state
        // is exactly PoleSwitchState.ON, and its own name is passed with the device-wide
        // custom-name flag.
        setStateViews(device.getFirstPole() == PoleSwitchState.ON, firstPoleTv, firstPoleIv, 0, device.isCustomNameEnable(), device.getFirstPoleName());
        setStateViews(device.getSecondPole() == PoleSwitchState.ON, secondPoleTv, secondPoleIv, 1, device.isCustomNameEnable(), device.getSecondPoleName());

        // adapter exists only when hasColorAttribute is true, so that check must come first. The
        // room's colour wins over the device's own LED colour when the device uses its room colour
        // and a room is attached.
        if(hasColorAttribute){
            if(device.isUseRoomColor() && device.getRoomObj() != null){
                adapter.setSelectedColor(device.getRoomObj().getColor());
            }else {
                adapter.setSelectedColor(device.getLedColor());
            }

        }

        //Update ui of editable views
        try{
            // Any NullPointerException from setEnabled is caught and dropped, so it cannot abort
            // the state update.
            setEnabled(editNameEnabled);
        }catch (NullPointerException ex){

        }
    }

    @Override
    public boolean equals(@NonNull BaseFragment Object) {
        return  Object.getTAG().equals(getTAG());
    }




    @Override
    public void onClick(View v) {
        // A new GATEWAY subject tag with no extra value is built on each click and sent along with
        // the toggle command.
        String tag = Utilities.createSubjectTag(SubjectType.GATEWAY, null);
        // Only the two pole layouts have a case, and clicks from any other view fall through
        // without effect.
        switch (v.getId()){
            case R.id.first_pole_switch_layout:
                ((DpstWifiDevice)device).toggleFirstPole(tag);
                break;
            case R.id.second_pole_switch_layout:
                ((DpstWifiDevice)device).toggleSecondPole(tag);
                break;
        }
    }


    @Override
    public void onColorSelected(TitanSwitchColor color) {
        // Built the same way as in onClick, and sent with the colour and false as the second
        // argument.
        String tag = Utilities.createSubjectTag(SubjectType.GATEWAY, null);
        ((DpstWifiDevice)device).changeColor(color, false, tag);
    }
}
