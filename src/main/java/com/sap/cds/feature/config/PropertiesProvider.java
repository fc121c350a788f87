/*
 * Feature contract for configuration lookup. Implementations supply section binding and the two
 * lookups that take a default; the default methods derive the shorter forms, where a null result
 * means the key is absent.
 */
package com.sap.cds.feature.config;

import com.sap.cds.feature.Feature;

public interface PropertiesProvider extends Feature {


	<T> T bindPropertyClass(String section, Class<T> clazz);

	default public boolean hasProperty(String key) {
		return getProperty(key) != null;
	}

	default public String getProperty(String key) {
		return getProperty(key, (String) null);
	}

	public abstract String getProperty(String key, String defaultValue);

	default public <T> T getProperty(String key, Class<T> asClazz) {
		return getProperty(key, asClazz, null);
	}

	public abstract <T> T getProperty(String key, Class<T> clazz, T defaultValue);

}
