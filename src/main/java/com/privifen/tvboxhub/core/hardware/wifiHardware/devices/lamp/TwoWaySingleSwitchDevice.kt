/*
 * Passes all five arguments unchanged to SinglePoleSwitchDevice and adds no members, so it behaves
 * exactly like that class under a separate type.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice

class TwoWaySingleSwitchDevice(
    device: WifiDevice,
    customPoleNameEnable: Boolean,
    poleName1: String?,
    useRoomColor: Boolean,
    color: TitanSwitchColor?
) : SinglePoleSwitchDevice(device, customPoleNameEnable, poleName1, useRoomColor, color)
