package com.hp.belderia;

import com.hp.belderia.service.BeldeRiaService;

/**
 * Holds the services under their names. loadServices creates them and tells the listener once
 * all of them are ready, or when one fails.
 */
public interface IServiceLocator {

    Object lookupService(String name);

    void loadServices(BeldeRiaService.OnStatusChangeListener listener);

    void destroyServices();
}
