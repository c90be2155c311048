package com.privifen.tvboxhub.communication.localSocket;

/**
 * Base of client requests: the constructor parses the message and then records whether the
 * parsed request is complete.
 */
public abstract class ClientRequest {

    private final boolean correctRequest;

    public ClientRequest(String message) {
        parseMessage(message);
        correctRequest = checkRequest();
    }

    protected abstract void parseMessage(String message);

    protected abstract boolean checkRequest();

    public boolean isCorrectRequest() {
        return correctRequest;
    }
}
