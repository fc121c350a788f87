/*
 * Holds security settings as a mutable bean. The two endpoint flags start true, draft protection
 * starts enabled and instance-based authorization starts disabled. Nested Xsuaa and Mock groups
 * extend Enabled, switch themselves on in their constructors and then add their own settings.
 */
package com.sap.cds.feature.config.pojo;

import com.sap.cds.feature.config.pojo.common.Enabled;
import com.sap.cds.feature.config.pojo.CdsProperties.Security.Mock.User;

import java.util.ArrayList;
import java.util.List;

public class Security {

	private boolean openUnrestrictedEndpoints = true;
	private boolean authenticateUnknownEndpoints = true;
	/**
	 * Draft protection and instance-based authorization are each a separate Enabled object, so one
	 * can be replaced without touching the other.
	 */
	private Enabled draftProtection = new Enabled(true);
	private Enabled instanceBasedAuthorization = new Enabled(false);
	private Xsuaa xsuaa = new Xsuaa();
	private Mock mock = new Mock();

	public boolean isOpenUnrestrictedEndpoints() {
		return openUnrestrictedEndpoints;
	}

	public void setOpenUnrestrictedEndpoints(boolean openUnrestrictedEndpoints) {
		this.openUnrestrictedEndpoints = openUnrestrictedEndpoints;
	}

	public boolean isAuthenticateUnknownEndpoints() {
		return authenticateUnknownEndpoints;
	}

	public void setAuthenticateUnknownEndpoints(boolean authenticateUnknownEndpoints) {
		this.authenticateUnknownEndpoints = authenticateUnknownEndpoints;
	}

	public Enabled getDraftProtection() {
		return draftProtection;
	}

	public void setDraftProtection(Enabled draftProtection) {
		this.draftProtection = draftProtection;
	}

	public Enabled getInstanceBasedAuthorization() {
		return instanceBasedAuthorization;
	}

	public void setInstanceBasedAuthorization(Enabled instanceBasedAuthorization) {
		this.instanceBasedAuthorization = instanceBasedAuthorization;
	}

	public Xsuaa getXsuaa() {
		return xsuaa;
	}

	public void setXsuaa(Xsuaa xsuaa) {
		this.xsuaa = xsuaa;
	}

	/**
	 * Besides its own switch, Xsuaa carries an auth-config switch that starts enabled and a
	 * normalizeUserNames flag that starts true.
	 */
	public static class Xsuaa extends Enabled {

		public Xsuaa() {
			super(true);
		}

		private Enabled authConfig = new Enabled(true);
		private boolean normalizeUserNames = true;

		public Enabled getAuthConfig() {
			return authConfig;
		}

		public void setAuthConfig(Enabled authConfig) {
			this.authConfig = authConfig;
		}

		public boolean isNormalizeUserNames() {
			return normalizeUserNames;
		}

		public void setNormalizeUserNames(boolean normalizeUserNames) {
			this.normalizeUserNames = normalizeUserNames;
		}
	}

	public Mock getMock() {
		return mock;
	}

	public void setMock(Mock mock) {
		this.mock = mock;
	}

	public static class Mock extends Enabled {

		public Mock() {
			super(true);
		}

		/**
		 * The element type is the User nested in CdsProperties.Security.Mock, not a type declared
		 * in this file. The list starts empty, and the getter returns this same list object, so
		 * callers can add users in place.
		 */
		private List<User> users = new ArrayList<>();

		public List<User> getUsers() {
			return users;
		}

		/**
		 * Stores the given list reference as is, including null.
		 */
		public void setUsers(List<User> users) {
			this.users = users;
		}
	}

}
