package com.hp.belderia.service;

import com.hp.belderia.domain.ContainerInfo;
import com.hp.belderia.domain.ServiceInfo;

/**
 * What the app knows of its device and its services, registered as "RESOURCE_SERVICE".
 */
public interface IResourceManager extends ResourceService {

    ContainerInfo getContainerInfo();

    ServiceInfo getServiceInfo();
}
