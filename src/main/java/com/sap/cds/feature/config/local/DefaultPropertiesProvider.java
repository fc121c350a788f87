/*
 * Builds configuration from the YAML resource named by the configFile system property, then
 * environment variables, then system properties. From the YAML it keeps only the first document
 * whose plain.profiles list names configProfile, both as a typed PropertiesRoot and as a flat map
 * of dotted keys. Environment variables and then system properties are written into that typed
 * tree through reflective getters and setters, so later sources win there. They are also kept in
 * their own flat maps, which getProperty searches in the order system, environment, YAML.
 */
package com.sap.cds.feature.config.local;

import com.sap.cds.feature.config.PropertiesProvider;
import com.sap.cds.feature.config.pojo.CdsProperties;
import com.sap.cds.feature.config.pojo.PlainProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.yaml.snakeyaml.TypeDescription;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Default properties provider reading properties from a YAML resource,
 * environment variables and system properties
 *
 */
public class DefaultPropertiesProvider implements PropertiesProvider {

	/**
	 * Field initializers run before the constructor body, so both values are set by the time
	 * loadYaml reads them.
	 */
	private final String configFile = System.getProperty("configFile", "application.yaml");
	private final String configProfile = System.getProperty("configProfile", "default");

	/**
	 * Null only until loadYaml finishes; it becomes an empty PropertiesRoot when no document
	 * matched, so the later steps always have a tree.
	 */
	private PropertiesRoot root;
	private Map<String, Object> yamlMap = new HashMap<>();
	private Map<String, Object> systemPropsMap = new HashMap<>();
	private Map<String, Object> envMap = new HashMap<>();

	public DefaultPropertiesProvider() {
		loadYaml();
		loadEnvironmentVariables();
		loadSystemProperties();
	}

