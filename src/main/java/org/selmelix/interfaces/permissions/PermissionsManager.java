package org.selmelix.interfaces.permissions;

/**
 * Declares no members.
 */
public interface PermissionsManager {
}
