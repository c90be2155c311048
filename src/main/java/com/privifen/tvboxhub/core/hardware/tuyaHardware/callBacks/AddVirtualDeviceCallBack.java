/*
 * Receives the outcome of adding a virtual remote: the created device, or a failure reason.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;

public interface AddVirtualDeviceCallBack {
    void onVirtualDeviceAddedSuccessfully(TuyaVirtualRemote device);
    void onVirtualDeviceAddedFailed(String reason);
}