	private void loadYaml() {

		// Counts documents up to the matching one so the second pass can flatten that same
		// document.
		int position = -1;
		try (InputStream pojoInputStream = DefaultPropertiesProvider.class.getClassLoader().getResourceAsStream(configFile)) {

			if (pojoInputStream != null) {

				Representer representer = new Representer();
				representer.getPropertyUtils().setSkipMissingProperties(true);

				Yaml yaml = new Yaml(new CustomConstructor(PropertiesRoot.class), representer);
				for (Object object : yaml.loadAll(pojoInputStream)) {
					position++;
					if (object instanceof PropertiesRoot) {

						PropertiesRoot properties = (PropertiesRoot) object;

						// Example: profiles "default, test" split into "default" and " test", and
						// trimming lets configProfile test match.
						String[] profiles = properties.getPlain().getProfiles().split(",");

						if (Arrays.asList(profiles).stream().map(profile -> profile.trim())
								.anyMatch(profile -> profile.equals(configProfile))) {
							this.root = properties;
							// ignore any successive yaml docs after found one
							break;
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The file is parsed a second time into plain maps, because the typed PropertiesRoot
		// cannot answer arbitrary dotted keys.
		if (root != null && position >= 0) {
			try (InputStream mapInputStream = DefaultPropertiesProvider.class.getClassLoader()
					.getResourceAsStream(configFile)) {
				if (mapInputStream != null) {
					Yaml yaml = new Yaml();
					int index = -1;
					for (Object object : yaml.loadAll(mapInputStream)) {
						// index counts every document, including non-maps, so that it lines up with
						// position from the first pass.
						if (position == ++index && object instanceof Map) {
							writeToYamlMap(null, (Map) object);
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		if (root == null) {
			root = new PropertiesRoot();
		}
	}

	/**
	 * Registers a type description so Duration fields are built with Duration.parse from the
	 * scalar text, e.g. PT30S becomes thirty seconds.
	 */
	private static class CustomConstructor extends Constructor {
		public CustomConstructor(Class<? extends Object> theRoot) {
			super(theRoot);
			this.typeDefinitions.put(Duration.class, new DurationTypeDescription());
		}

		private static class DurationTypeDescription extends TypeDescription {
			public DurationTypeDescription() {
				super(Duration.class);
			}

			public Object newInstance(Node node) {
				ScalarNode snode = (ScalarNode) node;
				return Duration.parse(snode.getValue());
			}
		}
	}

	/**
	 * Flattens nested maps into dotted keys, with a null prefix marking the top level. For example
	 * {a: {b-c: 1}} is stored as a.bc. Lists are skipped, so they are reachable only through the
	 * typed tree.
	 */
	private void writeToYamlMap(String prefix, Map<?, ?> map) {
		String key;
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (prefix == null) {
				key = entry.getKey().toString();
			} else {
				key = prefix + "." + entry.getKey().toString();
			}
			if (entry.getValue() instanceof Map) {
				writeToYamlMap(key, (Map) entry.getValue());
				continue;
			} else if (entry.getValue() instanceof Iterable) {
				continue;
			}
			this.yamlMap.put(normalizeKey(key), entry.getValue());
		}
	}

	private void loadSystemProperties() {
		for (Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
			// Entries whose key or value is not a String are skipped, because key handling and
			// value conversion both work on text.
			if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
				handleProperty(root, (String) entry.getKey(), (String) entry.getValue());
				this.systemPropsMap.put(normalizeKey((String) entry.getKey()), entry.getValue());
			}
		}
	}

	private void loadEnvironmentVariables() {
		for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
			handleProperty(root, entry.getKey(), entry.getValue());
			this.envMap.put(normalizeKey(entry.getKey()), entry.getValue());
		}
	}

	/**
	 * Walks the dotted key through the object graph: each part but the last calls a matching
	 * getter and the last calls a setter. For example, a.b.c calls getA(), then getB() on the
	 * result, then setC(value). A key with no matching method is silently dropped, so unrelated
	 * environment variables are ignored. An unparsable value is rethrown as a RuntimeException
	 * naming the key.
	 */
	private void handleProperty(Object root, String propertyKey, String propertyValue) {
		Object obj = root;
		String key = normalizeKey(propertyKey);
		String[] keyParts = key.split("\\.");
		for (int i = 0; i < keyParts.length; i++) {
			String keyPart = keyParts[i];
			boolean getter = i < keyParts.length - 1;
			Method method = findGetterOrSetterMethod(obj.getClass(), getter, keyPart);
			if (method == null) {
				return;
			}
			try {
				if (getter) {
					obj = method.invoke(obj);
				} else {
					method.invoke(obj, convertValue(propertyValue, method.getParameters()[0].getType()));
				}
			} catch (Exception e) {
				throw new RuntimeException("Failed to handle property " + propertyKey, e);
			}
		}
	}

	private String normalizeKey(String key) {
		// Example: MY_MAX-SIZE becomes my.maxsize. The fixed locale keeps lowercasing independent
		// of the default locale, and the lowercased method names in findGetterOrSetterMethod are
		// compared against these keys.
		return key.replace("-", "").replace("_", ".").toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Matches case-insensitively, so the part maxsize finds getMaxSize or isMaxSize with no
	 * parameters, or setMaxSize with one parameter and a void return. The first match in
	 * getMethods order wins.
	 */
	private Method findGetterOrSetterMethod(Class<?> clazz, boolean getter, String name) {
		// TODO cache?
		for (Method method : clazz.getMethods()) {
			String methodName = method.getName().toLowerCase(Locale.ENGLISH);
			if (getter) {
				if (((methodName.startsWith("get") && methodName.equals("get" + name))
						|| (methodName.startsWith("is") && methodName.equals("is" + name)))
						&& method.getParameterCount() == 0 && !method.getReturnType().equals(void.class)) {
					return method;
				}
			} else {
				if (methodName.startsWith("set") && methodName.equals("set" + name) && method.getParameterCount() == 1
						&& method.getReturnType().equals(void.class)) {
					return method;
				}
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private <T> T convertValue(String value, Class<T> type) {

		// Only these types convert: "30" for an int becomes 30, and any Boolean text other than
		// "true" in any case becomes false. A bad number throws NumberFormatException; other types
		// throw.
		if (type.equals(String.class)) {
			return (T)value;
		}
		if (type.equals(Integer.class) || type.equals(int.class)) {
			return (T)Integer.valueOf(Integer.parseInt(value));
		}
		if (type.equals(Long.class) || type.equals(long.class)) {
			return (T)Long.valueOf(Long.parseLong(value));
		}
		if (type.equals(Boolean.class) || type.equals(boolean.class)) {
			return (T)Boolean.valueOf(Boolean.parseBoolean(value));
		}
		if (type.equals(Duration.class)) {
			return (T)Duration.parse(value);
		}

		throw new UnsupportedOperationException("Type " + type + " not supported");

	}

	@Override
	public <T> T bindPropertyClass(String section, Class<T> clazz) {

		// Returns the objects held in root itself, which the environment and system-property
		// values have already been applied to.
		if ("cds".equals(section) && CdsProperties.class.equals(clazz)) {
			return (T)this.root.getCds();
		}
		if ("plain".equals(section) && PlainProperties.class.equals(clazz)) {
			return (T)this.root.getPlain();
		}

		throw new UnsupportedOperationException("Currently only CdsProperties and PlainProperties are supported");
		
	}

	@Override
	public String getProperty(String key, String defaultValue) {
		// The key is normalized like the stored keys, so cds.foo, CDS_FOO and cds.f-oo all find
		// the same entry.
		String normalizedKey = normalizeKey(key);
		Object value = this.systemPropsMap.get(normalizedKey);
		if (value == null) {
			value = this.envMap.get(normalizedKey);
		}
		if (value == null) {
			value = this.yamlMap.get(normalizedKey);
		}
		// YAML values may be numbers or booleans, and toString turns them into text, e.g. 8080
		// becomes "8080".
		return value == null ? defaultValue : value.toString();
	}

	@Override
	public <T> T getProperty(String key, Class<T> clazz, T defaultValue) {
		String value = getProperty(key);
		// A present but unparsable value throws instead of falling back to the default.
		return value == null ? defaultValue : convertValue(value, clazz);
	}

	@Override
	public boolean isActiveFeature() {
		return true;
	}

	@Override
	public String getFeatureName() {
		return "Default Properties Provider";
	}

	/**
	 * Target type of the typed YAML load and of handleProperty. Both sections start as empty
	 * objects, so overrides can be applied even without a YAML file.
	 */
	public static class PropertiesRoot {
		CdsProperties cds = new CdsProperties();
		PlainProperties plain = new PlainProperties();

		public CdsProperties getCds() {
			return cds;
		}

		public void setCds(CdsProperties cds) {
			this.cds = cds;
		}

		public PlainProperties getPlain() {
			return plain;
		}

		public void setPlain(PlainProperties plain) {
			this.plain = plain;
		}

	}

}
