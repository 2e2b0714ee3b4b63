/*
 * Checked exception that holds a BillingResult and uses that result's message as its own. The int
 * constructors first build the BillingResult from a response code and a text.
 */
package com.velneria.droidlock.util;

/**
 * Exception carrying the BillingResult that describes which failure occurred.
 */
public class ResultException extends Exception {
    BillingResult result;

    public ResultException(BillingResult r) {
        this(r, null);
    }

    public ResultException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public ResultException(BillingResult r, Exception cause) {
        // r must not be null, because its message is read before the field is set.
        super(r.getMessage(), cause);
        result = r;
    }

    public ResultException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingResult getResult() { return result; }
}
