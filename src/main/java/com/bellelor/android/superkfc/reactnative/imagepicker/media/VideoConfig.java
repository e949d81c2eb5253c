/*
 * Declares VideoConfig as a public class with no fields or methods.
 */
package com.bellelor.android.superkfc.reactnative.imagepicker.media;

public class VideoConfig {
}
