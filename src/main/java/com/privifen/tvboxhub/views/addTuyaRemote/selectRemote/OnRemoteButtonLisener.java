/*
 * Declares the callback that remote layouts call with the key of a pressed button.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectRemote;

public interface OnRemoteButtonLisener {
    void onButtonPressed(String index);
}
