/*
 * Searches for devices of the type named in its arguments and lets the user pick one to add.
 * Arguments give the target type, whether Wi-Fi credentials are needed and, if so, the
 * EspTouchViewModel holding them; createSearchList expands the type into the related types to look
 * for. Once the view exists it binds to SmartHomeCoreService, and onServiceConnected runs
 * scanDevices, which checks permissions and location and starts the hardware manager's search.
 * Found devices arrive through a "NewWifiDeviceIntent" broadcast or onTuyaDeviceAdded and are
 * shown only if their type is in searchTypeList; each "searchFinished" broadcast removes its type,
 * and when none remain the scan button replaces the progress bar. Clicking a card hands the device
 * to AddDeviceActivity.
 */
package com.privifen.tvboxhub.views.addDevice.findDevice;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.hardware.AddDeviceException;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaHardwareListener;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.addDevice.AddDeviceActivity;
import com.privifen.tvboxhub.views.addDevice.espConfig.EspTouchViewModel;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for starting search and enroll device.
 */
public class FindDeviceFragment extends BaseFragment implements FindDeviceAdapter.DeviceSelectedListener, View.OnClickListener, ServiceConnection, TuyaHardwareListener {
    private final String TAG = "FindDeviceFragment";

    /**
     * request code for bluetooth and location permissions
     */
    public final static int BLUETOOTH_REQUEST_CODE = 100;
    /**
     * request code for location settings
     */
    public final static int LOCATION_REQUEST_CODE = 200;

    /**
     * HomeDeviceType
     */
    private HomeDeviceType inputDeviceType;

    /**
     * search type List
     */
    private final List<HomeDeviceType> searchTypeList = new ArrayList<>();

    /**
     * flag indicating device uses wifi or not
     */
    boolean wifiType =  false;

    /**
     * recyclerView
     */
    private RecyclerView recyclerView;

    /**
     * adapter
     */
    private FindDeviceAdapter adapter;

    /**
     * close button
     */
    private ImageButton closeBtn;

    /**
     * view model
     */
    EspTouchViewModel mViewModel;

    /**
     * core service
     */
    private SmartHomeCoreService coreService;

    /**
     * has wifi config
     */
    private boolean hasWifiConfig;

    /**
     * Scan device button.
     * clicking on it, starts search again.
     */
    private ImageButton scanDeviceBtn;

    /**
     * Progress bar
     */
    ContentLoadingProgressBar progressBar;

