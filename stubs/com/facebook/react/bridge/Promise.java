// Stand-in for React Native (com.facebook.react.bridge): the answer a @ReactMethod gives to JS.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);

    /** The older form, a message alone (WebProxyService). */
    default void reject(String message) {
        reject(null, message);
    }
}
