/*
 * Hosts the steps for adding a virtual remote: choose a device type, then a brand, then a remote
 * index. onCreate binds to SmartHomeCoreService. When the binder arrives, setUpUi finds the paired
 * device whose uuid equals the "UUID" intent extra and shows the device-type step. Each show
 * method passes that device to its fragment under "device" and checks a
 * PrivifenFragmentStackManager, so a fragment already on the stack is reused instead of the new
 * one. It then replaces the content frame, and the user's choices are stored in remoteType and
 * brandItem as the flow moves on.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse
import com.privifen.tvboxhub.service.SmartHomeCoreService
import com.privifen.tvboxhub.utility.PrivifenFragmentStackManager
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectBrand.SelectBrandFragment
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectDeviceType.SelectDeviceTypeFragment
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectIndexRemote.SelectIndexRemoteFragment

class AddPrivifenRemoteActivity : FragmentActivity(), ServiceConnection {
    var coreService: SmartHomeCoreService? = null
    private val TAG: String = "AddPrivifenRemoteActivity"
    /**
     * This is created only in setUpUi, so the show methods need the service to have connected
     * first. Before that, their !! calls throw NullPointerException.
     */
    var fragmentStackManager: PrivifenFragmentStackManager? = null
    var remoteType: HomeDeviceType? = null
    var remoteDevice: PrivifenRemoteDevice? = null
    var brandItem: RemoteBrandsResponse.BrandData? = null

    private var mViewModel: AddPrivifenRemoteViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)

        mViewModel = ViewModelProvider(this)[AddPrivifenRemoteViewModel::class.java]
        bindToService()
    }

    private fun bindToService() {
        val bindServiceIntent = Intent(this, SmartHomeCoreService::class.java)
        this.bindService(bindServiceIntent, this, BIND_AUTO_CREATE)
    }

    fun setUpUi() {
        // With no service yet, nothing is shown and the call is a no-op.
        if (coreService == null) return
        // A new, empty stack is created each time setUpUi runs.
        fragmentStackManager = PrivifenFragmentStackManager()
        for (d in coreService!!.hardwareManager.pairedDeviceList) {
            // The "UUID" extra must be a String, and the matching paired device must be a
            // PrivifenRemoteDevice.
            if (d.uuid == intent.getSerializableExtra("UUID") as String) {
                remoteDevice = d as PrivifenRemoteDevice
                break
            }
        }
        // If no paired device matches, remoteDevice stays null and the content frame is left
        // empty.
        if (remoteDevice == null) return
        showDeviceTypeFragment()
    }

    private fun showDeviceTypeFragment() {
        val frt = SelectDeviceTypeFragment()
        val bundle =
            Bundle()
        bundle.putSerializable("device", remoteDevice)
        frt.arguments = bundle

        // When popFragment returns true, the code expects the fragment with this tag to be on top,
        // since topFragment is cast to SelectDeviceTypeFragment. In that case the new frt and its
        // bundle are discarded.
        val fragment: SelectDeviceTypeFragment?
        if (fragmentStackManager!!.popFragment(
                frt.getTAG(),
                PrivifenFragmentStackManager.PopFormat.EXCLUSIVE
            )
        ) {
            fragment =
                fragmentStackManager!!.topFragment() as SelectDeviceTypeFragment
        } else {
            fragmentStackManager!!.pushFragment(frt)
            fragment = frt
        }
        // commit schedules the transaction rather than running it at once. replace removes
        // whatever fragment currently fills the frame.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.add_device_content_frame_layout, fragment)
        ft.commit()
    }

    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder) {
        try {
            // Any exception here, such as a failed cast or a missing "UUID" extra in setUpUi, is
            // only printed, and the activity is left without a visible step.
            coreService = (iBinder as SmartHomeCoreService.LocalBinder).service
            setUpUi()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        TODO("Not yet implemented")
    }


    /**
     * The type is recorded before the brand step is shown. Reuse follows the same rule as
     * showDeviceTypeFragment, and the fragment receives only the device, not the type.
     */
    fun showSelectBrandFragment(deviceType: HomeDeviceType) {
        remoteType = deviceType
        val frt = SelectBrandFragment()
        val bundle =
            Bundle()
        bundle.putSerializable("device", remoteDevice)
        frt.arguments = bundle
        val fragment: SelectBrandFragment?
        if (fragmentStackManager!!.popFragment(
                frt.getTAG(),
                PrivifenFragmentStackManager.PopFormat.EXCLUSIVE
            )
        ) {
            fragment =
                fragmentStackManager!!.topFragment() as SelectBrandFragment
        } else {
            fragmentStackManager!!.pushFragment(frt)
            fragment = frt
        }
        val ft = supportFragmentManager.beginTransaction()
        // The animations are set before replace so they apply to this replacement.
        ft.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation)
        ft.replace(R.id.add_device_content_frame_layout, fragment)
        ft.commit()
    }


    fun showSelectRemoteFragment(brandItem: RemoteBrandsResponse.BrandData) {
        // The brand is stored on the activity; SelectIndexRemoteFragment's bundle carries only the
        // device.
        this.brandItem = brandItem
        val frt = SelectIndexRemoteFragment()
        val bundle =
            Bundle()
        bundle.putSerializable("device", remoteDevice)
        frt.arguments = bundle

        val fragment: SelectIndexRemoteFragment?
        if (fragmentStackManager!!.popFragment(frt.getTAG(), PrivifenFragmentStackManager.PopFormat.EXCLUSIVE)) {
            fragment =
                fragmentStackManager!!.topFragment() as SelectIndexRemoteFragment
        } else {
            fragmentStackManager!!.pushFragment(frt)
            fragment = frt
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation)
        ft.replace(R.id.add_device_content_frame_layout, fragment)
        ft.commit()
    }



    override fun onDestroy() {
        super.onDestroy()
        // This releases the binding made in onCreate.
        unbindService(this)
    }
}
