package com.sap.cds.services.request;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's user information API, which no registry serves: only the members this
 * library implements.
 */
public interface UserInfo {

	String getId();

	String getName();

	String getTenant();

	Set<String> getRoles();

	boolean isSystemUser();

	boolean isAuthenticated();

	boolean isPrivileged();

	Map<String, List<String>> getAttributes();

	Set<String> getUnrestrictedAttributes();

	Map<String, Object> getAdditionalAttributes();

	/**
	 * A typed view of this user.
	 */
	<T extends UserInfo> T as(Class<T> userInfoClazz);

}
