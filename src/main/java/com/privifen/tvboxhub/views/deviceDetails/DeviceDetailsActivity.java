/*
 * Shows and edits one home device, chosen by the String passed under the "UUID" intent extra.
 * onCreate binds the views and then binds to the core service. setUpUi runs both from
 * onServiceConnected and from onResume, and only the call made once the service is bound does any
 * work. That call fills the header (name, connection status, buttons) and attaches one detail
 * fragment picked by device type into a container. Later calls only ask that same fragment to
 * refresh. A broadcast receiver, registered in onResume and removed in onPause, updates the header
 * on firmware, OTA and connection broadcasts.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.ConnectionState;
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.MarsusThermostatDevice;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.deviceDetails.audioController.AudioControllerDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.cooler.CoolerDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.curtain.Curtain2DeviceDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.doorBell.DoorBellDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails.DoorSensorDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.doorSensorDetails.WifiDoorSensorDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.elevator.ElevatorSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.privifenRemote.PrivifenRemoteDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.privifenThermostat.PrivifenThermostatDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.marsusThermostat.FanCoilDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.marsusThermostat.MarsusEvaporativeCoolerDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.marsusThermostat.WarmWaterPackageDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails.MotionSensorDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.motionSensorDetails.WifiMotionSensorDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.multiSensor.MultiSensorDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.plugDetails.PlugDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.relayDetail.RelayDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.scenarioSwitchDetail.ScenarioSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.sednaThermostate.SednaThermostatDetailsFragment;
import com.privifen.tvboxhub.views.deviceDetails.siren.WifiSirenDetailFramgnet;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.FirmwareUpdateDialog;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.FourPoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.OnePoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ThreePoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.TwoPoleSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.toiletSwitch.ToiletSwitchDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.TuyaRemoteDetailFragment;

import java.util.UUID;

/**
 * The activity is its own listener for the service binding, button clicks, the name field's
 * keyboard action and focus changes, and the callbacks of the delete-confirmation and
 * firmware-update dialogs. Each callback tells its sources apart by view id, or by which interface
 * method is called.
 */
