/*
 * Lets the user step through candidate IR code indexes for the category and brand held by
 * AddTuyaRemoteActivity, test each one with a remote layout, and add the chosen one as a virtual
 * device. onViewCreated asks remoteDevice for the indexes. onRemoteIndexReceived posts them into
 * the activity-scoped view model, and the observer set up in onActivityCreated stores them,
 * updates the counter and enables the buttons. The child remote fragment, picked by category type,
 * calls onButtonPressed to send a test command with the current index. The select button adds the
 * device once the bound service is connected, and a successful add hands the new uuid back to the
 * activity.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.AddVirtualDeviceCallBack;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.TestCommandCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteActivity;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteViewModel;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.fanRemote.FanRemoteFragment;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.soundbarRemote.SoundBarRemoteFragment;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.splitRemote.SplitRemoteFragment;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.tvRemote.TvRemoteFragment;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.List;

public class SelectRemoteFragment extends BaseFragment implements View.OnClickListener, GetRemoteIndexCallback, OnRemoteButtonLisener, ServiceConnection, TestCommandCallback, AddVirtualDeviceCallBack {
    /**
     * Static singleton, so every getInstance call returns the same object and its fields,
     * currentIndex included, carry over between uses.
     */
    private static SelectRemoteFragment instance;
    private static final String TAG = "SelectRemoteFragment";

    /**
     * Zero-based position in indexList of the index being tried; try-next wraps it back to 0, and
     * it is shown to the user as currentIndex + 1.
     */
    private int currentIndex = 0;

    public static SelectRemoteFragment getInstance() {
        if (instance == null) {
            instance = new SelectRemoteFragment();
        }
        return instance;
    }

    ImageButton closeBtn;
    FontTextView selectBtn;
    RelativeLayout tryNextBtn;
    FontTextView tryNextTv;
    FontTextView slash;
    FontTextView currentNumber;
    FontTextView total;

    private TuyaIrRemoteDevice tuyaDevice;
    private BrandItem brandItem;
    private RemoteCategoryResponse.RemoteCategory category;
    private AddTuyaRemoteViewModel mViewModel;
    /**
     * Set only by the LiveData observer, so it stays null until the first list arrives;
     * onButtonPressed uses that null to tell the user to wait.
     */
    private List<String> indexList;

    /**
     * Comes from the "device" argument and is used for the index lookup, test commands and adding;
     * it is read separately from tuyaDevice, which comes from "tuyaDevice".
     */
    private TuyaIrRemoteDevice remoteDevice;

    /**
     * Filled in by onServiceConnected; while it is null, clicking select does nothing.
     */
    private SmartHomeCoreService coreService;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTAG(TAG);

        // Casts the host activity, so this fragment must run inside AddTuyaRemoteActivity;
        // category is needed later by the type switch and the click handlers.
        category = ((AddTuyaRemoteActivity)getActivity()).getCategory();
        brandItem = ((AddTuyaRemoteActivity)getActivity()).getBrandItem();

        if (getArguments() != null) {
             tuyaDevice = (TuyaIrRemoteDevice) getArguments().getSerializable("tuyaDevice");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_remote, container, false);
        // The super result is discarded and the inflated layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeBtn = view.findViewById(R.id.close_btn);
        selectBtn = view.findViewById(R.id.select_btn);
        tryNextBtn = view.findViewById(R.id.try_next_btn);
        tryNextTv = view.findViewById(R.id.try_next_tv);
        slash = view.findViewById(R.id.slash);
        currentNumber = view.findViewById(R.id.current_number);
        total = view.findViewById(R.id.total);

        remoteDevice = (TuyaIrRemoteDevice) (getArguments() != null ? getArguments().getSerializable("device") : null);

        // Both stay disabled until the observer receives a non-empty index list.
        tryNextBtn.setEnabled(false);
        selectBtn.setEnabled(false);

        // Results come back through onRemoteIndexReceived or onGetRemoteIndexTimeout; both ids are
        // strings parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException.
        if (remoteDevice != null) {
            remoteDevice.getTuyaRemoteIndexes(Integer.parseInt(((AddTuyaRemoteActivity)getActivity()).getCategory().getCategoryId()),
                    Integer.parseInt(((AddTuyaRemoteActivity)getActivity()).getBrandItem().getBrandId()), this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding here gives coreService time to be set before select is clicked; onDestroyView
        // undoes the binding.
        bindToService();

        // The view model is scoped to the activity, so a list posted earlier is delivered again to
        // the observer registered below.
        mViewModel = new ViewModelProvider(getActivity()).get(AddTuyaRemoteViewModel.class);

        closeBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        tryNextBtn.setOnClickListener(this);

        // Keeps the four text views inside the try-next layout in the focused or unfocused colour
        // as the layout gains or loses focus.
        tryNextBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tryNextTv.setTextColor(getContext().getColor(R.color.button_has_focus_color));
                slash.setTextColor(getContext().getColor(R.color.button_has_focus_color));
                currentNumber.setTextColor(getContext().getColor(R.color.button_has_focus_color));
                total.setTextColor(getContext().getColor(R.color.button_has_focus_color));
            } else {
                tryNextTv.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
                slash.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
                currentNumber.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
                total.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
            }
        });

        // The numeric category id picks which remote layout fills remote_container; PROJECTOR
        // calls an empty loader, so for it the container stays empty.
        TuyaVirtualRemoteType type = TuyaVirtualRemoteType.fromInt(Integer.parseInt(category.getCategoryId()));

        switch (type) {
            case TV:
                loadTvRemoteFragment(this);
                break;
            case AC:
                loadSplitRemoteFragment(this);
                break;
            case AUDIO:
                loadSoundBarRemoteFragment(this);
                break;
            case PROJECTOR:
                loadProjectorRemoteFragment(this);
                break;
            case FAN:
                loadFanRemoteFragment(this);
                break;
        }

        // A null list is ignored; otherwise total shows the list size and the counter shows
        // currentIndex + 1, so 5 indexes with currentIndex 0 display 1 and 5, and an empty list
        // disables both buttons.
        mViewModel.getInexesLiveData().observe(getViewLifecycleOwner(), indexList -> {
            if (indexList == null) {
                return;
            }
            this.indexList = indexList;

            total.setText(String.valueOf(indexList.size()));
            setCurrentNumberValue();

            if (indexList.size() == 0) {
                tryNextBtn.setEnabled(false);
                selectBtn.setEnabled(false);
            } else {
                tryNextBtn.setEnabled(true);
                selectBtn.setEnabled(true);
            }
        });
    }

    private void setCurrentNumberValue() {
        currentNumber.setText(String.valueOf(currentIndex + 1));
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; the result arrives in
     * onServiceConnected.
     */
    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        if (getActivity() != null) {
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the bind in onActivityCreated, which runs once for each view creation.
        if (getActivity() != null) {
            getActivity().unbindService(this);
        }
    }

    /**
     * Replaces whatever is in remote_container and passes this fragment as the listener, so the
     * child's buttons end up in onButtonPressed.
     */
    public void loadSplitRemoteFragment(OnRemoteButtonLisener listener) {
        SplitRemoteFragment fragment = new SplitRemoteFragment(listener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.remote_container, fragment)
                .commit();
    }

    public void loadFanRemoteFragment(OnRemoteButtonLisener listener) {
        FanRemoteFragment fragment = new FanRemoteFragment(listener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.remote_container, fragment)
                .commit();
    }

    public void loadSoundBarRemoteFragment(OnRemoteButtonLisener listener) {
        SoundBarRemoteFragment fragment = new SoundBarRemoteFragment(listener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.remote_container, fragment)
                .commit();
    }

    /**
     * Loads nothing, so projector categories get no button layout and cannot send test commands.
     */
    public void loadProjectorRemoteFragment(OnRemoteButtonLisener listener) {}

    public void loadTvRemoteFragment(OnRemoteButtonLisener listener) {
        TvRemoteFragment fragment = new TvRemoteFragment(listener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.remote_container, fragment)
                .commit();
    }


    /**
     * Overload taking a BaseFragment, not Object.equals; two fragments count as equal when their
     * tags match.
     */
    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        if (v.getId() == closeBtn.getId()) {
            getActivity().finish();
        } else if (v.getId() == selectBtn.getId()) { // Add virtual device
            if (coreService != null) {
                BrandItem brand = ((AddTuyaRemoteActivity)getActivity()).getBrandItem();
                remoteDevice.addVirtualDevice(
                        Integer.parseInt(category.getCategoryId()),
                        Integer.parseInt(brand.getBrandId()),
                        indexList.get(currentIndex),
                        brand,
                        category,
                        this);
            }
        } else if (v.getId() == tryNextBtn.getId()) {
            // Wraps around using the LiveData list's size: with 3 indexes, currentIndex goes 0, 1,
            // 2 and then back to 0.
            if (currentIndex < mViewModel.getInexesLiveData().getValue().size() - 1) {
                currentIndex ++;
            } else {
                currentIndex = 0;
            }
            setCurrentNumberValue();
        }
    }

    @Override
    public void onRemoteIndexReceived(List<String> indexs) {
        // Null or empty results are dropped, so an empty list never reaches the LiveData from here
        // and the buttons stay disabled.
        if ((indexs == null) || (indexs.size() == 0)) {
            return;
        }

        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // postValue hands the list to the main thread, where the observer stores it and
            // enables the buttons.
            mViewModel.getInexesLiveData().postValue(indexs);
        });
    }

    @Override
    public void onGetRemoteIndexTimeout() {
        if (getActivity() == null) return;
        // Retries with the same category and brand ids; the shown code puts no limit on repeated
        // retries.
        if (remoteDevice != null) {
            remoteDevice.getTuyaRemoteIndexes(Integer.parseInt(((AddTuyaRemoteActivity)getActivity()).getCategory().getCategoryId()),
                    Integer.parseInt(((AddTuyaRemoteActivity)getActivity()).getBrandItem().getBrandId()), this);
        }
    }

    @Override
    public void onButtonPressed(String index) {
        // index is the button key from the child layout; it is sent together with the code index
        // at currentIndex, which is parsed to an int here, unlike in addVirtualDevice.
        if (indexList == null) {
            Toast.makeText(getActivity(), "Please wait...", Toast.LENGTH_SHORT).show();
            return;
        } else if (indexList.size() == 0) {
            Toast.makeText(getActivity(), "No", Toast.LENGTH_SHORT).show();
            return;
        }

        // Skips the send when currentIndex is past the end of the list, for example currentIndex 3
        // with a list of 3.
        if (currentIndex > indexList.size() - 1) {
            return;
        }

        remoteDevice.testVirtualRemoteCommand(Integer.parseInt(category.getCategoryId()), Integer.parseInt(indexList.get(currentIndex)), index, this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Any failure while casting or fetching is only printed, leaving coreService null, so
        // select stays without effect.
        try {
            coreService = ((SmartHomeCoreService.LocalBinder)iBinder).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onTestCommandResultReceived(boolean success) {
        // Reports the device's answer to a test command from onButtonPressed.
        Toast.makeText(getActivity(), success ? "Command sent successfully" : "Command failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTestCommandTimeout() {
        Toast.makeText(getActivity(), "Command failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the new remote's uuid to the activity's naming step.
     */
    @Override
    public void onVirtualDeviceAddedSuccessfully(TuyaVirtualRemote remote) {
        ((AddTuyaRemoteActivity)getActivity()).startChooseDeviceNameFragment(remote.getUuid());
    }

    @Override
    public void onVirtualDeviceAddedFailed(String cause) {
        if (getActivity() == null) return;
        // Shows the failure cause in a toast on the UI thread.
        getActivity().runOnUiThread(() -> {
            Toast.makeText(getActivity(), "Adding device Failed: " + cause, Toast.LENGTH_SHORT).show();
        });
    }
}
