/*
 * Caches each class's public methods grouped by name, and matches a proxy's method to the class
 * method with the same name and parameter types. The static as returns the object itself when it
 * already implements the target type. Otherwise it builds a dynamic proxy over both types: calls
 * matching a base-type method go to the wrapped object, and all other calls go to a map-backed
 * view of the supplier's extra data.
 */
package com.sap.cds.feature.util;

import com.sap.cds.Struct;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ClassMethods {
	/**
	 * Maps a method name to every public method of that name, including inherited ones as
	 * getMethods returns them.
	 */
	private final Map<String, List<Method>> classMethods = new HashMap<>();


	private final static Map<Class<?>,ClassMethods> createdClassMethods = new ConcurrentHashMap<>();

	/**
	 * Returns the cached instance for the class, building and storing one on first request.
	 */
	public static ClassMethods create(Class<?> clazz) {
		ClassMethods cachedClassMethods = createdClassMethods.get(clazz);
		if (cachedClassMethods == null) {
			cachedClassMethods= new ClassMethods(clazz);
			createdClassMethods.put(clazz, cachedClassMethods);
		}
		return cachedClassMethods;
	}

	private ClassMethods(final Class<?> clazz) {
		for (Method m: clazz.getMethods()) {
			List<Method> originalMethods = classMethods.get(m.getName());
			if (originalMethods == null) {
				originalMethods = new ArrayList<>();
				this.classMethods.put(m.getName(), originalMethods);
			}
			originalMethods.add(m);
		}
	}

	public Method lookupMethod(final Method proxyMethod) {
		List<Method> originalMethods = classMethods.get(proxyMethod.getName());
		if (originalMethods != null) {
			for (Method originalMethod : originalMethods) {
				// A match needs the same parameter count and identical types at each position; a
				// subtype parameter does not match. If nothing matches, the lookup returns null.
				if (originalMethod.getParameterCount() == proxyMethod.getParameterCount()) {
					Class<?>[] originalParameterTypes = originalMethod.getParameterTypes();
					Class<?>[] proxyParameterTypes = proxyMethod.getParameterTypes();
					boolean sameParameterList = true;
					for (int i = 0; i < originalMethod.getParameterCount(); i++) {
						if (originalParameterTypes[i] != proxyParameterTypes[i]) {
							sameParameterList = false;
							break;
						}
					}
					if (sameParameterList) {
						return originalMethod;
					}
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <V, T extends V> T as(Class<T> targetClazz, Class<V> baseClazz, V impl,
									final Supplier<Map<String, Object>> additionalData) {
		// When impl already implements the target type, no proxy or map view is built and the
		// supplier is never called.
		if (targetClazz.isAssignableFrom(impl.getClass())) {
			return (T) impl;
		} else {
			ClassMethods classMethods = ClassMethods.create(baseClazz);
			// The supplier is read once, when the proxy is built, not on each call.
			T mapAccessor = Struct.access(additionalData.get()).as(targetClazz);

			return (T) Proxy.newProxyInstance(targetClazz.getClassLoader(), new Class[] { targetClazz, baseClazz },
					(proxy, method, methodArgs) -> {
						Method originalMethod = classMethods.lookupMethod(method);
						// The exception a called method throws reaches the caller as it is.
						try {
							if (originalMethod != null) {
								// A call as(X), where X is the target type or one of its
								// supertypes, returns the proxy itself, so the map-backed methods
								// stay available along the chain.
								if (method.getName().equals("as") && methodArgs.length == 1 && ((Class<?>) methodArgs[0]).isAssignableFrom(targetClazz)) {
									// special handling for method as in case of chained calls
									// e.g., userInfo.as(InterfaceName1).as(InterfaceName2)
									return proxy;
								} else {
									return originalMethod.invoke(impl, methodArgs);
								}
							}
							// Methods that the base type lacks, such as the target type's own
							// accessors, are answered from the map view.
							return method.invoke(mapAccessor, methodArgs);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					});

		}
	}

}
