package com.sap.cds.feature.runtime;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.services.runtime.RequestParameters;

/**
 * Collects {@link RequestParameters} related 
 * functions.
 */
public interface RequestParametersProvider extends Feature {

  /**
   * The discovered provider as a singleton.
   */
  RequestParametersProvider INSTANCE = FeatureLoader
      .getFeature(RequestParametersProvider.class, DefaultRequestParametersProvider::new);

  /**
   * Provides a {@link RequestParameters} instance.
   *
   * @return the {@link RequestParameters}
   */
  RequestParameters getRequestParameters();

}
