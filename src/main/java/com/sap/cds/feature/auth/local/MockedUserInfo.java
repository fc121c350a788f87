/*
 * Adapts a configured mock user from the security properties to the UserInfo interface. Id, roles
 * and attributes are computed once in the constructor, while the other getters read the
 * configuration object on each call.
 */
package com.sap.cds.feature.auth.local;

import com.sap.cds.feature.config.pojo.CdsProperties;
import com.sap.cds.feature.util.ClassMethods;
import com.sap.cds.services.request.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class MockedUserInfo implements UserInfo {

  private final CdsProperties.Security.Mock.User mockedUser;
  private final String userId;
  private final Set<String> roles;
  private final Map<String, List<String>> attributes;

  private static final String SPECIAL_ATTRIBUTE_TENANT = "tenant";

  public MockedUserInfo(CdsProperties.Security.Mock.User mockedUser) {
    this.mockedUser = mockedUser;
    // Without a configured id, the id is derived from the name, so name "alice" yields
    // "mock/alice".
    this.userId =
        mockedUser.getId() == null ? "mock/" + mockedUser.getName() : mockedUser.getId();
    // Roles and attributes are copied into sorted collections, so the configured lists must be
    // non-null.
    this.roles = new TreeSet<>(mockedUser.getRoles());
    this.attributes = new TreeMap<>(mockedUser.getAttributes());
    // The tenant entry always replaces any configured "tenant" attribute, keeping attributes
    // consistent with getTenant.
    this.attributes.put(SPECIAL_ATTRIBUTE_TENANT, Collections.singletonList(mockedUser.getTenant()));
  }

  @Override
  public String getId() {
    return userId;
  }

  @Override
  public String getName() {
    return mockedUser.getName();
  }

  @Override
  public String getTenant() {
    return mockedUser.getTenant();
  }

  @Override
  public Set<String> getRoles() {
    return roles;
  }

  @Override
  public boolean isSystemUser() {
    return mockedUser.isSystemUser();
  }

  @Override
  public boolean isAuthenticated() {
    // Every mocked user counts as authenticated, whatever its configuration.
    return true;
  }

  @Override
  public boolean isPrivileged() {
    return mockedUser.isPrivileged();
  }

  @Override
  public Map<String, List<String>> getAttributes() {
    return attributes;
  }

  @Override
  public Set<String> getUnrestrictedAttributes() {
    // Builds a new sorted set on each call, whereas getRoles returns the same stored set.
    return new TreeSet<>(mockedUser.getUnrestricted());
  }

  @Override
  public Map<String, Object> getAdditionalAttributes() {
    return mockedUser.getAdditional();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends UserInfo> T as(Class<T> userInfoClazz) {
    return (T) ClassMethods.as(userInfoClazz, UserInfo.class, this, this::getAdditionalAttributes);
  }
}
