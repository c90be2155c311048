/*
 * Shows the paired home devices from the core service in a wrapping flexbox list, or an
 * empty-state panel when none are paired. It also shows a toast when the service's current Wi-Fi
 * SSID differs from its device SSID. onCreateView sets up the views, registers a receiver and
 * binds to SmartHomeCoreService, and onDestroyView undoes both. The whole list reloads on resume,
 * on service connection and on add, pair or remove broadcasts, while per-device broadcasts refresh
 * only one item. onFocusedItemChanged is called back by the adapter and scrolls one row when focus
 * reaches the first or last visible row.
 */
package com.privifen.tvboxhub.views.homePage.devices;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.addDevice.AddDeviceActivity;
import com.privifen.tvboxhub.views.homePage.BasicHomePageFragment;

public class HomePageDevicesFragment extends BasicHomePageFragment implements ServiceConnection,
        HomePageDeviceAdapter.DeviceAdapterListener, View.OnClickListener {
    private static final String TAG = "HomePageDevicesFragment";
    /**
     * Shared instance for getInstance; onDestroy clears it only when the destroyed fragment is
     * this object.
     */
    private static HomePageDevicesFragment instance;

    /**
     * Creates one shared instance on first call and returns it until that instance is destroyed.
     */
    public static HomePageDevicesFragment getInstance() {
        if (instance == null) instance = new HomePageDevicesFragment();
        return instance;
    }

    private SmartHomeCoreService coreService;
    private HomePageDeviceAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout noDeviceLayout, exitDeviceLayout;
    /**
     * Kept as a field because onFocusedItemChanged scrolls through it. Rows wrap left to right, so
     * the number of items in a row depends on their widths.
     */
    private FlexboxLayoutManager roomsLayoutManager;
    private FontTextView noItemTv;
    private FontButton addItemBtn, newDeviceButton;



    public HomePageDevicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_page_devices, container, false);
        // view is assigned before this call because the base onCreateView returns that field.
        super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.device_recycle_view);
        noDeviceLayout = (RelativeLayout) view.findViewById(R.id.no_device_layout);
        exitDeviceLayout = (RelativeLayout) view.findViewById(R.id.exist_device_layout);
        noItemTv = (FontTextView) view.findViewById(R.id.not_exist_item_tv);
        addItemBtn = (FontButton) view.findViewById(R.id.new_item_btn);
        newDeviceButton = (FontButton) view.findViewById(R.id.add_new_device_button);

        roomsLayoutManager = new FlexboxLayoutManager(getContext());
        roomsLayoutManager.setFlexWrap(FlexWrap.WRAP);
        roomsLayoutManager.setFlexDirection(FlexDirection.ROW);

        // Both the header button and the empty-state button open AddDeviceActivity through
        // onClick.
        newDeviceButton.setOnClickListener(this);
        addItemBtn.setOnClickListener(this);

        recyclerView.setLayoutManager(roomsLayoutManager);
        adapter = new HomePageDeviceAdapter(getContext(), getResources().getDisplayMetrics(), this);
        recyclerView.setAdapter(adapter);

        // The receiver is unregistered in onDestroyView, so broadcasts are handled only while the
        // view exists.
        IntentFilter intentFilter = new IntentFilter("AddDeviceCompleted");
        intentFilter.addAction("deviceChange");
        intentFilter.addAction("PairedWifiDeviceIntent");
        intentFilter.addAction("deviceRemovedSuccessfully");
        intentFilter.addAction("deviceConnectionChange");
        intentFilter.addAction("serverConnectionIntent");
        intentFilter.addAction("WifiChangedIntent");
        if(getActivity() != null) getActivity().registerReceiver(receiver, intentFilter);

        bindToService();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls return early while coreService is null; after binding, onServiceConnected
        // does the refresh instead.
        checkWifiSsid();
        updateUi();
    }

    private void checkWifiSsid(){

        // Nothing happens while the service is unbound or when either SSID is null. The comparison
        // is exact and case-sensitive, so "Home" and "home" count as different networks and show
        // the toast.
        if(coreService != null){
            String wifiSsid = coreService.getCurrentWifiSsid();
            String deviceWifiSsid = coreService.getDeviceWifiSsid();

            if(wifiSsid != null && deviceWifiSsid != null && !wifiSsid.equals(deviceWifiSsid)){
                // Both branches show the same long toast with the device SSID; only the foreground
                // branch first closes an open warning dialog.
                if(foregrounded()){

                    if(wifiChangeWarningDialog != null && wifiChangeWarningDialog.isShowing())
                        wifiChangeWarningDialog.dismiss();
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.mismatch_network, deviceWifiSsid),
                            Toast.LENGTH_LONG).show();


                }else {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.mismatch_network, deviceWifiSsid),
                            Toast.LENGTH_LONG).show();
                }


            }



        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations from onCreateView, but only while an activity is attached.
        if(getActivity() != null) {
            getActivity().unbindService(this);
            getActivity().unregisterReceiver(receiver);
        }
    }


    /**
     * BIND_AUTO_CREATE starts the service if needed, and the binder arrives later in
     * onServiceConnected.
     */
    private void bindToService() {
        Intent mIntent = new Intent(getActivity(), SmartHomeCoreService.class);
        getActivity().bindService(mIntent, this, Context.BIND_AUTO_CREATE);
    }

    private void updateUi(){
        // Both add buttons are hidden on every call, even before the service is bound.
        addItemBtn.setVisibility(View.GONE);
        newDeviceButton.setVisibility(View.GONE);

        // If the service, its hardware manager or the paired list is missing, the current views
        // stay unchanged.
        if(coreService == null || coreService.getHardwareManager() == null
        || coreService.getHardwareManager().getPairedDeviceList() == null)return;

        if(coreService.getHardwareManager().getPairedDeviceList().size() > 0){
            noDeviceLayout.setVisibility(View.INVISIBLE);
            exitDeviceLayout.setVisibility(View.VISIBLE);


            // The adapter gets the whole list first, and then each device is passed to changeData.
            // A device whose type is SCENARIO_SWITCH is cast to ScenarioSwitchDevice first, so it
            // must be of that class.
            adapter.setDataList(coreService.getHardwareManager().getPairedDeviceList());
            for(HomeDevice homeDevice: coreService.getHardwareManager().getPairedDeviceList()){
                if(homeDevice.getDeviceType() == HomeDeviceType.SCENARIO_SWITCH){
                    ScenarioSwitchDevice scenarioSwitchDevice = (ScenarioSwitchDevice) homeDevice;

                    Boolean scenarioIsOn1, scenarioIsOn2, scenarioIsOn3, scenarioIsOn4;
                    scenarioIsOn1 = false;
                    scenarioIsOn2 = false;
                    scenarioIsOn3 = false;
                    scenarioIsOn4 = false;

                    if(scenarioSwitchDevice.getScenarioId1() != -1){
                        scenarioIsOn1 = true;
                        Long scenarioId = scenarioSwitchDevice.getScenarioId1();
                        if(scenarioId != null){
                            coreService.getScenarioManager().getScenario(scenarioId);
                        }
                    }
                    if(scenarioSwitchDevice.getScenarioId2() != -1){
                        scenarioIsOn2 = true;
                        Long scenarioId = scenarioSwitchDevice.getScenarioId2();
                        if(scenarioId != null){
                            coreService.getScenarioManager().getScenario(scenarioId);
                        }
                    }
                    if(scenarioSwitchDevice.getScenarioId3() != -1){
                        scenarioIsOn3 = true;
                        Long scenarioId = scenarioSwitchDevice.getScenarioId3();
                        if(scenarioId != null){
                            coreService.getScenarioManager().getScenario(scenarioId);
                        }
                    }
                    if(scenarioSwitchDevice.getScenarioId4() != -1){
                        scenarioIsOn4 = true;
                        Long scenarioId = scenarioSwitchDevice.getScenarioId4();
                        if(scenarioId != null){
                            coreService.getScenarioManager().getScenario(scenarioId);
                        }
                    }

                    adapter.changeData(scenarioSwitchDevice);
                }else adapter.changeData(homeDevice);
            }


        }else {
            noDeviceLayout.setVisibility(View.VISIBLE);
            exitDeviceLayout.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {

            // The cast works only for the in-process LocalBinder. A failure is printed and leaves
            // coreService null, so updateUi keeps returning early.
            SmartHomeCoreService.LocalBinder binder = (SmartHomeCoreService.LocalBinder) iBinder;
            coreService = binder.getService();

            updateUi();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onFocusedItemChanged(HomeDevice homeDevice, int index, int row) {
        // A negative index means nothing has focus, so nothing scrolls.
        if(index < 0)return;

        // The first and last attached children mark the top and bottom visible rows through the
        // row field of their view holders.
        View child = recyclerView.getChildAt(0);
        HomePageDeviceAdapter.BasicDeviceViewHolder childViewHolder = (HomePageDeviceAdapter.BasicDeviceViewHolder) recyclerView.getChildViewHolder(child);

        View child1 = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        HomePageDeviceAdapter.BasicDeviceViewHolder childViewHolder1 = (HomePageDeviceAdapter.BasicDeviceViewHolder) recyclerView.getChildViewHolder(child1);
        // selectedRow starts at 0, so focus within row 0 does nothing at first; it changes only
        // when a scroll is started.
        if(selectedRow != row){

            int targetRow;
            // The bottom edge is checked first. If row 2 is the last visible row and maxRow is 4,
            // the target is row 3; if row 0 is the first visible row, max keeps the target at 0.
            // When the first and last children share the row, this scrolls down. A row that is
            // neither at the top nor the bottom returns without scrolling.
            if(childViewHolder1.row == row) targetRow = Math.min(HomePageDeviceAdapter.maxRow, row + 1);
            else if(childViewHolder.row == row) targetRow = Math.max(0, row - 1);
            else return;

            // The key names column 0 of the target row, and itemHashMap maps it to the adapter
            // position to scroll to, so "3,0" gives that position for row 3.
            String targetKey =  targetRow+ "," + 0;
            // If the key is missing, nothing scrolls and selectedRow keeps its old value.
            if(HomePageDeviceAdapter.itemHashMap.containsKey(targetKey)){
                int targetIndex = HomePageDeviceAdapter.itemHashMap.get(targetKey);
                roomsLayoutManager.smoothScrollToPosition(recyclerView, null,
                        targetIndex);
                selectedRow = row;
            }
        }
    }



    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }


    @Override
    public void onClick(View v) {
        // Either button id starts AddDeviceActivity, and clicks on any other view are ignored.
        if(v.getId() == R.id.add_new_device_button || v.getId() == R.id.new_item_btn){
            startActivity(new Intent(getContext(), AddDeviceActivity.class));

        }
    }

    WifiChangeWarningDialog wifiChangeWarningDialog;
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // These three actions change which devices exist, so the whole list is reloaded.
            if(intent.getAction().equals("AddDeviceCompleted")
                    || intent.getAction().equals("PairedWifiDeviceIntent")
                    || intent.getAction().equals("deviceRemovedSuccessfully")){

                updateUi();

            }else if(intent.getAction().equals("deviceChange")){
                // Only the item whose UUID comes in the deviceChangeUuid extra is refreshed.
                String changedUuid = intent.getStringExtra("deviceChangeUuid");
                adapter.notifyDeviceChanged(changedUuid);

            }else if(intent.getAction().equals("deviceConnectionChange")){
                String changedUuid = intent.getStringExtra("deviceChangeUuid");
                int connectionState = intent.getIntExtra("deviceChangeConnectionState", -1);
                adapter.notifyDeviceChanged(changedUuid);

            }else if(intent.getAction().equals("WifiChangedIntent")){
                String ssid = intent.getStringExtra("WifiSsidKey");
                // The SSIDs are read again from the service.
                checkWifiSsid();
            }
        }
    };
    boolean checkWifiDialogDisplayed = true;
    /**
     * getMyMemoryState fills in this process's importance. Both foreground and visible count as
     * true, so a partly covered app still counts as foregrounded.
     */
    public boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }

    /**
     * Row that focus was in when the last scroll started; it defaults to 0 and only
     * onFocusedItemChanged changes it.
     */
    int selectedRow;

}
