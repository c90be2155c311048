/*
 * A checked exception thrown while adding a device, whose only detail is an AddDeviceErrorType;
 * callers read it to choose the error response.
 */
package com.privifen.tvboxhub.core.hardware;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;

public class AddDeviceException extends Exception{
    AddDeviceErrorResponse.AddDeviceErrorType errorType;

    /**
     * No message is passed to Exception, so getMessage() returns null.
     */
    public AddDeviceException(AddDeviceErrorResponse.AddDeviceErrorType errorType) {
        this.errorType = errorType;
    }

    public AddDeviceErrorResponse.AddDeviceErrorType getErrorType() {
        return errorType;
    }

    /**
     * Lets a handler change the error type after the exception is built.
     */
    public void setErrorType(AddDeviceErrorResponse.AddDeviceErrorType errorType) {
        this.errorType = errorType;
    }
}
