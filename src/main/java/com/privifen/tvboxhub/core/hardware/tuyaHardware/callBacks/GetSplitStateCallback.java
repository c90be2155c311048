/*
 * Passes the split status response on success; the failure call carries no detail.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitStatusResponse;

public interface GetSplitStateCallback {
    void onSplitStateReceived(SplitStatusResponse state);
    void onSplitStateFailed();
}
