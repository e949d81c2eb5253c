/*
 * Holder of a success flag and a fingerprint string, readable through getters.
 */
package com.welbetra;

public class Finger {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    private String fingerprint;

    public String getFingerprint(){
        return fingerprint;
    }
}
