// Stand-in for React Native (com.facebook.react.bridge): the bridge's array, kept here in a Java
// ArrayList, with the same value rules as ReadableNativeMap.
package com.facebook.react.bridge;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Unlike React Native, whose arrays live in native code behind JNI, this stub keeps its values in
 * a plain Java list that its writable subclass fills.
 */
public class ReadableNativeArray implements ReadableArray {
    final ArrayList<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return (Double) values.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Double) values.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableNativeMap.typeOf(values.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(ReadableNativeMap.toJava(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}
