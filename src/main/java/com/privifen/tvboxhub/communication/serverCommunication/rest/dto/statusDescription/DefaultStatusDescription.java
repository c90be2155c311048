/*
 * Holds a server status detail string, which can be read and written.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.statusDescription;

public class DefaultStatusDescription {
    String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
