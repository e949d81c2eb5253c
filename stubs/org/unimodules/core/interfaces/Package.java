// Stand-in for Expo unimodules core (org.unimodules.core.interfaces.Package): the interface of a
// package of native modules. Its default factory methods are left out: nothing here calls them.
package org.unimodules.core.interfaces;

/**
 * A package of native modules that the app lists (TestList). Declares no members: nothing calls
 * one on it.
 */
public interface Package {
}
