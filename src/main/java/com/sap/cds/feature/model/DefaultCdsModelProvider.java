/*
 * Returns the one CdsModel given at construction for every tenant; the tenantId argument is not
 * used.
 */
package com.sap.cds.feature.model;

import com.sap.cds.reflect.CdsModel;

/**
 * Default implementation, just vends the provided CdsModel.
 */
public class DefaultCdsModelProvider implements CdsModelProvider {
    private final CdsModel cdsModel;

    public DefaultCdsModelProvider(CdsModel cdsModel) {
        this.cdsModel = cdsModel;
    }

    @Override
    public CdsModel getModel(String tenantId) {
        // The same instance is returned on each call.
        return this.cdsModel;
    }
}
