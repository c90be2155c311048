/*
 * Hosts the add-device flow in one frame layout, swapping fragments for choosing the device type,
 * ESP configuration, device search, connecting, naming and error screens. Most show methods build
 * a fresh fragment with a Bundle of arguments. A PrivifenFragmentStackManager then either pops
 * back to an entry with the same TAG and reuses it, or pushes the new fragment, and the chosen
 * fragment replaces the frame's content. The connecting screens bypass the stack manager. Back
 * presses pop the stack and show what it returns, falling through to the default back action once
 * the stack is empty, unless a child fragment has turned the back button off.
 */
package com.privifen.tvboxhub.views.addDevice;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.utility.PrivifenFragmentStackManager;
import com.privifen.tvboxhub.views.addDevice.deviceType.SelectDeviceTypeFragment;
import com.privifen.tvboxhub.views.addDevice.espConfig.DeviceEspConfigurationFragment;
import com.privifen.tvboxhub.views.addDevice.espConfig.EspTouchViewModel;
import com.privifen.tvboxhub.views.addDevice.findDevice.FindDeviceFragment;

public class AddDeviceActivity extends FragmentActivity {
    private final String TAG = AddDeviceActivity.class.getSimpleName();

    /**
     * Records the screens shown so far; the stack-aware show methods and onBackPressed all read
     * it.
     */
    PrivifenFragmentStackManager fragmentStackManager;
    FrameLayout frameLayout;
    /**
     * Last ESP configuration fragment shown; after a matching pop it holds the reused stack entry
     * rather than the instance built in showSmartConfigFragment.
     */
    DeviceEspConfigurationFragment smartConfigFragment;
    /**
     * Built in onCreate but given no arguments and not attached by any method here.
     */
    Fragment guideFragment;
    private boolean visible = true;
    /**
     * Read only by onBackPressed; it changes only through setBackButtonActivated.
     */
    private boolean backButtonActivated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // Must be created before showDeviceTypeFragment, which pops and pushes on it; swapping
        // these two lines would use a null manager.
        fragmentStackManager = new PrivifenFragmentStackManager();
        // The device type screen becomes the first stack entry, so a back press from it alone
        // empties the stack and leaves the activity.
        showDeviceTypeFragment();
        guideFragment = new AddDeviceGuideFragment();

    }

    public void showSmartConfigFragment(HomeDeviceType type) {
        smartConfigFragment = new DeviceEspConfigurationFragment();
        Bundle bundle = new Bundle();
        // The type travels as its int value under "deviceType", and the fragment must read the
        // same key.
        bundle.putInt("deviceType", type.getValue());
        smartConfigFragment.setArguments(bundle);
        // When popFragment reports a match for this TAG, the top of the stack is taken as the
        // fragment to show, and the new instance with its bundle goes unused; otherwise the new
        // one is pushed.
        if (fragmentStackManager.popFragment(smartConfigFragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            smartConfigFragment = (DeviceEspConfigurationFragment) fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(smartConfigFragment);
        }

        // replace removes whatever fragments the frame holds, so only one add-device screen is
        // attached at a time.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, smartConfigFragment);
        fragmentTransaction.commit();
    }

     /**
      * Package-private so ChooseNameFragment can restart the flow from the type screen; uses the
      * same pop-or-push pattern as showSmartConfigFragment, with no animation.
      */
     void showDeviceTypeFragment() {
        SelectDeviceTypeFragment fragment = new SelectDeviceTypeFragment();
        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = (SelectDeviceTypeFragment) fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Starts true; onPause sets it false and onResume sets it back to true.
     */
    public boolean isVisible() { return visible; }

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


    /**
     * findDeviceThorough is stored as "needWifiConfig", and espTouchViewModel is stored under
     * "config" only when it is true, so a call with false may pass null for the view model.
     */
    public void showFindDeviceFragment(HomeDeviceType type, boolean findDeviceThorough, EspTouchViewModel espTouchViewModel) {
        FindDeviceFragment findDeviceFragment = new FindDeviceFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", type.getValue());
        bundle.putBoolean("needWifiConfig", findDeviceThorough);
        if(findDeviceThorough)
            bundle.putSerializable("config" , espTouchViewModel);

        findDeviceFragment.setArguments(bundle);

        if (fragmentStackManager.popFragment(findDeviceFragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            findDeviceFragment = (FindDeviceFragment) fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(findDeviceFragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The animations must be set before replace for them to apply to it.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, findDeviceFragment);
        fragmentTransaction.commit();

    }




    @Override
    public void onBackPressed() {
        // A press while the button is disabled does nothing and keeps the stack as it is.
        if (!backButtonActivated)
            return;
        // The stack manager's result decides the next screen. For example, with two entries one
        // pop leaves one and the returned fragment is shown; with one entry the pop empties the
        // stack and the activity's default back action runs.
        Fragment lastFragment = fragmentStackManager.popFragment();
        if (fragmentStackManager.isEmpty())
            super.onBackPressed();
        else if (backButtonActivated) {
            // When the popped fragment's FragmentManager tag is "ChooseNameFragment", the default
            // back action runs before the replacement below.
            if(lastFragment.getTag() != null && lastFragment.getTag().equals("ChooseNameFragment"))
                super.onBackPressed();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
            fragmentTransaction.replace(R.id.add_device_content_frame_layout, lastFragment);
            fragmentTransaction.commit();


        }

    }

    /**
     * The curtain variant also passes the channel count under "channelsNum". The fragment is not
     * pushed on the stack manager here, so it is never a back target from this class.
     */
    public void startConnectingFragmentForCurtain(HomeDevice homeDevice, int channelsNum) {
        Fragment connectingFragment = new ConnectingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", homeDevice.getUuid());
        bundle.putInt("channelsNum", channelsNum);
        connectingFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, connectingFragment);
        fragmentTransaction.commit();

    }

    /**
     * Same as the curtain variant without the channel count; both identify the device only by its
     * UUID string.
     */
    public void startConnectingFragment(HomeDevice homeDevice) {
        Fragment connectingFragment = new ConnectingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", homeDevice.getUuid());
        connectingFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, connectingFragment);
        fragmentTransaction.commit();

    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Error screen keyed by the created device's UUID; the pop-or-push pattern means repeated
     * failures reuse one stack entry.
     */
    public void showDeviceNotConnectedFragment(HomeDevice createdDevice) {
        DeviceNotConnectedFragment fragment = new DeviceNotConnectedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", createdDevice.getUuid());
        fragment.setArguments(bundle);

        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = (DeviceNotConnectedFragment) fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Naming screen; once created, it turns the back button off through setBackButtonActivated.
     */
    public void startChooseDeviceNameFragment(HomeDevice addedDevice) {
        ChooseNameFragment fragment = new ChooseNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", addedDevice.getUuid());

        fragment.setArguments(bundle);

        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = (ChooseNameFragment) fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Despite the general name, it builds a CurtainChannelsNumFragment keyed by the device's UUID.
     */
    public void startDeviceConfigFragment(HomeDevice addedDevice) {
        CurtainChannelsNumFragment fragment = new CurtainChannelsNumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", addedDevice.getUuid());

        fragment.setArguments(bundle);

        if (fragmentStackManager.popFragment(fragment.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment = (CurtainChannelsNumFragment) fragmentStackManager.topFragment();
        } else {
            fragmentStackManager.pushFragment(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        fragmentTransaction.replace(R.id.add_device_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * ChooseNameFragment sets this to false in its onCreate, which stops back presses from
     * switching fragments or leaving the activity.
     */
    public void setBackButtonActivated(boolean isActive) {
        this.backButtonActivated = isActive;
    }

    /**
     * Ends the flow by closing the activity; ChooseNameFragment calls it after saving the alias.
     */
    public void setupNewDevice() {
        finish();
    }



}
