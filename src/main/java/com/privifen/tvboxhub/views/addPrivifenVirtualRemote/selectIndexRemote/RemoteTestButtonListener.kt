/*
 * Callback for a test remote button press, carrying an Int command value.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectIndexRemote

interface RemoteTestButtonListener {

    fun onButtonClicked(command: Int)
}
