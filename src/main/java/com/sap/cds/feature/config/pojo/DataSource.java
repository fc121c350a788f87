/*
 * Holds data source settings as a mutable bean. The embedded flag starts false, the CSV
 * initialization mode starts as "embedded" and the service name starts null.
 */
package com.sap.cds.feature.config.pojo;

public class DataSource {

	private boolean embedded;
	private String csvInitializationMode = "embedded";
	private String serviceName;

	/**
	 * The boolean getter uses the get prefix rather than is.
	 */
	public boolean getEmbedded() {
		return embedded;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public String getCsvInitializationMode() {
		return csvInitializationMode;
	}

	public void setCsvInitializationMode(String csvInitializationMode) {
		this.csvInitializationMode = csvInitializationMode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
