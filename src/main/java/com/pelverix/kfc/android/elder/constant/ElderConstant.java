/*
 * An empty class that declares no constants or other members.
 */
package com.pelverix.kfc.android.elder.constant;

public class ElderConstant {
}
