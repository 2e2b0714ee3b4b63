package com.velneria.droidlock.util;

/**
 * Response code of a billing call (0 is success) with a message describing it.
 */
public class BillingResult {
    int response;
    String message;

    /**
     * The code is appended to the message, e.g. (6, "Error") gives "Error (response: 6)"; a null
     * message becomes "null (response: 6)".
     */
    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    /**
     * Only code 0 counts as success; every other code, negative ones included, is a failure.
     */
    public boolean isSuccess() { return response == 0; }

    public boolean isFailure() { return !isSuccess(); }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "BillingResult: " + message; }
}
