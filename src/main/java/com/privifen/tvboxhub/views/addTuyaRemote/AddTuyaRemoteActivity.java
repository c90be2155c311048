/*
 * Runs a wizard that adds a Tuya IR remote: once SmartHomeCoreService is bound, the activity finds
 * the paired device whose UUID came in the launching intent and opens the device type step. Each
 * later step opens through a public show or start method that the fragments call. Those methods
 * store the choice made so far, the category or brand, in fields that later steps read back
 * through getters. Steps are tracked in PrivifenFragmentStackManager and swapped into one frame
 * layout, and back presses pop that stack until it empties and the activity closes. The show
 * methods rely on the stack manager made in setUpUi, so they must run only after the service has
 * connected.
 */
package com.privifen.tvboxhub.views.addTuyaRemote;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.utility.PrivifenFragmentStackManager;
import com.privifen.tvboxhub.views.addTuyaRemote.chooseName.ChooseNameFragment;
import com.privifen.tvboxhub.views.addTuyaRemote.deviceType.SelectDeviceTypeFragment;
import com.privifen.tvboxhub.views.addTuyaRemote.selectBrand.SelectBrandFragment;
import com.privifen.tvboxhub.views.addTuyaRemote.selectRemote.SelectRemoteFragment;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.List;

/**
 * Hosts the Tuya IR remote wizard (device type, brand, remote, then name). Each step is a fragment
 * shown in one frame layout, and PrivifenFragmentStackManager tracks the steps for back navigation.
 */
public class AddTuyaRemoteActivity extends FragmentActivity implements ServiceConnection {

    FrameLayout frameLayout;
    private AddTuyaRemoteViewModel mViewModel;
    private SmartHomeCoreService coreService;
    /**
     * The paired device matched by UUID in setUpUi. It is null until then, and it is passed to the
     * first three steps as the "device" argument.
     */
    private TuyaIrRemoteDevice tuyaDevice;
    private BrandItem brandItem;
    /**
     * Category chosen in the device type step, read back by ChooseNameFragment through
     * getCategory.
     */
    private RemoteCategoryResponse.RemoteCategory category;
    /**
     * False between onPause and onResume, and exposed through isVisible.
     */
    private boolean visible = true;
    private String virtualDeviceModel;

    private final String TAG = "AddTuyaRemoteActivity";
    PrivifenFragmentStackManager fragmentStackManager;
    /**
     * When false, onBackPressed still pops the stack but leaves the frame showing the current
     * step.
     */
    private boolean backButtonActivated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        mViewModel =  new ViewModelProvider(this).get(AddTuyaRemoteViewModel.class);
        // The UI is built only after the service connects, from onServiceConnected.
        bindToService();
    }


    /**
     * startService keeps the service running on its own, apart from this binding. The bind is made
     * on the application context, so onDestroy must unbind it there.
     */
    private void bindToService() {
        Intent intent = new Intent(this, SmartHomeCoreService.class);
        getApplicationContext().startService(intent) ;
        getApplicationContext().bindService(intent, this, BIND_AUTO_CREATE);
    }

    public void setUpUi() {
        // If the service is not bound yet, nothing is shown and fragmentStackManager is not
        // created, so a back press falls through to the default handling.
        if (coreService == null) return;
        fragmentStackManager = new PrivifenFragmentStackManager();
        List<HomeDevice> devices = coreService.getHardwareManager().getPairedDeviceList();
        for (HomeDevice device : devices) {
            // A missing "UUID" extra never matches, since equals(null) is false, and setUpUi then
            // returns at the null check below without showing a step.
            if (device.getUuid().equals((String) getIntent().getSerializableExtra("UUID"))) {
                // The cast assumes the matched device is a TuyaIrRemoteDevice. Any other type
                // throws ClassCastException, which onServiceConnected catches and prints.
                tuyaDevice = (TuyaIrRemoteDevice) device;
                break;
            }
        }

        if (tuyaDevice == null) return;

        showDeviceTypeFragment();
    }


    public void showDeviceTypeFragment() {
        BaseFragment fragment = new SelectDeviceTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("device", tuyaDevice);
        fragment.setArguments(args);

        // If popFragment reports that this step's tag was found, the fragment left on top of the
        // stack is shown instead of the new instance. Otherwise the new one is pushed.
        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }

        // No addToBackStack is used, so back navigation goes through onBackPressed and the stack
        // manager, not the fragment manager.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    public void showSelectBrandFragment(RemoteCategoryResponse.RemoteCategory category) {
        // Stored before the brand step opens so later steps can read it through getCategory.
        this.category = category;

        BaseFragment fragment = new SelectBrandFragment();
        Bundle args = new Bundle();
        args.putSerializable("device", tuyaDevice);
        fragment.setArguments(args);

        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);

        fragmentTransaction.commit();
    }

    public void showSelectRemoteFragment(BrandItem brandItem) {
        // Kept for getBrandItem, which later steps read.
        this.brandItem = brandItem;
        BaseFragment fragment = new SelectRemoteFragment();
        Bundle args = new Bundle();
        args.putSerializable("device", tuyaDevice);
        fragment.setArguments(args);
        this.brandItem = brandItem;

        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Takes the UUID of the device to be named and passes it to the step as the "deviceUuid"
     * argument.
     */
    public void startChooseDeviceNameFragment(String deviceUuid) {
        virtualDeviceModel = virtualDeviceModel;
        BaseFragment fragment = new ChooseNameFragment();
        Bundle args = new Bundle();
        args.putString("deviceUuid", deviceUuid);
        fragment.setArguments(args);

        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }


    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        if (fragmentStackManager == null) {
            super.onBackPressed();
            return;
        }
        // The fragment returned by this pop is the one swapped into the frame below.
        BaseFragment fragment = fragmentStackManager.popFragment();

        // An empty stack after the pop means the first step was left, so the default handling
        // closes the activity.
        if (fragmentStackManager.isEmpty()) {
            super.onBackPressed();
        } else if (backButtonActivated) {
            // This runs only while the back button is active; otherwise the pop has already
            // happened but the frame keeps its current step.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
            fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Log.d(TAG, "finish: ");
    }

    @Override
    protected void onDestroy() {
        // Unbinds through the application context, matching the bind in bindToService. The started
        // service is not stopped here.
        getApplicationContext().unbindService(this);
        super.onDestroy();
    }

    public void setBackButtonActivated(boolean backButtonActivated) {
        this.backButtonActivated = backButtonActivated;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The cast works only for the local binder of SmartHomeCoreService. Any exception from
            // here or from setUpUi is printed and swallowed.
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            setUpUi();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public RemoteCategoryResponse.RemoteCategory getCategory() {
        return category;
    }

    public SmartHomeCoreService getCoreService() {
        return coreService;
    }

    public BrandItem getBrandItem() {
        return brandItem;
    }
}
