package com.sap.cds.feature.model;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.reflect.CdsModel;

/**
 * Factory for CdsModelProvider implementations.
 */
public interface CdsModelProviderFactory extends Feature {
    /**
     * Resolved once when the interface is initialized. A DefaultCdsModelProviderFactory is
     * supplied to FeatureLoader as the fallback.
     */
    CdsModelProviderFactory INSTANCE =
        FeatureLoader.getFeature(CdsModelProviderFactory.class, () -> new DefaultCdsModelProviderFactory());

    /**
     * Creates a new builder for the respective CdsModelProvider.
     * @return The builder instance.
     */
    CdsModelProviderBuilder createBuilder();

    /**
     * Builder to provide necessary input
     */
    interface CdsModelProviderBuilder {
        /**
         * Sets the CDS model location.
         * @param csnPath The path to the CSN file vended as input.
         * @return The respective CdsModelProviderBuilder.
         */
        CdsModelProviderBuilder withCsnPath(String csnPath);

        /**
         * Sets an already existing CdsModel.
         * @param model The existing CdsModel.
         * @return The respective CdsModelProviderBuilder.
         */
        CdsModelProviderBuilder withCdsModel(CdsModel model);

        /**
         * Builds the CdsModelProvider.
         * @return The CdsModelProvider.
         */
        CdsModelProvider build();
    }
}
