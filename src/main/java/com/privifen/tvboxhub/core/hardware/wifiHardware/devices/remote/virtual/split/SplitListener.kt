/*
 * Callbacks for changes to a split unit, each given the remote and a subjectTag passed through.
 * Power and set point are non-null in their single-value callbacks but may be null in
 * onSplitStateChange.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split

interface SplitListener {
    fun onSplitFanChanged(split: SplitRemote?, fan: SplitFan?, subjectTag: String?)
    fun onSplitModeChanged(split: SplitRemote?, mode: SplitMode?, subjectTag: String?)
    fun onSplitPowerChanged(split: SplitRemote?, power: Boolean, subjectTag: String?)
    fun onSplitSetPointChanged(split: SplitRemote?, setPoint: Int, subjectTag: String?)
    fun onSplitStateChange(
        splitRemote: SplitRemote?,
        mode: SplitMode?,
        fan: SplitFan?,
        setPoint: Int?,
        subjectTag: String?
    )
}
