package com.hp.belderia.domain;

/**
 * A progress report of a service while it starts.
 */
public class Status {

    private final String message;

    public Status(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
