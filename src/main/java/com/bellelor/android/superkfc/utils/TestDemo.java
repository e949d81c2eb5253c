/*
 * Declares an empty class in the utils package.
 */
package com.bellelor.android.superkfc.utils;

public class TestDemo {
}
