/*
 * Pluggable access to application properties and service bindings; INSTANCE comes from
 * FeatureLoader, which is given a factory for a local environment.
 */
package com.sap.cds.feature.platform;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.platform.local.LocalPlatformEnvironment;

import java.util.stream.Stream;

public interface PlatformEnvironment extends Feature {

    PlatformEnvironment INSTANCE = FeatureLoader.getFeature(PlatformEnvironment.class, () -> new LocalPlatformEnvironment());

    ApplicationProperties getApplicationProperties();

    Stream<ServiceBinding> getServiceBindings();
}
