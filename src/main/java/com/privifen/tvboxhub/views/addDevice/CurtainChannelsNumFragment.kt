/*
 * Lets the user choose whether a curtain device drives one curtain or two, then hands the device
 * with an updated config to the add-device activity. The device UUID is read from the fragment
 * arguments when the view is created. Once the view exists, the fragment binds to
 * SmartHomeCoreService and, on connection, looks that UUID up among the hardware manager's
 * available devices. A click builds a CurtainDeviceConfig with the chosen channel count and calls
 * startConnectingFragmentForCurtain. The binding is released in onDestroyView.
 */
package com.privifen.tvboxhub.views.addDevice

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privifen.customuicomponent.FontButton
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDeviceConfig
import com.privifen.tvboxhub.service.SmartHomeCoreService
import com.privifen.tvboxhub.views.base.BaseFragment

class CurtainChannelsNumFragment : BaseFragment(), View.OnClickListener, ServiceConnection {
    var coreService: SmartHomeCoreService? = null
    private var selectedDeviceUuid: String? = null
    var selectedDevice: HomeDevice? = null
    var setup1CurtainBtn: FontButton? = null
    var setup2CurtainsBtn: FontButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws if no arguments bundle was set. A missing "deviceUuid" key
        // leaves the UUID null, and the later device lookup then receives null.
        selectedDeviceUuid = requireArguments().getString("deviceUuid")
        return inflater.inflate(R.layout.fragment_add_device_curtain_channels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup1CurtainBtn = view.findViewById(R.id.setup1curtainButton)
        setup2CurtainsBtn = view.findViewById(R.id.setup2curtainsButton)
        setup1CurtainBtn?.setOnClickListener(this)
        setup2CurtainsBtn?.setOnClickListener(this)
        // Binding is asynchronous, so selectedDevice stays null until onServiceConnected runs. A
        // click before that stores no config and passes null to the activity.
        bindToService()
    }

    private fun bindToService() {
        val startServiceIntent = Intent(activity, SmartHomeCoreService::class.java)
        // The binding is made on the activity's context, which is why onDestroyView unbinds
        // through the activity as well.
        requireActivity().bindService(startServiceIntent, this, Context.BIND_AUTO_CREATE)
    }

    private val mTAG = "CutainChannelsNumFragme"
    override fun getTAG(): String {
        return mTAG
    }

    /**
     * Equality is by tag only, so any two instances of this class count as equal. A null argument
     * gives false.
     */
    override fun equals(fragment: BaseFragment?): Boolean {
        return mTAG == fragment?.getTAG()
    }

    override fun onClick(v: View?) {
        if (
            v?.id == setup1CurtainBtn?.id
        ) {
            // These defaults apply when the device has no config yet: one channel, room colour
            // off, COLOR_0.
            var deviceConfig: CurtainDeviceConfig? = CurtainDeviceConfig(
                channelsNum = 1,
                useRoomColor = false,
                TitanSwitchColor.COLOR_0
            )
            if (selectedDevice?.deviceConfig != null) {
                // An existing config must be a CurtainDeviceConfig, or this cast throws
                // ClassCastException. Only the channel count changes, so an existing (2, true, c)
                // becomes (1, true, c).
                val  config = selectedDevice?.deviceConfig as CurtainDeviceConfig
                deviceConfig = CurtainDeviceConfig(
                    channelsNum = 1,
                    config.useRoomColor,
                    config.ledColor
                )
            }
            // A new config object replaces the old one rather than changing it in place.
            selectedDevice?.deviceConfig = deviceConfig
            (activity as AddDeviceActivity).startConnectingFragmentForCurtain(selectedDevice, 1)
        } else if (
            v?.id == setup2CurtainsBtn?.id
        ) {
            // This mirrors the one-curtain branch with two channels, so (1, false, c) becomes (2,
            // false, c).
            var deviceConfig: CurtainDeviceConfig? = CurtainDeviceConfig(
                channelsNum = 2,
                useRoomColor = false,
                TitanSwitchColor.COLOR_0
            )
            if (selectedDevice?.deviceConfig != null) {
                val  config = selectedDevice?.deviceConfig as CurtainDeviceConfig
                deviceConfig = CurtainDeviceConfig(
                    channelsNum = 2,
                    config.useRoomColor,
                    config.ledColor
                )
            }
            selectedDevice?.deviceConfig = deviceConfig
            (activity as AddDeviceActivity).startConnectingFragmentForCurtain(selectedDevice, 2)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        // The binder must be SmartHomeCoreService's LocalBinder, or this cast throws.
        val mLocalBinder = service as SmartHomeCoreService.LocalBinder
        coreService = mLocalBinder.service
        // selectedDevice stays null when no available device matches
        // selectedDeviceUuid.
        selectedDevice = coreService?.hardwareManager?.getFromAvailableDeviceWithUuid(selectedDeviceUuid) as HomeDevice?
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with bindToService in onViewCreated, so each created view binds once and
        // unbinds once. No unbind happens if the fragment is already detached.
        activity?.unbindService(this)
    }
}
