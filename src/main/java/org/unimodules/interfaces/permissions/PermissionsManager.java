/*
 * Empty interface in the permissions package; it declares no methods or constants.
 */
package org.unimodules.interfaces.permissions;

public interface PermissionsManager {
}
