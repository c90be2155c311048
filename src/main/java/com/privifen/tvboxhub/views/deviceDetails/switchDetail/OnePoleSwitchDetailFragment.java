/*
 * Shows a single-pole switch as one tappable pole row, plus a colour grid for some devices, on the
 * same base detail fragment as the four-pole screen. onViewCreated binds the views, sends row
 * clicks to onClick, and may attach a ColorAdapter that reports picks through onColorSelected.
 * updateStateUi repaints the row from the device's connection and pole state, selects the current
 * colour and reapplies editNameEnabled through setEnabled. The click and colour handlers send
 * commands to the device and do not repaint any views.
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter;

public class OnePoleSwitchDetailFragment extends BasicDeviceDetailFragment implements DeviceDetailBindAdapter.DeviceDetailBindAdapterListener , View.OnClickListener, ColorAdapter.ColorSelectCallBack {

    //region Bindings

    @BindView(R.id.first_pole_switch_state_iv) ImageView firstPoleIv;
    @BindView(R.id.first_pole_switch_state_tv) FontTextView firstPoleTv;
    @BindView(R.id.first_pole_switch_layout) RelativeLayout firstPoleLayout;
    @BindView(R.id.change_color_layout) ConstraintLayout changeColorLayout;
    @BindView(R.id.change_color_label_tv) FontTextView changeColorLabelTv;
    @BindView(R.id.colors_recycle_view) GridView colorGridView;
    /**
     * Set only in onViewCreated, together with adapter; when true, updateStateUi selects the
     * device's colour in the grid.
     */
    boolean hasColorAttribute = false;
    /**
     * Null unless the brand and model check in onViewCreated matches; it is used only when
     * hasColorAttribute is true.
     */
    ColorAdapter adapter;
    //endregion

    //region ActivityMethods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // equals() compares fragments by this tag. This tag is unique to the one-pole
        // fragment.
        setTAG("OnePoleSwitchDetailFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_pole_switch_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields stay null until they are bound here, so this call comes before the listener
        // registration.
        ButterKnife.bind(this, view);
        initializeView();

        firstPoleLayout.setOnClickListener(this);

        // The colour picker is shown only for brand "privifen" (any case) with a "titan" or "lite"
        // model. Otherwise adapter stays null.
        if (device.getBrand().toLowerCase().equals("privifen")
                && (device.getModel().toLowerCase().contains("titan") || device.getModel().toLowerCase().contains("lite"))){
            changeColorLayout.setVisibility(View.VISIBLE);
            adapter = new ColorAdapter(this, getContext());
            colorGridView.setAdapter(adapter);
            hasColorAttribute = true;
        }
    }
    //endregion

    //region Logic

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
    public void setEnabled(boolean enable) {
        // Each view gets the same value for enabled and for focusable: the icon, the label, the
        // row and the colour container.
        firstPoleIv.setEnabled(enable);
        firstPoleIv.setFocusable(enable);
        firstPoleLayout.setEnabled(enable);
        firstPoleLayout.setFocusable(enable);
        firstPoleTv.setEnabled(enable);
        firstPoleTv.setFocusable(enable);

        changeColorLayout.setEnabled(enable);
        changeColorLayout.setFocusable(enable);

    }



    @Override
    protected void updateStateUi() {

        // Any connection state other than CONNECTED makes the row show as disconnected.
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED, firstPoleTv, firstPoleIv, firstPoleLayout);
        // The cast requires device to be a SinglePoleSwitchDevice; any other type throws
        // ClassCastException here.
        SinglePoleSwitchDevice light = (SinglePoleSwitchDevice) device;
        // Position 0 is the only pole. Unlike the four-pole screen, the custom-name flag is always
        // false here, and the name comes from getPoleName.
        setStateViews(light.getFirstPole() == PoleSwitchState.ON, firstPoleTv, firstPoleIv, 0,false, light.getPoleName());

        if(hasColorAttribute){
            // The room colour is preferred over the LED colour when the device uses the room
            // colour. Otherwise the device's own LED colour is selected.
            if(light.isUseRoomColor()){

                if(light.getRoomObj() != null)
                    adapter.setSelectedColor(light.getRoomObj().getColor());
                else
                    adapter.setSelectedColor(light.getLedColor());
            } else {
                adapter.setSelectedColor(light.getLedColor());
            }
        }

        try{
            // Reapplies the inherited editNameEnabled value after the repaint.
            this.setEnabled(editNameEnabled);
        }catch (NullPointerException e){
            // views are not bound yet
        }
    }


    @Override
    public boolean equals( BaseFragment fragment) {
        // Compares by tag only; a null argument throws NullPointerException.
        return fragment.getTAG().equals(getTAG());
    }
    //endregion

    //region Listeners/Callbacks

    @Override
    public void onClick(View view) {

        // Checks the clicked view against the resource id directly, and any other view is ignored.
        if (view.getId() == R.id.first_pole_switch_layout){
            ((SinglePoleSwitchDevice) device).toggleState(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        }

    }

    /**
     * Passes the picked colour to the device with the flag false and a subject tag built from
     * SubjectType.GATEWAY.
     */
    @Override
    public void onColorSelected(TitanSwitchColor color) {
        ((SinglePoleSwitchDevice) device).changeColor(color, false, Utilities.createSubjectTag(SubjectType.GATEWAY, null));
    }

    //endregion

}
