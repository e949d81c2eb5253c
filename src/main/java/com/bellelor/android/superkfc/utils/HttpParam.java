package com.bellelor.android.superkfc.utils;

/**
 * Has no fields; toString always yields the fixed text below.
 */
public class HttpParam {

    @Override
    public String toString() {
        return "HttpParam []";
    }
}
