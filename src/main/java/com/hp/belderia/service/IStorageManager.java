/*
 * A key-value store with plain and persisted properties, each set through its own setter and read
 * through its own getter.
 */
package com.hp.belderia.service;

/**
 * Key-value storage of the app, registered as "STORAGE_SERVICE".
 */
public interface IStorageManager extends StorageService {

    void setProperty(String key, String value);

    String getProperty(String key);

    void persistProperty(String key, String value);

    String readPersistProperty(String key);

    void removeProperty(String key);

    /**
     * The StorageService read returns getProperty's value, never readPersistProperty's.
     */
    @Override
    default String getValue(String key) {
        return getProperty(key);
    }
}
