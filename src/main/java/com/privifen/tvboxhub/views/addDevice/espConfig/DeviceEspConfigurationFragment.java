/*
 * Reads the current Wi-Fi connection when the view is created and again on every resume. It shows
 * the SSID and enables next only on a connected network outside the 5 GHz band. Next requires a
 * non-empty password, then puts SSID, BSSID and password into an EspTouchViewModel. That model
 * goes, with the device type from the arguments, to the hosting AddDeviceActivity, which must be
 * the activity this fragment runs in. Close goes back, and the eye button toggles whether the
 * password is shown.
 */
package com.privifen.tvboxhub.views.addDevice.espConfig;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.network.NetUtils;
import com.privifen.tvboxhub.views.addDevice.AddDeviceActivity;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.Objects;

/**
 * Asks for the password of the Wi-Fi network the hub is on, so the new device can be given that
 * network by EspTouch, then goes on to the device search. EspTouch works only on 2.4 GHz, so a
 * 5 GHz network is refused.
 */
public class DeviceEspConfigurationFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "DeviceEspConfigurationFragment";

    private HomeDeviceType deviceType;
    private WifiInfo wifiInfo;
    private FontTextView ssidTv;
    private FontTextView messageTv;
    private FontEditText passwordEt;
    private ImageButton visiblePasswordBtn;
    private ImageButton closeBtn;
    private FontButton nextBtn;
    private boolean passwordVisible = false;

    public DeviceEspConfigurationFragment() {
        setTAG(TAG);
    }

    /**
     * Fragments are compared by tag. The constructor gives every instance the same TAG, so any two
     * of these fragments match.
     */
    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_smart_config, container, false);
        // requireNonNull makes a missing arguments bundle throw at once. A bundle without
        // "deviceType" gives 0 from getInt.
        deviceType = HomeDeviceType.fromInt(Objects.requireNonNull(getArguments()).getInt("deviceType"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ssidTv = view.findViewById(R.id.ssid_tv);
        messageTv = view.findViewById(R.id.message);
        passwordEt = view.findViewById(R.id.password_et);
        visiblePasswordBtn = view.findViewById(R.id.visible_password_btn);
        closeBtn = view.findViewById(R.id.close_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        visiblePasswordBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        showWifiInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again on every resume, so a network changed in system settings while away is
        // picked up. The first display runs the check twice: once from onViewCreated and once
        // here.
        showWifiInfo();
    }

    /**
     * Without a connected network, or on a 5 GHz one, the next button stays disabled and the
     * message says why.
     */
    private void showWifiInfo() {
        WifiManager wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        // getNetworkId returns -1 when the device is not associated with any network.
        boolean connected = wifiInfo != null && wifiInfo.getNetworkId() != -1;
        // Frequency is in MHz and checked against the open range 4900–5900. So 2412 (channel 1) is
        // accepted and 5180 (channel 36) is refused.
        boolean is5G = connected && wifiInfo.getFrequency() > 4900 && wifiInfo.getFrequency() < 5900;
        ssidTv.setText(connected ? NetUtils.getSsidString(wifiInfo) : "");
        if (!connected)
            messageTv.setText(getString(R.string.esptouch_message_wifi_connection));
        else if (is5G)
            messageTv.setText(getString(R.string.esptouch_message_wifi_frequency));
        // Message text is set only in the two failure cases. On success the message is hidden, so
        // any earlier text never shows.
        messageTv.setVisibility(connected && !is5G ? View.GONE : View.VISIBLE);
        nextBtn.setEnabled(connected && !is5G);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            requireActivity().onBackPressed();
        } else if (v.getId() == R.id.visible_password_btn) {
            passwordVisible = !passwordVisible;
            // Keeps TYPE_CLASS_TEXT and swaps only the password variation. Changing the input type
            // moves the cursor, so the next line puts it back at the end.
            passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            passwordEt.setSelection(passwordEt.length());
        } else if (v.getId() == R.id.next_btn) {
            // Only emptiness is checked, so an empty field never goes on, even for an open
            // network.
            if (passwordEt.getText() == null || passwordEt.getText().length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.enter_your_ssid_password), Toast.LENGTH_SHORT).show();
                return;
            }
            EspTouchViewModel viewModel = new EspTouchViewModel();
            // wifiInfo is the reading from the last showWifiInfo call. Next is enabled only when
            // that reading was connected and not 5 GHz, so it is not read again here.
            viewModel.ssid = NetUtils.getSsidString(wifiInfo);
            viewModel.bssid = wifiInfo.getBSSID();
            // Copies the text to a String, so the Serializable model holds plain text rather than
            // the live Editable.
            viewModel.password = passwordEt.getText().toString();
            ((AddDeviceActivity) requireActivity()).showFindDeviceFragment(deviceType, true, viewModel);
        }
    }
}
