/*
 * Shows one row per pole of a switch device and lets the user toggle each pole from its row.
 * setDataList reads each pole's state from the device into dataList, using the device type to
 * choose how many poles there are (four, three, two or one). onBindViewHolder styles a row by the
 * device's connection state, picks the on or off image and text from dataList, and sets a click
 * handler that sends a toggle for that position back to the device. The list holds the values read
 * when setDataList last ran, so rows show new pole states only after setDataList is called again.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing the state of each pole of a switch device
 */

public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.SwitchViewHolder>{

    /**
     * One entry per pole in pole order, so the adapter position doubles as the pole index; the
     * image choice and the click toggle both key off that index.
     */
    private List<PoleSwitchState> dataList;

    /**
     * Full opacity for rows of a connected device; disconnected rows are drawn at 70% opacity.
     */
    private static final float connectAlpha = 1f;
    private static final float disconnectAlpha = 0.7f;

    /**
     * Its getDeviceType value decides both the row count and which class the device is cast to, so
     * the device's real class must match the type it reports.
     */
    private final HomeDevice device;
    private final SwitchAdapterListener listener;
    private final Context context;

    /**
     * Inner rather than static so the focus listener can load its animations through the adapter's
     * context.
     */
    class SwitchViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;

        FontTextView switchStateTv;

        ImageView switchStateIv;

        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layout = itemView.findViewById(R.id.switch_layout);
            switchStateTv = itemView.findViewById(R.id.switch_state_tv);
            switchStateIv = itemView.findViewById(R.id.switch_state_iv);

            scaleInAnimationResourceId = R.anim.scale_in_device_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_tv;
            // On focus the item scales up and keeps that size because of fillAfter, and its
            // elevation of 20 draws it above its neighbours; on focus loss the elevation returns
            // to 0 and the scale-out animation, also held with fillAfter, shrinks it back.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    v.startAnimation(anim);
                    anim.setFillAfter(true);
                    itemView.setElevation(20f);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    itemView.setElevation(0f);
                    anim.setFillAfter(true);
                    v.startAnimation(anim);
                }
            });

        }
    }

    /**
     * Fills dataList right away, so getItemCount already has a list to size when the RecyclerView
     * first asks.
     */
    SwitchAdapter(HomeDevice device, SwitchAdapterListener listener, Context context){
        this.device = device;
        this.listener = listener;
        this.context = context;

        setDataList();
    }

    /**
     * Rebuilds the list from scratch on each call. For example, a DPST device yields two entries,
     * its first and second pole, at positions 0 and 1. A device type outside the four cases leaves
     * the list empty, so no rows are shown.
     */
    void setDataList(){
        dataList = new ArrayList<>();
        switch (device.getDeviceType()){
            case FOUR_POLE_SWITCH:
                dataList.add(((FourPoleSwitchDevice) device).getFirstPole());
                dataList.add(((FourPoleSwitchDevice) device).getSecondPole());
                dataList.add(((FourPoleSwitchDevice) device).getThirdPole());
                dataList.add(((FourPoleSwitchDevice) device).getForthPole());
                break;
            case THREE_POLE_SWITCH:
                dataList.add(((ThreePoleSwitchDevice) device).getFirstPole());
                dataList.add(((ThreePoleSwitchDevice) device).getSecondPole());
                dataList.add(((ThreePoleSwitchDevice) device).getThirdPole());
                break;
            case DPST:
                dataList.add(((DpstWifiDevice) device).getFirstPole());
                dataList.add(((DpstWifiDevice) device).getSecondPole());
                break;
            case SINGLE_POLE_SWITCH:
                dataList.add(((SinglePoleSwitchDevice) device).getFirstPole());
                break;
        }

        // Every entry may have changed, so all rows are redrawn rather than individual ones.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The RecyclerView attaches the row itself, so it is inflated with attachToRoot false and
        // the parent used only for layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_switch, parent, false);

        return new SwitchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchViewHolder holder, int position) {

        // Holders are reused, so both branches set enabled, alpha and focusability on all three
        // views; a recycled row never carries over the look of its last device state.
        if (device.getConnectionState() == ConnectionState.CONNECTED){
            holder.layout.setEnabled(true);
            holder.layout.setAlpha(connectAlpha);
            holder.layout.setFocusable(true);
            holder.switchStateTv.setEnabled(true);
            holder.switchStateTv.setAlpha(connectAlpha);
            holder.switchStateIv.setEnabled(true);
            holder.switchStateIv.setAlpha(connectAlpha);
        } else {
            holder.layout.setEnabled(false);
            holder.layout.setFocusable(false);
            holder.layout.setAlpha(disconnectAlpha);

            holder.switchStateTv.setEnabled(false);
            holder.switchStateTv.setAlpha(disconnectAlpha);

            holder.switchStateIv.setEnabled(false);
            holder.switchStateIv.setAlpha(disconnectAlpha);
        }

        // Only ON is drawn as on; any other state falls to the off image, text and colour.
        if (dataList.get(position) == PoleSwitchState.ON){
            setOnStateImage(holder, position);
            holder.switchStateTv.setText(context.getString(R.string.on));
            holder.switchStateTv.setTextColor(context.getColor(R.color.device_on_text_color));
        } else {
            setOffStateImage(holder, position);
            holder.switchStateTv.setText(context.getString(R.string.off));
            holder.switchStateTv.setTextColor(context.getColor(R.color.device_off_text_color));
        }

        // A fresh listener replaces the old one on every bind, and it toggles the pole that
        // matches the position captured at bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each position is handled only for device types that have that pole. Position 1
                // has no single-pole case, because that list has one row. Position 2 exists only
                // for three- and four-pole devices, and position 3 only for four-pole devices, so
                // its cast needs no type check. For example, tapping row 2 of a three-pole device
                // calls toggleThirdPole.
                switch (position){
                    case 0:
                        switch (device.getDeviceType()){
                            case FOUR_POLE_SWITCH:
                                ((FourPoleSwitchDevice) device).
                                        toggleFirstPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                            case THREE_POLE_SWITCH:
                                ((ThreePoleSwitchDevice) device).
                                        toggleFirstPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                            case DPST:
                                ((DpstWifiDevice) device).toggleFirstPole(
                                        Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                            // A single-pole device has no per-pole method, so its one row toggles
                            // the whole device state.
                            case SINGLE_POLE_SWITCH:
                                ((SinglePoleSwitchDevice) device).
                                        toggleState(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                        }
                        break;
                    case 1:
                        switch (device.getDeviceType()){
                            case FOUR_POLE_SWITCH:
                                ((FourPoleSwitchDevice) device).
                                        toggleSecondPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                            case THREE_POLE_SWITCH:
                                ((ThreePoleSwitchDevice) device).
                                        toggleSecondPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                            case DPST:
                                ((DpstWifiDevice) device).toggleSecondPole(
                                        Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                        }
                        break;
                    case 2:
                        switch (device.getDeviceType()){
                            case FOUR_POLE_SWITCH:
                                ((FourPoleSwitchDevice) device).
                                        toggleThirdPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                            case THREE_POLE_SWITCH:
                                ((ThreePoleSwitchDevice) device).
                                        toggleThirdPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                                break;
                        }
                        break;
                    case 3:
                            ((FourPoleSwitchDevice) device).
                                    toggleForthPole(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
                            break;
                    }
                }
        });
    }

    /**
     * Each position has its own drawable so the icon marks which pole the row is, for example
     * position 2 gets the third-pole icon. A position above 3 leaves the current image in place.
     */
    private void setOnStateImage(@NonNull SwitchViewHolder holder, int position){
        switch (position){
            case 0:
                holder.switchStateIv.setImageResource(R.drawable.ic_first_pole_on);
                break;
            case 1:
                holder.switchStateIv.setImageResource(R.drawable.ic_second_pole_on);
                break;
            case 2:
                holder.switchStateIv.setImageResource(R.drawable.ic_third_pole_on);
                break;
            case 3:
                holder.switchStateIv.setImageResource(R.drawable.ic_fourth_pole_on);
                break;
        }

    }

    /**
     * Counterpart of setOnStateImage using the off drawables, with the same position-to-pole
     * mapping.
     */
    private void setOffStateImage(@NonNull SwitchViewHolder holder, int position){
        switch (position){
            case 0:
                holder.switchStateIv.setImageResource(R.drawable.ic_first_pole_off);
                break;
            case 1:
                holder.switchStateIv.setImageResource(R.drawable.ic_second_pole_off);
                break;
            case 2:
                holder.switchStateIv.setImageResource(R.drawable.ic_third_pole_off);
                break;
            case 3:
                holder.switchStateIv.setImageResource(R.drawable.ic_fourth_pole_off);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Four, three, two or one for the supported types, and zero for any other type.
        return dataList.size();
    }

    /**
     * Callback type that the adapter's creator passes to the constructor.
     */
    interface SwitchAdapterListener{
        void onTest();
    }
}
