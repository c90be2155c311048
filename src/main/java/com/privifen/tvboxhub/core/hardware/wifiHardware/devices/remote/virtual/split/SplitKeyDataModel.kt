/*
 * Holds optional mode, fan, set point, period, duty cycle and data string values together, all
 * null by default.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

class SplitKeyDataModel {
    var mode: SplitMode? = null
    var fan: SplitFan? = null
    var setPoint: Int? = null
    var period: Int? = null
    var dutyCycle: Int? = null
    var data: String? = null
}
