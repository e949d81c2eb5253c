/*
 * Declares an empty class that holds no constants and no behavior.
 */
package com.pelverix.kfcsuperapp.constant;

public class AppConstant {
}
