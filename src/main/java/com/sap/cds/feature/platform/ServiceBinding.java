package com.sap.cds.feature.platform;

import java.util.List;
import java.util.Map;

public interface ServiceBinding {

    /**
     * Returns the name of this service binding.
     * <p>
     * The value is retrieved from <code>name</code> of the binding in <code>VCAP_SERVICES</code>
     * on Cloud Foundry.
     *
     * @return the name of this service binding
     */
    String getName();

    /**
     * Returns the service this binding is linked to.
     * <p>
     * When running on Cloud Foundry, the value corresponds to the name of the service as returned by
     * 'cf marketplace'.
     *
     * @return the linked service or null
     */
    String getService();

    /**
     * Returns the plan of this service binding, if available.
     * <p>
     * The plan defines the quality-of-service attributes of the service instance, such as service
     * level, cost, or level of redundancy.
     *
     * @return the plan of the binding or null if it was not provided
     */
    String getServicePlan();

    /**
     * Returns the list of tags that characterize the service binding.
     * <p>
     * The tags can be used by the application to add functionality. The value is retrieved from the
     * <code>tags</code> property of the binding in <code>VCAP_SERVICES</code> on Cloud Foundry.
     *
     * @return the list of tags
     */
    List<String> getTags();

    /**
     * Returns the credentials required to connect to the bound service.
     * <p>
     * The credentials are individual for each service type and implementation use case for that
     * service.
     *
     * @return the credentials as a map
     */
    Map<String, Object> getCredentials();

    /**
     * Indicates whether a given tag or service matches this service binding.
     */
    default boolean matches(String tagFilter, String serviceFilter) {
        // Tags take priority. If a tagFilter is given and the binding has tags, only the tag
        // decides and serviceFilter is ignored. For example, tags [a], tagFilter "b" and a
        // matching service still give false.
        if (tagFilter != null && getTags() != null && !getTags().isEmpty()) {
            return getTags().contains(tagFilter);
        }
        // Without usable tags the service name must equal serviceFilter. Both filters null gives
        // false.
        return serviceFilter != null ? serviceFilter.equals(getService()) : false;
    }
}
