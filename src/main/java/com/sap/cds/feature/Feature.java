package com.sap.cds.feature;

/**
 * Interface for Java CDS features loaded via Java Service Loader
 *
 */
public interface Feature {

	/**
	 * FeatureLoader skips any implementation that returns false here.
	 */
	boolean isActiveFeature();

	String getFeatureName();

}
