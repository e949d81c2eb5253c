/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellelor.brandkfc.test;

public class BrandKfcTest {
}
