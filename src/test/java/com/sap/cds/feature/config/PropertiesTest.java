/*
 * Checks how configuration sources are layered: a profile document in config-test.yaml, then
 * environment variables, then system properties, each overriding the one before, read through both
 * the typed getters and the raw PropertiesProvider. The last test sets a bad value and clears it
 * in finally so that it cannot leak into other tests.
 */
package com.sap.cds.feature.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.feature.config.local.DefaultPropertiesProvider;

import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The pom sets CDS_ODATAV4_ENDPOINT_PATH and CDS_ODATAV2_EDMXPATH in the environment.
 */
public class PropertiesTest {

	@BeforeAll
	static void configure() {
		System.setProperty("configFile", "config-test.yaml");
		// Selecting the cloud profile makes its document override the base values, so the CSN path
		// becomes cloud-profile.json.
		System.setProperty("configProfile", "cloud");
		System.setProperty("cds.odataV2.edmxPath", "from-system");
	}

	@Test
	void profileDocumentThenEnvironmentThenSystemProperties() {
		assertEquals("cloud-profile.json", Properties.getCds().getModel().getCsnPath());
		assertEquals(Duration.ofSeconds(30), Properties.getCds().getDrafts().getCancellationTimeout());
		assertEquals(false, Properties.getCds().getSecurity().getDraftProtection().isEnabled());
		// The value comes from CDS_ODATAV4_ENDPOINT_PATH, whose name maps onto the dotted key.
		assertEquals("/from-env", Properties.getCds().getOdataV4().getEndpoint().getPath());
		// edmxPath is set both in the environment and as a system property, and the system
		// property wins.
		assertEquals("from-system", Properties.getCds().getOdataV2().getEdmxPath());
		assertEquals("test, cloud", Properties.getPlain().getProfiles());

		PropertiesProvider provider = Properties.getProvider();
		assertEquals("cloud-profile.json", provider.getProperty("cds.model.csnPath"));
		assertEquals("/from-env", provider.getProperty("CDS_ODATAV4_ENDPOINT_PATH"));
		assertEquals("from-system", provider.getProperty("cds.odataV2.edmxPath"));
		assertEquals("fallback", provider.getProperty("cds.no.such.key", "fallback"));
		// The typed lookup converts the stored string to Integer, here 50.
		assertEquals(50, provider.getProperty("cds.query.limit.max", Integer.class));
		assertEquals(7L, provider.getProperty("cds.no.such.key", Long.class, 7L));
	}

	@Test
	void remoteServiceConfiguredUnderItsKeyIsFoundByThatKey() {
		assertEquals("orders-dest", Properties.getCds().getRemote().getService("orders").getDestination().getName());
	}

	@Test
	void badValueFailsProviderConstructionNamingTheKey() {
		System.setProperty("cds.query.limit.max", "abc");
		try {
			// A new provider rereads the system properties, so the bad value fails at
			// construction, with the key named in the message.
			RuntimeException e = assertThrows(RuntimeException.class, DefaultPropertiesProvider::new);
			assertTrue(e.getMessage().contains("cds.query.limit.max"), e.getMessage());
		} finally {
			System.clearProperty("cds.query.limit.max");
		}
	}

}
