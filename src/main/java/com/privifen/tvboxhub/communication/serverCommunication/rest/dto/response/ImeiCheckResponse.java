/*
 * Response flag that says whether permission must be obtained.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response;

public class ImeiCheckResponse {
    boolean need_get_permission;

    public boolean isNeed_get_permission() {
        return need_get_permission;
    }
}
