/*
 * Describes a JDBC data source by driver class, URL and credentials; the default method fixes its
 * connected type to javax.sql.DataSource.
 */
package com.sap.cds.feature.services.db;

import com.sap.cds.feature.services.ServiceDescriptor;

import javax.sql.DataSource;

public interface DataSourceDescriptor extends ServiceDescriptor {

    @Override
    default Class<?> getConnectedType() {
        return DataSource.class;
    }

    String getDriverClassName();

    String getUrl();

    String getUsername();

    String getPassword();

    boolean isEmbedded();
}
