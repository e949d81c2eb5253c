/*
 * Declares an empty class with no fields or methods.
 */
package com.bellelor.android.superkfc.services;

public class FsmallManager {
}
