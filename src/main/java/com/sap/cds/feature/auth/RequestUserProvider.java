package com.sap.cds.feature.auth;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.auth.local.MockedRequestUserProvider;
import com.sap.cds.services.runtime.RequestUser;

/**
 * Service provider interface to abstract the {@link RequestUser} creation based on the token.
 */
public interface RequestUserProvider extends Feature {

	/**
	 * Obtain the single instance of a {@link RequestUserProvider} that is per default
	 * a {@link MockedRequestUserProvider}.
	 */
	public static RequestUserProvider INSTANCE =
		FeatureLoader.getFeature(RequestUserProvider.class, () -> new MockedRequestUserProvider());

	/**
	 * Extracts the request user based on the given token.
	 *
	 * @param token the authorization header as received from the consumer
	 * @return the {@link RequestUser}
	 * @throws IllegalArgumentException if the request user could not be extracted from the given token
	 */
	RequestUser extract(String token) throws IllegalArgumentException;

}
