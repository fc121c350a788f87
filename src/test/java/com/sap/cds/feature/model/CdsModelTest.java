/*
 * Checks the builder from CdsModelProviderFactory: a CSN loaded from the classpath yields its
 * definition names in document order, whichever of withCsnPath and withCdsModel is called last
 * decides, and a missing file fails at build with the path in the message.
 */
package com.sap.cds.feature.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.reflect.CdsModel;

import java.util.List;

import org.junit.jupiter.api.Test;

public class CdsModelTest {

	private static final List<String> NAMES = List.of("test.Books", "test.CatalogService");

	@Test
	void loadsCsnFromClasspath() {
		CdsModel model = CdsModelProviderFactory.INSTANCE.createBuilder().withCsnPath("model/test-csn.json").build()
				.getModel("t1");
		assertEquals(NAMES, model.getDefinitionNames());
	}

	@Test
	void lastOfPathAndModelWins() {
		// A lambda is a valid CdsModel because the interface has a single abstract method.
		CdsModel given = List::of;
		// The missing path is never read because the later withCdsModel replaces it, so build does
		// not throw.
		assertSame(given, CdsModelProviderFactory.INSTANCE.createBuilder().withCsnPath("model/missing.json")
				.withCdsModel(given).build().getModel("t1"));
		// In the reverse order the path wins, and the file's names come back.
		assertEquals(NAMES, CdsModelProviderFactory.INSTANCE.createBuilder().withCdsModel(given)
				.withCsnPath("model/test-csn.json").build().getModel("t1").getDefinitionNames());
	}

	@Test
	void missingCsnThrowsNamingThePath() {
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> CdsModelProviderFactory.INSTANCE.createBuilder().withCsnPath("model/missing.json").build());
		assertTrue(e.getMessage().contains("model/missing.json"), e.getMessage());
	}

}
