/*
 * Callback interface whose single method receives a TuyaDevice that was added.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaDevice;

public interface TuyaHardwareListener {
    void onTuyaDeviceAdded(TuyaDevice tuyaDevice);
}
