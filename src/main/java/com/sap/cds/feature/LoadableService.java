package com.sap.cds.feature;

import com.sap.cds.services.Service;

/**
 * Interface that must be implemented by services that are loaded by the CDS runtime.
 *
 * @see Service
 */
public interface LoadableService extends Feature, Service {

	/**
	 * Obtains the status of the service.
	 *
	 * @return always <code>true</code>
	 */
	@Override
	default boolean isActiveFeature() {
		return true;
	}

	/**
	 * Obtains the name of the service (same as {@link #getName()})
	 *
	 * @return the name of the service
	 */
	@Override
	default String getFeatureName() {
		// The feature name is the service name, so renaming the service also renames the feature
		// reported for it.
		return getName();
	}

	/**
	 * Initializes the service.
	 */
	void init();

}
