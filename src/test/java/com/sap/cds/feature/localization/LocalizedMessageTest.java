/*
 * Checks message lookup in English and German bundles, the saptrc locale that returns the code
 * with its arguments instead of a translation, and the fallbacks for an unknown code and an
 * unusable pattern.
 */
package com.sap.cds.feature.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The bundles lie at the default basename i18n.i18n in src/test/resources.
 */
public class LocalizedMessageTest {

	private static final Object[] ARGS = { "Ada" };

	@BeforeAll
	static void configure() {
		// none.yaml leaves the bundle basename at its default, and an English default locale keeps
		// ResourceBundle from falling back to the machine's locale.
		System.setProperty("configFile", "none.yaml");
		Locale.setDefault(Locale.ENGLISH);
	}

	@Test
	void messageInTwoLocalesAndSaptrc() {
		assertEquals("Hello Ada", LocalizedMessageProvider.INSTANCE.getMessage("greeting", ARGS, Locale.ENGLISH));
		assertEquals("Hallo Ada", LocalizedMessageProvider.INSTANCE.getMessage("greeting", ARGS, Locale.GERMAN));
		assertEquals("greeting(Ada)", LocalizedMessageProvider.INSTANCE.getMessage("greeting", ARGS,
				Locale.forLanguageTag("en-US-x-saptrc")));
	}

	@Test
	void unknownCodeAndBrokenPatternFallBack() {
		// A code missing from the bundles is formatted as a pattern, so {} takes Ada.
		assertEquals("No Ada here", LocalizedMessageProvider.INSTANCE.getMessage("No {} here", ARGS, Locale.ENGLISH));
		// When formatting fails, the code comes back unchanged.
		assertEquals("broken", LocalizedMessageProvider.INSTANCE.getMessage("broken", ARGS, Locale.ENGLISH));
	}

}
