/*
 * Sends the user to an external smart-config app before a device of the given type is added, then
 * lets them continue. The device type arrives as an int argument converted by
 * `HomeDeviceType.fromInt`. The open button launches the app by package name, skip reports the
 * type through the listener, and close triggers the activity's back handling. The host must call
 * `setListener`; without a listener, skip does nothing.
 */
package com.privifen.tvboxhub.views.addDevice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privifen.customuicomponent.FontButton;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.Objects;

public class GoToSmartConfigAppFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Callback the host implements to continue adding a device of the given type after the user
     * skips or returns.
     */
    interface SmartConfigFragmentListener {
        void onSmartConfigSkip(HomeDeviceType deviceType);
    }
    ImageButton closeBtn;
    FontButton skipBtn;
    FontButton openAppBtn;

    HomeDeviceType deviceType;
    SmartConfigFragmentListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_device_goto_smart_config, container, false);

        // `requireNonNull` throws when no arguments were passed; a missing "deviceType" key makes
        // `getInt` return 0, which is passed to `fromInt`.
        deviceType = HomeDeviceType.fromInt(Objects.requireNonNull(getArguments()).getInt("deviceType"));
        openAppBtn = view.findViewById(R.id.smart_config_btn);
        closeBtn = view.findViewById(R.id.close_btn);
        skipBtn = view.findViewById(R.id.skip_btn);
        // Gives the open-app button initial focus.
        openAppBtn.requestFocus();
        openAppBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smart_config_btn:
                PackageManager pm = getActivity().getPackageManager();
                // `getLaunchIntentForPackage` returns null when the package is not installed or
                // has no launchable activity; that case shows a toast instead.
                Intent smartConifgAppIntent = pm
                        .getLaunchIntentForPackage("com.espressif.iot_esptouch_demo");
                if (smartConifgAppIntent != null) {
                    // After a successful launch, the skip button's label changes to the
                    // `skip_smart_config` string before the external app opens.
                    skipBtn.setText(getString(R.string.skip_smart_config));
                    startActivity(smartConifgAppIntent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.application_not_installed), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.skip_btn:
                if (listener != null)
                    listener.onSmartConfigSkip(deviceType);
                break;
            // This is the last case, so it needs no break.
            case R.id.close_btn:
                getActivity().onBackPressed();
        }
    }

    public void setListener(SmartConfigFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(this.getTAG());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is set here, so `equals` compares fragments by tag only after `onCreate` has
        // run.
        setTAG("GoToSmartConfigAppFragment");
    }
}
