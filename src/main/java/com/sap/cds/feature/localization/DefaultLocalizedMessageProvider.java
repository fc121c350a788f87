package com.sap.cds.feature.localization;

import com.sap.cds.feature.config.Properties;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * Resolves message codes from the configured resource bundles and caches the parsed format per
 * code and bundle locale, misses included.
 */
public class DefaultLocalizedMessageProvider implements LocalizedMessageProvider {

	private final static Logger logger = LoggerFactory.getLogger(DefaultLocalizedMessageProvider.class);

	/**
	 * Entries are never removed, so a found or missing result is reused for the life of this
	 * instance.
	 */
	private final Map<LocaleCode, MessageFormat> cachedMessageFormats = new ConcurrentHashMap<>();

	/**
	 * Marks a cached miss and is compared by identity. ConcurrentHashMap rejects null values, so
	 * null cannot mark a miss.
	 */
	private static final MessageFormat NotFoundMessageFormat = new MessageFormat("<not found>");

	/**
	 * ResourceBundle lookup ignores private-use extensions, so the x- tag alone would only find
	 * en_US bundles. The variant form also makes it look for en_US_saptrc first.
	 */
	static final Locale SAPTRC_LOCALE = Locale.forLanguageTag("en-US-x-saptrc");
	static final Locale SAPTRC_BUNDLE = Locale.forLanguageTag("en-US-saptrc");

	static final Locale SAPPSD_LOCALE = Locale.forLanguageTag("en-US-x-sappsd");
	static final Locale SAPPSD_BUNDLE = Locale.forLanguageTag("en-US-sappsd");

	/**
	 * Any other locale, null included, is returned unchanged.
	 */
	public static Locale getLocaleForBundle(Locale locale) {
		if (SAPTRC_LOCALE.equals(locale)) {
			return SAPTRC_BUNDLE;
		} else if (SAPPSD_LOCALE.equals(locale)) {
			return SAPPSD_BUNDLE;
		} else {
			return locale;
		}
	}

	@Override
	public String getMessage(String code, Object[] args, Locale locale) {
		if (code == null) {
			return null;
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			// An invalid pattern in a bundle throws while building the format, before it is
			// cached, so it is retried and logged on every call.
			MessageFormat messageFormat = findMessageFormat(code, getLocaleForBundle(locale));
			// The slf4j fallback replaces {} placeholders in the code itself with args.
			if (messageFormat == null) { // message not found in any bundle
				return MessageFormatter.arrayFormat(code, args).getMessage(); // fall back to slf4j
			}
			// The cached MessageFormat is shared across threads and is not thread-safe, so
			// formatting locks on it.
			synchronized (messageFormat) {
				// With no args, placeholders such as {0} are left in the output as literal text.
				Object[] theArgs = (args != null && args.length > 0) ? args : new Object[0];
				return messageFormat.format(theArgs);
			}
		} catch (Exception e) {
			logger.warn("Invalid message format '{}' or incompatible arguments {}", code, toStringSafely(args), e);
			return code; // fall back to ID, we already logged the issue above
		}
	}

	/**
	 * Retrieves a representation of the given arguments telling their string values
	 * and potential failures. Used for debug and error logging.
	 * 
	 * Note: While the argument value generally cannot be evaluated a potential
	 * toString() failure will be caught and placed into the result instead.
	 */
	private static String toStringSafely(Object[] args) {
		// This only feeds log output, so it must not throw. A null element fails in toString and
		// its exception message is appended instead.
		if (args != null) {
			StringBuffer sb = new StringBuffer();
			for (Object arg : args) {
				sb.append('<');
				try {
					sb.append(arg.toString());
				} catch (Exception e) {
					sb.append(e.getMessage());
				}
				sb.append('>');
			}
			return sb.toString();
		} else {
			return "<null>";
		}
	}

	@Override
	public boolean isActiveFeature() {
		return true;
	}

	@Override
	public String getFeatureName() {
		return "Default Localized Message Provider";
	}

	/**
	 * Loads the given message format from the associated message resource bundle
	 * for the given locale code.
	 * 
	 * @param code   the message key (code) to lookup in the resource bundle
	 * @param locale the locale to use when loading the message from the resource
	 *               bundle
	 * 
	 * @return the requested MessageFormat or null if not found
	 * 
	 * @see #resolveMessageFormat(String, Locale)
	 */
	protected MessageFormat findMessageFormat(String code, Locale locale) {
		// The key uses the bundle locale, so the x- locales and their variant forms share entries.
		LocaleCode localeCode = new LocaleCode(code, locale);
		MessageFormat cachedMessageFormat = cachedMessageFormats.get(localeCode);
		// Get and put are not atomic. Two threads may resolve the same key at once, and the last
		// put wins with an equal result.
		if (cachedMessageFormat == null) {
			cachedMessageFormat = resolveMessageFormat(code, locale);
			if (cachedMessageFormat == null) {
				cachedMessageFormats.put(localeCode, NotFoundMessageFormat);
			} else {
				cachedMessageFormats.put(localeCode, cachedMessageFormat);
			}
		} else if (cachedMessageFormat == NotFoundMessageFormat) {
			return null;
		}
		return cachedMessageFormat;
	}

	/**
	 * Loads and creates the given message format from the associated message
	 * resource bundle for the given locale code.
	 * 
	 * @param code   the message key (code) to lookup in the resource bundle
	 * @param locale the locale to use when loading the message from the resource
	 *               bundle
	 * 
	 * @return the requested MessageFormat or null if not found
	 */
	protected MessageFormat resolveMessageFormat(String code, Locale locale) {
		/*
		 * Scan configured basenames to find a bundle containing the desired key. If
		 * found, resolve it and return the resulting message format instance. In case
		 * of missing keys or incorrect bundle configuration we fall back to slf4j, so
		 * we catch the errors and do not re-throw them here.
		 */
		final List<String> basenames = Properties.getPlain().getMessages().getBasenames();
		// Missing bundles are logged and skipped, and a key absent from every bundle yields null.
		for (String basename : basenames) {
			try {
				// The standard lookup falls back to the default locale and the base bundle, so
				// containsKey also sees parent-bundle keys.
				ResourceBundle bundle = ResourceBundle.getBundle(basename, locale);
				if (!bundle.containsKey(code)) {
					continue;
				}
				try {
					String msg = bundle.getString(code);
					// Uses the requested locale, so number and date arguments are formatted for
					// it.
					return new MessageFormat(msg, locale);
				} catch (MissingResourceException e) {
					logger.warn("Failed to lookup '{}' from bundle '{}'", code, bundle.getBaseBundleName(), e);
				}
			} catch (MissingResourceException ex) {
				// bundle not found for basename
				logger.warn("ResourceBundle '{}' not found: {} ", basename, ex.getMessage());
			}
		}
		// no bundle contains the key
		return null;
	}

	/**
	 * Message cache key
	 */
	private static class LocaleCode {
		/**
		 * Equal when both code and locale are equal; null fields are allowed.
		 */
		String code;
		Locale locale;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((code == null) ? 0 : code.hashCode());
			result = prime * result + ((locale == null) ? 0 : locale.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LocaleCode other = (LocaleCode) obj;
			if (code == null) {
				if (other.code != null)
					return false;
			} else if (!code.equals(other.code))
				return false;
			if (locale == null) {
				if (other.locale != null)
					return false;
			} else if (!locale.equals(other.locale))
				return false;
			return true;
		}

		LocaleCode(String code, Locale locale) {
			this.code = code;
			this.locale = locale;
		}

	}

}
