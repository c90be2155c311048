/*
 * Confirmation dialog for deleting one HomeDevice. It shows the device's alias and an icon chosen
 * from the device type, and offers cancel and delete buttons. Either button closes the dialog;
 * only delete first reports the device to the listener. The focused button is raised through
 * elevation so that it stands out.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;

public class DeleteDeviceApprovementDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.cancel_btn)
    FontButton cancelBtn;
    @BindView(R.id.delete_device_btn)
    FontButton deleteBtn;
    @BindView(R.id.device_iv)
    ImageView deviceIv;
    @BindView(R.id.device_name_tv)
    FontTextView deviceNameTv;
    private final HomeDevice device;
    private final DeleteDeviceApprovementDialogListener listener;
    private final Context mContext;

    public DeleteDeviceApprovementDialog(@NonNull Context context, HomeDevice device, DeleteDeviceApprovementDialogListener listener) {
        super(context);
        this.device = device;
        this.listener = listener;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background leaves only the layout's own shape visible. The
        // no-title feature has to be requested before setContentView.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_device_approvement);
        // Binding has to come after setContentView so that the annotated views exist.
        ButterKnife.bind(this);
        deviceNameTv.setText(device.getAliasName());
        // The three thermostat types share one icon, and any type not listed keeps whatever image
        // the layout sets.
        switch (device.getDeviceType()) {
            case DOOR:
                deviceIv.setImageResource(R.drawable.ic_device_door_sensor);
                break;
            case MOTION:
                deviceIv.setImageResource(R.drawable.ic_device_motion_sensor);
                break;
            case PLUG:
                deviceIv.setImageResource(R.drawable.ic_device_plug);
                break;
            case DPST:
                deviceIv.setImageResource(R.drawable.ic_device_two_pole);
                break;
            case SIREN:
                deviceIv.setImageResource(R.drawable.ic_device_siren);
                break;
            case IR_REMOTE:
                deviceIv.setImageResource(R.drawable.ic_device_ir_remote);
                break;
            case SINGLE_POLE_SWITCH:
                deviceIv.setImageResource(R.drawable.ic_device_one_pole);
                break;
            case THREE_POLE_SWITCH:
                deviceIv.setImageResource(R.drawable.ic_device_three_pole);
                break;
            case FOUR_POLE_SWITCH:
                deviceIv.setImageResource(R.drawable.ic_device_four_pole);
                break;
            case SEDNA_THERMOSTAT:
            case MARSUS_THERMOSTAT:
            case PRIVIFEN_THERMOSTAT:
                deviceIv.setImageResource(R.drawable.ic_device_thermostat);
                break;
            case TUYA_REMOTE:
                deviceIv.setImageResource(R.drawable.ic_remote_on);
                break;
            case SCENARIO_SWITCH:
                deviceIv.setImageResource(R.drawable.ic_scenario_switch);
                break;
            default:
                break;
        }
        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnFocusChangeListener(this);
        deleteBtn.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Delete calls the listener first, so the listener runs before the
        // dialog closes.
        if (v.getId() == R.id.delete_device_btn) {
            listener.onDeleteDeviceClicked(device);
        }
        this.dismiss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An elevation of 60 lifts the focused button above the other one; losing focus sets it
        // back to 0.
        if (hasFocus) {
            v.setElevation(60f);
        } else {
            v.setElevation(0f);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface DeleteDeviceApprovementDialogListener {
        void onDeleteDeviceClicked(HomeDevice device);
    }
}
