package com.valvirel.Pro.baseapp.uitls;

/**
 * The state of a screen's request, as a ViewModel reports it to its activity; FAILURE carries the
 * message to show.
 */
public enum LoadState {
    SUCCESS, FAILURE, LOADING, WAITING;

    private String message;

    public LoadState setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