public class DeviceDetailsActivity extends FragmentActivity implements ServiceConnection, View.OnClickListener
        , TextView.OnEditorActionListener, View.OnFocusChangeListener, DeleteDeviceApprovementDialog.DeleteDeviceApprovementDialogListener
        , FirmwareUpdateDialog.DialogUserInteractListener {

    private static final String TAG = "DeviceDetailsActivity";
    private final boolean isRun = false;
    /**
     * The annotated views, strings and drawables are filled by ButterKnife.bind in onCreate and
     * are null before that call.
     */
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.user_connection_status)
    FontTextView connectionStatusTv;
    @BindView(R.id.rename)
    ImageButton rename;
    @BindView(R.id.deviceName)
    FontEditText nameEt;
    @BindView(R.id.updateButton)
    FontButton updateButton;
    @BindView(R.id.delete_btn)
    ImageButton deleteBtn;
    @BindString(R.string.delete_device)
    String deleteDeviceMessage;
    @BindString(R.string.rename_device)
    String renameMessage;

    /**
     * Set in onServiceConnected. setUpUi and updateOtaStatus return early while it is null. The
     * rename, keyboard-done and delete handlers call it without that check, so they expect the
     * binding to have finished before the user can act.
     */
    private SmartHomeCoreService coreService;
    @BindView(R.id.device_details_main_body)
    ConstraintLayout deviceDetailsLayout;
    @BindDrawable(R.drawable.ic_connect)
    Drawable connectIcon;
    @BindDrawable(R.drawable.ic_disconnect_device_detail)
    Drawable disconnectIcon;
    /**
     * Holds the single detail fragment for this device. It stays null until the first load method
     * runs, and stays null if the device type has no matching case in setUpUi. activateNameEditing
     * and deactivateNameEditing call into it directly.
     */
    BasicDeviceDetailFragment contentFragment;
    @BindString(R.string.connected)
    String deviceConnected;
    @BindString(R.string.device_not_connected)
    String deviceNotConnected;
    @BindView(R.id.device_connection_status_iv)
    ImageView connectionStatusIv;
    /**
     * Resolved from the hardware manager in setUpUi. It stays null while the service is unbound or
     * when the UUID is unknown, which is why the receiver returns early on null.
     */
    HomeDevice homeDevice;
    @BindView(R.id.room_name_tv)
    FontTextView roomNameTv;
    @BindView(R.id.indicate)
    ImageButton indicate;
    @BindString(R.string.back_to_devices_page)
    String backMessage;
    @BindString(R.string.indicate)
    String indicateMessage;
    @BindString(R.string.updated_successfuly)
    String updateSuccessfulString;
    @BindString(R.string.updating)
    String updatingString;
    @BindString(R.string.downloading)
    String downloadingString;
    @BindString(R.string.rebooting)
    String rebootingString;
    @BindString(R.string.getting_url_from_server)
    String gettingUrlFromServerString;
    @BindView(R.id.ota_status_tv)
    FontTextView otaStatusTv;
    @BindString(R.string.update_failed)
    String updateUnsuccessfulString;
    HomeDeviceType homeDeviceType;
    /**
     * True only between activateNameEditing and deactivateNameEditing. onClick, onBackPressed and
     * onEditorAction read it to decide whether the rename button or Done key starts editing, saves
     * the name, or cancels.
     */
    boolean nameEditing = false;
    /**
     * Handles the four actions registered in onResume and compares each action string in turn. A
     * broadcast for a different device is ignored through the uuid checks.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after onResume registers the receiver but before the service
            // binding has looked up the device.
            if (homeDevice == null) {
                return;
            }
            // OTA broadcasts carry the device id under "device-uuid". The text is refreshed only
            // when that id matches the device shown here.
            if (intent.getAction().equals("DeviceOtaStateChanged")) {
                String uuid = intent.getStringExtra("device-uuid");
                WifiDevice.OtaState.fromValue(intent.getIntExtra("ota-state", -1));
                if (uuid != null && uuid.equals(homeDevice.getUuid())) {
                    updateOtaStatus();
                }
            } else if (intent.getAction().equals("new_firmware")) {
                // Firmware broadcasts use the key "uuid" instead. A match shows or hides the
                // update button by asking the device again whether it needs new firmware.
                String uuid = intent.getStringExtra("uuid");
                if (uuid != null && uuid.equals(homeDevice.getUuid())) {
                    updateButton.setVisibility(homeDevice.firmwareUpdateNeeded() ? View.VISIBLE : View.GONE);
                }
            } else if (intent.getAction().equals("deviceConnectionChange") || intent.getAction().equals("deviceChange")) {
                // Connection and general device changes refresh only the header. The detail
                // fragment is not reloaded here.
                updateUI();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // ButterKnife.bind has to run before bindToService, because onServiceConnected goes
        // straight into setUpUi, which writes to the bound views.
        setContentView(R.layout.activity_device_details);

        ButterKnife.bind(this);

        bindToService();

    }

    /**
     * Starts the service and also binds to it, so the service keeps running after onDestroy
     * unbinds. Both calls use the application context, which is why onDestroy must unbind through
     * that same context.
     */
    private void bindToService() {
        Intent intent = new Intent(this, SmartHomeCoreService.class);
        getApplicationContext().startService(intent);
        getApplicationContext().bindService(intent, this, BIND_AUTO_CREATE);
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The cast works only for the service's in-process LocalBinder. Any exception is
            // printed and swallowed, which leaves coreService null and the screen unfilled.
            SmartHomeCoreService.LocalBinder localBinder = (SmartHomeCoreService.LocalBinder) iBinder;
            coreService = localBinder.getService();
            setUpUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Safe to call more than once. Listeners are simply set again, the forced-update dialog is
     * guarded by its tag, and the load methods create the fragment only on their first call.
     */
    public void setUpUi() {
        if (coreService == null) {
            return;
        }
        // The caller must put a String under "UUID", because the serializable extra is cast
        // straight to String.
        String uuid = (String) getIntent().getSerializableExtra("UUID");
        homeDevice = coreService.getHardwareManager().getDevice(uuid);
        // An id the hardware manager does not know leaves every view as the layout inflated it.
        if(homeDevice == null){
            return;
        }
        nameEt.setText(homeDevice.getAliasName());
        // Only WEBSOCKET and BLE devices get a fresh state request each time this runs. Other
        // connection types are shown with the state already held by the service.
        if (homeDevice.getConnectionType() == HardwareConnectionType.WEBSOCKET || homeDevice.getConnectionType() == HardwareConnectionType.BLE) {
            coreService.sendUpdateDeviceRequest(homeDevice);
        }
        connectionStatusTv.setText(homeDevice.getConnectionState() == ConnectionState.CONNECTED ? deviceConnected : deviceNotConnected);
        connectionStatusIv.setImageDrawable(homeDevice.getConnectionState() == ConnectionState.CONNECTED ? connectIcon : disconnectIcon);
        backBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // Two device types hide the indicate button with INVISIBLE rather than GONE, so it still
        // takes up its place in the layout.
        if (!(homeDevice.getDeviceType().equals(HomeDeviceType.SEDNA_THERMOSTAT) || homeDevice.getDeviceType().equals(HomeDeviceType.TUYA_REMOTE))) {
            indicate.setVisibility(View.VISIBLE);
            indicate.setOnClickListener(this);
        } else {
            indicate.setVisibility(View.INVISIBLE);
        }
        rename.setOnClickListener(this);
        nameEt.setOnFocusChangeListener(this);
        // The name field stays unfocusable until activateNameEditing makes it focusable.
        // Remote-control focus therefore skips it outside rename mode.
        nameEt.setFocusable(false);


        backBtn.setOnFocusChangeListener(this);
        deleteBtn.setOnFocusChangeListener(this);
        indicate.setOnFocusChangeListener(this);
        rename.setOnFocusChangeListener(this);
        updateButton.setOnClickListener(this);

        nameEt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Only a DISCONNECTED device gets the greyed-out look, the room row and the disabled
        // controls here. For any other state, updateUI first runs when a deviceConnectionChange or
        // deviceChange broadcast arrives.
        if (homeDevice.getConnectionState() == ConnectionState.DISCONNECTED) {
            updateUI();
        }
        updateButton.setVisibility(homeDevice.firmwareUpdateNeeded() ? View.VISIBLE : View.GONE);
        // This runs on every setUpUi call. A device whose update is forced shows the dialog again
        // on each resume unless one is already showing.
        if(homeDevice.isUpdateForced() && getSupportFragmentManager().findFragmentByTag("firmware_update") == null){
            FirmwareUpdateDialog firmwareUpdateDialog = new FirmwareUpdateDialog(this);
            firmwareUpdateDialog.show(getSupportFragmentManager(), "firmware_update");
        }
        // Each case calls a loader that builds the fragment for that device type. A type with no
        // case here loads nothing.
        switch (homeDevice.getDeviceType()) {
            case MOTION:

                loadMotionSensorDetailsFragment();
                break;
            case DOOR:
                loadDoorSensorDetailsFragment();
                break;
            case SEDNA_THERMOSTAT:
                loadSednaThermostateDetailsFragment();
                break;
            case PLUG:
                loadPlugDetailsFragment();
                break;
            case DPST:
                loadTwoPoleSwitchDetailsFragment();
                break;
            case SINGLE_POLE_SWITCH:
                loadOnePoleSwitchDetailsFragment();
                break;
            case THREE_POLE_SWITCH:
                loadThreePoleSwitchDetailsFragment();
                break;
            case FOUR_POLE_SWITCH:
                loadFourPoleSwitchDetailsFragment();
                break;
            case MARSUS_THERMOSTAT:
                loadMarsusThermostatDetailsFragment();
                break;
            case SIREN:
                loadWifiSirenDetailFragment();
                break;
            case TUYA_REMOTE:
                loadTuyaRemoteDetailFragment();
                break;
            case CURTAIN:
                loadCurtainDetailsFragment();
                break;
            case SCENARIO_SWITCH:
                loadScenarioSwitchDeviceDetails();
                break;
            case RELAY4:
                loadRelayDeviceDetails();
                break;
            case AUDIO_CONTROLLER:
                loadAudioControlDeviceDetails();
                break;
            case IR_REMOTE:
                loadPrivifenRemoteDetails();
                break;
            case EVAPORATE_COOLER:
                loadCoolerDeviceDetail();
                break;
            case WIFI_DOOR_SENSOR:
                loadWifiDoorSensorDeviceDetail();
                break;
            case PRIVIFEN_THERMOSTAT:
                loadPrivifenThermostatDetailsFragment();
                break;
            case WIFI_MOTION_SENSOR:
                loadWifiMotionSensorDeviceDetail();
                break;
            case MULTI_PURPOSE_SENSOR:
                loadMultiSensorDeviceDetail();
                break;
            case TOILET_SWITCH:
                loadToiletSwitchDetail();
                break;
            case DOOR_BELL:
                loadDoorBellDetail();
                break;
            case ELEVATOR_SWITCH:
                loadElevatorSwitchDetail();


        }
    }

    /**
     * Same pattern as every loader below. The first call creates the fragment and attaches it
     * through loadFragment. Later calls, such as from the next onResume, only call updateUi on the
     * existing fragment. No loader checks the existing fragment's class, because the device, and
     * so its type, is fixed for the life of the activity.
     */
    private void loadToiletSwitchDetail() {
        if(contentFragment == null ){
            contentFragment = new ToiletSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }
    private void loadDoorBellDetail() {
        if(contentFragment == null ){
            contentFragment = new DoorBellDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }
    private void loadElevatorSwitchDetail() {
        if(contentFragment == null ){
            contentFragment = new ElevatorSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    private void loadWifiMotionSensorDeviceDetail() {
        if(contentFragment == null ){
            contentFragment = new WifiMotionSensorDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    private void loadWifiDoorSensorDeviceDetail() {
        if(contentFragment == null ){
            contentFragment = new WifiDoorSensorDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    private void loadMultiSensorDeviceDetail() {
        if(contentFragment == null ){
            contentFragment = new MultiSensorDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    private void loadPrivifenThermostatDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new PrivifenThermostatDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    private void loadCoolerDeviceDetail() {
        if(contentFragment == null ){
            contentFragment = new CoolerDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    /**
     * Redraws the header from homeDevice's current state. It needs homeDevice to be non-null,
     * which setUpUi ensures before calling it and the receiver checks before dispatching.
     */
    public void updateUI() {
        connectionStatusTv.setText(homeDevice.getConnectionState() == ConnectionState.CONNECTED ? deviceConnected : deviceNotConnected);
        // The room row is hidden when the device has no room or the room has no name.
        if(homeDevice.getRoomObj() != null && homeDevice.getRoomObj().getName() != null){
            roomNameTv.setVisibility(View.VISIBLE);
            roomNameTv.setText(homeDevice.getRoomObj().getName());
        }else{
            roomNameTv.setVisibility(View.GONE);
        }
        // Connection state controls what can be used. A connected device gets the normal
        // background and working rename, indicate and update controls. Any other state disables
        // them, so a disconnected device cannot be renamed, flashed or updated from here.
        if (homeDevice.getConnectionState() == ConnectionState.CONNECTED) {
            deviceDetailsLayout.setBackground(getDrawable(R.drawable.background_rtl));
            rename.setEnabled(true);
            rename.setFocusable(true);
            indicate.setFocusable(true);
            nameEt.setEnabled(true);
            indicate.setEnabled(true);
            updateButton.setEnabled(true);
            connectionStatusTv.setEnabled(true);
            connectionStatusTv.setEnabled(true);

            // The field is rewritten only when the stored alias differs. An unchanged name keeps
            // its current text and cursor, but a differing alias replaces whatever is in the
            // field, including text typed in rename mode.
            if(!homeDevice.getAliasName().equals(nameEt.getText().toString())){
                nameEt.setText(homeDevice.getAliasName());
            }

        } else {
            deviceDetailsLayout.setBackground(getDrawable(R.drawable.background_disconnected));
            rename.setEnabled(false);
            rename.setFocusable(false);
            indicate.setFocusable(false);
            nameEt.setEnabled(false);
            indicate.setEnabled(false);
            updateButton.setEnabled(false);
            connectionStatusTv.setEnabled(false);
            connectionStatusTv.setEnabled(false);

        }
    }


    /**
     * Unlike the other loaders, later calls do nothing: the existing fragment is not asked to
     * refresh.
     */
    private void loadTuyaRemoteDetailFragment() {
        if (contentFragment == null) {
            contentFragment = new TuyaRemoteDetailFragment();
            loadFragment(contentFragment);
        }
    }

    private void loadWifiSirenDetailFragment() {
        if(contentFragment == null ){
            contentFragment = new WifiSirenDetailFramgnet();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the service is usually not yet bound, so this returns early and
        // onServiceConnected does the setup. On later resumes it refreshes the header and the
        // fragment.
        setUpUi();
        IntentFilter intentFilter = new IntentFilter("DeviceOtaStateChanged");
        intentFilter.addAction("new_firmware");
        intentFilter.addAction("deviceConnectionChange");
        intentFilter.addAction("deviceChange");
        // Registration lasts only while the activity is in the foreground. Broadcasts sent while
        // it is paused are not seen until the next setUpUi redraw.
        registerReceiver(receiver, intentFilter);
        // Setting IME_ACTION_DONE makes the keyboard's action key arrive in onEditorAction as
        // DONE, and that is the only action it handles.
        if(nameEt != null)
            nameEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair exactly with the registerReceiver in onResume. Unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made through the application context. Because the service was also
        // started, unbinding does not stop it.
        getApplicationContext().unbindService(this);
    }

    public void loadFourPoleSwitchDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new FourPoleSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadThreePoleSwitchDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new ThreePoleSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadTwoPoleSwitchDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new TwoPoleSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadOnePoleSwitchDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new OnePoleSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadMotionSensorDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new MotionSensorDetailsFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadSednaThermostateDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new SednaThermostatDetailsFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadMarsusThermostatDetailsFragment() {
        if (contentFragment == null) {
            // The cast needs every device of this type to be that thermostat class. The
            // thermostat's sub-type then picks one of three fragments, and only the first call
            // makes that choice.
            MarsusThermostatDevice marsusThermostatDevice = (MarsusThermostatDevice) homeDevice;
            switch (marsusThermostatDevice.getThermostatType()) {
                case WARM_WATER_PACKAGE:
                    contentFragment = new WarmWaterPackageDetailFragment();
                    break;
                case THREE_SPEED_FAN_COIL:
                    contentFragment = new FanCoilDetailFragment();
                    break;
                case EVAPORATIVE_COOLER:
                    contentFragment = new MarsusEvaporativeCoolerDetailFragment();
                    break;
            }

            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }


    public void loadDoorSensorDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new DoorSensorDetailsFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }


    public void loadPlugDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new PlugDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadRelayDeviceDetails() {
        if(contentFragment == null ){
            contentFragment = new RelayDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadAudioControlDeviceDetails() {
        if(contentFragment == null ){
            contentFragment = new AudioControllerDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadPrivifenRemoteDetails() {
        if(contentFragment == null ){
            contentFragment = new PrivifenRemoteDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadScenarioSwitchDeviceDetails() {
        if(contentFragment == null ){
            contentFragment = new ScenarioSwitchDetailFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    public void loadCurtainDetailsFragment() {
        if(contentFragment == null ){
            contentFragment = new Curtain2DeviceDetailsFragment();
            loadFragment(contentFragment);
        }else{
            contentFragment.updateUi();
        }
    }

    /**
     * Hands the device to the fragment as the serializable argument "device", which must be set
     * before the fragment is attached. add is used rather than replace, so the container gains a
     * fragment on each call. commit runs the transaction later, so the fragment is not attached
     * yet when this method returns.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", homeDevice);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.deviceDetailsLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        // The back button simply finishes. Leaving rename mode is handled by the back key in
        // onBackPressed, since activateNameEditing disables this button.
        if (view.getId() == R.id.back_btn) {
            finish();
        }else if(view.getId() == R.id.updateButton){
            // A siren starts its update through its own fragment. The cast holds because setUpUi
            // loads that fragment class for SIREN. Every other device gets a new random UUID
            // string each time the button is pressed.
            if(homeDevice.getDeviceType() == HomeDeviceType.SIREN){
                WifiSirenDetailFramgnet wifiSirenDetailFramgnet = (WifiSirenDetailFramgnet)contentFragment;
                wifiSirenDetailFramgnet.startOta();
            }else{
                homeDevice.startOta(UUID.randomUUID().toString());
            }
            // The button stays disabled until a FAILED OTA state in updateOtaStatus,
            // deactivateNameEditing, or updateUI for a connected device turns it back on.
            updateButton.setEnabled(false);
        } else if (view.getId() == R.id.delete_btn) {
            // The device is passed to the dialog, but the confirm callback deletes homeDevice
            // instead.
            DeleteDeviceApprovementDialog deleteDeviceApprovement = new DeleteDeviceApprovementDialog(this, homeDevice, this);
            deleteDeviceApprovement.show();
        } else if (view.getId() == R.id.indicate) {
            homeDevice.indicate(20);
        } else if (view.getId() == R.id.rename) {
            // The same button toggles rename mode. When not editing, it starts editing. When
            // editing with an empty field, it shows a toast and stays in rename mode. When editing
            // with text, it leaves rename mode first and then saves the typed text as the alias.
            if (nameEditing && nameEt.getText().length() == 0) {
                Toast.makeText(this, getString(R.string.please_enter_device_name), Toast.LENGTH_SHORT).show();
            } else if (nameEditing) {
                deactivateNameEditing();
                renameDevice(nameEt.getText().toString());

            } else {

                activateNameEditing();
            }
            // Each press moves focus back to the name field and sets the editor listener again, so
            // the Done key handler is attached from the first rename press onward.
            nameEt.requestFocus();
            nameEt.setOnEditorActionListener(this);
        }
    }

    /**
     * In rename mode the back key cancels the edit. It puts the stored alias back into the field
     * without saving. Only outside rename mode does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (nameEditing) {
            nameEditing = false;
            deactivateNameEditing();
            nameEt.setText(homeDevice.getAliasName());
            rename.setEnabled(true);
            rename.setFocusable(true);
            rename.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Locks the screen to the name field and the rename button. The other buttons and the main
     * layout lose focus and enable state, the rename icon becomes a save icon, and the fragment is
     * told to lock its own views. contentFragment must already be loaded.
     */
    public void activateNameEditing() {
        nameEditing = true;
        nameEt.setFocusable(true);
        backBtn.setEnabled(false);
        deleteBtn.setEnabled(false);
        updateButton.setEnabled(false);
        indicate.setEnabled(false);
        deviceDetailsLayout.setActivated(false);
        backBtn.setFocusable(false);
        updateButton.setFocusable(false);
        deleteBtn.setFocusable(false);
        indicate.setFocusable(false);
        deviceDetailsLayout.setFocusable(false);
        rename.setImageDrawable(getDrawable(R.drawable.ic_save_selector));
        contentFragment.setNameEditingView(false);

    }

    /**
     * Reverses most of activateNameEditing and gives the fragment its views back. The update
     * button is enabled here whatever the connection state.
     */
    public void deactivateNameEditing() {
        nameEditing = false;
        nameEt.setFocusable(false);

        backBtn.setEnabled(true);
        deleteBtn.setEnabled(true);
        updateButton.setEnabled(true);
        indicate.setEnabled(true);
        backBtn.setFocusable(true);
        updateButton.setFocusable(true);
        deleteBtn.setFocusable(true);
        indicate.setFocusable(true);
        rename.setImageDrawable(getDrawable(R.drawable.ic_type_selector));
        contentFragment.setNameEditingView(true);
    }

    /**
     * The text is passed exactly as typed, untrimmed, with no completion callback. The field shows
     * the new alias straight away, while the stored alias changes only as the hardware manager
     * completes the edit.
     */
    public void renameDevice(String newAliasName) {
        coreService.getHardwareManager().editDeviceAliasName(homeDevice, newAliasName, null);
    }


    /**
     * Leaving the firmware dialog this way also leaves this device's screen.
     */
    @Override
    public void onDialogBackPressed() {
        // returns to devices Pages
        finish();
    }

    @Override
    public void onPositiveButtonClicked() {

    }

    /**
     * The keyboard's Done key saves the alias directly, then toggles rename mode the same way the
     * rename button does. An empty field shows a toast and keeps rename mode. Every path returns
     * false, so the event is always reported as not consumed.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (textView.getId() == nameEt.getId()) {
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (nameEt.getText().length() == 0) {
                    Toast.makeText(this, getString(R.string.please_enter_device_name), Toast.LENGTH_SHORT).show();
                    return false;
                }
                coreService.getHardwareManager().editDeviceAliasName(homeDevice, nameEt.getText().toString(), null);
                if (nameEditing) {
                    deactivateNameEditing();
                } else {
                    activateNameEditing();
                }
                nameEt.requestFocus();
            }
        }


        return false;
    }

    /**
     * Only the name field reacts to focus changes. Gaining focus opens the soft keyboard and puts
     * the cursor after the last character. Losing it hides the keyboard and moves focus to the
     * rename button, so remote-control navigation lands next to the field.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (view.getId() == R.id.deviceName) {
            if (b) {

                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEt, 0);
                nameEt.setSelection(nameEt.getText().length());
                nameEt.invalidate();

            } else {

                nameEt.setFocusableInTouchMode(false);
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
                rename.requestFocus();
            }
        }
    }


    /**
     * Removes homeDevice, not the device passed in. A null callback is passed and the screen
     * closes at once, without waiting for the removal to finish.
     */
    @Override
    public void onDeleteDeviceClicked(HomeDevice device) {
        coreService.getHardwareManager().removeDeviceFromBounded(homeDevice, null);
        finish();
    }

    /**
     * Any negative answer closes this screen.
     */
    @Override
    public void onNegativeButtonClicked() {
        finish();
    }

    /**
     * Builds the OTA status line from the device's current OTA state. The cast requires homeDevice
     * to be a WifiDevice, while the receiver calls this for any device whose id matches the OTA
     * broadcast.
     */
    private void updateOtaStatus() {
        if (coreService == null) {
            return;
        }
        if (homeDevice == null) {
            return;
        }
        WifiDevice wifiDevice = (WifiDevice) homeDevice;
        String Status = null;
        switch (wifiDevice.getOtaState()) {
            case DOWNLOADING:
                Status = downloadingString;
                // Example: DOWNLOADING at progress 42 shows the downloading text followed by
                // "42%". When the current language is Persian, the digits are first converted with
                // Utilities.convertNumberToPersian.
                if (LanguageManager.getInstance(this).getCurrentLanguage() == LanguageManager.LANGUAGE.LANGUAGE_FA)
                    Status += Utilities.convertNumberToPersian(String.valueOf(wifiDevice.getProgressValue())) + "%";
                else {
                    Status += wifiDevice.getProgressValue() + "%";
                }
                break;
            case UPDATING:
                Status = updatingString;
                break;
            case REBOOTING:
                Status = rebootingString;
                break;
            case UPDATE_SUCCESSFULLY:
                Status = updateSuccessfulString;
                break;
            // After a failure, the update button is shown and enabled again, so the user can retry
            // straight away.
            case FAILED:
                Status = updateUnsuccessfulString;
                updateButton.setEnabled(true);
                updateButton.setVisibility(View.VISIBLE);
                break;
        }
        // The status view is made visible for every state. A state with no case leaves Status null
        // and keeps the previous text on screen.
        otaStatusTv.setVisibility(View.VISIBLE);

        if (Status != null) {
            otaStatusTv.setText(Status);
        }
    }
}
