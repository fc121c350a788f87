/*
 * Holds the CSN model file path, which starts as edmx/csn.json.
 */
package com.sap.cds.feature.config.pojo;

public class Model {

	private String csnPath = "edmx/csn.json";

	public String getCsnPath() {
		return csnPath;
	}

	public void setCsnPath(String csnPath) {
		this.csnPath = csnPath;
	}

}
