/*
 * Keeps services in an insertion-ordered map that is locked on itself, and starts and stops them
 * from a copy of it, so a service registered during a load is not created by that load.
 */
package com.hp.belderia.service;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.domain.Status;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A locator over a name-to-service map. Subclasses register their services in their
 * constructor; loadServices creates them in registration order and reports ready to its
 * listener once every service has reported ready, or fail at the first failure.
 */
public class DefaultServiceLocator implements IServiceLocator {

    /**
     * Registering again under the same name replaces the service but keeps the name's original
     * position.
     */
    private final Map<String, BeldeRiaService> mServices = new LinkedHashMap<>();

    public void registerService(String name, BeldeRiaService service) {
        synchronized (mServices) {
            mServices.put(name, service);
        }
    }

    @Override
    public Object lookupService(String name) {
        synchronized (mServices) {
            return mServices.get(name);
        }
    }

    @Override
    public void loadServices(final BeldeRiaService.OnStatusChangeListener listener) {
        final List<BeldeRiaService> services;
        synchronized (mServices) {
            services = new ArrayList<>(mServices.values());
        }
        // Services that have not yet reported ready. A service registered under two names is
        // created twice but counted once.
        final Set<BeldeRiaService> pending = new HashSet<>(services);
        BeldeRiaService.OnStatusChangeListener collector = new BeldeRiaService.OnStatusChangeListener() {
            private boolean mDone;

            @Override
            public void onStatusChange(Status status) {
                listener.onStatusChange(status);
            }

            @Override
            public void onReady(BeldeRiaService service) {
                synchronized (pending) {
                    // With services A and B, A's ready leaves {B} and returns; B's ready empties
                    // the set, and the listener hears ready once, with null. A repeated ready, or
                    // any ready after a failure, is dropped.
                    if (mDone || !pending.remove(service) || !pending.isEmpty()) {
                        return;
                    }
                    mDone = true;
                }
                listener.onReady(null);
            }

            @Override
            public void onFail(Exception exception) {
                synchronized (pending) {
                    if (mDone) {
                        return;
                    }
                    mDone = true;
                }
                listener.onFail(exception);
            }
        };
        // With no services nothing would ever report, so ready is sent here.
        if (services.isEmpty()) {
            listener.onReady(null);
            return;
        }
        for (BeldeRiaService service : services) {
            service.create(collector);
        }
    }

    @Override
    public void destroyServices() {
        List<BeldeRiaService> services;
        synchronized (mServices) {
            services = new ArrayList<>(mServices.values());
        }
        for (BeldeRiaService service : services) {
            // Services are destroyed in registration order, with no lock held.
            service.onDestroy();
        }
    }
}
