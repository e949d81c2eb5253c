package com.hp.belderia.service;

import android.location.Location;

/**
 * Device resources read by value; IResourceManager is the full form of it.
 */
public interface ResourceService {

    Location getLocation();
}