    public FindDeviceFragment() {
        // The TAG set here is what equals compares, so every instance of this fragment counts as
        // equal to any other.
        setTAG("FindDeviceFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_select_device, container, false);
        // The arguments bundle must be present; the type arrives as an int and is mapped with
        // HomeDeviceType.fromInt.
        inputDeviceType = HomeDeviceType.fromInt(getArguments().getInt("deviceType"));
        hasWifiConfig = getArguments().getBoolean("needWifiConfig");
        // The credentials are read only when needWifiConfig is true, and scanDevices reads
        // mViewModel only under the same flag.
        if (hasWifiConfig)
            mViewModel = (EspTouchViewModel) getArguments().getSerializable("config");
        setWifiType(inputDeviceType);
        // searchTypeList is a field, so it can outlive the view; it is only rebuilt when empty,
        // meaning a recreated view reuses whatever searches are still pending.
        if (searchTypeList.size() == 0)
            createSearchList();
        IntentFilter intentFilter = new IntentFilter("NewWifiDeviceIntent");
        intentFilter.addAction("searchFinished");
        // Both receivers are registered whenever the view is created and unregistered in
        // onDestroyView, so they live exactly as long as the view; the first receives only this
        // app's broadcasts.
        requireActivity().registerReceiver(newDeviceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        requireActivity().registerReceiver(bluetoothEnableReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        return view ;
    }

    /**
     * Expands the requested type into the types searched together, e.g. SEDNA_THERMOSTAT becomes
     * SEDNA, MARSUS and PRIVIFEN thermostats; any type without a branch is searched alone. The
     * list doubles as the set of searches still running, since "searchFinished" removes entries.
     */
    private void createSearchList(){
        if (inputDeviceType == HomeDeviceType.SINGLE_POLE_SWITCH){
            searchTypeList.add(HomeDeviceType.SINGLE_POLE_SWITCH);
            searchTypeList.add(HomeDeviceType.DPST);
            searchTypeList.add(HomeDeviceType.THREE_POLE_SWITCH);
            searchTypeList.add(HomeDeviceType.FOUR_POLE_SWITCH);
        }else if (inputDeviceType == HomeDeviceType.SEDNA_THERMOSTAT){
            searchTypeList.add(HomeDeviceType.SEDNA_THERMOSTAT);
            searchTypeList.add(HomeDeviceType.MARSUS_THERMOSTAT);
            searchTypeList.add(HomeDeviceType.PRIVIFEN_THERMOSTAT);
        }else if(inputDeviceType == HomeDeviceType.CURTAIN){
            searchTypeList.add(HomeDeviceType.CURTAIN);

        }else if(inputDeviceType == HomeDeviceType.DOOR) {
            searchTypeList.add(HomeDeviceType.DOOR);
            searchTypeList.add(HomeDeviceType.WIFI_DOOR_SENSOR);
        }else if(inputDeviceType == HomeDeviceType.MOTION) {
            searchTypeList.add(HomeDeviceType.MOTION);
            searchTypeList.add(HomeDeviceType.WIFI_MOTION_SENSOR);
        }
        else {
            searchTypeList.add(inputDeviceType);
        }
    }
    /**
     * The listed types set the flag to true; any other type leaves it at its default of false.
     */
    private void setWifiType(HomeDeviceType type){
        switch (type){
            case PLUG:
            case IR_REMOTE:
            case MULTI_PURPOSE_SENSOR:
            case TUYA_REMOTE:
            case SINGLE_POLE_SWITCH:
            case DPST:
            case THREE_POLE_SWITCH:
            case FOUR_POLE_SWITCH:
            case SIREN:
            case WIFI_DOOR_SENSOR:
            case CURTAIN:
            case SCENARIO_SWITCH:
            case AUDIO_CONTROLLER:
            case EVAPORATE_COOLER:
            case DOOR:
            case TOILET_SWITCH:
            case DOOR_BELL:
            case ELEVATOR_SWITCH:
                wifiType = true;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls undo the two registrations in onCreateView and the binding in onViewCreated.
        requireActivity().unregisterReceiver(newDeviceReceiver);
        requireActivity().unregisterReceiver(bluetoothEnableReceiver);
        getActivity().unbindService(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate, not with the view, so it survives view recreation; the
        // listener is set before any card can be clicked or focused.
        adapter = new FindDeviceAdapter(getContext());
        adapter.setDeviceSelectedListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        setupUI();
        // Binding runs after the views are set up because onServiceConnected calls scanDevices,
        // which changes the scan button and progress bar.
        bindToService();
    }

    private void bindToService(){
        Intent serviceIntent = new Intent(getActivity(), SmartHomeCoreService.class);
        getActivity().bindService(serviceIntent, this,  1);

    }
    /**
     * initializes View objects
     * @param view to find View object from
     */
    private void initUI(View view){
        recyclerView = view.findViewById(R.id.devicesList);
        closeBtn = view.findViewById(R.id.close_btn);
        scanDeviceBtn = view.findViewById(R.id.scan_device_btn);
        progressBar = view.findViewById(R.id.scan_device_progress);

        // Both enabled and disabled states map to the same colour, so the spinner tint does not
        // change with its enabled state.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[] {
                getActivity().getColor(R.color.progress_color),
                getActivity().getColor(R.color.progress_color)
        };

        ColorStateList myList = new ColorStateList(states, colors);
        progressBar.setIndeterminateTintList(myList);
        closeBtn.setOnClickListener(this);
        scanDeviceBtn.setOnClickListener(this);
    }

    /**
     * sets up UI for displaying
     */
    private void setupUI(){
        recyclerView.setAdapter(adapter);
        // ROW_REVERSE with FLEX_START starts rows at the right edge and places cards leftward,
        // wrapping to a new row when one is full.
        FlexboxLayoutManager horizontalLayoutManager
                = new FlexboxLayoutManager(getContext());
        horizontalLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        horizontalLayoutManager.setFlexDirection(FlexDirection.ROW_REVERSE);
        horizontalLayoutManager.setFlexWrap(FlexWrap.WRAP);
        horizontalLayoutManager.setAlignItems(AlignItems.FLEX_START);
        recyclerView.setLayoutManager(horizontalLayoutManager);
    }


    BroadcastReceiver newDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries only a uuid; the device is looked up among the hardware
            // manager's available devices and shown only if found and its type is still being
            // searched, so a device whose type already finished is not added.
            if (intent.getAction().equals("NewWifiDeviceIntent")){
                String uuid = intent.getStringExtra("WifiDeviceUuidKey");
                HomeDevice device = coreService.getHardwareManager().getFromAvailableDeviceWithUuid(uuid);
                if (device != null)
                    if (searchTypeList.contains(device.getDeviceType()))
                        adapter.addDevice(device);
            }else if (intent.getAction().equals("searchFinished")){
                // The finished type arrives as an int, defaulting to -1 when the extra is missing,
                // and is mapped with fromInt before being removed from the pending list.
                HomeDeviceType type = HomeDeviceType.fromInt(intent.getIntExtra("deviceType", -1));
                Log.d(TAG, "onReceive: " + searchTypeList + "\t" +type);
                searchTypeList.remove(type);
                // Once every searched type has reported finished, the spinner is hidden and the
                // scan button is shown so the user can search again.
                if (searchTypeList.size() == 0){
                    scanDeviceBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

        }
    };

    BroadcastReceiver bluetoothEnableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                // Only a switch to STATE_ON restarts the scan; this pairs with the Bluetooth
                // enable request in scanDevices. The default Integer.MIN_VALUE and other states
                // match no case.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                switch (bluetoothState){
                    case BluetoothAdapter.STATE_ON:
                        scanDevices();
                        break;
                }
            }
        }
    };

