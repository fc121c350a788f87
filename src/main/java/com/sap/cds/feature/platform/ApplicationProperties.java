/*
 * Read-only view of the running application's name and identifier.
 */
package com.sap.cds.feature.platform;

public interface ApplicationProperties {

    String getApplicationName();

    String getApplicationId();
}
