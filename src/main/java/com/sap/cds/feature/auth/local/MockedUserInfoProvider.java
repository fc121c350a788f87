package com.sap.cds.feature.auth.local;

import com.sap.cds.feature.auth.AuthenticatedUserInfoProvider;
import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.config.pojo.CdsProperties;
import com.sap.cds.services.request.UserInfo;

/**
 * Looks up the user by name among the configured mock users.
 */
public class MockedUserInfoProvider implements AuthenticatedUserInfoProvider {

	@Override
	public boolean isActiveFeature() {
		// this is treated as a default, even the properties are not present
		return true;
	}

	@Override
	public String getFeatureName() {
		return "Mocked Request User Provider";
	}

	/**
	 * Returns null both for a null name and for a name that matches no mock user. Matching is
	 * exact and case-sensitive, and the first configured user wins when names repeat.
	 */
	@Override
	public UserInfo extract(final String userName) {
		if (userName == null) {
			return null;
		}
		CdsProperties.Security.Mock.User mockedUser = Properties.getCds().getSecurity().getMock().getUsers().stream()
				.filter(user -> user.getName().equals(userName)).findFirst().orElse(null);
		if (mockedUser != null) {
			// A new MockedUserInfo is built on each call.
			return new MockedUserInfo(mockedUser);
		}
		return null;
	}

}
