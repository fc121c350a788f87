/*
 * Spring Boot properties holder that exposes the cds tree as a nested bean, so keys under the cds
 * prefix are bound into a CdsProperties object.
 */
package com.sap.cds.feature.config;

import com.sap.cds.feature.config.pojo.CdsProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

/**
 * Class for loading properties into Spring Boot
 *
 */
@ConfigurationProperties
public class SpringCdsProperties {

	@NestedConfigurationProperty
	private CdsProperties cds = new CdsProperties();

	public CdsProperties getCds() {
		return cds;
	}

	public void setCds(CdsProperties cds) {
		this.cds = cds;
	}

}
