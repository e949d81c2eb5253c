/*
 * Declares an empty class with no fields or methods.
 */
package com.bellelor.brandkfc.utils;

public class RawHttpGetTask {
}
