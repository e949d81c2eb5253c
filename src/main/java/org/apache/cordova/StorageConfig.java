package org.apache.cordova;

/**
 * 存储配置.
 * Declare all storage key here
 * It's convenience to manage your storage key without conflicts
 */

public interface StorageConfig {
    /**
     * The value equals the key name. Vibration reads this same literal string directly.
     */
    String KEY_SYSWEB_URL = "KEY_SYSWEB_URL";
}
