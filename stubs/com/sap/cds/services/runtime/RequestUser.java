package com.sap.cds.services.runtime;

import java.util.List;

/**
 * Stand-in for the maker's request user API, which no registry serves: only the members this
 * library implements.
 */
public interface RequestUser {

	String getId();

	String getName();

	List<String> getRoles();

	String getTenant();

	boolean isSystemUser();

	List<String> getUserAttribute(String attribute);

	List<String> getSystemAttribute(String attribute);

	Object getExtensionAttribute(String attribute);

}
