/*
 * Turns a VCAP_SERVICES JSON string into ServiceBinding objects, each an instance of this class
 * filled by Jackson. The static getServiceBindings walks each service name in the JSON object and
 * maps every element of its array to a binding. It records the service name through the private
 * setter because that key sits outside the binding JSON. Parse failures are logged and skipped, so
 * callers get whatever bindings could be read.
 */
package com.sap.cds.feature.platform.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.platform.ServiceBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets bindings carry JSON properties other than the four mapped ones without failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VcapServicesParser implements ServiceBinding {

    public static final String VCAP_SERVICES = "VCAP_SERVICES";

    private static final Logger logger = LoggerFactory.getLogger(VcapServicesParser.class);

    private static final ObjectMapper mapper = new ObjectMapper();

    // set manually with binding fields iteration
    private String service;

    @JsonProperty("name")
    private String name;

    @JsonProperty("plan")
    private String servicePlan;

    @JsonProperty("tags")
    private List<String> tags;

    @JsonProperty("credentials")
    private Map<String, Object> credentials;

    public static List<ServiceBinding> getServiceBindings(String vcapServices) {
        List<ServiceBinding> bindings = new ArrayList<>();
        // Null or blank input returns an empty list without parsing.
        if (vcapServices != null && vcapServices.trim().length() > 0) {
            try {
                JsonNode vcapNodes = mapper.readTree(vcapServices);
                // Accepts both the raw variable value and a wrapper object keyed by VCAP_SERVICES,
                // e.g. {"VCAP_SERVICES": {"db": [...]}} is unwrapped to its inner object.
                vcapNodes = vcapNodes.has(VCAP_SERVICES) ? vcapNodes.get(VCAP_SERVICES) : vcapNodes;

                vcapNodes.fields().forEachRemaining(serviceField -> {
                    Iterator<JsonNode> bindingNodes = serviceField.getValue().elements();
                    // Used only for the log message, and incremented whether or not the element
                    // parsed.
                    int i = 0;
                    while (bindingNodes.hasNext()) {
                        try {
                            VcapServicesParser binding = mapper.treeToValue(bindingNodes.next(), VcapServicesParser.class);
                            binding.setService(serviceField.getKey());
                            bindings.add(binding);
                        } catch (IOException e1) {
                            logger.warn("Could not parse service binding of service '{}' at index '{}'.", serviceField.getKey(), i, e1);
                        }
                        i++;
                    }
                });
            } catch (IOException e) {
                logger.warn("Could not parse VCAP_SERVICES", e);
            }
        }
        return bindings;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getService() {
        return this.service;
    }

    private void setService(String service) {
        this.service = service;
    }

    @Override
    public String getServicePlan() {
        return servicePlan;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public Map<String, Object> getCredentials() {
        return credentials;
    }
}
