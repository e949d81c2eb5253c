package com.hp.belderia.service;

import java.io.File;

/**
 * The app's files; IAppManager is the full form of it.
 */
public interface AppService {

    /** The folder of one user's data, created when missing. */
    File getDataDir(String userId);
}
