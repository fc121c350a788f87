/*
 * Resolves a request user from the configured mock users. The given string is matched as a user
 * name, not parsed as a token, and the matching configuration entry is wrapped in a read-through
 * RequestUser view.
 */
package com.sap.cds.feature.auth.local;

import com.sap.cds.feature.auth.RequestUserProvider;
import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.config.pojo.CdsProperties.Security.Mock.User;
import com.sap.cds.services.runtime.RequestUser;

import java.util.List;

public class MockedRequestUserProvider implements RequestUserProvider {

	@Override
	public RequestUser extract(String userName) {
		// A null name ends the lookup at once with null, before any configuration is read.
		if (userName == null) {
			return null;
		}

		// The configuration is read on every call, and matching uses exact, case-sensitive equals.
		// With duplicate names, the first entry in list order wins.
		User mockedUser = Properties.getCds().getSecurity().getMock().getUsers().stream()
				.filter(user -> user.getName().equals(userName)).findFirst().orElse(null);
		if (mockedUser != null) {
			// Each getter delegates to the matched entry at call time rather than copying its
			// values.
			return new RequestUser() {
				@Override
				public String getId() {
					return mockedUser.getId();
				}

				@Override
				public String getName() {
					return mockedUser.getName();
				}

				@Override
				public List<String> getRoles() {
					return mockedUser.getRoles();
				}

				@Override
				public String getTenant() {
					return mockedUser.getTenant();
				}

				@Override
				public boolean isSystemUser() {
					return mockedUser.isSystemUser();
				}

				// Returns whatever the entry's attributes hold for this key, with no extra
				// handling when the key is absent.
				@Override
				public List<String> getUserAttribute(String attribute) {
					return mockedUser.getAttributes().get(attribute);
				}

				// Mock users carry no system or extension attributes, so both of these getters
				// return null.
				@Override
				public List<String> getSystemAttribute(String attribute) {
					return null;
				}

				@Override
				public Object getExtensionAttribute(String attribute) {
					return null;
				}
			};
		}

		// An unknown name yields null rather than an exception.
		return null;
	}

	@Override
	public boolean isActiveFeature() {
		return true;
	}

	@Override
	public String getFeatureName() {
		return "Mocked Request User Provider";
	}
}
