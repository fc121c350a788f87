package com.sap.cds.services;

/**
 * Stand-in for the maker's service API, which no registry serves: only the member this library
 * calls.
 */
public interface Service {

	String getName();

}
