package com.bellelor.brandkfc;

/**
 * The signed-in user of this process, for code without a Context at hand. The user id is empty
 * while no one has signed in through it.
 */
public class Session {
    private static final Session INSTANCE = new Session();
    private String userId = "";

    public static Session getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }
}
