// Stand-in for React Native (com.facebook.react.bridge): the bridge map that native code fills.
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    /**
     * Any ReadableMap is stored as given; React Native accepts only its own native maps here.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }
}
