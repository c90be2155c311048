/*
 * Lets the user name a device that was just added, then either add another device or finish the
 * flow. onCreate turns off the host activity's back button, and onCreateView takes the device UUID
 * from the arguments. onViewCreated wires the views, disables the name field and binds to
 * SmartHomeCoreService. When the service connects, the device is looked up by UUID and the field
 * is enabled and filled with its current alias. Either action button saves a non-empty name
 * through the hardware manager before moving on, and the binding is released in onDestroyView.
 */
package com.privifen.tvboxhub.views.addDevice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.guide.HelpFragmentManager;

public class ChooseNameFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        ServiceConnection {


    /**
     * Same text that AddDeviceActivity.onBackPressed compares with a popped fragment's tag; it is
     * also registered through setTAG in onCreate.
     */
    private static final String TAG = "ChooseNameFragment";

    private String deviceUuid;
    HomeDevice addedDevice;
    private FontButton addOtherDeviceBtn, setupBtn;
    private ImageButton closeBtn;
    private FontEditText nameEt;
    HelpFragmentManager helpFragmentManager;
    FrameLayout guideFrameLayout;
    /**
     * Null until onServiceConnected runs; both rename calls in onClick go through it.
     */
    private SmartHomeCoreService coreService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_add_device_choose_name, container, false);

        if (getArguments() != null) {
            // Without arguments, deviceUuid stays null and the later device lookup receives null.
            this.deviceUuid = getArguments().getString("deviceUuid");
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTAG(TAG);
        ((AddDeviceActivity)getActivity()).setBackButtonActivated(false);
    }

    @Override
    public boolean equals(BaseFragment other) {
        // This overloads equals with a BaseFragment parameter rather than Object. Every instance
        // sets the same TAG in onCreate, so after that any two instances compare equal.
        return getTAG().equals(other.getTAG());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeBtn = view.findViewById(R.id.close_btn);
        // Hidden, so the user cannot leave through the close branch in onClick.
        closeBtn.setVisibility(View.GONE);
        nameEt = view.findViewById(R.id.name_et);
        setupBtn = view.findViewById(R.id.setup1curtainButton);
        addOtherDeviceBtn = view.findViewById(R.id.add_new_device_button);
        if(getActivity() != null)
            guideFrameLayout = getActivity().findViewById(R.id.guid_frame_layout);

        helpFragmentManager = new HelpFragmentManager(getFragmentManager(), guideFrameLayout);

        closeBtn.setOnClickListener(this);
        setupBtn.setOnClickListener(this);
        addOtherDeviceBtn.setOnClickListener(this);
        setupBtn.setOnFocusChangeListener(this);
        nameEt.setOnFocusChangeListener(this);

        // "Done" on the keyboard moves focus to the setup button and hides the keyboard
        nameEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setupBtn.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
                return true;
            }
            return false;
        });
        // Stays disabled until the service connects and the alias is loaded, so the user cannot
        // type before the device is known.
        nameEt.setEnabled(false);

        // Binding here pairs with the unbind in onDestroyView, so each created view holds one
        // binding.
        bindToService();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity() != null)
            getActivity().unbindService(this);
    }

    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        if(getActivity() != null)
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        if(getActivity() == null)
            return;

        if (v.getId() == addOtherDeviceBtn.getId()) {
            // The name is checked exactly as typed, so a lone space counts as non-empty and is
            // saved.
            if (nameEt.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.please_enter_device_name), Toast.LENGTH_LONG).show();
            } else {
                coreService.getHardwareManager().editDeviceAliasName(addedDevice, nameEt.getText().toString(), null);
                ((AddDeviceActivity) getActivity()).showDeviceTypeFragment();
            }
        } else if (v.getId() == closeBtn.getId()) {
            getActivity().onBackPressed();
        } else if (v.getId() == setupBtn.getId()) {
            if (nameEt.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.please_enter_device_name), Toast.LENGTH_LONG).show();
            } else {
                coreService.getHardwareManager().editDeviceAliasName(addedDevice, nameEt.getText().toString(), null);
                ((AddDeviceActivity) getActivity()).setupNewDevice();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == nameEt.getId()) {
            if (hasFocus) {
                // Places the cursor after the last character on focus; for example, the text
                // "Lamp" gives selection 4, and empty or null text gives 0.
                int pos = 0;
                if (nameEt.getText() != null)
                    pos = nameEt.getText().length();
                nameEt.setSelection(pos);
            }
        }else if (v.getId() == setupBtn.getId()) {
        }

    }

    //region serviceConnection
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The binder must be the service's LocalBinder. A failed cast or lookup is caught and
            // printed, which leaves the field disabled.
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            addedDevice = coreService.getHardwareManager().getDevice(this.deviceUuid);

            nameEt.setEnabled(true);
            initializeNameTextView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private void initializeNameTextView() {
        // If getDevice returned null, the field stays enabled but empty.
        if (addedDevice == null)
            return;

        if (nameEt == null)
            return;

        nameEt.setText(addedDevice.getAliasName());

    }

    //endregion
}
