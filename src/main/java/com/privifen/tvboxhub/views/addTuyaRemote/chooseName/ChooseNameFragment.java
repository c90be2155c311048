/*
 * Shows the last wizard step, where the user names the remote. The device's UUID arrives as the
 * "deviceUuid" argument. Once the fragment's own binding to SmartHomeCoreService connects, the
 * name field is filled with the device's current alias. Pressing setup saves the text as the alias
 * through the hardware manager and finishes the host activity, while close acts as a back press in
 * that activity. onCreate reads the category from AddTuyaRemoteActivity, so this fragment must be
 * hosted by that activity.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.chooseName;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteActivity;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.guide.HelpFragmentManager;

import java.util.Objects;

/**
 * Final wizard step, where the user names the device. It binds its own connection to
 * SmartHomeCoreService so it can prefill the current alias and keep the typed one.
 */
public class ChooseNameFragment extends BaseFragment implements ServiceConnection, View.OnClickListener {

    private ImageButton closeBtn;
    private FontEditText nameEt;
    private FontButton setupBtn;
    /**
     * Copied from the host activity in onCreate, and null if no category was chosen.
     */
    private RemoteCategoryResponse.RemoteCategory category;

    private SmartHomeCoreService coreService;
    private String deviceUuid;
    FrameLayout guideFrameLayout;
    HelpFragmentManager helpFragmentManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_tuya_remote_choose_name, container, false);
        if (getArguments() != null) {
            // Without arguments, deviceUuid stays null.
            deviceUuid = getArguments().getString("deviceUuid");
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stack manager in AddTuyaRemoteActivity matches this tag when it pops or shows this
        // step again.
        setTAG("ChooseNameFragment");
        // Casts the host activity, which throws ClassCastException if the fragment is attached to
        // any other activity.
        category = ((AddTuyaRemoteActivity) getActivity()).getCategory();

    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Equality is by tag alone, so any two ChooseNameFragment instances count as equal.
        return this.getTAG().equals(fragment.getTAG());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeBtn = view.findViewById(R.id.close_btn);
        nameEt = view.findViewById(R.id.name_et);
        setupBtn = view.findViewById(R.id.setup1curtainButton);
        if (getActivity() != null){
            // guideFrameLayout stays null when there is no activity, and HelpFragmentManager is
            // built either way.
            guideFrameLayout = getActivity().findViewById(R.id.guid_frame_layout);
        }
        helpFragmentManager = new HelpFragmentManager(getFragmentManager(), guideFrameLayout);

        closeBtn.setOnClickListener(this);
        setupBtn.setOnClickListener(this);
        // Done on the keyboard moves focus to the setup button and hides the keyboard. Other
        // actions return false and get default handling.
        nameEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setupBtn.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
                return true;
            }
            return false;
        });
        // Bound here, after nameEt is found, so the connection callback can write the alias into
        // it.
        bindToService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds in onDestroyView, pairing with the bind made in onViewCreated.
        if (getActivity() != null)
            getActivity().unbindService(this);
    }

    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        if (getActivity() != null)
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        // Close hands off to the activity's back handling, which pops this step from its stack.
        if (v.getId() == closeBtn.getId()) {
            getActivity().onBackPressed();
        } else if (v.getId() == setupBtn.getId()){
            // An empty name shows a toast and stays on this screen. Any other text, even
            // whitespace only, is kept as the device's name and finishes the activity.
            if (Objects.requireNonNull(nameEt.getText()).toString().isEmpty()){
                String message = getString(R.string.please_enter_device_name);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            } else if (coreService != null) {
                // Saves the alias for the device looked up by deviceUuid and then closes the whole
                // wizard. While the service is still unbound, a non-empty name does nothing.
                coreService.getHardwareManager().editDeviceAliasName(coreService.getHardwareManager().getDevice(deviceUuid), nameEt.getText().toString(), null);
                getActivity().finish();
            }
        }
    }

    private void initializeNameTextView() {
        if (category == null) {
            return;
        }
        switch (category.getCategoryId()) {
            case "2":
                nameEt.setText(getString(R.string.tv));
                break;
            case "5":
                nameEt.setText(getString(R.string.split));
                break;
            case "6":
                nameEt.setText(getString(R.string.projector));
                break;
            case "7":
                nameEt.setText(getString(R.string.soundbar));
                break;
            case "8":
                nameEt.setText(getString(R.string.fan));
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            // Fills the field with the stored alias, replacing anything typed before the
            // connection. A null device leaves the field as it was.
            HomeDevice device = coreService.getHardwareManager().getDevice(deviceUuid);
            if (device != null)
               nameEt.setText(device.getAliasName());

        }catch (Exception e){
            // Exceptions, such as a binder of the wrong type, are printed, and coreService may
            // stay null.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
