/*
 * Mutable holder for a single Boolean flag whose starting value comes from the constructor and may
 * be null.
 */
package com.sap.cds.feature.config.pojo.common;

public class Enabled {
    private Boolean enabled;

    public Enabled(Boolean byDefault) {
        this.enabled = byDefault;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
