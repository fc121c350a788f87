package com.sap.cds;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maker's typed data access, which no registry serves: an interface view of a
 * map, whose getters read the map's entries (getEmail() and isEmail() read the key "email").
 */
public final class Struct {

	private Struct() {
	}

	public static Accessor access(Map<String, Object> data) {
		return new Accessor(data);
	}

	public static final class Accessor {
		private final Map<String, Object> data;

		private Accessor(Map<String, Object> data) {
			this.data = data;
		}

		public <T> T as(Class<T> type) {
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
					(proxy, method, args) -> {
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(data, args);
						}
						return data.get(key(method.getName()));
					}));
		}

		private static String key(String methodName) {
			int prefix = methodName.startsWith("get") ? 3 : methodName.startsWith("is") ? 2 : 0;
			if (prefix == 0 || methodName.length() == prefix) {
				return methodName;
			}
			return methodName.substring(prefix, prefix + 1).toLowerCase(Locale.ENGLISH) + methodName.substring(prefix + 1);
		}
	}

}
