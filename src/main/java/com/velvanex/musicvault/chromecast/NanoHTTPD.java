/*
 * Declares a checked ResponseException type nested in an abstract class.
 */
package com.velvanex.musicvault.chromecast;

public abstract class NanoHTTPD {

    @SuppressWarnings("serial")
    public static final class ResponseException extends Exception {
    }

}
