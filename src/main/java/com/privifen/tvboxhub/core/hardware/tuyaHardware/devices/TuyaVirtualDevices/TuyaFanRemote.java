/*
 * Registers an infrared fan remote on a parent IR device, tagging it with the FAN remote type and
 * the fan device type. It adds no state or commands of its own beyond what the base remote
 * provides.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualDevices;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;

public class TuyaFanRemote extends TuyaVirtualRemote {
    public TuyaFanRemote(String uuid, String name, int remoteId, String tuyaProductId, String productId, String category, String tuyaDeviceId) {
        super(uuid, name, tuyaDeviceId, String.valueOf(remoteId), tuyaProductId, category, productId, TuyaVirtualRemoteType.FAN);
        this.deviceType = HomeDeviceType.FAN_IR_REMOTE;
    }
}
