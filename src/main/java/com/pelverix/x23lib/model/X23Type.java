package com.pelverix.x23lib.model;

/**
 * Record types of the X23 log. React Native pages pass the same numbers to X23Service.log.
 */
public class X23Type {
    public static final int LoganTypeCrash = 1;
    public static final int LoganTypeScreenshot = 2;
    public static final int LoganTypeWebViewPerformance = 3;
    public static final int LoganTypeReactNativePagePerformance = 4;
    public static final int LoganTypeReactNativeRuntimeError = 5;
    public static final int LoganTypeAdShowing = 6;
    public static final int LoganTypeAdClick = 7;
    public static final int LoganTypeAdClose = 8;
    public static final int LoganTypeReactNativeAdClick = 9;
}
