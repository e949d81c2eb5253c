/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelverix.codepush.utils;

public class CodepushSignUtils {
}
