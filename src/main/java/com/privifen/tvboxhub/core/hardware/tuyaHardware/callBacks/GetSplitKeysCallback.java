/*
 * Passes the split key response on success; the failure call carries no reason.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.SplitKeysResponse;

public interface GetSplitKeysCallback {
    void onSplitKeysReceived(SplitKeysResponse keys);
    void onSplitKeysFailed();
}