    /**
     * boolean indicating if divice item is focused or not
     */
    private boolean focusItem = false;

    /**
     * Used to cancel focus
     */
    CountDownTimer timer = new CountDownTimer(500, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // After 500 ms with no card regaining focus, focusItem is cleared; ticks do nothing. The
        // activity check skips the update once the fragment is detached.
        @Override
        public void onFinish() {
            if (getActivity() == null)
                return;
            focusItem = false;
        }
    };

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // Cancelling stops a pending focus reset from finishing while the fragment is paused.
        timer.cancel();
    }

    /**
     * Moving focus from one card to another calls this twice: -1 starts the 500 ms timer, then the
     * new position hits the last branch and cancels it, so focusItem stays true. It only becomes
     * false after 500 ms without any focused card.
     */
    @Override
    public void onItemFocusChanged(HomeDevice devies, int position) {
        if (focusItem && position < 0){
            timer.start();
        }
        else if (!focusItem && position >=0){
            timer.cancel();
            focusItem = true;
        }else if(focusItem){
            timer.cancel();
        }
    }

    @Override
    public void onDeviceSelected(HomeDevice device) {
        // Curtains go to a configuration screen first and every other type straight to connecting;
        // the hosting activity must be an AddDeviceActivity or the cast fails.
        if (device.getDeviceType() == HomeDeviceType.CURTAIN)
            ((AddDeviceActivity) getActivity()).startDeviceConfigFragment(device);
        else
            ((AddDeviceActivity) getActivity()).startConnectingFragment(device);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_btn:
                getActivity().onBackPressed();
                break;

            case R.id.scan_device_btn:
                scanDevices();
                break;
        }
    }

    @Override
    public boolean equals(@NonNull BaseFragment fragment) {
        // Fragments are compared by TAG only, not by their search state.
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // coreService is stored before scanning because scanDevices dereferences it; any
            // exception during binding or scanning is only printed.
            coreService = ((SmartHomeCoreService.LocalBinder)service).getService();
            scanDevices();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the search list if a finished search emptied it, shows the spinner, clears old
     * results, then checks permissions and location before asking the hardware manager to search.
     */
    private void scanDevices(){
        if (searchTypeList.size() == 0)
            createSearchList();

        scanDeviceBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        adapter.clear();
        // The permission request is asynchronous and the scan carries on regardless;
        // onRequestPermissionsResult starts another scan when both permissions are granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            //Request bluetooth and location permissions
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION}, BLUETOOTH_REQUEST_CODE);
        }
        // With location off, a dialog is shown and the scan button is restored. Scanning resumes
        // from onActivityResult once location is enabled on return from settings.
        if (!coreService.getHardwareManager().isLocationEnabled()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.enable_location);
            builder.setPositiveButton(getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationSettingsIntent, LOCATION_REQUEST_CODE);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            progressBar.setVisibility(View.GONE);
            scanDeviceBtn.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // With Wi-Fi config the stored SSID, password and BSSID are passed; otherwise nulls
            // are passed. The application context must be a SmartHomeConfiguration for the cast to
            // hold.
            if (hasWifiConfig)
                coreService.getHardwareManager().startSearchDevice(searchTypeList, mViewModel.ssid, mViewModel.password.toString(),  mViewModel.bssid, (SmartHomeConfiguration) getActivity().getApplicationContext(), null);
            else
                coreService.getHardwareManager().startSearchDevice(searchTypeList, null, null, null,(SmartHomeConfiguration) getActivity().getApplicationContext(), null);
        } catch (AddDeviceException e) {
            // An AddDeviceException is handled by asking the user to turn on Bluetooth;
            // bluetoothEnableReceiver then restarts the scan when Bluetooth reaches STATE_ON.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a settings result arriving before the service is bound; scanning
        // restarts only if location is now on.
        if (requestCode == LOCATION_REQUEST_CODE && coreService != null && coreService.getHardwareManager().isLocationEnabled()){
            scanDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both grants are read by index, matching the order BLUETOOTH then ACCESS_FINE_LOCATION
        // used in the request.
        if (requestCode == BLUETOOTH_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            scanDevices();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTuyaDeviceAdded(TuyaDevice device) {
        // Tuya devices are filtered by the same pending type list as devices reported by
        // broadcast.
        if (searchTypeList.contains(device.getDeviceType()))
            adapter.addDevice(device);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
