/*
 * Shows a four-pole switch as four tappable pole rows, each with an icon and a label, plus a
 * colour grid for some devices. onViewCreated binds the views and sends row clicks to onClick. For
 * matching devices it also attaches a ColorAdapter, which reports picks through onColorSelected.
 * updateStateUi repaints each row from the device's connection and pole states, selects the
 * current colour, and reapplies the enabled state that setEnabled stored in editNameEnabled. The
 * click and colour handlers only send commands to the device and do not repaint any views
 * themselves.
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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.DeviceDetailBindAdapter;

public class FourPoleSwitchDetailFragment extends BasicDeviceDetailFragment implements DeviceDetailBindAdapter.DeviceDetailBindAdapterListener , View.OnClickListener, ColorAdapter.ColorSelectCallBack {

    //region Bindings
    @BindView(R.id.first_pole_switch_state_iv) ImageView firstPoleIv;
    @BindView(R.id.second_pole_switch_state_iv) ImageView secondPoleIv;
    @BindView(R.id.third_pole_switch_state_iv) ImageView thirdPoleIv;
    @BindView(R.id.fourth_pole_switch_state_iv) ImageView fourthPoleIv;

    @BindView(R.id.first_pole_switch_state_tv) FontTextView firstPoleTv;
    @BindView(R.id.second_pole_switch_state_tv) FontTextView secondPoleTv;
    @BindView(R.id.third_pole_switch_state_tv) FontTextView thirdPoleTv;
    @BindView(R.id.fourth_pole_switch_state_tv) FontTextView fourthPoleTv;

    @BindView(R.id.first_pole_switch_layout) RelativeLayout firstPoleLayout;
    @BindView(R.id.second_pole_switch_layout) RelativeLayout secondPoleLayout;
    @BindView(R.id.third_pole_switch_layout) RelativeLayout thirdPoleLayout;
    @BindView(R.id.fourth_pole_switch_layout) RelativeLayout fourthPoleLayout;

    @BindView(R.id.change_color_layout) ConstraintLayout changeColorLayout;
    @BindView(R.id.change_color_label_tv) FontTextView changeColorLabelTv;
    @BindView(R.id.colors_recycle_view) GridView colorGridView;
    /**
     * Null unless the brand and model check in onViewCreated matches; updateStateUi uses it only
     * when hasColorAttribute is true, and setEnabled checks it for null.
     */
    ColorAdapter colorAdapter;
    /**
     * Set only in onViewCreated, together with colorAdapter; when true, each updateStateUi selects
     * the device's current colour in the grid.
     */
    boolean hasColorAttribute = false;
    //endregion

    //region ActivityMethods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // equals compares fragments by this tag, so any two instances of this class compare equal.
        setTAG("FourPoleSwitchDetailFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_switch_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BindView fields stay null until this call, so it must come before the listener
        // registration below.
        ButterKnife.bind(this, view);
        initializeView();

        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        firstPoleLayout.setOnClickListener(this);
        secondPoleLayout.setOnClickListener(this);
        thirdPoleLayout.setOnClickListener(this);
        fourthPoleLayout.setOnClickListener(this);

        // The colour picker appears only for brand "privifen" (any case) with a model containing
        // "titan" or "lite". For other devices colorAdapter stays null and hasColorAttribute stays
        // false.
        if(device.getBrand().equalsIgnoreCase("privifen") && (device.getModel().toLowerCase().contains("titan")
        || device.getModel().toLowerCase().contains("lite"))){
            changeColorLayout.setVisibility(View.VISIBLE);
            colorAdapter = new ColorAdapter(this, getContext());
            colorGridView.setAdapter(colorAdapter);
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

        // Stored so that updateStateUi can reapply the same value on each refresh; for example,
        // after setEnabled(false) every later updateStateUi disables the rows again.
        editNameEnabled = enable;
        firstPoleLayout.setEnabled(enable);
        secondPoleLayout.setEnabled(enable);
        thirdPoleLayout.setEnabled(enable);
        fourthPoleLayout.setEnabled(enable);
        colorGridView.setEnabled(enable);



        firstPoleLayout.setFocusable(enable);
        secondPoleLayout.setFocusable(enable);
        thirdPoleLayout.setFocusable(enable);
        fourthPoleLayout.setFocusable(enable);
        colorGridView.setFocusable(enable);
        // colorAdapter is null when the colour picker was not set up for this device.
        if(colorAdapter != null) colorAdapter.setFocusable(enable);

    }



    @Override
    protected void updateStateUi() {

        // Any connection state other than CONNECTED, including null, makes the row show as
        // disconnected.
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED, firstPoleTv, firstPoleIv, firstPoleLayout);
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED, secondPoleTv, secondPoleIv, secondPoleLayout);
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED, thirdPoleTv, thirdPoleIv, thirdPoleLayout);
        setConnectionStateViews(device.getConnectionState() == ConnectionState.CONNECTED, fourthPoleTv, fourthPoleIv, fourthPoleLayout);

        // The cast requires device to be a FourPoleSwitchDevice; any other type throws
        // ClassCastException here.
        FourPoleSwitchDevice light = (FourPoleSwitchDevice) device;



        // Positions 0 to 3 go with the first to fourth pole, and all four rows share the same
        // device-wide custom-name flag.
        setStateViews(light.getFirstPole() == PoleSwitchState.ON, firstPoleTv, firstPoleIv, 0, light.isCustomNameEnable(),
                light.getFirstPoleName());
        setStateViews(light.getSecondPole() == PoleSwitchState.ON, secondPoleTv, secondPoleIv, 1, light.isCustomNameEnable(),
                light.getSecondPoleName());
        setStateViews(light.getThirdPole() == PoleSwitchState.ON, thirdPoleTv, thirdPoleIv, 2, light.isCustomNameEnable(),
                light.getThirdPoleName());
        setStateViews(light.getForthPole() == PoleSwitchState.ON, fourthPoleTv, fourthPoleIv, 3, light.isCustomNameEnable(),
                light.getFourthPoleName());


        if(hasColorAttribute){
            // When the device uses the room colour, the room's colour wins, and the LED colour is
            // the fallback when there is no room. Otherwise the device's own LED colour is selected.
            if(light.isUseRoomColor()){
                if(light.getRoomObj() != null)
                colorAdapter.setSelectedColor(light.getRoomObj().getColor());
                else
                    colorAdapter.setSelectedColor(light.getLedColor());
            } else {
                colorAdapter.setSelectedColor(light.getLedColor());
            }
        }


        try{
            // Reapplies the last value given to setEnabled after the rows have been repainted.
            this.setEnabled(editNameEnabled);
        }catch (NullPointerException e){
            // views are not bound yet
        }

    }


    @Override
    public boolean equals( BaseFragment fragment) {
        // Compares by tag only, so any fragment tagged FourPoleSwitchDetailFragment counts as
        // equal; a null argument throws NullPointerException.
        return fragment.getTAG().equals(getTAG());
    }
    //endregion

    //region Listeners/Callbacks

    @Override
    public void onClick(View view) {

        // Matches the clicked view against each row's id, and a view with none of these ids is
        // ignored. Each toggle carries a subject tag built from SubjectType.GATEWAY.
        if (view.getId() == firstPoleLayout.getId()) {
            ((FourPoleSwitchDevice) device).toggleFirstPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        } else if (view.getId() == secondPoleLayout.getId()) {
            ((FourPoleSwitchDevice) device).toggleSecondPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        }else if(view.getId() == thirdPoleLayout.getId()){
            ((FourPoleSwitchDevice) device).toggleThirdPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        }else if(view.getId() == fourthPoleLayout.getId()){
            ((FourPoleSwitchDevice) device).toggleForthPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        }
    }

    /**
     * ColorAdapter calls this through ColorSelectCallBack when a colour is picked; it passes the
     * colour to the device with the flag false and a gateway subject tag.
     */
    @Override
    public void onColorSelected(TitanSwitchColor color) {
        ((FourPoleSwitchDevice) device).changeColor(color, false, Utilities.createSubjectTag(SubjectType.GATEWAY, null));
    }




    //endregion

}
