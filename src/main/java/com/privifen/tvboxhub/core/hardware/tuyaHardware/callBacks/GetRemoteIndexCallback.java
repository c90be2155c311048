/*
 * Delivers the remote index strings, or signals a timeout.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import java.util.List;

public interface GetRemoteIndexCallback {
    void onRemoteIndexReceived(List<String> remoteIndex);
    void onGetRemoteIndexTimeout();
}
