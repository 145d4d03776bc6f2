/*
 * Part of the billing stand-in (see BillingHelper): the outcome of a billing call, a response code
 * and a message.
 */
package com.velvanex.musicvault.util;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public String getMessage() {
        return message;
    }
}
