package com.privifen.tvboxhub.core.hardware.wifiHardware;

/**
 * A task WifiDeviceManager keeps back until it can be run.
 */
class SuspendTask {
}
