package org.selmelix.core.interfaces;

/**
 * A package of native modules that the app lists (TestList). Declares no members: nothing calls
 * one on it.
 */
public interface Package {
}
