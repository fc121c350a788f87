package com.sap.cds.feature.auth;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.auth.local.MockedUserInfoProvider;
import com.sap.cds.services.request.UserInfo;

/**
 * Provide the information about the requesting user if it can be extracted
 * from the given user string.
 */
public interface AuthenticatedUserInfoProvider extends Feature {
	/**
	 * Resolved once, when this interface is first initialized. MockedUserInfoProvider::new is
	 * handed to the loader as the default provider.
	 */
	public final static AuthenticatedUserInfoProvider INSTANCE = FeatureLoader.getFeature(AuthenticatedUserInfoProvider.class, MockedUserInfoProvider::new);

	/**
	 * Extracts the user info
	 * @param userString The user name as String. If it is <code>null</code> an unauthenticated user can be assumed
	 * @return the extracted UserInfo object
	 * @throws IllegalArgumentException in case an illegal user string is passed
	 */
	public UserInfo extract(final String userString) throws IllegalArgumentException;

}
