package com.sap.cds.services.runtime;

/**
 * Stand-in for the maker's request parameters API, which no registry serves. This library only
 * hands it on, so it has no members here.
 */
public interface RequestParameters {

}
