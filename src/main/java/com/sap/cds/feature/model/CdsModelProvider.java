package com.sap.cds.feature.model;

import com.sap.cds.reflect.CdsModel;

/**
 * Implementations of this interface provide CdsModel, either built during runtime or loaded, e.g. from a CSN file.
 */
public interface CdsModelProvider {
    /**
     * Method to obtain a CDS model based on the provided tenantId, if necessary.
     * May throw an exception, if the model cannot be obtained.
     * @param tenantId The tenant the model is requested for.
     * @return The CdsModel.
     */
    CdsModel getModel(String tenantId);
}
