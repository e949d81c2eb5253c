/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.pelverix.kfc.android.homeprovider.config;

public class HomeProviderConfig {
}
