/*
 * Event object carrying one plugged flag, fixed at construction.
 */
package com.privifen.tvboxhub.core.panelBattery;

public class HeadphoneStateChanged {
    boolean isHeadphoneConnected;

    public HeadphoneStateChanged(boolean isPlugged){
        isHeadphoneConnected = isPlugged;
    }
}
