package com.sap.cds.feature.platform.local;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.platform.ApplicationProperties;
import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.feature.platform.ServiceBinding;
import com.sap.cds.feature.platform.util.VcapServicesParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default platform environment. VCAP_SERVICES and VCAP_APPLICATION come from a system property or
 * an environment variable of that name, else from the JSON file named by
 * cds.environment.local.defaultEnvPath, an object with fields of those names.
 */
public class LocalPlatformEnvironment implements PlatformEnvironment {

    private static final Logger logger = LoggerFactory.getLogger(LocalPlatformEnvironment.class);

    public static final String VCAP_APPLICATION = "VCAP_APPLICATION";

    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public Stream<ServiceBinding> getServiceBindings() {
        // The parser takes the file's wrapper object as well as the bare VCAP_SERVICES value.
        return VcapServicesParser.getServiceBindings(read(VcapServicesParser.VCAP_SERVICES)).stream();
    }

    /**
     * Name and id are null where VCAP_APPLICATION or the field is absent or unreadable.
     */
    @Override
    public ApplicationProperties getApplicationProperties() {
        JsonNode application = null;
        String json = read(VCAP_APPLICATION);
        if (json != null) {
            try {
                application = mapper.readTree(json);
                application = application.has(VCAP_APPLICATION) ? application.get(VCAP_APPLICATION) : application;
            } catch (IOException e) {
                logger.warn("Could not parse {}", VCAP_APPLICATION, e);
            }
        }
        String name = text(application, "application_name");
        String id = text(application, "application_id");
        return new ApplicationProperties() {
            @Override
            public String getApplicationName() {
                return name;
            }

            @Override
            public String getApplicationId() {
                return id;
            }
        };
    }

    private static String text(JsonNode node, String field) {
        return node == null ? null : node.path(field).asText(null);
    }

    /**
     * The value of the given variable, else the content of the default-env file, else null.
     */
    private static String read(String variable) {
        String value = Properties.getProvider().getProperty(variable);
        String defaultEnvPath = Properties.getCds().getEnvironment().getLocal().getDefaultEnvPath();
        if (value == null && defaultEnvPath != null) {
            Path path = Paths.get(defaultEnvPath);
            if (Files.isRegularFile(path)) {
                try {
                    value = Files.readString(path);
                } catch (IOException e) {
                    logger.warn("Could not read '{}'", path.toAbsolutePath(), e);
                }
            }
        }
        return value;
    }

    @Override
    public boolean isActiveFeature() {
        return true;
    }

    @Override
    public String getFeatureName() {
        return "Local Platform Environment";
    }
}
