/*
 * Returns a fixed one-element unimodules package list holding a new SensorsPackage.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import expo.modules.sensors.SensorsPackage;

import java.util.Arrays;
import java.util.List;

public class TestList {
    public List<org.unimodules.core.interfaces.Package> getPackageList() {
        return Arrays.asList(
                new org.unimodules.core.interfaces.Package[]{new SensorsPackage()}
        );
    }
}
