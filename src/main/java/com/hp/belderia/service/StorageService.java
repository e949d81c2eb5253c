package com.hp.belderia.service;

/**
 * Key-value storage read by value; IStorageManager is the full form of it.
 */
public interface StorageService {

    String getValue(String key);
}
