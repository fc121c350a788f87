/*
 * Discovers implementations of a feature interface through the Java ServiceLoader, keeps only
 * those reporting themselves active, and falls back to a caller-supplied default when none is
 * active. getFeature returns the first active one in ServiceLoader order and getFeatureList
 * returns all of them. Every feature either method hands out is added to a shared static set,
 * which loadedFeatures streams.
 */
package com.sap.cds.feature;

import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeatureLoader {
	
	private static final Logger logger = LoggerFactory.getLogger(FeatureLoader.class);

	/**
	 * Only grows, with one entry added for each feature handed out; a concurrent key set lets
	 * several threads add and stream without extra locking.
	 */
	private static Set<Feature> loadedFeatures = ConcurrentHashMap.newKeySet();
	
	public static <T extends Feature> T getFeature(Class<T> featureInterface, Supplier<T> defaultFeature) {
		// Null when nothing is active and no default is given; each call builds a fresh
		// ServiceLoader, so repeated calls can return different instances.
		T feature = loadFeatures(featureInterface).filter(Feature::isActiveFeature).findFirst().orElse(null);
		if(feature == null && defaultFeature != null) {
			feature = defaultFeature.get();
		}
		if(feature != null) {
			logger.info("Loaded feature '{}'", feature.getFeatureName());
			loadedFeatures.add(feature);
		}
		return feature;
	}

	public static <T extends Feature> List<T> getFeatureList(Class<T> featureInterface, Supplier<T> defaultFeature) {
		List<T> featureList = loadFeatures(featureInterface).filter(Feature::isActiveFeature).collect(Collectors.toList());
		if(featureList.isEmpty() && defaultFeature != null) {
			featureList.add(defaultFeature.get());
		}
		for(T feature : featureList) {
			logger.info("Loaded feature '{}'", feature.getFeatureName());
			loadedFeatures.add(feature);			
		}
		// Read-only view, so callers cannot change the list they were given.
		return Collections.unmodifiableList(featureList);
	}

	public static Stream<Feature> loadedFeatures() {
		return loadedFeatures.stream();
	}

	private static <T extends Feature> Stream<T> loadFeatures(Class<T> featureInterface) {
		// ServiceLoader instantiates providers lazily as the stream is consumed, so findFirst
		// stops creating them after the first active one.
		ServiceLoader<T> serviceLoader = ServiceLoader.load(featureInterface);
		Iterable<T> iterable = () -> serviceLoader.iterator();
		return StreamSupport.stream(iterable.spliterator(), false);
	}

}
