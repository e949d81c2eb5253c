/*
 * Holds no members; its private constructor throws, so it cannot be instantiated.
 */
package com.config.toast.utils;

public final class Util {

    private Util() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
