/*
 * Supplies a list of service descriptors through its single create method.
 */
package com.sap.cds.feature.services;

import java.util.List;

public interface ServiceDescriptorCreator {

    List<ServiceDescriptor> create();
}
