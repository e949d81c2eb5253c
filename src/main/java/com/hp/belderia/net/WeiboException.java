package com.hp.belderia.net;

/**
 * A failed request: the connection failed or the server answered with an error status.
 */
public class WeiboException extends Exception {

    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public WeiboException(Exception cause) {
        super(cause.getMessage(), cause);
        this.statusCode = -1;
    }

    /** The HTTP status, or -1 when there was none. */
    public int getStatusCode() {
        return statusCode;
    }
}
