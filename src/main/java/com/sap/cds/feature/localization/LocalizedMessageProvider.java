package com.sap.cds.feature.localization;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;

import java.util.Locale;

/**
 * API for providing localized messages from resource bundles.
 */
public interface LocalizedMessageProvider extends Feature {

	/**
	 * Set once when the interface initializes. The supplier gives FeatureLoader the default
	 * implementation.
	 */
	LocalizedMessageProvider INSTANCE = FeatureLoader.getFeature(LocalizedMessageProvider.class,
			() -> new DefaultLocalizedMessageProvider());

	/**
	 * Loads the given message format from the resource bundle matching the up front
	 * determined basename and locale.
	 * 
	 * @param code   the message key (code) to lookup in the resource bundle
	 * @param args   optional arguments for {@link java.text.MessageFormat message formatting}
	 *               using placeholders in the format string
	 * @param locale the locale to use when loading the message
	 * 
	 * @return the formatted string, or the code formatted with the arguments if not found
	 * @see java.text.MessageFormat
	 */
	public String getMessage(String code, Object[] args, Locale locale);

}
