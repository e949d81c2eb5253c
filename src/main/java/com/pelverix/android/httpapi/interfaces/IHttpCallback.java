/*
 * Marker interface for HTTP callbacks that declares no methods.
 */
package com.pelverix.android.httpapi.interfaces;

public interface IHttpCallback {
}
