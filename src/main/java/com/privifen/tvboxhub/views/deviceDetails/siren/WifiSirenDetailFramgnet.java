/*
 * Shows a battery-powered Wi-Fi siren. Besides the alarm icon and label, it renders a battery icon
 * and a percentage from the device's level, plugged-in flag and charging flag. The device is cast
 * once in onCreate and kept in sirenDevice, which updateStateUi and startOta read, while onClick
 * casts the inherited device again. Clicking the state container toggles the alarm. startOta
 * starts a firmware update only when the device reports that it is plugged in.
 */
package com.privifen.tvboxhub.views.deviceDetails.siren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.WifiSirenDevice;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;

import java.util.UUID;

public class WifiSirenDetailFramgnet extends BasicDeviceDetailFragment implements View.OnClickListener {
    @BindView(R.id.siren_state_iv)
    ImageView stateIv;
    @BindView(R.id.siren_state_layout)
    RelativeLayout stateLayout;
    @BindView(R.id.siren_state_tv)
    FontTextView stateTv;
    @BindView(R.id.chargingStateIv)
    ImageView batteryChargingIv;
    @BindView(R.id.batteryTv)
    FontTextView batteryLevelTv;
    WifiSirenDevice sirenDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This tag matches the one SirenDetailFragment uses, so equals counts the two fragments as
        // equal.
        setTAG("SirenDetailFragment");
        super.onCreate(savedInstanceState);
        // The cast needs the inherited device to be set by the time super.onCreate returns. A
        // device of another type fails here with a ClassCastException.
        sirenDevice = (WifiSirenDevice) device;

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
    }

    @Override
    protected void updateStateUi() {

        // Only an alarming value of exactly 1 counts as on. A value of 0, or any other value,
        // shows the off label and the plain siren icon.
        if (sirenDevice.getAlarming() == 1) {
            stateTv.setText(R.string.on);
            stateIv.setImageResource(R.drawable.ic_siren_on);
        } else {
            stateTv.setText(R.string.off);
            stateIv.setImageResource(R.drawable.ic_device_siren);
        }

        setBatteryView();
        // The byte level is formatted with a literal percent sign, so a level of 75 shows as
        // "75%".
        batteryLevelTv.setText(String.format("%s%%",sirenDevice.getBatteryLevel()));
    }

    private void setBatteryView() {

        // A byte holds -128 to 127, so every level from 91 to 127 takes the full-battery icon.
        byte batteryPercent = sirenDevice.getBatteryLevel();

        // When the device is plugged in, the charge level is ignored. Charging shows the charging
        // icon; otherwise the plug icon is shown.
        if (sirenDevice.isPluggedIn()) {
            if (sirenDevice.isCharging()) {
                batteryChargingIv.setImageResource(R.drawable.ic_battery_charging);
            } else {
                batteryChargingIv.setImageResource(R.drawable.ic_icon_devices_mono_plug_off);
            }
        } else {
            // The thresholds are checked from the top down. A level of 75 fails 91 but meets 60,
            // so it shows the 66 icon. A level of 29, or any negative value, shows the empty icon.
            if (batteryPercent >= 91) {
                batteryChargingIv.setImageResource(R.drawable.ic_battery_full);
            } else if (batteryPercent >= 60) {
                batteryChargingIv.setImageResource(R.drawable.ic_battery_66);
            } else if (batteryPercent >= 30) {
                batteryChargingIv.setImageResource(R.drawable.ic_battery_33);
            } else {
                batteryChargingIv.setImageResource(R.drawable.ic_battery_empty);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_siren_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initializeView and the listener, because the view fields are
        // null until then.
        ButterKnife.bind(this, view);
        initializeView();
        stateLayout.setOnClickListener(this);
    }

    @Override
    public boolean equals(BaseFragment baseFragment) {
        return baseFragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.siren_state_layout) {
            WifiSirenDevice siren = (WifiSirenDevice) device;
            siren.toggle(Utilities.createSubjectTag(SubjectType.GATEWAY, null));
        }
    }

    public void startOta() {
        // An unplugged device gets a long toast and no update. A plugged-in device starts the
        // update with a new random UUID string, which is different on every call.
        if (!sirenDevice.isPluggedIn()) {
            Toast.makeText(getContext(), "اگر دستگاه به برق متصل نباشد امکان بروزر سانی وجود ندارد", Toast.LENGTH_LONG).show();
        } else sirenDevice.startOta(UUID.randomUUID().toString());
    }
}
