/*
 * Mutable configuration bean with defaults for a handler package, a JNDI data source name, a
 * profile string and nested message settings, each read and replaced through a getter and setter
 * pair.
 */
package com.sap.cds.feature.config.pojo;

import java.util.Arrays;
import java.util.List;

public class PlainProperties {

    private String handlerPackage;

    private String datasourceJndi = "java:comp/env/jdbc/java-hdi-container";

    private String profiles = "default";

    /**
     * Created eagerly so that getMessages returns a usable object until setMessages replaces it.
     */
    private Messages messages = new Messages();

    public String getHandlerPackage() {
        return handlerPackage;
    }

    public String getDatasourceJndi() {
        return datasourceJndi;
    }

    public String getProfiles() {
        return profiles;
    }

    public Messages getMessages() {
        return messages;
    }

    public void setHandlerPackage(String handlerPackage) {
        this.handlerPackage = handlerPackage;
    }

    public void setDatasourceJndi(String datasourceJndi) {
        this.datasourceJndi = datasourceJndi;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public static class Messages {

        /**
         * The message provider scans these in list order, and the first bundle holding a key wins;
         * Arrays.asList gives a fixed-size list, so use setBasenames instead of adding entries.
         */
        private List<String> basenames = Arrays.asList("_i18n.i18n", "i18n.i18n", "assets.i18n");

        public List<String> getBasenames() {
            return basenames;
        }

        public void setBasenames(List<String> basenames) {
            this.basenames = basenames;
        }
    }
}
