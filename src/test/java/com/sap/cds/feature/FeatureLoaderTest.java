/*
 * Checks how FeatureLoader chooses among the registered implementations of a feature interface:
 * the first active one wins, a supplied default is used when none is active, and list lookups
 * return an unmodifiable list. Named carries a fixed name and active flag, and its subclasses give
 * the registry public no-arg constructors. OrdersService checks that a LoadableService is active
 * and reports its service name without overriding either method.
 */
package com.sap.cds.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.feature.runtime.RequestParametersProvider;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Test implementations are registered in src/test/resources/META-INF/services.
 */
public class FeatureLoaderTest {

	/** Registered: Inactive, then Active. */
	public interface Greeter extends Feature {
	}

	/** Registered: Inactive only. */
	public interface Unregistered extends Feature {
	}

	/**
	 * Implements both interfaces so one class can serve as a registered implementation and as the
	 * default for either lookup.
	 */
	public static class Named implements Greeter, Unregistered {
		private final String name;
		private final boolean active;

		Named(String name, boolean active) {
			this.name = name;
			this.active = active;
		}

		@Override
		public boolean isActiveFeature() {
			return active;
		}

		@Override
		public String getFeatureName() {
			return name;
		}
	}

	public static class Active extends Named {
		/**
		 * A public no-arg constructor lets the service registry instantiate the class.
		 */
		public Active() {
			super("active", true);
		}
	}

	public static class Inactive extends Named {
		public Inactive() {
			super("inactive", false);
		}
	}

	/**
	 * Overrides neither isActiveFeature nor getFeatureName, so the test depends on what
	 * LoadableService itself provides.
	 */
	public static class OrdersService implements LoadableService {
		@Override
		public String getName() {
			return "OrdersService";
		}

		@Override
		public void init() {
		}
	}

	@Test
	void firstActiveImplementationWinsElseDefault() {
		// Inactive is registered before Active, so getting Active shows that inactive
		// implementations are skipped rather than the first one simply taken.
		assertInstanceOf(Active.class, FeatureLoader.getFeature(Greeter.class, () -> new Named("default", true)));
		// The only registration of Unregistered is inactive, so the supplier's default is
		// returned.
		assertEquals("default", FeatureLoader.getFeature(Unregistered.class, () -> new Named("default", true)).getFeatureName());

		List<Greeter> greeters = FeatureLoader.getFeatureList(Greeter.class, () -> new Named("default", true));
		// One element although two are registered: the inactive one is left out, and the default
		// is not added when an active one exists.
		assertEquals(1, greeters.size());
		assertInstanceOf(Active.class, greeters.get(0));
		assertThrows(UnsupportedOperationException.class, () -> greeters.add(new Active()));
		assertEquals("default", FeatureLoader.getFeatureList(Unregistered.class, () -> new Named("default", true)).get(0).getFeatureName());

		Set<String> loaded = FeatureLoader.loadedFeatures().map(Feature::getFeatureName).collect(Collectors.toSet());
		// The default handed out for Unregistered counts as loaded, while the inactive instances
		// never do.
		assertTrue(loaded.contains("active") && loaded.contains("default"), loaded.toString());
		assertFalse(loaded.contains("inactive"), loaded.toString());
	}

	@Test
	void loadableServiceIsActiveAndNamedAfterItsService() {
		// A null supplier is acceptable here because an active implementation is registered.
		LoadableService service = FeatureLoader.getFeature(LoadableService.class, null);
		assertInstanceOf(OrdersService.class, service);
		assertEquals("OrdersService", service.getFeatureName());
	}

	@Test
	void requestParametersDefaultHasNone() {
		assertNull(RequestParametersProvider.INSTANCE.getRequestParameters());
	}

}
