/*
 * Provider that always reports itself active and supplies no request parameters.
 */
package com.sap.cds.feature.runtime;

import com.sap.cds.services.runtime.RequestParameters;

public class DefaultRequestParametersProvider implements RequestParametersProvider {
  @Override
  public RequestParameters getRequestParameters() {
    // Callers must handle null here, since this provider never builds a RequestParameters
    // instance.
    return null;
  }

  @Override
  public boolean isActiveFeature() {
    return true;
  }

  @Override
  public String getFeatureName() {
    return "Default Request Parameters Provider";
  }
}
