/*
 * Checks mock users from auth-test.yaml through three providers: UserInfo, its typed view via
 * as(), and RequestUser. The configFile property is set before any test so the providers read that
 * file; unknown or null names yield null rather than an exception.
 */
package com.sap.cds.feature.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.RequestUser;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MockUserTest {

	public interface ContactInfo extends UserInfo {
		String getEmail();
	}

	@BeforeAll
	static void configure() {
		System.setProperty("configFile", "auth-test.yaml");
	}

	@Test
	void extractsConfiguredMockUser() {
		UserInfo alice = AuthenticatedUserInfoProvider.INSTANCE.extract("alice");
		// alice and bob show two id forms from the test configuration, mock/alice and bob-42.
		assertEquals("mock/alice", alice.getId());
		assertEquals(Set.of("admin", "viewer"), alice.getRoles());
		// the user's tenant replaces a configured "tenant" attribute
		assertEquals(Map.of("country", List.of("DE"), "tenant", List.of("t1")), alice.getAttributes());
		// Only country is unrestricted; tenant appears among the attributes but not in this set.
		assertEquals(Set.of("country"), alice.getUnrestrictedAttributes());
		assertTrue(alice.isPrivileged() && alice.isAuthenticated());
		assertFalse(alice.isSystemUser());
		assertEquals("bob-42", AuthenticatedUserInfoProvider.INSTANCE.extract("bob").getId());

		assertNull(AuthenticatedUserInfoProvider.INSTANCE.extract("mallory"));
		assertNull(AuthenticatedUserInfoProvider.INSTANCE.extract(null));
	}

	@Test
	void typedViewReadsAdditionalAttributes() {
		ContactInfo contact = AuthenticatedUserInfoProvider.INSTANCE.extract("alice").as(ContactInfo.class);
		assertEquals("alice@example.com", contact.getEmail());
		assertEquals("mock/alice", contact.getId());
		// Asking for UserInfo itself returns the very same view object rather than wrapping it
		// again.
		assertSame(contact, contact.as(UserInfo.class));
		// bob has no email attribute, so the view returns null.
		assertNull(AuthenticatedUserInfoProvider.INSTANCE.extract("bob").as(ContactInfo.class).getEmail());
	}

	@Test
	void requestUserOfMockUser() {
		RequestUser alice = RequestUserProvider.INSTANCE.extract("alice");
		assertEquals("alice", alice.getName());
		// RequestUser gives roles as a list in viewer, admin order, whereas UserInfo gives them as
		// a set.
		assertEquals(List.of("viewer", "admin"), alice.getRoles());
		assertEquals("t1", alice.getTenant());
		assertEquals(List.of("DE"), alice.getUserAttribute("country"));
		assertNull(RequestUserProvider.INSTANCE.extract("mallory"));
	}

	@Test
	void defaultNamesNoUserClaim() {
		assertNull(AuthenticatedUserClaimProvider.INSTANCE.getUserClaim());
	}

}
