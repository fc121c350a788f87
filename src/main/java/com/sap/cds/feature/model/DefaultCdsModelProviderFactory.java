/*
 * Creates builders that yield a DefaultCdsModelProvider from either a given CdsModel or a CSN
 * classpath resource. Each createBuilder call returns a fresh builder. withCsnPath or withCdsModel
 * set its input, and build resolves the model at that moment and wraps it. A set model is used in
 * preference to the path, and the resource is loaded only when no model is set. The factory always
 * reports itself as active.
 */
package com.sap.cds.feature.model;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation for CdsModelProviderFactory.
 */
public class DefaultCdsModelProviderFactory implements CdsModelProviderFactory {

    @Override
    public boolean isActiveFeature() {
        return true;
    }

    @Override
    public String getFeatureName() {
        return "Default CDS Model Provider Factory";
    }

    @Override
    public CdsModelProviderBuilder createBuilder() {
        return new DefaultCdsModelProviderBuilder();
    }

    /**
     * Builder for DefaultCdsModelProvider.
     */
    public static class DefaultCdsModelProviderBuilder implements CdsModelProviderBuilder {
        private static Logger logger = LoggerFactory.getLogger(DefaultCdsModelProviderBuilder.class);

        private String csnPath;
        private CdsModel cdsModel;

        @Override
        public CdsModelProviderBuilder withCsnPath(String csnPath) {
            this.csnPath = csnPath;
            // Clearing the model lets a later withCsnPath override an earlier withCdsModel, so the
            // last call wins, except that withCdsModel(null) falls back to the stored path.
            this.cdsModel = null;
            return this;
        }

        @Override
        public CdsModelProviderBuilder withCdsModel(CdsModel cdsModel) {
            this.cdsModel = cdsModel;
            return this;
        }

        @Override
        public CdsModelProvider build() {
            return new DefaultCdsModelProvider(getModel());
        }

        protected CdsModel getModel() {
            if (cdsModel == null) {
                return loadCdsModel(csnPath);
            } else {
                return cdsModel;
            }
        }

        /**
         * Loads CdsModel from a classpath resource.
         *
         * @param resourcePathToCSN Resource path to the CSN model.
         * @return The loaded CdsModel.
         * @throws RuntimeException in case the model cannot be loaded.
         */
        private static CdsModel loadCdsModel(String resourcePathToCSN) {
            ClassLoader classloader = Thread.currentThread().getContextClassLoader();

            // A missing resource gives a null stream, so reading fails and is rethrown below with
            // the path in the message.
            try (InputStream is = classloader.getResourceAsStream(resourcePathToCSN)) {
                CdsModel csnModel = CdsModelReader.read(new BufferedInputStream(is), true);
                logger.info("Loaded CDS model from CSN resource path '{}'", resourcePathToCSN);

                return csnModel;
            } catch (Exception e) {
                throw new RuntimeException(
                    "Failed to load CDS model from CSN file at resource path " + resourcePathToCSN, e
                );
            }
        }
    }
}
