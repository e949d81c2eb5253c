package com.pelverix.debugkit.interfaces;

/**
 * What the app lends the developer kit. The app hands in an empty bridge: the kit needs nothing
 * from it today.
 */
public interface IDebugkitBridge {
}
