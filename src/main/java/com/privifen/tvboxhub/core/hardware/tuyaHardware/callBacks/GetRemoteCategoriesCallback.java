/*
 * Delivers the remote categories as RemoteCategoryResponse.RemoteCategory items, or reports a
 * timeout with no data.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;

import java.util.List;

public interface GetRemoteCategoriesCallback {
    void onRemoteCategoriesReceived(List<RemoteCategoryResponse.RemoteCategory> categories);
    void onGetRemoteCategoryTimeout();
}
