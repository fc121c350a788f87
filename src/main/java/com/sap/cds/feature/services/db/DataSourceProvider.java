package com.sap.cds.feature.services.db;

import com.sap.cds.services.runtime.CdsRuntime;

import javax.sql.DataSource;

/**
 * create is meant for descriptors this provider accepts. Providers that need the runtime override
 * setRuntime, because the default discards it.
 */
public interface DataSourceProvider {

    /**
     * Returns the data source.
     *
     * @param descriptor the descriptor for the data source
     * @return the created data source.
     */
    DataSource create(DataSourceDescriptor descriptor);

    /**
     * Returns if the provider can create the data source wrapped in the descriptor
     *
     * @param descriptor the descriptor for the data source
     * @return if the provider can handle this data source
     */
    boolean accept(DataSourceDescriptor descriptor);

    /**
     * Sets the runtime. Does nothing by default.
     *
     * @param runtime the runtime
     */
    default void setRuntime(CdsRuntime runtime) {
    }
}
