/*
 * Checks where the platform environment gets its data and how VcapServicesParser reads it.
 * VCAP_SERVICES is set as a system property while the default-env file also has data, so bindings
 * come from the property and application data from the file. The parser accepts the wrapper
 * object, drops entries it cannot read, returns an empty list for bad or null input, and matches
 * by tag when a binding has tags.
 */
package com.sap.cds.feature.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.feature.platform.util.VcapServicesParser;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PlatformEnvironmentTest {

	@BeforeAll
	static void configure() {
		System.setProperty("configFile", "none.yaml");
		// Set as a system property so that it takes precedence over the default-env file.
		System.setProperty("VCAP_SERVICES", "{\"db\":[{\"name\":\"from-property\",\"tags\":[\"sql\"]}]}");
		System.setProperty("cds.environment.local.defaultEnvPath", "src/test/resources/default-env.json");
	}

	private static List<String> names(List<ServiceBinding> bindings) {
		return bindings.stream().map(ServiceBinding::getName).collect(Collectors.toList());
	}

	@Test
	void variableBeforeDefaultEnvFile() {
		List<ServiceBinding> bindings = PlatformEnvironment.INSTANCE.getServiceBindings().collect(Collectors.toList());
		assertEquals(List.of("from-property"), names(bindings));
		assertEquals("db", bindings.get(0).getService());
		assertEquals(List.of("sql"), bindings.get(0).getTags());

		// VCAP_APPLICATION is set nowhere but in the file
		ApplicationProperties application = PlatformEnvironment.INSTANCE.getApplicationProperties();
		assertEquals("file-app", application.getApplicationName());
		assertEquals("file-id", application.getApplicationId());
	}

	@Test
	void parserTakesWrapperAndSkipsWhatItCannotRead() {
		List<ServiceBinding> wrapped = VcapServicesParser.getServiceBindings(
				"{\"VCAP_SERVICES\":{\"s\":[{\"name\":\"a\"},{\"tags\":{\"not\":\"a list\"}},{\"name\":\"c\"}]}}");
		assertEquals(List.of("a", "c"), names(wrapped));
		assertTrue(VcapServicesParser.getServiceBindings("{not json").isEmpty());
		assertTrue(VcapServicesParser.getServiceBindings(null).isEmpty());
	}

	@Test
	void tagsDecideOverServiceName() {
		List<ServiceBinding> bindings = VcapServicesParser
				.getServiceBindings("{\"s\":[{\"name\":\"tagged\",\"tags\":[\"t\"]},{\"name\":\"plain\"}]}");
		ServiceBinding tagged = bindings.get(0);
		ServiceBinding plain = bindings.get(1);
		assertTrue(tagged.matches("t", null));
		// A tagged binding is judged by its tags, so a wrong tag fails even though the service
		// name matches.
		assertFalse(tagged.matches("other", "s"));
		// With no tag given, the service name decides, even for a tagged binding.
		assertTrue(tagged.matches(null, "s"));
		// An untagged binding ignores the tag and matches on the service name s.
		assertTrue(plain.matches("t", "s"));
		// With no tags and no service name given, nothing matches.
		assertFalse(plain.matches(null, null));
	}

}
