/*
 * Wraps a billing response code and its message into one readable string, fixed at construction.
 */
package com.in.musicringtone.player.util;

/**
 * The outcome of a billing call: its response code and a message that names it.
 */
public class IabResult {
    private final String mMessage;

    public IabResult(int response, String message) {
        // Response 7 with message "Owned" gives "Owned (response: 7)".
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }
}
