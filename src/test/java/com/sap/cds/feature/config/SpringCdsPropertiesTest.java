/*
 * Checks that Spring Boot's Binder fills SpringCdsProperties from kebab-case keys, including
 * indexed list entries, and that getCds returns the bound tree; a MapConfigurationPropertySource
 * supplies the keys without a Spring context.
 */
package com.sap.cds.feature.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.cds.feature.config.pojo.CdsProperties;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.ConfigurationPropertyName;
import org.springframework.boot.context.properties.source.MapConfigurationPropertySource;

public class SpringCdsPropertiesTest {

	@Test
	void springBootBindsCdsProperties() {
		// file-path and odata-v4 bind to filePath and odataV4 through relaxed binding, and [0]
		// creates the first element of each list.
		Map<String, String> source = Map.of(
				"cds.messaging.file-path", "/tmp/exchange.txt",
				"cds.odata-v4.endpoint.path", "/api",
				"cds.security.mock.users[0].name", "alice",
				"cds.security.mock.users[0].roles[0]", "admin");

		// Binding at the empty name means the keys start at cds, the root property of
		// SpringCdsProperties.
		CdsProperties cds = new Binder(new MapConfigurationPropertySource(source))
				.bind(ConfigurationPropertyName.EMPTY, Bindable.of(SpringCdsProperties.class)).get().getCds();

		assertEquals("/tmp/exchange.txt", cds.getMessaging().getFilePath());
		assertEquals("/api", cds.getOdataV4().getEndpoint().getPath());
		assertEquals("alice", cds.getSecurity().getMock().getUsers().get(0).getName());
		assertEquals(List.of("admin"), cds.getSecurity().getMock().getUsers().get(0).getRoles());
	}

}
