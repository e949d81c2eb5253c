/*
 * Holds only a private constructor, so other classes cannot instantiate it.
 */
package com.bellelor.brandkfc.utils;

public class SharePreferenceUtil {

	private SharePreferenceUtil() {
	}
}
