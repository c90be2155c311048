/*
 * Reports a remote command's result, passing back the request either way, plus an error message on
 * failure.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.RemoteCommandRequest;

public interface RemoteCommandCallback {
    void onCommandSuccessfully(RemoteCommandRequest command);
    void onCommandFailed(RemoteCommandRequest command, String errorMsg);
}
