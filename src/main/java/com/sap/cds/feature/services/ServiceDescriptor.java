package com.sap.cds.feature.services;

/**
 * Identifies a service by name and the client type that connecting to it yields.
 */
public interface ServiceDescriptor {

    /**
     * Returns the name of the service.
     *
     * @return the service name
     */
    String getName();

    /**
     * Returns the type of the service client.
     *
     * @return the service client type
     */
    Class<?> getConnectedType();
}
