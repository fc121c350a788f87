/*
 * Lazily builds one process-wide configuration holder. The first call to any static getter loads a
 * PropertiesProvider through FeatureLoader, falling back to DefaultPropertiesProvider, and binds
 * its cds and plain sections. Later calls reuse that instance.
 */
package com.sap.cds.feature.config;

import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.config.local.DefaultPropertiesProvider;
import com.sap.cds.feature.config.pojo.CdsProperties;
import com.sap.cds.feature.config.pojo.PlainProperties;

public class Properties {

	private final PropertiesProvider provider;
	private final CdsProperties cds;
	private final PlainProperties plain;

	private Properties() {
		this.provider = FeatureLoader.getFeature(PropertiesProvider.class, () -> new DefaultPropertiesProvider());
		this.cds = provider.bindPropertyClass("cds", CdsProperties.class);
		this.plain = provider.bindPropertyClass("plain", PlainProperties.class);
	}

	private static volatile Properties properties;

	/**
	 * Double-checked locking: the volatile field makes the fully constructed instance visible to
	 * other threads, and the inner check stops a second construction.
	 */
	private static Properties get() {
		if (properties == null) {
			synchronized (Properties.class) {
				if (properties == null) {
					properties = new Properties();
				}
			}
		}

		return properties;
	}

	public static PropertiesProvider getProvider() {
		return get().provider;
	}

	public static CdsProperties getCds() {
		return get().cds;
	}

	public static PlainProperties getPlain() {
		return get().plain;
	}

}
