/*
 * Delivers the list of remote brands, or reports a timeout with no list.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;

import java.util.List;

public interface GetRemoteBrandsCallback {
    void onRemoteBrandsReceived(List<BrandItem> brands);
    void onGetRemoteBrandsTimeout();
}
